/*
 * Refilters the bug screen's adapter after every edit to the search field. It passes the field's
 * whole text, lowercased in the default locale, and the two earlier callbacks do nothing.
 */
package com.hp.fod;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * text watcher
 * 
 */
class SearchTextWatcher implements TextWatcher {

	final appbugscreen owner;

	private final EditText searchField;

	SearchTextWatcher(appbugscreen owner, EditText searchField) {
		this.owner = owner;
		this.searchField = searchField;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = searchField.getText().toString()
				.toLowerCase(Locale.getDefault());

		// Edits made before the adapter exists are ignored rather than throwing.
		if (owner.adapter != null) {
			owner.adapter.filterItems(text);
		}
	}
}
