package com.hp.fod;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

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
	 * Runs off the UI thread; JSON and IO failures are only printed, and the result is always "".
	 */
	@Override
	protected String doInBackground(String... args) {

		try {
			owner.loadVulnerabilities();
		} catch (JSONException e1)

		{

			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return "";

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

	}

	/**
	 * The dialog uses the parent activity as its context and progdialog as its content; it is
	 * cancelled by AppBugListUpdater, not onPostExecute.
	 */
	@Override
	protected void onPreExecute() {
		// show progress dialog
		owner.progressDialog = ProgressDialog.show(owner.getParent(), "", "");
		owner.progressDialog.setContentView(R.layout.progdialog);
		owner.progressDialog.show();
	}

}
