/*
 * Maps handler messages 0, 1 and 2 to one switchTab call each on the singleton tab activity, each
 * with its own tab arguments. Other codes are ignored.
 */
package com.hp.fod;

import android.os.Handler;
import android.os.Message;

class AppDetailHandler extends Handler {

	private TabActivityClass tAbactivity;

	AppDetailHandler(appdetailscreen owner) {
		this.owner = owner;
	}

	private final appdetailscreen owner;

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		tAbactivity = TabActivityClass.getInstance();
		switch (what) {
		case 0:
			tAbactivity.switchTab(3, 2, true);
			break;
		case 1:
			tAbactivity.switchTab(1, 2, true);
			break;
		case 2:
			tAbactivity.switchTab(2, 1, true);
			break;

		}

	}
}
