/*
 * Handles a click on the seven-day filter: it gives that filter the #0096d6 background and #ffffff
 * text, returns the other eight to #f4f4f5 with #0096d6 text, clears the heatmap, and starts a
 * load for 7 days. With no network it shows a toast instead of loading.
 */
package com.hp.fod;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class SevenDaysClickListener implements View.OnClickListener{
	
	final Heatmapactivity activity;
	
	SevenDaysClickListener(Heatmapactivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Every filter is set on each click, so the previously selected one is reset without
		// tracking which it was.
		activity.sevenDaysFilter.setBackgroundColor(Color.parseColor("#0096d6"));
		activity.fifteenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.thirtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.threeMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.oneYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.twoYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fourYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		
		activity.sevenDaysText.setTextColor(Color.parseColor("#ffffff"));
		activity.fifteenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.thirtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.threeMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.oneYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.twoYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.fourYearText.setTextColor(Color.parseColor("#0096d6"));
		
		// Clearing comes before the network check, so old bars vanish even if nothing reloads.
		activity.resetHeatmap();
		
		if(activity.isNetworkAvailable()) {
			// A new task object is made per click and stored in activity.loadTask, replacing the
			// old reference.
			activity.loadTask= new LoadHeatmapTask(activity);
			activity.loadTask.execute("7");
		} else {
			Toast.makeText(activity.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}
	}
}
