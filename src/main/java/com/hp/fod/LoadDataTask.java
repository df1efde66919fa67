/*
 * Runs the activity's login off the UI thread behind a progress dialog. onPreExecute stores a new
 * dialog in activity.progressDialog, doInBackground calls login through loadData, and
 * onPostExecute hands the result to publishResult, which posts a DismissDialogRunnable through the
 * activity's handler.
 */
package com.hp.fod;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

class LoadDataTask extends AsyncTask<String, Integer, String> {
	final MainActivity activity;

	public LoadDataTask(MainActivity thisActivity) {
		activity = thisActivity;
	}

	protected String loadData(String... sites) {
		try{
			// JSON and I/O failures are printed and the user is told; the result is always the
			// empty string.
			activity.login();
		} 
		catch (JSONException e) { 
			e.printStackTrace();
			activity.handler.post(new NoConnectionRunnable(activity));
		} 

		catch (IOException e) {
			e.printStackTrace();
			activity.handler.post(new NoConnectionRunnable(activity));
		}

		return "";
	}

	protected void publishResult(String result) {
		// The dismissal is posted, so it runs after runnables already queued on that handler.
		activity.handler.post(new DismissDialogRunnable(this));
		super.onPostExecute(result);        
	}

	@Override
	protected String doInBackground(String... values)
	{
		return loadData(values);
	}

	@Override
	protected void onPostExecute(String result)
	{
		publishResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Stored on the activity so the error runnables can check and cancel it.
		activity.progressDialog = ProgressDialog.show(activity, "", "");
		activity.progressDialog.setContentView(R.layout.progdialog);
		activity.progressDialog.show();
	}
}
