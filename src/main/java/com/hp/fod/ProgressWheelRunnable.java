/*
 * Background loop that sets the wheel's angle to 0, 1, and so on up to steps minus one, sleeping
 * ten milliseconds between steps; with steps of zero or less it sets nothing.
 */
package com.hp.fod;

class ProgressWheelRunnable
	implements Runnable
{
	final dashboard board;
	private final int steps;
	private final ProgressWheel wheel;

	ProgressWheelRunnable(dashboard board, int steps, ProgressWheel wheel)
	{
		this.board = board;
		this.steps = steps;
		this.wheel = wheel;
	}

	public void run()
	{
		for(int i = 0; i < steps; i++)
		{
			wheel.setAngle(i);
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
