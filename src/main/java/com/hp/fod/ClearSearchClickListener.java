/*
 * Clears the adapter's filter, empties the search field, and hides the soft keyboard for that
 * field's window.
 */
package com.hp.fod;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * clears the search field and hides the keyboard
 */
class ClearSearchClickListener implements View.OnClickListener {

	final appbugscreen owner;

	private final EditText searchField;

	ClearSearchClickListener(appbugscreen owner, EditText searchField) {
		this.owner = owner;
		this.searchField = searchField;
	}

	@Override
	public void onClick(View v) {

		// owner.adapter must already be set when this is clicked, or this call throws.
		owner.adapter.filterItems("");
		searchField.setText("");

		InputMethodManager inputMethodManager = (InputMethodManager) owner
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				searchField.getWindowToken(), 0);

	}
}
