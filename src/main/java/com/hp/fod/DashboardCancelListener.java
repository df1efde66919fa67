package com.hp.fod;

import android.content.DialogInterface;

class DashboardCancelListener
	implements android.content.DialogInterface.OnClickListener
{
	final dashboard board;

	DashboardCancelListener(dashboard dashboard1)
	{
		super();
		board = dashboard1;
	}

	/**
	 * Closes only the dialog and leaves the dashboard open.
	 */
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
