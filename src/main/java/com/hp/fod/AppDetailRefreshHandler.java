/*
 * On message 0, reapplies each of the four bar icons' own layout params and invalidates them. This
 * makes the height fields changed by the animation thread take effect on the handler's thread.
 * Other messages are ignored.
 */
package com.hp.fod;

import android.os.Handler;
import android.os.Message;

class AppDetailRefreshHandler extends Handler {

	AppDetailRefreshHandler(appdetailscreen owner) {
		this.owner = owner;
	}

	final appdetailscreen owner;

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 0:

			// Setting the same params object again requests a new layout, which picks up the
			// changed height.
			owner.criticalIcon.setLayoutParams(owner.criticalIcon
					.getLayoutParams());
			owner.criticalIcon.invalidate();
			owner.criticalIcon.refreshDrawableState();
			owner.highIcon.setLayoutParams(owner.highIcon.getLayoutParams());
			owner.highIcon.invalidate();
			owner.highIcon.refreshDrawableState();
			owner.mediumIcon.setLayoutParams(owner.mediumIcon
					.getLayoutParams());
			owner.mediumIcon.invalidate();
			owner.mediumIcon.refreshDrawableState();
			owner.lowIcon.setLayoutParams(owner.lowIcon.getLayoutParams());
			owner.lowIcon.invalidate();
			owner.lowIcon.refreshDrawableState();

			break;

		}

	}
}
