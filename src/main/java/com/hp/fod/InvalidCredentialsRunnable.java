package com.hp.fod;

/**
 * Used by MainActivity to alert the user when the credentials are invalid.
 * Verifies if a progress dialog is currently being displayed and dismisses it
 * if applicable. In addition, it clears the password field and prompts for
 * correct info
 */
class InvalidCredentialsRunnable implements Runnable {
	final MainActivity activity;

	/**
	 * @param thisActivity the calling activity
	 */
	InvalidCredentialsRunnable(MainActivity thisActivity) {
		activity = thisActivity;
	}

	@Override
	public void run() {
		// progressDialog must already exist. The isShowing check lets this run whether or not the
		// dialog is still open.
		if(activity.progressDialog.isShowing())
			activity.progressDialog.cancel();

		// Only the password is cleared; the other fields keep their text.
		activity.passwordField.setText("");

		activity.showAlert("FoD Mobile", "Invalid credentials, please correct and try again.");
	}
}
