/*
 * Dialog button handler that cancels the clicked dialog first and then finishes the application
 * activity it holds.
 */
package com.hp.fod;

import android.content.DialogInterface;

class CancelAndFinishListener
	implements android.content.DialogInterface.OnClickListener
{
	final application app;

	CancelAndFinishListener(application app)
	{
		super();
		this.app = app;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
		app.finish();
	}
}
