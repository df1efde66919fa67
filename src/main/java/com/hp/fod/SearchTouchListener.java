package com.hp.fod;

import android.view.MotionEvent;
import android.view.View;

/**
 * sends message 0 to the screen's handler when a touch is released
 */
class SearchTouchListener implements View.OnTouchListener {

	final appbugscreen owner;

	SearchTouchListener(appbugscreen owner) {
		this.owner = owner;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.messageHandler.sendEmptyMessage(0);
		}
		// Returns false so the touch still reaches the view's normal handling.
		return false;
	}
}
