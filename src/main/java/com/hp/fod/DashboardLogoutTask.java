/*
 * Logs the dashboard out through a raw AsyncTask: onPreExecute shows the dashboard's progress
 * dialog, doInBackground calls board.logout on a worker thread, and onPostExecute, back on the UI
 * thread, posts the dismissal to uiHandler.
 */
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

	public DashboardLogoutTask(dashboard board)
	{
		super();
		this.board = board;
	}

	protected String loadData(String[] urls)
	{
		try
		{
			board.logout();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// The result carries nothing; finishLoad gets "" on success and failure alike.
		return "";
	}

	protected void finishLoad(String result)
	{
		board.uiHandler.post(new DashboardDismissRunnable(this));
		super.onPostExecute(result);
	}

	protected void onPreExecute()
	{
		// Here the dashboard itself owns the dialog, not a parent activity.
		board.progressDialog = ProgressDialog.show(board, "", "");
		// The dialog's content is swapped for the progdialog layout, which is why title and
		// message are empty.
		board.progressDialog.setContentView(R.layout.progdialog);
		board.progressDialog.show();
	}

	protected Object doInBackground(Object[] args)
	{
		return loadData((String[])args);
	}

	protected void onPostExecute(Object result)
	{
		finishLoad((String)result);
	}
}
