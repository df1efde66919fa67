/*
 * Dialog button handler that finishes the application activity without cancelling the clicked
 * dialog first.
 */
package com.hp.fod;

import android.content.DialogInterface;

class FinishActivityListener
	implements android.content.DialogInterface.OnClickListener
{
	final application app;

	FinishActivityListener(application app)
	{
		super();
		this.app = app;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		app.finish();
	}
}
