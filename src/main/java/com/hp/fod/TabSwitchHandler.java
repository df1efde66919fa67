/*
 * Handler that, for message 0, fetches the TabActivityClass instance and calls switchTab with 2, 1
 * and true; other messages are ignored.
 */
package com.hp.fod;

import android.os.Handler;
import android.os.Message;

class TabSwitchHandler extends Handler
{
	private TabActivityClass tabs;
	final application app;

	TabSwitchHandler(application app)
	{
		super();
		this.app = app;
	}

	public void handleMessage(Message message)
	{
		int i = message.what;
		tabs = TabActivityClass.getInstance();
		switch (i)
		{
		case 0:
			tabs.switchTab(2, 1, true);
			break;
		default:
			break;
		}
	}
}
