/*
 * Runnable for the logout task's dashboard. When its progress dialog is still showing, it cancels
 * the dialog and finishes the dashboard, ignoring an IllegalStateException from either step.
 */
package com.hp.fod;

class DashboardDismissRunnable implements Runnable
{
	final DashboardLogoutTask task;

	DashboardDismissRunnable(DashboardLogoutTask task)
	{
		super();
		this.task = task;
	}

	public void run()
	{
		if(task.board.progressDialog.isShowing())
			try
			{
				task.board.progressDialog.cancel();
				task.board.finish();
			}
			catch(IllegalStateException e) { }
	}
}
