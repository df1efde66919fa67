package com.hp.fod;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutClickListener obj;
	LogoutConfirmListener(LogoutClickListener obj){
		this.obj = obj;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
   	    try{
   	    	new ReleaseLoadTask(obj.activity).execute("");
   	    }
   	    catch(Exception ex){
   	    	
   	    }
	}

}
