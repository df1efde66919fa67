package com.hp.fod;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class SearchTextWatcher2 implements TextWatcher
{
	final application app;

	SearchTextWatcher2(application application1)
	{
		super();
		app = application1;
	}

	public void afterTextChanged(Editable s)
	{
		String s1 = app.searchBox.getText().toString().toLowerCase(Locale.getDefault());
		// Only non-blank queries touch the trailing "Loading" row, while filtering runs on every
		// change.
		if(s1.trim().length() > 0)
			try
			{
				new ListEntry();
				// A trailing "Loading" row is removed during a search, and loading records that
				// removal. A later change re-adds the row. An empty list fails at index -1 and is
				// skipped.
				if (((ListEntry) app.releases.get(app.releases.size() - 1)).getStatus().equalsIgnoreCase("Loading"))
				{
					app.releases.remove(app.releases.size() - 1);
					app.loading = true;
				} else
				if (app.loading)
				{
					app.loading = false;
					ListEntry listentry = new ListEntry();
					listentry.setStatus("Loading");
					listentry.setApplicationName("Loading");
					app.releases.addElement(listentry);
				}
			}
			catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) { }
		// Filtering waits until the adapter exists.
		if(app.adapter != null)
			app.adapter.filter(s1);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
