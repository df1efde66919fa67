/*
 * Handler that makes dashboard chart bars show sizes changed on their LayoutParams.
 * GrowHeightRunnable and GrowWidthRunnable edit those LayoutParams in place from a loop. Message 0
 * refreshes the three analysis bars and message 1 the five assessment bars; any other code does
 * nothing.
 */
package com.hp.fod;

import android.os.Handler;
import android.os.Message;

class DashboardRefreshHandler extends Handler
{
	final dashboard board;

	DashboardRefreshHandler(dashboard board)
	{
		super();
		this.board = board;
	}

	public void handleMessage(Message msg)
	{
		if(msg.what == 0)
		{
			// Setting the same edited LayoutParams object back asks the view to lay out again at
			// its new size. Invalidate then schedules a redraw.
			board.analysisBar1.setLayoutParams(board.analysisBar1.getLayoutParams());
			board.analysisBar1.invalidate();
			board.analysisBar1.refreshDrawableState();
			board.analysisBar2.setLayoutParams(board.analysisBar2.getLayoutParams());
			board.analysisBar2.invalidate();
			board.analysisBar2.refreshDrawableState();
			board.analysisBar3.setLayoutParams(board.analysisBar3.getLayoutParams());
			board.analysisBar3.invalidate();
			board.analysisBar3.refreshDrawableState();
		}
		if(msg.what == 1)
		{
			board.assessBar1.setLayoutParams(board.assessBar1.getLayoutParams());
			board.assessBar1.invalidate();
			board.assessBar1.refreshDrawableState();
			board.assessBar2.setLayoutParams(board.assessBar2.getLayoutParams());
			board.assessBar2.invalidate();
			board.assessBar2.refreshDrawableState();
			board.assessBar3.setLayoutParams(board.assessBar3.getLayoutParams());
			board.assessBar3.invalidate();
			board.assessBar3.refreshDrawableState();
			board.assessBar4.setLayoutParams(board.assessBar4.getLayoutParams());
			board.assessBar4.invalidate();
			board.assessBar4.refreshDrawableState();
			board.assessBar5.setLayoutParams(board.assessBar5.getLayoutParams());
			board.assessBar5.invalidate();
			board.assessBar5.refreshDrawableState();
		}
	}
}
