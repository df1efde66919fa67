package com.hp.fod;

class DismissProgressRunnable implements Runnable {

	private final ReleaseLoadTask owner;

	DismissProgressRunnable(ReleaseLoadTask owner) {
		this.owner = owner;
	}

	/**
	 * Acts only while the dialog is showing; an IllegalStateException from cancel or finish is
	 * ignored.
	 */
	public void run() {
		if (owner.owner.progressDialog.isShowing()) {
			try {

				owner.owner.progressDialog.cancel();
				owner.owner.finish();
			} catch (java.lang.IllegalStateException ex) {
			}
		}

	}

}
