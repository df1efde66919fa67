/*
 * One click handler serves all nine period buttons; subclasses only pass another index and day
 * count. A click recolours the buttons, clears the chart and, with a network, starts a new
 * LoadHeatmapTask for the period; without one it shows a toast and leaves the chart empty.
 */
package com.hp.fod;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Selects the three-month filter, or the filter given to the second constructor. It highlights
 * that button, resets the other eight, clears the chart and requests new data.
 */
class ThreeMonthClickListener implements View.OnClickListener {

	final Heatmapactivity activity;
	private final int filterIndex;
	private final String days;

	ThreeMonthClickListener(Heatmapactivity activity) {
		this(activity, 4, "90");
	}

	/**
	 * @param filterIndex the filter's place among the nine, seven days being 0
	 * @param days the period handed to the task
	 */
	ThreeMonthClickListener(Heatmapactivity activity, int filterIndex, String days) {
		this.activity = activity;
		this.filterIndex = filterIndex;
		this.days = days;
	}

	@Override
	public void onClick(View v) {
		// Both arrays must list the buttons in filterIndex order: 0 seven days through 8 four
		// years, with 4 being three months.
		RelativeLayout[] filters = { activity.sevenDaysFilter, activity.fifteenDaysFilter,
				activity.thirtyDaysFilter, activity.sixtyDaysFilter, activity.threeMonthFilter,
				activity.sixMonthFilter, activity.oneYearFilter, activity.twoYearFilter,
				activity.fourYearFilter };
		TextView[] texts = { activity.sevenDaysText, activity.fifteenDaysText,
				activity.thirtyDaysText, activity.sixtyDaysText, activity.threeMonthText,
				activity.sixMonthText, activity.oneYearText, activity.twoYearText,
				activity.fourYearText };
		// The selected button is blue with white text and the rest are light grey with blue text.
		for (int i = 0; i < filters.length; i++) {
			// E.g. SixMonthClickListener passes 5, so only sixMonthFilter turns blue.
			filters[i].setBackgroundColor(Color.parseColor(i == filterIndex ? "#0096d6" : "#f4f4f5"));
			texts[i].setTextColor(Color.parseColor(i == filterIndex ? "#ffffff" : "#0096d6"));
		}

		activity.resetHeatmap();

		if(activity.isNetworkAvailable()) {
			// A new task per click, since each AsyncTask runs only once; loadTask keeps the
			// latest.
			activity.loadTask= new LoadHeatmapTask(activity);
			activity.loadTask.execute(days);
		} else {
			Toast.makeText(activity.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}
	}
}
