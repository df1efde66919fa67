/*
 * Closes the applications screen's loading dialog, reaching it through the task's app field, so
 * one runnable class serves whichever LoadListTask posts it.
 */
package com.hp.fod;

class AppDismissProgressRunnable implements Runnable
{
	final LoadListTask task;

	AppDismissProgressRunnable(LoadListTask task)
	{
		super();
		this.task = task;
	}

	public void run()
	{
		// Runs on uiHandler's thread and cancels the loading dialog only while it is visible.
		if(task.app.progressDialog.isShowing())
			task.app.progressDialog.cancel();
	}
}
