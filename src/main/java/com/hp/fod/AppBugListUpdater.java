/*
 * Builds a fresh BugAdapter from the owner's locations and severities, installs it on the list
 * view, then closes the progress dialog if it is still showing.
 */
package com.hp.fod;

class AppBugListUpdater implements Runnable {

	final appbugscreen owner;

	AppBugListUpdater(appbugscreen owner) {
		this.owner = owner;

	}

	public void run() {
		owner.adapter = new BugAdapter(owner, owner.locations, owner.severities);

		owner.listView.setAdapter(null);
		owner.listView.setAdapter(owner.adapter);
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
	}

}
