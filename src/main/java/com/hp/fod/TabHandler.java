/*
 * Handler bound to the constructing thread's looper; message 0 brings tab 3, appbugscreen, to the
 * front with refresh, from tab 2.
 */
package com.hp.fod;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 opens the vulnerability tab for the category picked in the detail list.
 */
class TabHandler extends Handler {

	final DetailListAdapter adapter;

	TabHandler(DetailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			TabActivityClass.getInstance().switchTab(3, 2, true);
		}
	}
}
