/*
 * Closes the wait dialog if open, then builds the star rows from activity.responseBody; a JSON or
 * IO failure is only printed, leaving rows unbuilt.
 */
package com.hp.fod;

import java.io.IOException;

import org.json.JSONException;

class HeatmapFetchRunnable implements Runnable {
	final Heatmapactivity activity;
	
	HeatmapFetchRunnable (Heatmapactivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		if(activity.waitDialog.isShowing()) {
			activity.waitDialog.cancel();
		}

		try {
			activity.populateStarRows(activity.responseBody);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
