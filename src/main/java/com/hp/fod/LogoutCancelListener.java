package com.hp.fod;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final LogoutClickListener obj;
	LogoutCancelListener(LogoutClickListener obj){
		this.obj = obj;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
