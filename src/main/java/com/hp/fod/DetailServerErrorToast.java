/*
 * Runnable that shows a long toast, using the detail screen's stored context, saying the server is
 * not responding and to check the connection.
 */
package com.hp.fod;

import android.widget.Toast;

class DetailServerErrorToast implements Runnable
{
	final appdetailscreen screen;

	DetailServerErrorToast(appdetailscreen screen)
	{
		super();
		this.screen = screen;
	}

	public void run()
	{
		// Run this on the UI thread.
		Toast.makeText(screen.context, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
	}
}
