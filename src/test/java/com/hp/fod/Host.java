// Stand-in for the device: what a device does for the app and Robolectric does not, and the
// start of the stub portal. Used by the tests and the start (StartApp).
package com.hp.fod;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TabHost;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import portal.PortalStub;

/**
 * What a device does for the app and Robolectric does not: real tab hosts whose tabs start their
 * activities, child activities that know their parent, and the portal (the stub) on the network.
 * Tests and the start use it; the shadows are named in robolectric.properties.
 */
public final class Host {

	/** The tenant, user and password known to the stub portal's data. */
	public static final String TENANT = "acme";
	public static final String USER = "alice";
	public static final String PASSWORD = "Wonder1and!";

	private Host() {
	}

	/** Puts the real TabHost code back. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Puts the real TabHost.TabSpec code back. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Puts the real ActivityGroup code back. */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ChildActivity {
	}

	/** Puts the real TabActivity code back, so each tab starts its activity. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/** Gives a tab's activity its parent back, which it finishes with, as on a device. */
	@Implements(Activity.class)
	public static class ChildActivity extends ShadowActivity {
		/**
		 * Robolectric fills this with the activity that the shadow belongs to.
		 */
		@RealObject
		Activity realActivity;

		@Implementation
		protected Activity getParent() {
			// Reads the framework's private mParent field, which holds the embedding activity for
			// a tab's activity and null for a top-level one.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}

		@Implementation
		protected void finish() {
			// After finishing itself, a child tells its parent through finishFromChild, so
			// finishing a tab's activity reaches the tab screen.
			super.finish();
			if (getParent() != null) {
				getParent().finishFromChild(realActivity);
			}
		}
	}

	/**
	 * Sets the host up before the first activity starts, and starts the stub portal; MainActivity
	 * starts in the USA region.
	 */
	public static PortalStub start() {
		// The sandbox flag is switched off by replacing the static FEATURE_FLAGS. This has to
		// happen before the first activity starts.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// The base URL is reset on every start, because tests change it for regions, ports and
		// unreachable portals.
		MainActivity.baseUrl = "https://portal.example";
		PortalStub portal = PortalStub.startDefault();
		// The request log is cleared so a test sees only its own requests.
		portal.requests.clear();
		return portal;
	}

	/** Runs the main looper, and lets worker threads run, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		// Waits at most 20 seconds of real time, then fails with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round advances the main looper's clock by 50 ms, running posted tasks, then
			// sleeps 20 ms so worker threads make progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle runs main-thread tasks that are already due once the condition holds.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until no worker thread runs the app's code, so that nothing one test started reaches
	 * the next one.
	 */
	public static void settle() {
		// A thread counts as busy while any frame on its stack is in a com.hp.fod. class. The
		// calling thread is left out, since the tests themselves live in that package and would
		// otherwise never settle.
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(thread -> thread.getKey() != Thread.currentThread() && Arrays.stream(thread.getValue())
						.anyMatch(frame -> frame.getClassName().startsWith("com.hp.fod."))));
	}

	/** Presses a button of a dialog and lets its listener run. */
	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the click listener's posted work before the caller checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A request to the portal of the current region, with the app's current token. */
	public static HttpsURLConnection ask(String path) throws IOException {
		// Uses the current base URL and token, so region, port and token changes made by a test
		// apply to these checks too.
		HttpsURLConnection connection = (HttpsURLConnection) new URL(MainActivity.baseUrl + path).openConnection();
		connection.setRequestProperty("Authorization", "Bearer " + MainActivity.accessToken);
		return connection;
	}

	/** The portal's answer to a request with the app's current token. */
	public static JSONObject answer(String path) throws Exception {
		// getInputStream throws for an error status such as 401, so only successful answers are
		// parsed.
		try (InputStream in = ask(path).getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Takes the device off the network. */
	public static void offline(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// With no active network info, ConnectivityManager reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Logs in through the login screen and opens the tab screen that it starts. */
	public static TabActivityClass login() {
		// setup takes the login screen through create, start and resume before its fields are
		// filled.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((android.widget.EditText) main.findViewById(R.id.editText1)).setText(USER);
		((android.widget.EditText) main.findViewById(R.id.editText2)).setText(PASSWORD);
		((android.widget.EditText) main.findViewById(R.id.editText3)).setText(TENANT);
		main.findViewById(R.id.button11).performClick();
		// button11 submits the login. Robolectric only records the started intent, so the tab
		// screen is built from it here.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent tabs = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(TabActivityClass.class, tabs).setup().get();
	}
}
