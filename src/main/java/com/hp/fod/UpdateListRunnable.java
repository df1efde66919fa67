/*
 * Runnable that cancels the list's progress dialog if it is showing, then, when releases exist and
 * are non-empty, binds a new AppListAdapter.
 */
package com.hp.fod;

class UpdateListRunnable implements Runnable
{
	final application app;

	UpdateListRunnable(application app)
	{
		super();
		this.app = app;
	}

	public void run()
	{
		if(app.progressDialog.isShowing())
			app.progressDialog.cancel();
		if(app.releases != null && app.releases.size() > 0)
		{
			app.adapter = new AppListAdapter(app, app.releases, app.statusIcons);
			app.releaseList.setAdapter(app.adapter);
			// Selection lands 16 rows before the end, so 40 releases select row 24.
			app.releaseList.setSelection(app.releases.size() - 16);
		}
	}
}
