/*
 * Builds the dashboard tab from the JSON summary MainActivity kept after login. onCreate parses
 * the counts into fields and waits for the chart container to be laid out; setupCharts then sizes
 * a pie, two bar groups and a wheel to the measured views and starts their animations on
 * background threads. Logging out runs through DashboardLogoutTask, from the logout button or
 * after confirming Back.
 */
package com.hp.fod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first tab: the tenant summary that login fetched, drawn as a pie of the vulnerabilities by
 * severity, bars of the completed scans by kind and of the releases by star rating, and a wheel
 * showing the share of releases with a completed scan.
 */
public class dashboard extends Activity {
	Handler uiHandler = new Handler();
	Handler chartHandler = new DashboardRefreshHandler(this);
	ProgressDialog progressDialog;
	Context dashboardSelf;
	ViewGroup container;

	/**
	 * animStep is shared by both bar animations, which is why setupCharts resets it between them.
	 */
	int animStep;
	int counter;
	int pieWidth;
	int pieHeight;

	ImageView analysisBar1, analysisBar2, analysisBar3;
	ImageView assessBar1, assessBar2, assessBar3, assessBar4, assessBar5;
	int staticAnalysisCount, dynamicAnalysisCount, mobileAnalysisCount;
	int oneStarCount, twoStarCount, threeStarCount, fourStarCount, fiveStarCount;
	private int criticalCount, highCount, mediumCount, lowCount;
	private int releaseCount, scannedReleaseCount;
	private ProgressWheel wheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		dashboardSelf = this;

		container = (ViewGroup) findViewById(R.id.piecontainer);
		wheel = (ProgressWheel) findViewById(R.id.progresswheel);
		analysisBar1 = (ImageView) findViewById(R.id.staticbar);
		analysisBar2 = (ImageView) findViewById(R.id.dynamicbar);
		analysisBar3 = (ImageView) findViewById(R.id.mobilebar);
		assessBar1 = (ImageView) findViewById(R.id.star1bar);
		assessBar2 = (ImageView) findViewById(R.id.star2bar);
		assessBar3 = (ImageView) findViewById(R.id.star3bar);
		assessBar4 = (ImageView) findViewById(R.id.star4bar);
		assessBar5 = (ImageView) findViewById(R.id.star5bar);

		// The figures stay 0 when the summary is missing or malformed.
		try {
			// getInt throws at the first missing or non-integer key, so fields read before it keep
			// their values and the rest stay 0.
			JSONObject summary = new JSONObject(MainActivity.tenantSummary);
			criticalCount = summary.getInt("criticalCount");
			highCount = summary.getInt("highCount");
			mediumCount = summary.getInt("mediumCount");
			lowCount = summary.getInt("lowCount");
			staticAnalysisCount = summary.getInt("staticAnalysisCount");
			dynamicAnalysisCount = summary.getInt("dynamicAnalysisCount");
			mobileAnalysisCount = summary.getInt("mobileAnalysisCount");
			oneStarCount = summary.getInt("oneStarCount");
			twoStarCount = summary.getInt("twoStarCount");
			threeStarCount = summary.getInt("threeStarCount");
			fourStarCount = summary.getInt("fourStarCount");
			fiveStarCount = summary.getInt("fiveStarCount");
			releaseCount = summary.getInt("releaseCount");
			scannedReleaseCount = summary.getInt("scannedReleaseCount");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The container's size is 0 before layout and setupCharts reads it, so sizing waits for
		// this layout callback.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

		findViewById(R.id.logoutbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a network no task starts and only the server-error toast is posted.
				if (isNetworkAvailable()) {
					new DashboardLogoutTask(dashboard.this).execute(new String[] {""});
				} else {
					uiHandler.post(new DashboardServerErrorToast(dashboard.this));
				}
			}
		});
	}

	final boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Sizes the charts to the laid-out container and starts their animations. The analysis bars
	 * grow first and the star bars after them, as both step animStep.
	 */
	void setupCharts() {
		pieWidth = container.getWidth();
		pieHeight = container.getHeight();
		float vulnerabilities = criticalCount + highCount + mediumCount + lowCount;
		ArrayList<Float> slices = new ArrayList<Float>();
		for (int count : new int[] { criticalCount, highCount, mediumCount, lowCount }) {
			// Degrees per severity: counts 2, 3, 5 and 10 give a total of 20 and slices of 36, 54,
			// 90 and 180; with no findings every slice is 0.
			slices.add(vulnerabilities > 0 ? 360 * count / vulnerabilities : 0);
		}
		container.addView(new PieChartView(this, this, slices));

		// The tallest bar fills its chart's height, the longest its chart's width.
		int mostScans = Math.max(1, Math.max(staticAnalysisCount, Math.max(dynamicAnalysisCount, mobileAnalysisCount)));
		// E.g. a 300-pixel-high parent and scan counts 10, 5 and 2 give a scale of 30 and a target
		// of 300; the max with 1 keeps an all-zero chart from dividing by zero.
		float heightScale = (float) ((View) analysisBar1.getParent()).getHeight() / mostScans;
		int mostRated = Math.max(1, Math.max(oneStarCount, Math.max(twoStarCount,
				Math.max(threeStarCount, Math.max(fourStarCount, fiveStarCount)))));
		// Integer division: a 250-pixel width over a top count of 4 gives 62, so the longest bar
		// targets 248 and may stop short of the edge.
		int widthScale = ((View) assessBar1.getParent()).getWidth() / mostRated;
		final Runnable growBars = new GrowHeightRunnable(this, mostScans * heightScale, heightScale);
		final Runnable widenBars = new GrowWidthRunnable(this, mostRated * widthScale, widthScale);
		new Thread(new Runnable() {
			public void run() {
				growBars.run();
				// Both runnables run on this one thread, so the star bars start from step 0 only
				// after the analysis bars are done.
				animStep = 0;
				widenBars.run();
			}
		}).start();

		// Integer degrees, truncated: 6 scanned of 8 releases gives 270, and no releases gives 0.
		int scannedDegrees = releaseCount > 0 ? 360 * scannedReleaseCount / releaseCount : 0;
		new Thread(new ProgressWheelRunnable(this, scannedDegrees, wheel)).start();
	}

	/**
	 * Revokes the access token at the portal.
	 */
	void logout() throws JSONException, IOException {
		// Needs the tab host's onCreate to have run, or getInstance is null; DashboardLogoutTask
		// calls this on its worker thread because it does network I/O.
		TabActivityClass.getInstance().logout();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Built on the parent tab activity, since this screen is embedded in a tab; returning
			// true keeps Back from closing the activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("FoD Mobile");
			builder.setMessage("Are you sure you want to logout?");
			builder.setNegativeButton("No", new DashboardCancelListener(this));
			builder.setPositiveButton("Yes", new DashboardFinishListener(this));
			builder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
