package com.hp.fod;

import android.content.DialogInterface;

class CancelDialogListener2
	implements android.content.DialogInterface.OnClickListener
{
	final application app;

	CancelDialogListener2(application application1)
	{
		super();
		app = application1;
	}

	/**
	 * Closes only the dialog and leaves the activity open.
	 */
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
