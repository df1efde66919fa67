package com.hp.fod;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener{
	final Heatmapactivity activity;
	
	LogoutConfirmListener(Heatmapactivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Finishes the activity directly; the dialog is not cancelled first here.
		activity.finish();
	}
}
