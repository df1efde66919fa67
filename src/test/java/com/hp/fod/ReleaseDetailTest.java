/*
 * Checks the release detail tab, appdetailscreen, opened from the release list through
 * openRelease: the title, the four severity counts with their bars and axis, and the category
 * list, all against what Host.answer fetches. It then checks that tapping a category opens the
 * vulnerabilities tab, and that the back button and back key return to the list. It also checks
 * how offline, expired-token, unreachable and wrong-certificate portals end.
 */
package com.hp.fod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class ReleaseDetailTest extends SignedIn {
	private appdetailscreen detail;

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheReleaseCountsBarsAndCategories() throws Exception {
		detail = openRelease(2);
		// The counts come from the first release that the portal lists for the selected
		// application.
		JSONObject counts = Host.answer("/api/v1/release?q=applicationId:" + application.selectedApplicationId
				+ "&fields=critical,high,medium,low&start=0&limit=1").getJSONArray("data").getJSONObject(0);
		assertEquals(application.selectedReleaseName, text(R.id.txtlogo));
		String[] severities = { "critical", "high", "medium", "low" };
		int[] texts = { R.id.crittxt, R.id.hghtxt, R.id.medtxt, R.id.lowtxttxt };
		int[] bars = { R.id.img1, R.id.img2, R.id.img3, R.id.img4 };
		int most = 0;
		for (String severity : severities) {
			most = Math.max(most, counts.getInt(severity));
		}
		// The axis length is three times the gap between the midtxt1 and midtxt2 tops. A 50-pixel
		// gap gives 150, so with a largest count of 8, a count of 4 expects a 75-pixel bar.
		float axis = (detail.findViewById(R.id.midtxt2).getTop() - detail.findViewById(R.id.midtxt1).getTop()) * 3;
		for (int i = 0; i < 4; i++) {
			// Counts show as two-digit text: 7 shows as "07".
			assertEquals(String.format("%02d", counts.getInt(severities[i])), text(texts[i]));
			assertEquals(axis * counts.getInt(severities[i]) / most, detail.findViewById(bars[i]).getLayoutParams().height, 1.5f);
		}
		// The bottom axis label shows the largest of the four counts.
		assertEquals(Integer.toString(most), text(R.id.bottxt));

		JSONArray categories = Host.answer("/api/v1/release/" + application.selectedReleaseId + "/categoryRollups?orderBy=count")
				.getJSONArray("data");
		assertEquals(categories.length(), detail.listView.getAdapter().getCount());
		for (int i = 0; i < categories.length(); i++) {
			// Rows come in the reverse of the portal's orderBy=count order: row 0 is the portal's
			// last category.
			JSONObject category = categories.getJSONObject(categories.length() - 1 - i);
			View row = detail.listView.getAdapter().getView(i, null, detail.listView);
			assertEquals(category.getString("Category"), ((TextView) row.findViewById(R.id.txtview)).getText().toString());
			assertEquals(String.format("%02d", category.getInt("Count")), ((TextView) row.findViewById(R.id.txtviewnumber)).getText().toString());
		}
		assertTrue(!detail.progressDialog.isShowing());
	}

	@Test
	public void tappingACategoryOpensItsVulnerabilities() {
		detail = openRelease(0);
		// categoryNames holds the category names in row order, so entry 0 is the row tapped below.
		String first = (String) detail.categoryNames.get(0);
		detail.listView.performItemClick(null, 0, 0);
		Host.waitFor(() -> tabs.getCurrentActivity() instanceof appbugscreen);
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		assertEquals(first, appdetailscreen.selectedCategory);
		// The vulnerabilities title joins the release name and category with " : ".
		assertEquals(application.selectedReleaseName + " : " + first,
				((TextView) tabs.getCurrentActivity().findViewById(R.id.txtlogo)).getText().toString());
	}

	@Test
	public void backButtonAndKeyReturnToTheList() {
		detail = openRelease(0);
		View back = detail.findViewById(R.id.backbutton);
		// A full down-up touch is dispatched on the back button, rather than performClick.
		back.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		back.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		Host.waitFor(() -> tabs.getCurrentActivity() instanceof application);
		assertEquals(1, tabs.getTabHost().getCurrentTab());

		detail = openRelease(1);
		// The back key from a second opened release also returns to the list in tab 1.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.waitFor(() -> tabs.getCurrentActivity() instanceof application);
	}

	@Test
	public void offlineTellsWithoutRequest() {
		// switchTab(2, 1, true) opens the detail tab directly, without tapping a row.
		assertOfflineToastWithoutRequest(() -> tabs.switchTab(2, 1, true));
	}

	@Test
	public void failedLoadTellsTheUser() {
		assertExpiredTokenToast(() -> tabs.switchTab(2, 1, true));
	}

	@Test
	public void unreachablePortalShowsTheUntrustedAlert() {
		assertUnreachableAlert(() -> tabs.switchTab(2, 1, true), UNTRUSTED);
	}

	@Test
	public void serverWithAnotherCertificateIsRefused() {
		// A second portal on port 8443 serves from other.p12, a different key store. The app has
		// to refuse it before sending anything.
		PortalStub stranger = new PortalStub(8443, "stubs/other.p12");
		stranger.start();
		try {
			MainActivity.baseUrl = "https://portal.example:8443";
			tabs.switchTab(2, 1, true);
			detail = (appdetailscreen) tabs.getCurrentActivity();
			Host.settle();
			assertEquals(UNTRUSTED, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertTrue(stranger.requests.isEmpty());
			assertTrue(!detail.progressDialog.isShowing());
		} finally {
			// Stopping in finally frees port 8443 even when an assertion fails.
			stranger.stop();
		}
	}
}
