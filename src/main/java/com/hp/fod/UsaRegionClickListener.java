/*
 * Shared by the three region buttons; subclasses differ only in the spinner position they pass.
 */
package com.hp.fod;

import android.view.View;

/**
 * Picks the region of the clicked radio button in the region spinner, whose selection sets
 * MainActivity.baseUrl.
 */
class UsaRegionClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final int position;

	UsaRegionClickListener(MainActivity thisActivity) {
		this(thisActivity, 0);
	}

	/**
	 * @param position the region's position in the spinner: 0 USA, 1 Europe, 2 Asia
	 */
	UsaRegionClickListener(MainActivity thisActivity, int position) {
		activity = thisActivity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Setting the selection lets the spinner's listener update MainActivity.baseUrl, just as
		// picking the item in the spinner would.
		activity.regionSpinner.setSelection(position);
	}
}
