/*
 * Background task that loads the application's release list through loadReleases and, on the UI
 * thread, posts a runnable that dismisses the progress dialog. A JSON parse error is only logged.
 * An I/O failure is logged and also posts AppAlertRunnable to the UI handler. Either way the task
 * returns an empty string.
 */
package com.hp.fod;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

class LoadListTask extends AsyncTask
{
	final application app;

	public LoadListTask(application app)
	{
		super();
		this.app = app;
	}

	protected String loadData(String[] urls)
	{
		try
		{
			app.loadReleases();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// The certificate check could not reach the server: the same alert as a mismatch.
			e.printStackTrace();
			app.uiHandler.post(new AppAlertRunnable(app));
		}
		return "";
	}

	protected void showResult(String result)
	{
		app.uiHandler.post(new AppDismissProgressRunnable(this));
		super.onPostExecute(result);
	}

	protected void onPreExecute()
	{
		// Only the first page, with pageIndex 0, shows a dialog. The scroll listener sets
		// pageIndex to 1 for later pages, which load without one.
		if(app.pageIndex == 0)
		{
			app.progressDialog = ProgressDialog.show(app.getParent(), "", "");
			app.progressDialog.setContentView(R.layout.progdialog);
			app.progressDialog.show();
		}
	}

	protected Object doInBackground(Object[] args)
	{
		return loadData((String[])args);
	}

	/**
	 * Because the AsyncTask is raw, its result arrives as an Object and is cast to String for
	 * showResult.
	 */
	protected void onPostExecute(Object result)
	{
		showResult((String)result);
	}
}
