/*
 * Dialog button handler that cancels the dialog and then finishes the bug screen, whichever button
 * was pressed.
 */
package com.hp.fod;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnClickListener {

	final appbugscreen owner;

	FinishOnDismissListener(appbugscreen owner) {
		this.owner = owner;

	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		owner.finish();
	}
}
