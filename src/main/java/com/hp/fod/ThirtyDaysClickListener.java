/*
 * Makes thirty days the selected period: it recolors all nine filter buttons and labels, resets
 * the heatmap, then loads data for 30 days, or shows a toast when there is no network.
 */
package com.hp.fod;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class ThirtyDaysClickListener implements View.OnClickListener {

	final Heatmapactivity activity;

	ThirtyDaysClickListener (Heatmapactivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// Only thirtyDaysFilter gets #0096d6 here; the rest get #f4f4f5, so exactly one filter
		// looks selected after the click.
		activity.sevenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fifteenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.thirtyDaysFilter.setBackgroundColor(Color.parseColor("#0096d6"));
		activity.sixtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.threeMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.oneYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.twoYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fourYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));

		activity.sevenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.fifteenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.thirtyDaysText.setTextColor(Color.parseColor("#ffffff"));
		activity.sixtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.threeMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.oneYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.twoYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.fourYearText.setTextColor(Color.parseColor("#0096d6"));

		// Runs before the network check, so a failed check still leaves a blank heatmap.
		activity.resetHeatmap();

		if(activity.isNetworkAvailable()) {
			activity.loadTask= new LoadHeatmapTask(activity);
			// The period is passed as the day count in string form, 30; a new task replaces
			// activity.loadTask each time.
			activity.loadTask.execute("30");
		} else {
			Toast.makeText(activity.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}
	}
}
