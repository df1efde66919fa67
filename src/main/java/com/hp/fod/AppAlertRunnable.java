/*
 * Shows MainActivity's stored authentication error over the applications screen; it touches
 * dialogs, so it must run on the UI thread.
 */
package com.hp.fod;

class AppAlertRunnable implements Runnable
{
	final application app;

	AppAlertRunnable(application app)
	{
		super();
		this.app = app;
	}

	public void run()
	{
		if(app.progressDialog.isShowing())
			app.progressDialog.cancel();
		// Closes any loading dialog before showing the stored authentication error.
		app.showAlert("FoD Mobile", MainActivity.authErrorMessage);
	}
}
