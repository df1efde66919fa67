package com.hp.fod;

import android.content.DialogInterface;

class TabLogoutCancelListener implements DialogInterface.OnClickListener {

	final TabChangeListener obj;
	
	TabLogoutCancelListener(TabChangeListener obj){
		this.obj = obj;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
