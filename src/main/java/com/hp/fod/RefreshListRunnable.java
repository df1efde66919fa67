/*
 * Runnable that rebuilds the detail list with a fresh adapter over the screen's category names and
 * counts, then cancels the progress dialog if it is showing.
 */
package com.hp.fod;

class RefreshListRunnable implements Runnable
{
	final appdetailscreen screen;

	RefreshListRunnable(appdetailscreen screen)
	{
		super();
		this.screen = screen;
	}

	public void run()
	{
		DetailListAdapter adapter = new DetailListAdapter(screen, screen.categoryNames, screen.categoryCounts);
		screen.listView.setAdapter(null);
		screen.listView.setAdapter(adapter);
		if (screen.progressDialog.isShowing())
			screen.progressDialog.cancel();
	}
}
