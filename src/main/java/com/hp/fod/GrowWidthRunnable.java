/*
 * Background loop that widens the five star-rating bars by one pixel every ten milliseconds until
 * the dashboard's animStep reaches the target width. It starts from animStep's current value,
 * which GrowHeightRunnable also advances. After each step, message 1 asks chartHandler to apply
 * the new widths.
 */
package com.hp.fod;

class GrowWidthRunnable
	implements Runnable
{
	final dashboard board;
	private final int targetWidth;
	private final int scale;

	GrowWidthRunnable(dashboard board, int targetWidth, int scale)
	{
		this.board = board;
		this.targetWidth = targetWidth;
		this.scale = scale;
	}

	public void run()
	{
		while(board.animStep < targetWidth)
		{
			// Each bar stops growing below scale times its star count. For example, scale 3 and
			// oneStarCount 4 give a limit of 12, so this bar's width ends at 11.
			if(board.animStep < scale * board.oneStarCount)
				board.assessBar1.getLayoutParams().width = board.animStep;
			if(board.animStep < scale * board.twoStarCount)
				board.assessBar2.getLayoutParams().width = board.animStep;
			if(board.animStep < scale * board.threeStarCount)
				board.assessBar3.getLayoutParams().width = board.animStep;
			if(board.animStep < scale * board.fourStarCount)
				board.assessBar4.getLayoutParams().width = board.animStep;
			if(board.animStep < scale * board.fiveStarCount)
				board.assessBar5.getLayoutParams().width = board.animStep;
			board.animStep = board.animStep + 1;
			board.chartHandler.sendEmptyMessage(1);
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
