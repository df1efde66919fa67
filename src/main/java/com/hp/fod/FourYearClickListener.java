/*
 * Handles a click on the four-year filter: it highlights that filter and its label, returns the
 * other eight to their plain colors, resets the heatmap, then starts a load for the period if the
 * network is available or shows a toast if it is not.
 */
package com.hp.fod;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class FourYearClickListener implements View.OnClickListener {

	final Heatmapactivity activity;

	FourYearClickListener (Heatmapactivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// Only fourYearFilter gets #0096d6 and only fourYearText gets #ffffff, so one filter shows
		// as selected regardless of the prior choice.
		activity.sevenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fifteenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.thirtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.threeMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.oneYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.twoYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fourYearFilter.setBackgroundColor(Color.parseColor("#0096d6"));

		activity.sevenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.fifteenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.thirtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.threeMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.oneYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.twoYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.fourYearText.setTextColor(Color.parseColor("#ffffff"));

		// Resetting before the network check clears the bars even when no load follows.
		activity.resetHeatmap();

		if(activity.isNetworkAvailable()) {
			activity.loadTask= new LoadHeatmapTask(activity);
			// The string 1460 (4 × 365) is handed to the task unchanged. A new task object
			// replaces activity.loadTask on each click.
			activity.loadTask.execute("1460");
		} else {
			// With no network, no task is created and activity.loadTask keeps its previous value.
			Toast.makeText(activity.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}
	}
}
