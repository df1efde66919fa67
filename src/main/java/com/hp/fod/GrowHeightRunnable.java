/*
 * Background loop that grows the three analysis bars by one pixel every ten milliseconds until the
 * dashboard's animStep reaches the target height. It starts from whatever value animStep already
 * holds, a field GrowWidthRunnable also advances. After each step, message 0 asks chartHandler to
 * apply the new heights.
 */
package com.hp.fod;

class GrowHeightRunnable
	implements Runnable
{
	final dashboard board;
	private final float targetHeight;
	private final float scale;

	GrowHeightRunnable(dashboard board, float targetHeight, float scale)
	{
		this.board = board;
		this.targetHeight = targetHeight;
		this.scale = scale;
	}

	public void run()
	{
		while(board.animStep < targetHeight)
		{
			// Each bar stops at its count times scale. For example, count 5 with scale 4 leaves
			// the bar at height 19, the last step below 20.
			if(board.animStep < board.staticAnalysisCount * scale)
				board.analysisBar1.getLayoutParams().height = board.animStep;
			if(board.animStep < board.dynamicAnalysisCount * scale)
				board.analysisBar2.getLayoutParams().height = board.animStep;
			if(board.animStep < board.mobileAnalysisCount * scale)
				board.analysisBar3.getLayoutParams().height = board.animStep;
			board.animStep = board.animStep + 1;
			board.chartHandler.sendEmptyMessage(0);
			try
			{
				Thread.sleep(10L);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
