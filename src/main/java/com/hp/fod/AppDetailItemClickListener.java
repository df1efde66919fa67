/*
 * On a category click, stores the clicked category name in the static selectedCategory and posts
 * message 0 to the screen's handler. With no network it shows a long toast instead and changes
 * nothing.
 */
package com.hp.fod;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class AppDetailItemClickListener implements AdapterView.OnItemClickListener {

	final appdetailscreen owner;

	AppDetailItemClickListener(appdetailscreen owner) {
		this.owner = owner;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		if (owner.isNetworkAvailable()) {
			// The position indexes categoryNames directly, so that list must follow the same row
			// order as the list view.
			appdetailscreen.selectedCategory = (String) owner.categoryNames.get(position);
			owner.messageHandler.sendEmptyMessage(0);
		} else {
			Toast.makeText(
					owner.context,
					"Server is not responding so please check your internet connection and try again.",
					Toast.LENGTH_LONG).show();
		}
	}
}
