/*
 * View holder for a category row; only adapter is set at construction, and the three view fields
 * start null.
 */
package com.hp.fod;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The views of one category row, kept in the row's tag by DetailListAdapter.
 */
class SeekHolder {
	final DetailListAdapter adapter;
	TextView title;
	TextView valueText;
	SeekBar seekBar;

	SeekHolder(DetailListAdapter adapter) {
		this.adapter = adapter;
	}
}
