package com.hp.fod;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

/**
 * Runs logout off the UI thread. Errors are only logged, so the dismiss runnable finishes the
 * dashboard either way.
 */
class DashboardLogoutTask extends AsyncTask
{
	final dashboard board;

	public DashboardLogoutTask(dashboard dashboard1)
	{
		super();
		board = dashboard1;
	}

	protected String loadData(String[] aurls)
	{
		try
		{
			board.logout();
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		return "";
	}

	protected void finishLoad(String s)
	{
		board.uiHandler.post(new DashboardDismissRunnable(this));
		super.onPostExecute(s);
	}

	protected void onPreExecute()
	{
		// Here the dashboard itself owns the dialog, not a parent activity.
		board.progressDialog = ProgressDialog.show(board, "", "");
		board.progressDialog.setContentView(R.layout.progdialog);
		board.progressDialog.show();
	}

	protected Object doInBackground(Object aobj[])
	{
		return loadData((String[])aobj);
	}

	protected void onPostExecute(Object obj)
	{
		finishLoad((String)obj);
	}
}
