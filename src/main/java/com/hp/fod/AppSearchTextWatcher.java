/*
 * Filters the release list as the search box changes, reading the whole box text rather than the
 * Editable passed in. While a search is active it keeps the trailing "Loading" row out of the list
 * and puts it back once the box is emptied; the other two watcher callbacks do nothing.
 */
package com.hp.fod;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class AppSearchTextWatcher implements TextWatcher
{
	final application app;

	AppSearchTextWatcher(application app)
	{
		super();
		this.app = app;
	}

	public void afterTextChanged(Editable s)
	{
		String query = app.searchBox.getText().toString().toLowerCase(Locale.getDefault());
		// Only non-blank queries, and emptying the box after one, touch the trailing "Loading" row,
		// while filtering runs on every change.
		if(query.trim().length() > 0 || app.loading)
			try
			{
				// A trailing "Loading" row is removed when a search starts, and loading records that
				// removal. Emptying the box re-adds the row. An empty list fails at index -1 and is
				// skipped.
				if (query.trim().length() > 0 && ((ListEntry) app.releases.get(app.releases.size() - 1)).getReleaseName().equalsIgnoreCase("Loading"))
				{
					// E.g. with rows A, B, Loading, typing "a" drops Loading and sets loading to
					// true; later letters find B last and change nothing.
					app.releases.remove(app.releases.size() - 1);
					app.loading = true;
				} else
				if (query.trim().length() == 0 && app.loading)
				{
					app.loading = false;
					ListEntry loadingRow = new ListEntry();
					loadingRow.setReleaseName("Loading");
					loadingRow.setApplicationName("Loading");
					app.releases.addElement(loadingRow);
				}
			}
			catch(ArrayIndexOutOfBoundsException e) { }
		// Filtering waits until the adapter exists.
		if(app.adapter != null)
			app.adapter.filter(query);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
