package com.hp.fod;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
	final application app;

	ListItemClickListener(application app)
	{
		super();
		this.app = app;
	}

	/**
	 * index addresses app.releases directly, so the rows must stay in step with that vector.
	 */
	public void onItemClick(AdapterView adapterView, View view, int index, long id)
	{
		if(app.isNetworkAvailable())
		{
			ListEntry entry = (ListEntry) app.releases.elementAt(index);
			// Static fields hand the picked entry's application id, release id and release name to
			// the tab that message 0 switches to.
			application.selectedApplicationId = entry.getApplicationId();
			application.selectedReleaseId = entry.getReleaseId();
			app.messageHandler.sendEmptyMessage(0);
			application.selectedReleaseName = entry.getReleaseName();
		} else
		{
			Toast.makeText(app.appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}
	}
}
