/*
 * Click handler that resets the search: it clears the adapter filter and the search box text, then
 * hides the soft keyboard for the search box's window.
 */
package com.hp.fod;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClearSearchListener implements View.OnClickListener
{
	final application app;

	ClearSearchListener(application app)
	{
		super();
		this.app = app;
	}

	public void onClick(View v)
	{
		// Only when a load is flagged as running does the flag clear and a row named "Loading" in
		// both name fields get appended to releases.
		if(app.loading)
		{
			app.loading = false;
			ListEntry loadingRow = new ListEntry();
			loadingRow.setReleaseName("Loading");
			loadingRow.setApplicationName("Loading");
			app.releases.addElement(loadingRow);
		}
		app.adapter.filter("");
		app.searchBox.setText("");
		((InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(app.searchBox.getWindowToken(), 0);
	}
}
