package com.hp.fod;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	final Heatmapactivity activity;
	
	LogoutCancelListener(Heatmapactivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only dismisses the dialog, and the activity keeps running.
		dialog.cancel();
	}
}
