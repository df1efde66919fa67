package com.hp.fod;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Loads app details, then category rollups, off the UI thread behind a progress dialog.
 */
class LoadDetailsTask extends AsyncTask
{
	final appdetailscreen screen;

	public LoadDetailsTask(appdetailscreen screen)
	{
		super();
		this.screen = screen;
	}

	protected String loadData(String[] urls)
	{
		// The loads report their own failures; anything else is only logged, and the task still
		// returns an empty string.
		try
		{
			screen.loadAppDetails();
			screen.loadCategoryRollups();
		}
		catch (Exception e)
		{
			// an unexpected failure, which the loads did not report
			e.printStackTrace();
		}
		return "";
	}

	protected void onPostExecute(String result)
	{
		// Loading has ended on every path, including those that posted no runnable.
		if (screen.progressDialog.isShowing())
			screen.progressDialog.cancel();
		super.onPostExecute(result);
	}

	protected void onPreExecute()
	{
		// getParent() owns the dialog, so this screen must be embedded in a parent activity.
		screen.progressDialog = ProgressDialog.show(screen.getParent(), "", "");
		screen.progressDialog.setContentView(R.layout.progdialog);
		screen.progressDialog.show();
	}

	protected Object doInBackground(Object[] args)
	{
		return loadData((String[])args);
	}

	/**
	 * Bridges the raw AsyncTask callback to the String overload.
	 */
	protected void onPostExecute(Object result)
	{
		onPostExecute((String)result);
	}
}
