package com.hp.fod;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * app bug task
 * 
 */
class AppBugLoadTask extends AsyncTask<String, Integer, String> {

	final appbugscreen owner;

	public AppBugLoadTask(appbugscreen owner) {
		this.owner = owner;
	}

	/**
	 * Runs off the UI thread; the load reports its own failures, anything else is only printed,
	 * and the result is always "".
	 */
	@Override
	protected String doInBackground(String... args) {

		try {
			owner.loadVulnerabilities();
		} catch (Exception e1) {
			// an unexpected failure, which the load did not report
			e1.printStackTrace();
		}
		return "";

	}

	@Override
	protected void onPostExecute(String result) {
		// Loading has ended on every path, including those that posted no runnable.
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
		super.onPostExecute(result);

	}

	/**
	 * The dialog uses the parent activity as its context and progdialog as its content; it is
	 * cancelled by AppBugListUpdater, or by onPostExecute when loading ends otherwise.
	 */
	@Override
	protected void onPreExecute() {
		// show progress dialog
		owner.progressDialog = ProgressDialog.show(owner.getParent(), "", "");
		owner.progressDialog.setContentView(R.layout.progdialog);
		owner.progressDialog.show();
	}

}
