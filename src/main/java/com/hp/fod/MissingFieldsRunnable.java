package com.hp.fod;

/**
 * Used by MainActivity to show an alert to the user if any of the fields
 * do not have content
 */
class MissingFieldsRunnable implements Runnable {
	final MainActivity activity;

	/**
	 * @param thisActivity the calling activity
	 */
	MissingFieldsRunnable(MainActivity thisActivity) {
		activity = thisActivity;
	}

	@Override
	public void run() {
		// progressDialog must already exist; an open one is cancelled before the alert appears.
		if(activity.progressDialog.isShowing())
			activity.progressDialog.cancel();

		activity.showAlert("FoD Mobile", "All fields are mandatory. Please try again…");
	}
}
