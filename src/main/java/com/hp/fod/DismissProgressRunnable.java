/*
 * If the logout task's activity still shows its loading dialog, cancels the dialog and finishes
 * the activity. An IllegalStateException from either step is ignored, and nothing happens when the
 * dialog is already closed.
 */
package com.hp.fod;

class DismissProgressRunnable implements Runnable {

	private final LogoutTask owner;

	DismissProgressRunnable(LogoutTask owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.activity.loadingDialog.isShowing()) {
			try {

				owner.activity.loadingDialog.cancel();
				owner.activity.finish();
			} catch (java.lang.IllegalStateException ex) {
			}
		}

	}

}
