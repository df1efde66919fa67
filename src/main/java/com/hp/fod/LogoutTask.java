/*
 * Logs out from the tab host: onPreExecute shows loadingDialog on the UI thread, doInBackground
 * runs fetchData on a worker thread, and onPostExecute, on the UI thread again, hands the result
 * to handleResult.
 */
package com.hp.fod;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

/**
 * Runs activity.logout() in the background behind a progress dialog. The dialog is dismissed by
 * posting to the activity handler.
 */
class LogoutTask extends AsyncTask {
	final TabActivityClass activity;
	public LogoutTask(TabActivityClass activity){
		this.activity= activity;
	}

	/**
	 * JSON and IO errors from logout are printed, and the result is always "".
	 */
	protected String fetchData(String... urls){
    	 try {
    		 activity.logout();
    	     } catch (JSONException e) {
             e.printStackTrace();
             } catch (IOException e) {
             e.printStackTrace();
             }
    	 return "";
    }
	
    protected void handleResult(String result){
    	// The dismissal goes through activity.handler, queuing it on the main thread after any
    	// messages already posted there.
    	activity.handler.post(new DismissProgressRunnable(this));
    	// The base AsyncTask.onPostExecute is empty, so this call adds no behaviour.
    	super.onPostExecute(result); 
   }
    
    
	@Override
	protected Object doInBackground(Object... args) {
		return this.fetchData((String[])args);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is shown with an empty title and message, and then its content is replaced
		// with the progdialog layout.
		activity.loadingDialog= ProgressDialog.show(activity, "", "");
		activity.loadingDialog.setContentView(R.layout.progdialog);
		activity.loadingDialog.show();
	}

}
