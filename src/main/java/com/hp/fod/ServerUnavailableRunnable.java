/*
 * Closes the wait dialog if it is open, then shows an alert with MainActivity.authErrorMessage as
 * its message.
 */
package com.hp.fod;

class ServerUnavailableRunnable implements Runnable{
	final Heatmapactivity activity;
	
	ServerUnavailableRunnable (Heatmapactivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		if(activity.waitDialog.isShowing())
            activity.waitDialog.cancel();
		activity.showAlert("FoD Mobile",MainActivity.authErrorMessage);
	}
}
