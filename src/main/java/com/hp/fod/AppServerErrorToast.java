/*
 * Runnable that, when run, shows a long toast on the application screen's stored context saying
 * the server is not responding and to check the connection.
 */
package com.hp.fod;

import android.widget.Toast;

class AppServerErrorToast implements Runnable
{
	final application app;

	AppServerErrorToast(application app)
	{
		super();
		this.app = app;
	}

	/**
	 * Run this on the UI thread.
	 */
	public void run()
	{
		Toast.makeText(app.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
	}
}
