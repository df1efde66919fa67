/*
 * Yes button of the tab-bar logout prompt: it finishes the TabActivityClass held by the
 * TabChangeListener it was given.
 */
package com.hp.fod;

import android.content.DialogInterface;

class TabLogoutConfirmListener implements DialogInterface.OnClickListener {

	final TabChangeListener listener;
	
	TabLogoutConfirmListener(TabChangeListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.finish();
	}

}
