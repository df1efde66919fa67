/*
 * Checks the dashboard tab against the portal's tenant summary: the pie slices, the analysis bars,
 * the star-rating bars and the progress wheel. It then checks the logout question on back, and the
 * logout button both online and offline.
 */
package com.hp.fod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends SignedIn {
	private dashboard board;

	@Before
	public void setUp() {
		// The dashboard is the activity that shows first after login, so no tab switch is needed.
		board = (dashboard) tabs.getCurrentActivity();
	}

	/** Each bar ends within a pixel of its share of the longest bar, which fills its track. */
	private static void assertBars(View[] bars, int[] counts, boolean heights) {
		int most = 0;
		for (int count : counts) {
			most = Math.max(most, count);
		}
		for (int i = 0; i < bars.length; i++) {
			View track = (View) bars[i].getParent();
			// Each bar's length is its count over the largest count, times the track size. With
			// counts 4, 2, 8 on a 200-pixel track, the bars are 100, 50 and 200.
			float expected = (float) counts[i] * (heights ? track.getHeight() : track.getWidth()) / most;
			float actual = heights ? bars[i].getLayoutParams().height : bars[i].getLayoutParams().width;
			assertEquals("bar " + i, expected, actual, 1.5f);
		}
	}

	@Test
	public void drawsTheTenantSummary() throws Exception {
		JSONObject summary = Host.answer("/api/v1/tenantSummary");
		// Settling lets the dashboard's worker threads finish drawing before its views are read.
		Host.settle();

		// The pie's private values field holds one sweep angle per severity, each its share of 360
		// degrees. Counts 1, 1, 2, 0 give 90, 90, 180, 0.
		float[] slices = ReflectionHelpers.getField(board.container.getChildAt(0), "values");
		String[] severities = { "criticalCount", "highCount", "mediumCount", "lowCount" };
		float total = 0;
		for (String severity : severities) {
			total += summary.getInt(severity);
		}
		for (int i = 0; i < 4; i++) {
			assertEquals(360 * summary.getInt(severities[i]) / total, slices[i], 0.01f);
		}

		assertBars(new View[] { board.analysisBar1, board.analysisBar2, board.analysisBar3 },
				new int[] { summary.getInt("staticAnalysisCount"), summary.getInt("dynamicAnalysisCount"),
						summary.getInt("mobileAnalysisCount") }, true);
		assertBars(new View[] { board.assessBar1, board.assessBar2, board.assessBar3, board.assessBar4, board.assessBar5 },
				new int[] { summary.getInt("oneStarCount"), summary.getInt("twoStarCount"), summary.getInt("threeStarCount"),
						summary.getInt("fourStarCount"), summary.getInt("fiveStarCount") }, false);

		ProgressWheel wheel = (ProgressWheel) board.findViewById(R.id.progresswheel);
		// Integer arithmetic: 3 scanned of 4 releases gives 360*3/4 = 270, so the wheel is
		// expected at 269.
		assertEquals(360 * summary.getInt("scannedReleaseCount") / summary.getInt("releaseCount") - 1, wheel.progressAngle);
	}

	@Test
	public void backAsksThenCloses() {
		assertBackAsksToLogOut(board);
	}

	@Test
	public void logoutRevokesTheToken() throws Exception {
		board.findViewById(R.id.logoutbutton).performClick();
		// Logout finishes the tab activity. The old token then gets 401, showing that the portal
		// revoked it.
		Host.waitFor(tabs::isFinishing);
		assertEquals(401, Host.ask("/api/v1/tenantSummary").getResponseCode());
	}

	@Test
	public void logoutOfflineTellsAndStays() throws Exception {
		assertOfflineToastWithoutRequest(() -> board.findViewById(R.id.logoutbutton).performClick());
		// Offline, logout leaves the tabs open and the token still works (200).
		assertFalse(tabs.isFinishing());
		assertEquals(200, Host.ask("/api/v1/tenantSummary").getResponseCode());
	}
}
