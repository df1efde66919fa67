/*
 * Runnable that shows a long toast, using the dashboard's stored context, saying the server is not
 * responding and to check the internet connection.
 */
package com.hp.fod;

import android.widget.Toast;

class DashboardServerErrorToast implements Runnable
{
	final dashboard board;

	DashboardServerErrorToast(dashboard board)
	{
		super();
		this.board = board;
	}

	/**
	 * Run this on the UI thread.
	 */
	public void run()
	{
		Toast.makeText(board.dashboardSelf, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
	}
}
