/*
 * Selects spinner position 1, Europe, reusing the USA listener's click handling.
 */
package com.hp.fod;

class EuropeRegionClickListener extends UsaRegionClickListener {

	EuropeRegionClickListener(MainActivity thisActivity) {
		super(thisActivity, 1);
	}
}
