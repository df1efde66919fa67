package com.hp.fod;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

/**
 * Fetches releases off the UI thread. Failures are only logged and still end in dismissing the
 * dialog.
 */
class LoadListTask extends AsyncTask
{
	final application app;

	public LoadListTask(application application1)
	{
		super();
		app = application1;
	}

	protected String loadData(String[] aurls)
	{
		try
		{
			app.loadReleases();
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		catch (IOException ioexception)
		{
			// The certificate check could not reach the server: the same alert as a mismatch.
			ioexception.printStackTrace();
			app.uiHandler.post(new AppAlertRunnable(app));
		}
		return "";
	}

	protected void showResult(String s)
	{
		// Dismissal is posted through uiHandler, not done inline.
		app.uiHandler.post(new AppDismissProgressRunnable(this));
		super.onPostExecute(s);
	}

	protected void onPreExecute()
	{
		// Only the first page shows a blocking dialog, and later pages load silently.
		if(app.pageIndex == 0)
		{
			app.progressDialog = ProgressDialog.show(app.getParent(), "", "");
			app.progressDialog.setContentView(R.layout.progdialog);
			app.progressDialog.show();
		}
	}

	protected Object doInBackground(Object aobj[])
	{
		return loadData((String[])aobj);
	}

	protected void onPostExecute(Object obj)
	{
		showResult((String)obj);
	}
}
