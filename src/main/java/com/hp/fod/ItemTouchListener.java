/*
 * Touch handler bound to one row position of DetailListAdapter, set when the listener is built.
 */
package com.hp.fod;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Keeps a category row's seek bar from being dragged; releasing a touch on it opens that
 * category, as a click on the row does.
 */
class ItemTouchListener implements View.OnTouchListener {

	final DetailListAdapter adapter;
	private final int position;

	ItemTouchListener(DetailListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (adapter.isNetworkAvailable()) {
				// The category is stored before the message is sent, so it is already in place
				// when the handler opens the issues tab.
				appdetailscreen.selectedCategory = (String) adapter.items.get(position);
				adapter.handler.sendEmptyMessage(0);
			} else {
				Toast.makeText(
						adapter.activity,
						"Server is not responding so please check your internet connection and try again.",
						Toast.LENGTH_LONG).show();
			}
		}
		// Returning true for every event consumes it, so the seek bar never receives drags; only
		// the release acts.
		return true;
	}
}
