/*
 * Item click listener for the bug screen with an empty handler, so setting it makes row taps
 * perform no action.
 */
package com.hp.fod;

import android.view.View;
import android.widget.AdapterView;

/**
 * ignores item clicks
 * 
 */
class NoopItemClickListener implements AdapterView.OnItemClickListener {

	final appbugscreen owner;

	NoopItemClickListener(appbugscreen owner) {
		this.owner = owner;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {

	}
}
