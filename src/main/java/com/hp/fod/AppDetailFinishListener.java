/*
 * Dialog button handler that cancels the dialog and then finishes the detail screen, whichever
 * button was pressed.
 */
package com.hp.fod;

import android.content.DialogInterface;

class AppDetailFinishListener implements DialogInterface.OnClickListener {

	final appdetailscreen owner;

	AppDetailFinishListener(appdetailscreen owner) {
		this.owner = owner;

	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		owner.finish();
	}
}
