/*
 * Cancels the progress dialog of the task's activity only if it is showing, and ignores an
 * IllegalStateException from the cancel.
 */
package com.hp.fod;

class DismissDialogRunnable implements Runnable {
	final LoadDataTask task;

	DismissDialogRunnable(LoadDataTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		if (task.activity.progressDialog.isShowing()) {
			try
			{
				task.activity.progressDialog.cancel();
			}
			catch(IllegalStateException e){
			}
		}
	}
}
