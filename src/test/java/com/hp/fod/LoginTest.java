/*
 * Exercises the login screen, MainActivity, against the stub portal. Each test starts the portal
 * through Host.start, builds a fresh screen, and fills the user, password and tenant fields before
 * pressing sign-in. signIn returns once the progress dialog has closed, and alertMessage reads the
 * newest alert only while it still shows. Tests cover success, a wrong password, an empty field,
 * offline, the region choice, clearing, the root-binary check and platform trust. tearDown settles
 * worker threads so they cannot reach the next test.
 */
package com.hp.fod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private PortalStub portal;
	private MainActivity screen;

	@Before
	public void setUp() {
		portal = Host.start();
		screen = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	private void signIn(String user, String password, String tenant) {
		((EditText) screen.findViewById(R.id.editText1)).setText(user);
		((EditText) screen.findViewById(R.id.editText2)).setText(password);
		((EditText) screen.findViewById(R.id.editText3)).setText(tenant);
		screen.findViewById(R.id.button11).performClick();
		// The progress dialog closes on both success and failure, so this wait suits every
		// outcome.
		Host.waitFor(() -> !screen.progressDialog.isShowing());
	}

	private String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null once the latest alert is no longer showing.
		return alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
	}

	@Test
	public void knownUserGetsSummaryAndTabs() throws Exception {
		signIn(Host.USER, Host.PASSWORD, Host.TENANT);
		Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(TabActivityClass.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Both sides are compared in JSONObject's own string form, so the summary stored by the
		// app matches the portal's answer field for field.
		assertEquals(Host.answer("/api/v1/tenantSummary").toString(),
				new org.json.JSONObject(MainActivity.tenantSummary).toString());
	}

	@Test
	public void wrongPasswordAlertsAndEmptiesPassword() {
		signIn(Host.USER, "wrong", Host.TENANT);
		assertEquals("Invalid credentials, please correct and try again.", alertMessage());
		// A wrong password empties only the password field; the user name stays and no activity
		// starts.
		assertEquals("", ((EditText) screen.findViewById(R.id.editText2)).getText().toString());
		assertEquals(Host.USER, ((EditText) screen.findViewById(R.id.editText1)).getText().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void emptyFieldAlertsWithoutRequest() {
		signIn(Host.USER, Host.PASSWORD, "");
		assertEquals("All fields are mandatory. Please try again…", alertMessage());
		// The empty tenant is caught before any request is sent.
		assertTrue(portal.requests.isEmpty());
	}

	@Test
	public void offlineTellsWithoutRequest() {
		Host.offline(screen);
		signIn(Host.USER, Host.PASSWORD, Host.TENANT);
		assertEquals("Server is not responding so please check your internet connection and try again.", alertMessage());
		assertTrue(portal.requests.isEmpty());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void regionChoiceSendsRequestsToItsHost() {
		Spinner regions = (Spinner) screen.findViewById(R.id.osversions);
		// button22 selects EMEA: the spinner moves to index 1 and the Europe radio is checked. The
		// wait covers the base URL following the selection.
		screen.findViewById(R.id.button22).performClick();
		Host.waitFor(() -> MainActivity.baseUrl.equals("https://emea.portal.example"));
		assertEquals(1, regions.getSelectedItemPosition());
		assertTrue(screen.europeButton.isChecked());

		// Choosing index 2 in the spinner switches to APJ and unchecks Europe, keeping the radios
		// and spinner in step.
		regions.setSelection(2);
		Host.waitFor(() -> MainActivity.baseUrl.equals("https://apj.portal.example"));
		assertTrue(screen.asiaButton.isChecked());
		assertFalse(screen.europeButton.isChecked());

		signIn(Host.USER, Host.PASSWORD, Host.TENANT);
		assertTrue(portal.requests.contains("apj.portal.example POST /oauth/token"));
		// Every request of the login, not only the token request, went to the APJ host.
		assertTrue(portal.requests.stream().allMatch(r -> r.startsWith("apj.portal.example ")));
	}

	@Test
	public void clearEmptiesTheFields() {
		((EditText) screen.findViewById(R.id.editText1)).setText("a");
		((EditText) screen.findViewById(R.id.editText2)).setText("b");
		((EditText) screen.findViewById(R.id.editText3)).setText("c");
		screen.findViewById(R.id.button1).performClick();
		for (int id : new int[] { R.id.editText1, R.id.editText2, R.id.editText3 }) {
			assertEquals("", ((EditText) screen.findViewById(id)).getText().toString());
		}
	}

	@Test
	public void rootCheckLooksForTheFileInTheListedFolders() {
		// "/sbin/../bin/sh" exists on any Linux host; nothing is planted.
		assertTrue(MainActivity.findBinary("../bin/sh"));
		// A name found in none of the folders gives false.
		assertFalse(MainActivity.findBinary("no-such-binary"));
	}

	@Test
	public void platformTrustStillReachesThePortal() throws Exception {
		// After platform trust is installed, the portal's certificate is still accepted and "/"
		// answers 200.
		PlatformTrustManager.installPlatformTrust();
		HttpsURLConnection connection = Host.ask("/");
		assertEquals(200, connection.getResponseCode());
	}
}
