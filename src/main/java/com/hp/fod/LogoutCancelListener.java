package com.hp.fod;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final LogoutClickListener obj;
	final Heatmapactivity activity;
	LogoutCancelListener(LogoutClickListener obj){
		this.obj = obj;
		this.activity = null;
	}
	
	LogoutCancelListener(Heatmapactivity activity) {
		this.obj = null;
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only dismisses the dialog, and the activity keeps running.
		dialog.cancel();
	}
}
