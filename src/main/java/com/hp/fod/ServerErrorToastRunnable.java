/*
 * Shows a long toast asking the user to check the connection, using the bug screen's context.
 */
package com.hp.fod;

import android.widget.Toast;

class ServerErrorToastRunnable implements Runnable {

	final appbugscreen owner;

	ServerErrorToastRunnable(appbugscreen owner) {
		this.owner = owner;

	}

	public void run() {

		Toast.makeText(
				owner.context,
				"Server is not responding so please check your internet connection and try again.",
				Toast.LENGTH_LONG).show();

	}
}
