/*
 * Sets up the tab screen's tests: before each test it starts the portal and logs in through
 * Host.login, keeping the portal and tab activity for subclasses, and after each test it settles
 * worker threads. openList and openRelease bring a screen to its loaded state. The assert helpers
 * cover behaviour shared by several tabs: the logout question on back, offline actions, expired
 * tokens and an unreachable portal. Those last three change connectivity or MainActivity's static
 * base URL or token before running the action, so the action has to be the one that starts the
 * load.
 */
package com.hp.fod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

/**
 * Base of the tab screen's tests: the stub portal runs and the user has logged in.
 */
public abstract class SignedIn {
	/**
	 * Exact texts of the no-server toast and the untrusted-certificate alert that the tests
	 * compare against.
	 */
	protected static final String NO_SERVER = "Server is not responding so please check your internet connection and try again.";
	protected static final String UNTRUSTED = "SSL certificates are not trusted.\nPlease import them to your device trust store.";

	protected PortalStub portal;
	protected TabActivityClass tabs;

	@Before
	public void signIn() {
		portal = Host.start();
		tabs = Host.login();
	}

	@After
	public void settle() {
		Host.settle();
	}

	/** Opens the release list tab once its first page shows. */
	protected application openList() {
		tabs.getTabHost().setCurrentTab(1);
		application list = (application) tabs.getCurrentActivity();
		// A set adapter with the progress dialog closed means the first page is shown.
		Host.waitFor(() -> list.adapter != null && !list.progressDialog.isShowing());
		return list;
	}

	/** Taps the release at the position in the list, and returns its detail once loaded. */
	protected appdetailscreen openRelease(int position) {
		// The position has to be within the loaded rows.
		openList().releaseList.performItemClick(null, position, position);
		Host.waitFor(() -> tabs.getCurrentActivity() instanceof appdetailscreen);
		appdetailscreen detail = (appdetailscreen) tabs.getCurrentActivity();
		// Settling lets the detail's loads finish before it is returned.
		Host.settle();
		return detail;
	}

	/** Back on the screen asks whether to log out: No keeps the tabs open, Yes closes them. */
	protected void assertBackAsksToLogOut(Activity screen) {
		// No is pressed first, because Yes closes the tabs and a second round could not run on
		// them.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Are you sure you want to logout?", shadowOf(question).getMessage().toString());
			Host.press(question, button);
			// The tabs are finishing only after Yes.
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, tabs.isFinishing());
		}
	}

	/** Offline, the action only shows the no-server toast and sends no request. */
	protected void assertOfflineToastWithoutRequest(Runnable action) {
		Host.offline(tabs);
		// The log is cleared after going offline, so only requests from the action count.
		portal.requests.clear();
		action.run();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(NO_SERVER, ShadowToast.getTextOfLatestToast());
		assertTrue(portal.requests.isEmpty());
	}

	/** With a token that the portal no longer knows, the action ends in the no-server toast. */
	protected void assertExpiredTokenToast(Runnable action) {
		// "expired" is a token the portal does not know, so the action's request is rejected.
		MainActivity.accessToken = "expired";
		action.run();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(NO_SERVER, ShadowToast.getTextOfLatestToast());
	}

	/** With nothing listening at the portal's address, the action ends in an alert with the message. */
	protected void assertUnreachableAlert(Runnable action, String message) {
		// Nothing listens on port 8444. The test settles before reading the alert, so the worker
		// that shows it has finished.
		MainActivity.baseUrl = "https://portal.example:8444";
		action.run();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Host.settle();
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
