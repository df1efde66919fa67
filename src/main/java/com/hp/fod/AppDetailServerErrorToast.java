/*
 * Shows a long toast asking the user to check the connection, using the detail screen's context.
 * The load code runs it directly rather than posting it.
 */
package com.hp.fod;

import android.widget.Toast;

class AppDetailServerErrorToast implements Runnable {

	final appdetailscreen owner;

	AppDetailServerErrorToast(appdetailscreen owner) {
		this.owner = owner;

	}

	public void run() {

		Toast.makeText(
				owner.context,
				"Server is not responding so please check your internet connection and try again.",
				Toast.LENGTH_LONG).show();

	}
}
