/*
 * No button of the tab-bar logout prompt: it only cancels the dialog and leaves the activity open.
 */
package com.hp.fod;

import android.content.DialogInterface;

class TabLogoutCancelListener implements DialogInterface.OnClickListener {

	final TabChangeListener listener;
	
	TabLogoutCancelListener(TabChangeListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
