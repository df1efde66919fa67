/*
 * Shows a long toast telling the user the server is not responding and to check the internet
 * connection.
 */
package com.hp.fod;

import android.widget.Toast;

class NoNetworkRunnable implements Runnable {
	final Heatmapactivity activity;
	
	NoNetworkRunnable (Heatmapactivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
	}
}
