package com.hp.fod;

import android.content.DialogInterface;

/**
 * Used to close an alert dialog when its button is clicked
 * 
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	/**
	 * @param thisActivity the calling activity
	 */
	CancelDialogListener(MainActivity thisActivity) {
		activity = thisActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Cancel rather than dismiss, so an OnCancelListener set on the dialog also runs.
		dialog.cancel();
	}
}
