/*
 * Dialog button handler that finishes the dashboard activity without cancelling the clicked dialog
 * itself.
 */
package com.hp.fod;

import android.content.DialogInterface;

class DashboardFinishListener
	implements android.content.DialogInterface.OnClickListener
{
	final dashboard board;

	DashboardFinishListener(dashboard board)
	{
		super();
		this.board = board;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		board.finish();
	}
}
