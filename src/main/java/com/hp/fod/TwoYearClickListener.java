/*
 * Switches the heatmap to the two-year period: it highlights twoYearFilter, resets the heatmap,
 * and, when the network is available, starts a new load task with a day count. Without a network
 * it only shows a toast.
 */
package com.hp.fod;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class TwoYearClickListener implements View.OnClickListener{
	
	final Heatmapactivity activity;
	
	TwoYearClickListener(Heatmapactivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		// All nine filters are recolored on each click, so whichever was selected before returns
		// to #f4f4f5 with #0096d6 text.
		activity.sevenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fifteenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.thirtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.threeMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.oneYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.twoYearFilter.setBackgroundColor(Color.parseColor("#0096d6"));
		activity.fourYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		
		activity.sevenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.fifteenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.thirtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.threeMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.oneYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.twoYearText.setTextColor(Color.parseColor("#ffffff"));
		activity.fourYearText.setTextColor(Color.parseColor("#0096d6"));

		// The reset comes first, so the heatmap is empty even when the load is skipped.
		activity.resetHeatmap();
		
		if(activity.isNetworkAvailable()) {
			activity.loadTask= new LoadHeatmapTask(activity);
			// Two years are sent as 730 days (2 × 365), in string form, to a task object created
			// for this click.
			activity.loadTask.execute("730");
		} else {
			Toast.makeText(activity.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}
	}
}
