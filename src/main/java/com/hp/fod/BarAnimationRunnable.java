/*
 * Grows the four bar icons one pixel per step on a background thread. Every 10 ms it sets each bar
 * still below its target to the owner's counter, increments the counter and posts message 0 to the
 * update handler. It stops once the counter reaches maxHeight. The counter lives on the detail
 * screen and is not reset here, so a run starts from its current value.
 */
package com.hp.fod;

class BarAnimationRunnable implements Runnable {

	final AppDetailLoadRunnable owner;

	private final int maxHeight;
	private final float criticalBar;
	private final float highBar;
	private final float mediumBar;
	private final float lowBar;

	BarAnimationRunnable(AppDetailLoadRunnable owner, int maxHeight,
			float criticalBar, float highBar, float mediumBar, float lowBar) {
		this.owner = owner;

		this.maxHeight = maxHeight;
		this.criticalBar = criticalBar;
		this.highBar = highBar;
		this.mediumBar = mediumBar;
		this.lowBar = lowBar;

	}

	public void run() {
		while ((owner.owner.counter) < maxHeight) {
			// A bar ends at the last counter value below its target. For example, a target of
			// 125.0 ends at 124, and 125.5 ends at 125.
			if (owner.owner.counter < criticalBar)
				owner.owner.criticalIcon.getLayoutParams().height = owner.owner.counter;
			if (owner.owner.counter < highBar)
				owner.owner.highIcon.getLayoutParams().height = owner.owner.counter;
			if (owner.owner.counter < mediumBar)
				owner.owner.mediumIcon.getLayoutParams().height = owner.owner.counter;
			if (owner.owner.counter < lowBar)
				owner.owner.lowIcon.getLayoutParams().height = owner.owner.counter;

			owner.owner.counter++;

			owner.owner.updateHandler.sendEmptyMessage(0);

			try {
				// The sleep paces growth at about one pixel per 10 ms. An interrupt is only
				// printed, and the loop carries on.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
