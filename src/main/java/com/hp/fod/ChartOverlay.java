/*
 * A View subclass that adds no drawing or state; only its type sets it apart from other views.
 */
package com.hp.fod;

import android.content.Context;
import android.view.View;

/**
 * A view laid over the heatmap chart; Heatmapactivity removes any that are shown.
 */
class ChartOverlay extends View {

	ChartOverlay(Context context) {
		super(context);
	}
}
