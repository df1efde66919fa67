/*
 * Filter index 5 with a period of 180 days, through ThreeMonthClickListener.
 */
package com.hp.fod;

/**
 * Selects the six-month filter.
 */
class SixMonthClickListener extends ThreeMonthClickListener {

	SixMonthClickListener(Heatmapactivity activity) {
		super(activity, 5, "180");
	}
}
