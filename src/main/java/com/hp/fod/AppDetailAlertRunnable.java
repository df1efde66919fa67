/*
 * Closes the detail screen's progress dialog if it is still showing, then shows the shared
 * authentication error message in an alert.
 */
package com.hp.fod;

class AppDetailAlertRunnable implements Runnable {

	final appdetailscreen owner;

	AppDetailAlertRunnable(appdetailscreen owner) {
		this.owner = owner;

	}

	public void run() {
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
		owner.showAlert("FoD Mobile", MainActivity.authErrorMessage);
	}
}
