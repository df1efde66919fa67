/*
 * Handles a click on the fifteen-day filter: it marks that filter as the selected one, clears the
 * heatmap, and starts a new load for 15 days when the network is available. Otherwise it shows a
 * toast and leaves the cleared heatmap in place.
 */
package com.hp.fod;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class FifteenDaysClickListener implements View.OnClickListener {
	final Heatmapactivity activity;
	
	FifteenDaysClickListener(Heatmapactivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// All nine filters are recolored, not just the old and new ones, so exactly one shows
		// #0096d6 whatever was selected before.
		activity.sevenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fifteenDaysFilter.setBackgroundColor(Color.parseColor("#0096d6"));
		activity.thirtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.threeMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.oneYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.twoYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fourYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		
		activity.sevenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.fifteenDaysText.setTextColor(Color.parseColor("#ffffff"));
		activity.thirtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.threeMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.oneYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.twoYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.fourYearText.setTextColor(Color.parseColor("#0096d6"));
		
		// The heatmap is reset before the network check, so it is cleared even when no load
		// follows.
		activity.resetHeatmap();
		
		if(activity.isNetworkAvailable()) {
			activity.loadTask= new LoadHeatmapTask(activity);
			// The day count goes to the task as the string 15, and the new task object replaces
			// activity.loadTask.
			activity.loadTask.execute("15");
		} else {
			Toast.makeText(activity.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}
	}
}
