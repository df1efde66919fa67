/*
 * Selects the sixty-day filter when clicked: that filter alone is highlighted, the heatmap is
 * reset, and a load is started with the string 60 if the network is available, or a toast is shown
 * if not.
 */
package com.hp.fod;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class SixtyDaysClickListener implements View.OnClickListener{
	
	final Heatmapactivity activity;
	
	SixtyDaysClickListener(Heatmapactivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		// The nine background calls and nine text calls mirror those in the other period
		// listeners, differing only in which one gets #0096d6 background and #ffffff text.
		activity.sevenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fifteenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.thirtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixtyDaysFilter.setBackgroundColor(Color.parseColor("#0096d6"));
		activity.threeMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.sixMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.oneYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.twoYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		activity.fourYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		
		activity.sevenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.fifteenDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.thirtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixtyDaysText.setTextColor(Color.parseColor("#ffffff"));
		activity.threeMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.sixMonthText.setTextColor(Color.parseColor("#0096d6"));
		activity.oneYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.twoYearText.setTextColor(Color.parseColor("#0096d6"));
		activity.fourYearText.setTextColor(Color.parseColor("#0096d6"));
		
		// Reset happens before any load, so the bars start empty for the new period.
		activity.resetHeatmap();
		
		if(activity.isNetworkAvailable()) {
			activity.loadTask= new LoadHeatmapTask(activity);
			activity.loadTask.execute("60");
		} else {
			// No task is created here, so activity.loadTask keeps its previous value.
			Toast.makeText(activity.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}
	}
}
