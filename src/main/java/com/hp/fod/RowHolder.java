/*
 * View holder that AppListAdapter keeps in a row's tag, so a recycled row's views are reached
 * without repeated findViewById lookups. The constructor sets only adapter; every view field
 * starts null.
 */
package com.hp.fod;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one release row, kept in the row's tag by AppListAdapter.
 */
class RowHolder {
	final AppListAdapter adapter;
	TextView titleText;
	TextView status1Text;
	TextView status2Text;
	TextView status3Text;
	RelativeLayout bar1Layout;
	RelativeLayout bar2Layout;
	RelativeLayout bar3Layout;
	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	RelativeLayout loadLayout;
	TextView loadingText;
	TextView singleLineText;
	ImageView arrowImage;

	RowHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
