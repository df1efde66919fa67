package com.hp.fod;

class RefreshListRunnable implements Runnable
{
	final appdetailscreen screen;

	RefreshListRunnable(appdetailscreen appdetailscreen)
	{
		super();
		screen = appdetailscreen;
	}

	/**
	 * Rebuilds the list from the screen's current names and counts, then closes the loading dialog
	 * if it is visible.
	 */
	public void run()
	{
		DetailListAdapter detaillistadapter = new DetailListAdapter(screen, screen.categoryNames, screen.categoryCounts);
		screen.listView.setAdapter(null);
		screen.listView.setAdapter(detaillistadapter);
		if (screen.progressDialog.isShowing())
			screen.progressDialog.cancel();
	}
}
