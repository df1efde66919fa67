package com.hp.fod;

import android.util.Log;
import android.widget.AbsListView;

class EndlessScrollListener implements AbsListView.OnScrollListener
{
	final application app;

	EndlessScrollListener(application app)
	{
		super();
		this.app = app;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int i = firstVisibleItem + visibleItemCount;
		// lastLoadTotal keeps the total at which the last load started, so repeated scroll
		// callbacks at one length load only once.
		if(i == totalItemCount && app.lastLoadTotal != i)
		{
			Log.d("Last", "Last");
			// Loads more only after a first load, when idle, online and not searching.
			if(app.loadedCount != 0 && !app.loading && app.isNetworkAvailable() && app.searchBox.length() <= 0)
			{
				app.lastLoadTotal = i;
				// pageIndex 1 keeps LoadListTask from showing its progress dialog.
				app.pageIndex = 1;
				app.loadTask = new LoadListTask(app);
				app.loadTask.execute(new String[] {
					""
				});
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
