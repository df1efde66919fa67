/*
 * Each click builds a new LoadDataTask, because executing one AsyncTask instance a second time
 * throws.
 */
package com.hp.fod;

import android.view.View;

/**
 * Runs the login in the background when the Login button is clicked.
 */
class LoginClickListener implements View.OnClickListener {
	final MainActivity activity;

	LoginClickListener(MainActivity thisActivity) {
		activity = thisActivity;
	}

	@Override
	public void onClick(View view) {
		new LoadDataTask(activity).execute("");
	}
}
