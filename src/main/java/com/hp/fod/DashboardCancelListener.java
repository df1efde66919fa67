/*
 * Dialog button handler that only cancels the clicked dialog and leaves the dashboard activity
 * open.
 */
package com.hp.fod;

import android.content.DialogInterface;

class DashboardCancelListener
	implements android.content.DialogInterface.OnClickListener
{
	final dashboard board;

	DashboardCancelListener(dashboard board)
	{
		super();
		this.board = board;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
