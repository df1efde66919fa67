package com.hp.fod;

class DismissProgressRunnable2 implements Runnable
{
	final LoadListTask task;

	DismissProgressRunnable2(LoadListTask loadlisttask)
	{
		super();
		task = loadlisttask;
	}

	public void run()
	{
		// Runs on uiHandler's thread and cancels the loading dialog only while it is visible.
		if(task.app.progressDialog.isShowing())
			task.app.progressDialog.cancel();
	}
}
