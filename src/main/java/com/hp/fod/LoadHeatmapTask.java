/*
 * Runs Heatmapactivity.fetchHeatmap on a worker thread for one period string. onPreExecute puts
 * the wait dialog on the parent activity, since this screen sits inside a tab; no onPostExecute is
 * overridden, so the "" result is dropped.
 */
package com.hp.fod;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Fetches the heatmap of the given period in days off the UI thread behind the wait dialog, which
 * HeatmapFetchRunnable or ServerUnavailableRunnable closes.
 */
class LoadHeatmapTask extends AsyncTask<String, Integer, String> {
	final Heatmapactivity activity;

	LoadHeatmapTask(Heatmapactivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.waitDialog = ProgressDialog.show(activity.getParent(), "", "");
		activity.waitDialog.setContentView(R.layout.progdialog);
		activity.waitDialog.show();
	}

	@Override
	protected String doInBackground(String... periods) {
		try {
			// execute must be given at least one period, or periods[0] throws.
			activity.fetchHeatmap(periods[0]);
		} catch (IOException e) {
			// The certificate check could not reach the server: the same alert as a mismatch,
			// which also closes the wait dialog.
			e.printStackTrace();
			activity.runOnUiThread(new ServerUnavailableRunnable(activity));
		}
		return "";
	}
}
