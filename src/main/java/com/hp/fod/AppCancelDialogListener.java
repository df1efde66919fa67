/*
 * Button handler for an applications-screen dialog: a click cancels that dialog, which also fires
 * any cancel listener it has, and does nothing more.
 */
package com.hp.fod;

import android.content.DialogInterface;

class AppCancelDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final application app;

	AppCancelDialogListener(application app)
	{
		super();
		this.app = app;
	}

	/**
	 * Closes only the dialog and leaves the activity open.
	 */
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
