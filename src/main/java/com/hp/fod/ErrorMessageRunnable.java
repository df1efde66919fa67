package com.hp.fod;

/**
 * Used by MainActivity to display an error (field MainActivity.authErrorMessage)
 * to the user interface. It will verify that a progress dialog is being displayed
 * and dismisses it before showing the alert
 */ 
class ErrorMessageRunnable implements Runnable {
	final MainActivity activity;

	/**
	 * @param thisActivity the calling activity
	 */
	ErrorMessageRunnable(MainActivity thisActivity) {
		activity = thisActivity;
	}

	@Override
	public void run() {
		// progressDialog must already exist; an open one is cancelled before the alert.
		if(activity.progressDialog.isShowing())
			activity.progressDialog.cancel();

		// The static message is read when this runs, not when it was posted, so the latest value
		// is shown.
		activity.showAlert("FoD Mobile", MainActivity.authErrorMessage);
	}
}
