/*
 * Once the view tree first lays out, stores zeroBarHolderOneStar's measured width and lays out the
 * star bars.
 */
package com.hp.fod;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final Heatmapactivity activity;
	
	GlobalLayoutListener(Heatmapactivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onGlobalLayout() {
		// Removed first so later layout passes skip it.
		activity.zeroBarHolderOneStar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if(activity.layoutPassCount==0) {
			activity.layoutPassCount = activity.zeroBarHolderOneStar.getMeasuredWidth();
			activity.layoutStarBars();
		}
	}
}
