/*
 * Drives the release list tab of the signed-in tab screen against the stub portal. Each test opens
 * the list through openList, reads the adapter's rows and views, and compares them with what
 * Host.answer fetches from the same portal using the app's token. The first page holds 15 releases
 * plus a trailing "Loading" entry, and selecting that entry fetches the next page. Other tests
 * cover search filtering, failed and offline loads, the unreachable-portal alert, opening a
 * release's detail tab, and the logout question on back.
 */
package com.hp.fod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest extends SignedIn {
	/**
	 * Star drawables indexed by a release's rating: rating 0 maps to nofill and rating 5 to
	 * fivefill.
	 */
	private static final int[] STARS = { R.drawable.nofill, R.drawable.onefill, R.drawable.twofill,
			R.drawable.threefill, R.drawable.fourfill, R.drawable.fivefill };

	/**
	 * The list activity under test, set by each test through openList before row or the views are
	 * read.
	 */
	private application list;

	private ListEntry row(int position) {
		// The adapter item is cast to ListEntry, so the position has to be below the adapter's
		// count.
		return (ListEntry) list.adapter.getItem(position);
	}

	private static void assertStatus(View row, int text, int badge, String statusId) {
		String[] labels = { "not started", "in progress", "cancelled", "completed" };
		String[] colours = { null, "#0096d6", "#ff4500", "#86c601" };
		// Status ids "1" to "3" select that label and badge colour, and ids such as "0" or "4"
		// count as status 0, "not started". For example, "2" expects "cancelled" on a #ff4500
		// badge.
		int status = "123".contains(statusId) ? Integer.parseInt(statusId) : 0;
		assertEquals(labels[status], ((TextView) row.findViewById(text)).getText().toString());
		// Status 0 has no colour in the table, so its badge is not checked.
		if (status > 0) {
			assertEquals(Color.parseColor(colours[status]), ((ColorDrawable) row.findViewById(badge).getBackground()).getColor());
		}
	}

	@Test
	public void listsPagesOfReleases() throws Exception {
		list = openList();
		JSONArray page = Host.answer("/api/v1/release?start=0&limit=15").getJSONArray("data");
		// 16 is the 15 releases of the first page plus the "Loading" entry at index 15.
		assertEquals(16, list.adapter.getCount());
		assertEquals("Loading", row(15).getApplicationName());
		for (int i = 0; i < 15; i++) {
			JSONObject release = page.getJSONObject(i);
			// A null convertView makes the adapter inflate a fresh row for each position.
			View view = list.adapter.getView(i, null, list.releaseList);
			assertEquals(release.getString("applicationName"), ((TextView) view.findViewById(R.id.apptxt)).getText().toString());
			assertStatus(view, R.id.rlaytxt2, R.id.rlay2, release.getString("staticScanStatusId"));
			assertStatus(view, R.id.rlaytxt4, R.id.rlay4, release.getString("dynamicScanStatusId"));
			assertStatus(view, R.id.rlaytxt6, R.id.rlay6, release.getString("mobileScanStatusId"));
			ImageView stars = (ImageView) view.findViewById(R.id.starallinone);
			assertEquals(STARS[release.getInt("rating")], shadowOf(stars.getDrawable()).getCreatedFromResId());
		}
		View loading = list.adapter.getView(15, null, list.releaseList);
		// The loading row shows its loading layout and hides the normal top layout.
		assertEquals(View.VISIBLE, loading.findViewById(R.id.loadlayout).getVisibility());
		assertEquals(View.INVISIBLE, loading.findViewById(R.id.toplay).getVisibility());

		// Selecting the Loading row is what requests the next page. The wait ends once more than
		// 16 entries are held and loading is false again.
		list.releaseList.setSelection(15);
		Host.waitFor(() -> list.releases.size() > 16 && !list.loading);
		// The limit=100 answer is taken as every release the portal has. The assertion below
		// therefore expects the second page to complete the set, with one extra entry kept at the
		// end.
		int total = Host.answer("/api/v1/release?start=0&limit=100").getJSONArray("data").length();
		// Request log entries have the form "host METHOD path".
		assertTrue(portal.requests.contains("portal.example GET /api/v1/release?start=15&limit=15"));
		assertEquals(total + 1, list.releases.size());
		// Index 15, the former Loading entry, now holds the release at start=15.
		assertEquals(Host.answer("/api/v1/release?start=15&limit=1").getJSONArray("data").getJSONObject(0).getString("releaseId"),
				row(15).getReleaseId());
	}

	@Test
	public void searchKeepsMatchingNamesAndClearShowsAll() {
		list = openList();
		// Filtering ignores case, so "PAY" keeps names containing "pay" in any case, and fewer
		// than the 15 loaded releases remain.
		list.searchBox.setText("PAY");
		assertTrue(list.adapter.getCount() > 0);
		assertTrue(list.adapter.getCount() < 15);
		for (int i = 0; i < list.adapter.getCount(); i++) {
			assertTrue(row(i).getApplicationName().toLowerCase(Locale.ROOT).contains("pay"));
		}

		// button1 empties the search box and brings back the full first page with its Loading
		// entry.
		list.findViewById(R.id.button1).performClick();
		assertEquals("", list.searchBox.getText().toString());
		assertEquals(16, list.adapter.getCount());
		assertEquals("Loading", row(15).getApplicationName());
	}

	@Test
	public void searchTypedAndErasedKeepsLoadingPages() {
		list = openList();
		// Typing and then erasing a search has to leave paging intact: the Loading row at 15 still
		// fetches the next page.
		list.searchBox.setText("P");
		list.searchBox.setText("");
		assertEquals(16, list.adapter.getCount());
		list.releaseList.setSelection(15);
		Host.waitFor(() -> list.releases.size() > 16);
	}

	@Test
	public void failedPageTellsAndKeepsTheList() {
		list = openList();
		assertExpiredTokenToast(() -> list.releaseList.setSelection(15));
		Host.settle();
		// The failed page leaves the 15 releases and the trailing Loading entry as they were.
		assertEquals(16, list.releases.size());
		assertEquals("Loading", ((ListEntry) list.releases.lastElement()).getApplicationName());
	}

	@Test
	public void unreachablePortalShowsTheCertificateAlert() {
		// Tab 1 is the release list, so switching to it starts the first page request against the
		// unreachable address.
		assertUnreachableAlert(() -> tabs.getTabHost().setCurrentTab(1), MainActivity.authErrorMessage);
	}

	@Test
	public void tappingAReleaseOpensItsDetail() {
		list = openList();
		ListEntry picked = row(3);
		list.releaseList.performItemClick(null, 3, 3);
		Host.waitFor(() -> tabs.getCurrentActivity() instanceof appdetailscreen);
		// Tab 2 holds the detail, and the tapped entry's ids become the static selection that the
		// detail reads.
		assertEquals(2, tabs.getTabHost().getCurrentTab());
		assertEquals(picked.getApplicationId(), application.selectedApplicationId);
		assertEquals(picked.getReleaseId(), application.selectedReleaseId);
		assertEquals(picked.getReleaseName(), ((TextView) tabs.getCurrentActivity().findViewById(R.id.txtlogo)).getText().toString());
	}

	@Test
	public void backAsksWhetherToLogOut() {
		assertBackAsksToLogOut(openList());
	}

	@Test
	public void offlineTellsWithoutRequest() {
		assertOfflineToastWithoutRequest(() -> tabs.getTabHost().setCurrentTab(1));
	}
}
