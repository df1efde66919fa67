/*
 * Applies, on the handler's thread, the bar heights that StarLayoutRunnable writes into layout
 * params from its own thread. For message 0 it walks all twenty bars, five star rows each with
 * High, Medium, Low and Nr bars, and hands each bar its own params back, then invalidates it. Any
 * other message code is ignored. One message arrives per animation step, so this block runs many
 * times while the bars grow.
 */
package com.hp.fod;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;

class HeatmapMessageHandler extends Handler{
	final Heatmapactivity activity;
	
	/**
	 * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
	 * builds this handler.
	 */
	HeatmapMessageHandler (Heatmapactivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		// Only code 0 is handled; StarLayoutRunnable sends it after each increment of
		// pendingCount.
		if(message.what == 0){
			// params is only a scratch variable; each bar reads its own params just before passing
			// them back.
			LayoutParams params = null;
			params = activity.oneStarHighBar.getLayoutParams();
			// Passing back the same params object is needed because the height was changed in
			// place, and View.setLayoutParams requests a new layout so the new height is measured.
			activity.oneStarHighBar.setLayoutParams(params);
			// invalidate schedules a redraw and refreshDrawableState updates drawable state; both
			// follow the layout request for each bar.
			activity.oneStarHighBar.invalidate();
			activity.oneStarHighBar.refreshDrawableState();
			
			params = activity.oneStarMediumBar.getLayoutParams();
			activity.oneStarMediumBar.setLayoutParams(params);
			activity.oneStarMediumBar.invalidate();
			activity.oneStarMediumBar.refreshDrawableState();
			
			params = activity.oneStarLowBar.getLayoutParams();
			activity.oneStarLowBar.setLayoutParams(params);
			activity.oneStarLowBar.invalidate();
			activity.oneStarLowBar.refreshDrawableState();
			
			params = activity.oneStarNrBar.getLayoutParams();
			activity.oneStarNrBar.setLayoutParams(params);
			activity.oneStarNrBar.invalidate();
			activity.oneStarNrBar.refreshDrawableState();
			
			// The same three steps repeat for every bar; a bar added to StarLayoutRunnable needs a
			// matching block here or its height change is never shown.
			params = activity.twoStarHighBar.getLayoutParams();
			activity.twoStarHighBar.setLayoutParams(params);
			activity.twoStarHighBar.invalidate();
			activity.twoStarHighBar.refreshDrawableState();
			
			params = activity.twoStarMediumBar.getLayoutParams();
			activity.twoStarMediumBar.setLayoutParams(params);
			activity.twoStarMediumBar.invalidate();
			activity.twoStarMediumBar.refreshDrawableState();
			
			params = activity.twoStarLowBar.getLayoutParams();
			activity.twoStarLowBar.setLayoutParams(params);
			activity.twoStarLowBar.invalidate();
			activity.twoStarLowBar.refreshDrawableState();
			
			params = activity.twoStarNrBar.getLayoutParams();
			activity.twoStarNrBar.setLayoutParams(params);
			activity.twoStarNrBar.invalidate();
			activity.twoStarNrBar.refreshDrawableState();
			
			params = activity.threeStarHighBar.getLayoutParams();
			activity.threeStarHighBar.setLayoutParams(params);
			activity.threeStarHighBar.invalidate();
			activity.threeStarHighBar.refreshDrawableState();
			
			params = activity.threeStarMediumBar.getLayoutParams();
			activity.threeStarMediumBar.setLayoutParams(params);
			activity.threeStarMediumBar.invalidate();
			activity.threeStarMediumBar.refreshDrawableState();
			
			params = activity.threeStarLowBar.getLayoutParams();
			activity.threeStarLowBar.setLayoutParams(params);
			activity.threeStarLowBar.invalidate();
			activity.threeStarLowBar.refreshDrawableState();
			
			params = activity.threeStarNrBar.getLayoutParams();
			activity.threeStarNrBar.setLayoutParams(params);
			activity.threeStarNrBar.invalidate();
			activity.threeStarNrBar.refreshDrawableState();
			
			params = activity.fourStarHighBar.getLayoutParams();
			activity.fourStarHighBar.setLayoutParams(params);
			activity.fourStarHighBar.invalidate();
			activity.fourStarHighBar.refreshDrawableState();
			
			params = activity.fourStarMediumBar.getLayoutParams();
			activity.fourStarMediumBar.setLayoutParams(params);
			activity.fourStarMediumBar.invalidate();
			activity.fourStarMediumBar.refreshDrawableState();
			
			params = activity.fourStarLowBar.getLayoutParams();
			activity.fourStarLowBar.setLayoutParams(params);
			activity.fourStarLowBar.invalidate();
			activity.fourStarLowBar.refreshDrawableState();
			
			params = activity.fourStarNrBar.getLayoutParams();
			activity.fourStarNrBar.setLayoutParams(params);
			activity.fourStarNrBar.invalidate();
			activity.fourStarNrBar.refreshDrawableState();
			
			// Five-star bars come last, matching indices 16 to 19 in StarLayoutRunnable.
			params = activity.fiveStarHighBar.getLayoutParams();
			activity.fiveStarHighBar.setLayoutParams(params);
			activity.fiveStarHighBar.invalidate();
			activity.fiveStarHighBar.refreshDrawableState();
			
			params = activity.fiveStarMediumBar.getLayoutParams();
			activity.fiveStarMediumBar.setLayoutParams(params);
			activity.fiveStarMediumBar.invalidate();
			activity.fiveStarMediumBar.refreshDrawableState();
			
			params = activity.fiveStarLowBar.getLayoutParams();
			activity.fiveStarLowBar.setLayoutParams(params);
			activity.fiveStarLowBar.invalidate();
			activity.fiveStarLowBar.refreshDrawableState();
			
			params = activity.fiveStarNrBar.getLayoutParams();
			activity.fiveStarNrBar.setLayoutParams(params);
			activity.fiveStarNrBar.invalidate();
			activity.fiveStarNrBar.refreshDrawableState();
		}
	}
}
