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
	 * Duration 1 is Toast.LENGTH_LONG; run this on the UI thread.
	 */
	public void run()
	{
		Toast.makeText(app.appContext, "Server is not responding so please check your internet connection and try again.", 1).show();
	}
}
