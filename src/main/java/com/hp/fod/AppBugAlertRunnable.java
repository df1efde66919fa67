/*
 * Closes the bug screen's progress dialog if it is still showing, then shows the shared
 * authentication error message in an alert.
 */
package com.hp.fod;

class AppBugAlertRunnable implements Runnable {

	final appbugscreen owner;

	AppBugAlertRunnable(appbugscreen owner) {
		this.owner = owner;

	}

	public void run() {
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
		owner.showAlert("FoD Mobile", MainActivity.authErrorMessage);
	}
}
