package com.hp.fod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabScreenTest extends SignedIn {
	private TabHost host;

	@Before
	public void setUp() {
		host = tabs.getTabHost();
	}

	private AlertDialog question(String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(message, shadowOf(alert).getMessage().toString());
		return alert;
	}

	@Test
	public void opensOnDashboardAndShowsThePickedTab() {
		assertEquals("tabDashboard", host.getCurrentTabTag());
		assertTrue(tabs.getCurrentActivity() instanceof dashboard);
		ImageView dashboardIcon = (ImageView) host.getTabWidget().getChildAt(0).findViewWithTag("img0");
		assertEquals(R.drawable.dashboardsel, shadowOf(dashboardIcon.getDrawable()).getCreatedFromResId());
		assertEquals(Color.WHITE, ((TextView) host.getTabWidget().getChildAt(1).findViewWithTag("txt1")).getCurrentTextColor());

		host.setCurrentTab(1);
		Host.waitFor(() -> tabs.getCurrentActivity() instanceof application);
		ImageView applicationIcon = (ImageView) host.getTabWidget().getChildAt(1).findViewWithTag("img1");
		assertEquals(R.drawable.applicationsel, shadowOf(applicationIcon.getDrawable()).getCreatedFromResId());

		host.setCurrentTab(4);
		Host.waitFor(() -> tabs.getCurrentActivity() instanceof Heatmapactivity);
	}

	@Test
	public void switchTabStartsTheTargetAgainOnlyWithRefresh() {
		tabs.switchTab(1, 0, false);
		Host.waitFor(() -> tabs.getCurrentActivity() instanceof application);
		application first = (application) tabs.getCurrentActivity();
		tabs.switchTab(4, 1, false);
		tabs.switchTab(1, 4, false);
		assertSame(first, tabs.getCurrentActivity());

		tabs.switchTab(4, 1, false);
		tabs.switchTab(1, 4, true);
		assertEquals(1, host.getCurrentTab());
		assertNotSame(first, tabs.getCurrentActivity());
		assertTrue(first.isDestroyed());
	}

	@Test
	public void logoutButtonAsksThenRevokesTheToken() throws Exception {
		tabs.findViewById(R.id.logout).performClick();
		Host.press(question("Are you sure you want to logout?"), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(tabs.isFinishing());
		assertEquals(200, Host.ask("/api/v1/tenantSummary").getResponseCode());

		tabs.findViewById(R.id.logout).performClick();
		Host.press(question("Are you sure you want to logout?"), DialogInterface.BUTTON_POSITIVE);
		Host.waitFor(tabs::isFinishing);
		assertEquals(401, Host.ask("/api/v1/tenantSummary").getResponseCode());
	}

	@Test
	public void logoutButtonOfflineShowsTheNoServerToast() {
		assertOfflineToastWithoutRequest(() -> {
			tabs.findViewById(R.id.logout).performClick();
			Host.press(question("Are you sure you want to logout?"), DialogInterface.BUTTON_POSITIVE);
		});
	}

	@Test
	public void logoutTabAsksThenCloses() {
		host.setCurrentTab(5);
		Host.press(question("Do you really want logout."), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(tabs.isFinishing());

		host.setCurrentTab(0);
		host.setCurrentTab(5);
		Host.press(question("Do you really want logout."), DialogInterface.BUTTON_POSITIVE);
		assertTrue(tabs.isFinishing());
	}
}
