package com.hp.fod;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutClickListener obj;
	final Heatmapactivity activity;
	LogoutConfirmListener(LogoutClickListener obj){
		this.obj = obj;
		this.activity = null;
	}
	
	LogoutConfirmListener(Heatmapactivity activity) {
		this.obj = null;
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity != null) {
			// Finishes the activity directly; the dialog is not cancelled first here.
			activity.finish();
			return;
		}
   	    try{
   	    	new LogoutTask(obj.activity).execute(new String[] {""});
   	    }
   	    catch(Exception ex){
   	    	
   	    }
	}

}
