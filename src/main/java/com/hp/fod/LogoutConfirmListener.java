/*
 * Handles the Yes button of a logout prompt, in a mode chosen by the constructor. Built with a
 * Heatmapactivity, it finishes that activity; built with a LogoutClickListener, it starts
 * LogoutTask on that listener's activity.
 */
package com.hp.fod;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutClickListener listener;
	final Heatmapactivity activity;
	LogoutConfirmListener(LogoutClickListener listener){
		this.listener = listener;
		this.activity = null;
	}
	
	LogoutConfirmListener(Heatmapactivity activity) {
		this.listener = null;
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity != null) {
			activity.finish();
			return;
		}
   	    try{
   	    	// Any exception from creating or starting the task is caught and dropped.
   	    	new LogoutTask(listener.activity).execute(new String[] {""});
   	    }
   	    catch(Exception ex){
   	    	
   	    }
	}

}
