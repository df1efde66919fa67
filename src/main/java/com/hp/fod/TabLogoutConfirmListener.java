package com.hp.fod;

import android.content.DialogInterface;

class TabLogoutConfirmListener implements DialogInterface.OnClickListener {

	final TabChangeListener obj;
	
	TabLogoutConfirmListener(TabChangeListener obj){
		this.obj = obj;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		obj.activity.finish();
	}

}
