/*
 * Turns handler messages into tab switches on the singleton tab activity. Message 0 makes one
 * switchTab call, and message 1 makes two calls in order. Other codes do nothing.
 */
package com.hp.fod;

import android.os.Handler;
import android.os.Message;

class AppBugHandler extends Handler {

	private TabActivityClass tAbactivity;

	AppBugHandler(appbugscreen owner) {
		this.owner = owner;
	}

	private final appbugscreen owner;

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// The singleton is fetched again on each message rather than kept from construction.
		tAbactivity = TabActivityClass.getInstance();
		switch (what) {
		case 0:
			tAbactivity.switchTab(2, 3, true);
			break;
		case 1:
			tAbactivity.switchTab(3, 2, true);
			tAbactivity.switchTab(3, 1, true);
			break;
		}

	}
}
