/*
 * Checks the heatmap tab: a 5 by 4 grid of release counts per star rating and business criticality
 * (High, Medium, Low, and a fourth column for any other value), each cell with a count label and a
 * bar, under an axis scaled to the largest count. open switches to tab 4 and waits for the default
 * 1460-day load. loaded waits until that period's request was sent and the wait dialog has closed.
 * assertCounts compares every label with the portal's rows for the period. Other tests drive the
 * nine period filters, a failed load, an unreachable portal, back, and offline.
 */
package com.hp.fod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeatmapTest extends SignedIn {
	/**
	 * Index 0 is one star, so a starRating from the portal maps to index starRating - 1.
	 */
	private static final String[] STARS = { "One", "Two", "Three", "Four", "Five" };
	private static final String[] CRITICALITIES = { "High", "Medium", "Low" };

	private Heatmapactivity heatmap;

	private void open() {
		tabs.getTabHost().setCurrentTab(4);
		heatmap = (Heatmapactivity) tabs.getCurrentActivity();
		loaded("1460");
	}

	/** Waits until the chart of the given period is drawn and its bars have grown. */
	private void loaded(String days) {
		// The days are matched up to the "?", so waiting for "7" is not satisfied by a "730"
		// request.
		Host.waitFor(() -> portal.requests.stream().anyMatch(r -> r.contains("/api/v1/tenantheatmap/" + days + "?"))
				&& !heatmap.waitDialog.isShowing());
		// Settling lets the threads that grow the bars finish before heights are read.
		Host.settle();
	}

	/** The count shown for a star rating (0 to 4) and a criticality column (0 to 3). */
	private String shown(int star, int column) {
		// Star 1 with column 0 gives "textVewCloumn2ForTwoStarHighValue", and column 3 gives
		// "textVewCloumn5ForTwoStarNRValue".
		String name = "textVewCloumn" + (column + 2) + "For" + STARS[star] + "Star"
				+ (column < 3 ? CRITICALITIES[column] : "NR") + "Value";
		// The five-star Low cell's id is "textVewCloumn4ForFiveStarowValue", so the built name is
		// rewritten to match it.
		name = name.replace("FiveStarLowValue", "FiveStarowValue");
		// getIdentifier returns 0 for an unknown name, which makes the lookup below fail.
		int id = heatmap.getResources().getIdentifier(name, "id", "com.hp.fod");
		return ((TextView) heatmap.findViewById(id)).getText().toString();
	}

	/** Checks every count against the portal's heatmap of the period, and returns their sum. */
	private int assertCounts(String days) throws Exception {
		JSONArray rows = Host.answer("/api/v1/tenantheatmap/" + days + "?orderby=starRating&limit=1000").getJSONArray("data");
		int sum = 0;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			// A criticality not in CRITICALITIES gives -1 and is checked against column 3.
			int column = Arrays.asList(CRITICALITIES).indexOf(row.getString("businessCriticality"));
			assertEquals(row.getString("projectCountText"), shown(row.getInt("starRating") - 1, column < 0 ? 3 : column));
			// The count arrives as text and is parsed for the sum that the filter test compares.
			sum += row.getInt("projectCountText");
		}
		return sum;
	}

	@Test
	public void showsTheFourYearHeatmap() throws Exception {
		open();
		assertCounts("1460");
		View[] bars = { heatmap.oneStarHighBar, heatmap.oneStarMediumBar, heatmap.oneStarLowBar, heatmap.oneStarNrBar,
				heatmap.twoStarHighBar, heatmap.twoStarMediumBar, heatmap.twoStarLowBar, heatmap.twoStarNrBar,
				heatmap.threeStarHighBar, heatmap.threeStarMediumBar, heatmap.threeStarLowBar, heatmap.threeStarNrBar,
				heatmap.fourStarHighBar, heatmap.fourStarMediumBar, heatmap.fourStarLowBar, heatmap.fourStarNrBar,
				heatmap.fiveStarHighBar, heatmap.fiveStarMediumBar, heatmap.fiveStarLowBar, heatmap.fiveStarNrBar };
		int most = 0;
		int[] counts = new int[20];
		for (int i = 0; i < 20; i++) {
			// i / 4 is the star index and i % 4 the column, so i = 6 is two stars, Low, matching
			// the order of bars.
			counts[i] = Integer.parseInt(shown(i / 4, i % 4));
			most = Math.max(most, counts[i]);
		}
		// The axis top is at least 4. Labels are top/4*k truncated: a largest count of 10 gives 2,
		// 5, 7, 10.
		int top = Math.max(4, most);
		int[] axis = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4 };
		for (int k = 1; k <= 4; k++) {
			assertEquals(Integer.toString((int) (top / 4f * k)), ((TextView) heatmap.findViewById(axis[k - 1])).getText().toString());
		}
		// Pixels per release come from rLAyoutFor3Bar's top offset scaled by 4/top in integer
		// arithmetic. An offset of 40 with top 10 gives 16.
		int pixelsPerRelease = heatmap.findViewById(R.id.rLAyoutFor3Bar).getTop() * 4 / top;
		assertTrue(pixelsPerRelease > 0);
		for (int i = 0; i < 20; i++) {
			// A non-empty cell's bar is one pixel short of count times pixels per release (3 gives
			// 47 at 16 px), and an empty cell's bar is 0.
			assertEquals("bar " + i, counts[i] > 0 ? counts[i] * pixelsPerRelease - 1 : 0, bars[i].getLayoutParams().height);
		}
	}

	@Test
	public void eachPeriodFilterReloadsForItsDays() throws Exception {
		open();
		int fourYears = assertCounts("1460");
		View[] filters = { heatmap.sevenDaysFilter, heatmap.fifteenDaysFilter, heatmap.thirtyDaysFilter,
				heatmap.sixtyDaysFilter, heatmap.threeMonthFilter, heatmap.sixMonthFilter, heatmap.oneYearFilter,
				heatmap.twoYearFilter, heatmap.fourYearFilter };
		TextView[] labels = { heatmap.sevenDaysText, heatmap.fifteenDaysText, heatmap.thirtyDaysText,
				heatmap.sixtyDaysText, heatmap.threeMonthText, heatmap.sixMonthText, heatmap.oneYearText,
				heatmap.twoYearText, heatmap.fourYearText };
		String[] days = { "7", "15", "30", "60", "90", "180", "365", "730", "1460" };
		for (int f = 0; f < filters.length; f++) {
			// The log is cleared so that loaded waits for this filter's own request, not an
			// earlier one.
			portal.requests.clear();
			filters[f].performClick();
			for (int i = 0; i < filters.length; i++) {
				// Only the clicked filter gets the blue background and white text; every other
				// filter is light with blue text.
				assertEquals(Color.parseColor(i == f ? "#0096d6" : "#f4f4f5"), ((ColorDrawable) filters[i].getBackground()).getColor());
				assertEquals(Color.parseColor(i == f ? "#ffffff" : "#0096d6"), labels[i].getCurrentTextColor());
			}
			// Right after the click, before the answer arrives, the grid is emptied and the bars
			// reset to 0.
			assertEquals("", shown(0, 0));
			assertEquals(0, heatmap.oneStarHighBar.getLayoutParams().height);
			loaded(days[f]);
			int sum = assertCounts(days[f]);
			// Only the 7-day sum is required to be below the four-year sum.
			if (f == 0) {
				assertTrue(sum < fourYears);
			}
		}
	}

	@Test
	public void failedLoadClearsTheChartAndTells() {
		open();
		assertExpiredTokenToast(() -> heatmap.sevenDaysFilter.performClick());
		Host.settle();
		for (int i = 0; i < 20; i++) {
			// After the failed load, all 20 count labels stay empty.
			assertEquals("", shown(i / 4, i % 4));
		}
	}

	@Test
	public void unreachablePortalShowsTheCertificateAlert() {
		assertUnreachableAlert(() -> tabs.getTabHost().setCurrentTab(4), MainActivity.authErrorMessage);
		// The wait dialog is closed again after the unreachable load.
		assertFalse(((Heatmapactivity) tabs.getCurrentActivity()).waitDialog.isShowing());
	}

	@Test
	public void backAsksWhetherToLogOut() {
		open();
		assertBackAsksToLogOut(heatmap);
	}

	@Test
	public void offlineTellsWithoutRequest() {
		assertOfflineToastWithoutRequest(() -> tabs.getTabHost().setCurrentTab(4));
	}
}
