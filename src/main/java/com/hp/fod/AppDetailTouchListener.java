package com.hp.fod;

import android.view.MotionEvent;
import android.view.View;

/**
 * sends message 1 to the screen's handler when a touch is released
 */
class AppDetailTouchListener implements View.OnTouchListener {

	final appdetailscreen owner;

	AppDetailTouchListener(appdetailscreen owner) {
		this.owner = owner;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

			owner.messageHandler.sendEmptyMessage(1);

		}
		// Returns false so the touch still reaches the view's normal handling.
		return false;
	}
}
