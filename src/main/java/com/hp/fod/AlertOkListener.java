/*
 * Closes the dialog when its button is clicked, then finishes the Heatmapactivity it was built
 * with.
 */
package com.hp.fod;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener{
	final Heatmapactivity activity;
	
	AlertOkListener(Heatmapactivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
        activity.finish();
	}
}
