package com.hp.fod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
	private static final int[] STARS = { R.drawable.nofill, R.drawable.onefill, R.drawable.twofill,
			R.drawable.threefill, R.drawable.fourfill, R.drawable.fivefill };

	private PortalStub portal;
	private TabActivityClass tabs;
	private application list;

	@Before
	public void setUp() {
		portal = Host.start();
		tabs = Host.login();
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	private void open() {
		tabs.getTabHost().setCurrentTab(1);
		list = (application) tabs.getCurrentActivity();
		Host.waitFor(() -> list.adapter != null && !list.progressDialog.isShowing());
	}

	private ListEntry row(int position) {
		return (ListEntry) list.adapter.getItem(position);
	}

	private static void assertStatus(View row, int text, int badge, String statusId) {
		String[] labels = { "not started", "in progress", "cancelled", "completed" };
		String[] colours = { null, "#0096d6", "#ff4500", "#86c601" };
		int status = "123".contains(statusId) ? Integer.parseInt(statusId) : 0;
		assertEquals(labels[status], ((TextView) row.findViewById(text)).getText().toString());
		if (status > 0) {
			assertEquals(Color.parseColor(colours[status]), ((ColorDrawable) row.findViewById(badge).getBackground()).getColor());
		}
	}

	@Test
	public void listsPagesOfReleases() throws Exception {
		open();
		JSONArray page = Host.answer("/api/v1/release?start=0&limit=15").getJSONArray("data");
		assertEquals(16, list.adapter.getCount());
		assertEquals("Loading", row(15).getName());
		for (int i = 0; i < 15; i++) {
			JSONObject release = page.getJSONObject(i);
			View view = list.adapter.getView(i, null, list.releaseList);
			assertEquals(release.getString("applicationName"), ((TextView) view.findViewById(R.id.apptxt)).getText().toString());
			assertStatus(view, R.id.rlaytxt2, R.id.rlay2, release.getString("staticScanStatusId"));
			assertStatus(view, R.id.rlaytxt4, R.id.rlay4, release.getString("dynamicScanStatusId"));
			assertStatus(view, R.id.rlaytxt6, R.id.rlay6, release.getString("mobileScanStatusId"));
			ImageView stars = (ImageView) view.findViewById(R.id.starallinone);
			assertEquals(STARS[release.getInt("rating")], shadowOf(stars.getDrawable()).getCreatedFromResId());
		}
		View loading = list.adapter.getView(15, null, list.releaseList);
		assertEquals(View.VISIBLE, loading.findViewById(R.id.loadlayout).getVisibility());
		assertEquals(View.INVISIBLE, loading.findViewById(R.id.toplay).getVisibility());

		list.releaseList.setSelection(15);
		Host.waitFor(() -> list.releases.size() > 16 && !list.loading);
		int total = Host.answer("/api/v1/release?start=0&limit=100").getJSONArray("data").length();
		assertTrue(portal.requests.contains("portal.example GET /api/v1/release?start=15&limit=15"));
		assertEquals(total + 1, list.releases.size());
		assertEquals(Host.answer("/api/v1/release?start=15&limit=1").getJSONArray("data").getJSONObject(0).getString("releaseId"),
				row(15).getMessage());
	}

	@Test
	public void searchKeepsMatchingNamesAndClearShowsAll() {
		open();
		list.searchBox.setText("PAY");
		assertTrue(list.adapter.getCount() > 0);
		assertTrue(list.adapter.getCount() < 15);
		for (int i = 0; i < list.adapter.getCount(); i++) {
			assertTrue(row(i).getName().toLowerCase(Locale.ROOT).contains("pay"));
		}

		list.findViewById(R.id.button1).performClick();
		assertEquals("", list.searchBox.getText().toString());
		assertEquals(16, list.adapter.getCount());
		assertEquals("Loading", row(15).getName());
	}

	@Test
	public void tappingAReleaseOpensItsDetail() {
		open();
		ListEntry picked = row(3);
		list.releaseList.performItemClick(null, 3, 3);
		Host.waitFor(() -> tabs.getCurrentActivity() instanceof appdetailscreen);
		assertEquals(2, tabs.getTabHost().getCurrentTab());
		assertEquals(picked.getError(), application.lastError);
		assertEquals(picked.getMessage(), application.lastMessage);
		assertEquals(picked.getStatus(), ((TextView) tabs.getCurrentActivity().findViewById(R.id.txtlogo)).getText().toString());
	}

	@Test
	public void backAsksWhetherToLogOut() {
		open();
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to logout?", shadowOf(question).getMessage().toString());
		Host.press(question, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(tabs.isFinishing());

		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void offlineTellsWithoutRequest() {
		Host.offline(tabs);
		portal.requests.clear();
		tabs.getTabHost().setCurrentTab(1);
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Server is not responding so please check your internet connection and try again.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(portal.requests.isEmpty());
	}
}
