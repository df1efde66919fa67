/*
 * Shows a long toast on the activity's context saying the server did not respond. Toast needs a
 * Looper thread, normally the UI thread.
 */
package com.hp.fod;

import android.widget.Toast;

class ServerErrorRunnable implements Runnable {
	final TabActivityClass activity;

	ServerErrorRunnable(TabActivityClass activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity.context, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
	}
	
}
