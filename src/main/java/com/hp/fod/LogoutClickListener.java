package com.hp.fod;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks the user to confirm logout. Yes runs LogoutTask for the activity, and No only closes
 * the dialog.
 */
class LogoutClickListener implements View.OnClickListener {

	final TabActivityClass activity;
	
	LogoutClickListener(TabActivityClass activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
   		builder.setTitle("FoD Mobile");
   		builder.setMessage("Are you sure you want to logout?");

   	    builder.setNegativeButton("No", new LogoutCancelListener(this));

   	    builder.setPositiveButton(
   	                "Yes",
   	    			new LogoutConfirmListener(this));
	   	
   	    AlertDialog alert = builder.create();           
   	    alert.show();
	}
}
