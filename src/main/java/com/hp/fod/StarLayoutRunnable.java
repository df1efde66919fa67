/*
 * Animates the heatmap bars growing from a background loop. Each step sets every bar still below
 * its target to the shared activity.pendingCount, raises that count by one, asks messageHandler to
 * show the change, and sleeps 5 ms. A bar's target is its entry in activity.starCounts times
 * factor, and the loop stops once pendingCount reaches maxCount times factor, so the tallest bar
 * decides how long it runs.
 */
package com.hp.fod;

class StarLayoutRunnable implements Runnable {
	final Heatmapactivity activity;
	
	/**
	 * factor scales each count into a height in layout-params units, which Android treats as
	 * pixels.
	 */
	StarLayoutRunnable(Heatmapactivity activity, int factor) {
		this.activity=activity;
		this.factor=factor;
	}

	private final int factor;
	
	@Override
	public void run() {
		// Starts at whatever pendingCount holds; with pendingCount 0, maxCount 30 and factor 10
		// the loop runs 300 steps, roughly 1.5 s of sleeps alone.
		while (activity.pendingCount<(activity.maxCount*factor)){
			// Index i selects star row i / 4 and level i % 4 in High, Medium, Low, Nr order;
			// indices past 19 match no branch and are skipped.
			for(int i = 0; i<activity.starCounts.size();i++) {
				if(i==0) {
					// A bar stops growing once pendingCount reaches its target: with a starCounts
					// entry of 3 and factor 10 its last height is 29, and a count of 0 leaves it
					// untouched.
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.oneStarHighBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==1) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.oneStarMediumBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==2) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.oneStarLowBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==3) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.oneStarNrBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==4) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.twoStarHighBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==5) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.twoStarMediumBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==6) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.twoStarLowBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==7) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.twoStarNrBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==8) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.threeStarHighBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==9) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.threeStarMediumBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==10) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.threeStarLowBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==11) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.threeStarNrBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==12) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.fourStarHighBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==13) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.fourStarMediumBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==14) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.fourStarLowBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==15) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.fourStarNrBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==16) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.fiveStarHighBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==17) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.fiveStarMediumBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==18) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.fiveStarLowBar.getLayoutParams().height = activity.pendingCount;
					}
				}
				else if(i==19) {
					if(activity.pendingCount<(activity.starCounts.get(i)*factor)){
						activity.fiveStarNrBar.getLayoutParams().height = activity.pendingCount;
					}
				}
			}
			// pendingCount changes only after all bars for this step are set, so every bar in one
			// step gets the same height.
			activity.pendingCount++;
			// ask the UI thread to re-apply the updated bar heights
			activity.messageHandler.sendEmptyMessage(0);

			// An interrupt is printed and the loop keeps going; it ends only when the count
			// condition fails.
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
