/*
 * Selects spinner position 2, Asia, reusing the USA listener's click handling.
 */
package com.hp.fod;

class AsiaRegionClickListener extends UsaRegionClickListener {

	AsiaRegionClickListener(MainActivity thisActivity) {
		super(thisActivity, 2);
	}
}
