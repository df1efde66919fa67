/*
 * Hosts the signed-in screens as tabs, each backed by its own child activity, plus a logout tab.
 * onCreate builds the tabs from three parallel arrays and publishes this instance, which other
 * screens reach through getInstance to switch tabs or log out. switchTab restarts a tab's activity
 * when fresh data is wanted, and logout sends the token revocation that the logout tasks run off
 * the UI thread.
 */
package com.hp.fod;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * The screen shown after login: one tab per screen, in the order TabChangeListener addresses
 * them, then a logout tab.
 */
public class TabActivityClass extends TabActivity {
	/**
	 * Set in onCreate and never cleared here, so getInstance returns null until the first onCreate
	 * and the latest instance after it.
	 */
	private static TabActivityClass instance;

	/**
	 * TAB_IDS, TAB_ACTIVITIES and TAB_TITLES are read by one index and must keep equal length and
	 * order; index 3, for instance, is tag tabAppBugDetail, appbugscreen and title Issues, the tab
	 * TabHandler opens.
	 */
	private static final String[] TAB_IDS = { "tabDashboard", "tabApplications", "tabAppDetail",
			"tabAppBugDetail", "tabHeatmap" };
	private static final Class<?>[] TAB_ACTIVITIES = { dashboard.class, application.class,
			appdetailscreen.class, appbugscreen.class, Heatmapactivity.class };
	private static final String[] TAB_TITLES = { "Dashboard", "Applications", "Release",
			"Issues", "Heatmap" };

	Handler handler = new Handler();
	ProgressDialog loadingDialog;
	Context context;
	private TabHost tabHost;

	public static TabActivityClass getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabscreen);
		instance = this;
		context = this;

		tabHost = getTabHost();
		// Each tab's content is an Intent, so the tab host runs its child activity under the tab's
		// tag, the tag switchTab later uses to destroy it.
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(TAB_IDS[i]).setIndicator(indicator(i, TAB_TITLES[i]))
					.setContent(new Intent(this, TAB_ACTIVITIES[i])));
		}
		// The logout tab shows nothing of its own; picking it asks whether to log out.
		tabHost.addTab(tabHost.newTabSpec("tabLogout").setIndicator(indicator(TAB_IDS.length, "Logout"))
				.setContent(new TabHost.TabContentFactory() {
					public View createTabContent(String tag) {
						return new View(TabActivityClass.this);
					}
				}));

		TabChangeListener tabChangeListener = new TabChangeListener(this, tabHost);
		tabHost.setOnTabChangedListener(tabChangeListener);
		// The first tab was picked while it was added, before the listener could hear of it.
		tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());

		findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
	}

	/**
	 * A tab's indicator: an image tagged "img" + index over a text tagged "txt" + index.
	 */
	private View indicator(int index, String title) {
		View view = getLayoutInflater().inflate(R.layout.tabindicator, tabHost.getTabWidget(), false);
		ImageView image = (ImageView) view.findViewById(R.id.tabimage);
		// The tags carry the tab index: the logout tab, index 5, gets img5 and txt5.
		image.setTag("img" + index);
		image.setImageResource(R.drawable.applicationdsel);
		TextView text = (TextView) view.findViewById(R.id.tabtext);
		text.setTag("txt" + index);
		text.setText(title);
		return view;
	}

	/**
	 * Brings tab to to the front. With refresh, the activity of that tab starts again, so it loads
	 * what was picked since; the tab in front already is left as it is.
	 */
	public void switchTab(int to, int from, boolean refresh) {
		if (refresh && tabHost.getCurrentTab() != to) {
			// Destroying with finish true ends the child activity, and setCurrentTab then starts a
			// new one from the tab's Intent; switchTab(3, 2, true) rebuilds the Issues screen this
			// way.
			getLocalActivityManager().destroyActivity(TAB_IDS[to], true);
		}
		tabHost.setCurrentTab(to);
	}

	/**
	 * Revokes the access token at the portal, over a connection that trusts only the bundled
	 * certificate; with no network it sends nothing and shows the no-server toast.
	 */
	void logout() throws JSONException, IOException {
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			handler.post(new ServerErrorRunnable(this));
			return;
		}
		// The path is appended to MainActivity.baseUrl, which the region spinner sets, so the
		// request goes to the region chosen at login.
		HttpsURLConnection connection = (HttpsURLConnection) new URL(MainActivity.baseUrl
				+ "/oauth/revoke").openConnection();
		try {
			connection.setSSLSocketFactory(Heatmapactivity.serverSocketFactory(this));
		} catch (GeneralSecurityException e) {
			// Wrapped so callers deal only with the IOException and JSONException this method
			// declares.
			throw new IOException(e);
		}
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Authorization", "Bearer " + MainActivity.accessToken);
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		// With output enabled, opening and closing the stream sends the POST with an empty body.
		connection.getOutputStream().close();
		// Waits for the server's reply; the status is not examined, so any response ends the call
		// normally, while network failures throw IOException.
		connection.getResponseCode();
		connection.disconnect();
	}
}
