/*
 * Filter index 6 with a period of 365 days, through ThreeMonthClickListener.
 */
package com.hp.fod;

/**
 * Selects the one-year filter.
 */
class OneYearClickListener extends ThreeMonthClickListener {

	OneYearClickListener(Heatmapactivity activity) {
		super(activity, 6, "365");
	}
}
