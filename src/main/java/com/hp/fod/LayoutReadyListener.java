/*
 * One-shot layout listener: on the container's first global layout it unregisters itself, then
 * calls setupCharts, once view sizes have been measured.
 */
package com.hp.fod;

import android.view.ViewTreeObserver;

class LayoutReadyListener
	implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
	final dashboard board;

	LayoutReadyListener(dashboard board)
	{
		super();
		this.board = board;
	}

	public void onGlobalLayout()
	{
		board.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		board.setupCharts();
	}
}
