/*
 * Handler for the rooted-device alert's OK button; once it runs MainActivity is finishing, so no
 * login can be made from that screen.
 */
package com.hp.fod;

import android.content.DialogInterface;

/**
 * OK of the rooted-device alert: closes the alert, then the login screen.
 */
class JailbreakDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	JailbreakDialogListener(MainActivity thisActivity) {
		activity = thisActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.finish();
	}
}
