/*
 * Dialog button handler that only cancels its dialog. Either constructor can be used, and neither
 * stored field changes what a click does.
 */
package com.hp.fod;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final LogoutClickListener listener;
	final Heatmapactivity activity;
	LogoutCancelListener(LogoutClickListener listener){
		this.listener = listener;
		this.activity = null;
	}
	
	LogoutCancelListener(Heatmapactivity activity) {
		this.listener = null;
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
