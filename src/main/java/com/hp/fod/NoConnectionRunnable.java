/*
 * Touches dialogs, so it must be posted to the UI thread; cancel is skipped when the dialog is
 * already closed, and the alert is shown either way.
 */
package com.hp.fod;

/**
 * Used by MainActivity to tell the user that there is no network connection
 */
class NoConnectionRunnable implements Runnable {
	final MainActivity activity;

	/**
	 * @param thisActivity the calling activity
	 */
	NoConnectionRunnable(MainActivity thisActivity) {
		activity = thisActivity;
	}

	@Override
	public void run() {
		if(activity.progressDialog.isShowing())
			activity.progressDialog.cancel();

		activity.showAlert("FoD Mobile", "Server is not responding so please check your internet connection and try again.");
	}
}
