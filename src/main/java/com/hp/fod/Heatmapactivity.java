/*
 * Shows a heatmap of project counts by star rating 1 to 5 and business criticality, with columns
 * for High, Medium, Low and any other value, for a date range picked from nine filter panels.
 * fetchHeatmap does the network work: it checks connectivity and the server certificate, requests
 * the data over a connection pinned to a bundled certificate, stores the text in responseBody and
 * posts one result runnable through uiHandler. layoutStarBars sizes the star images and bars from
 * the measured container width, then hands responseBody to populateStarRows. That method writes
 * the count labels, rescales the axis from the largest count and starts StarLayoutRunnable on its
 * own thread. The bars and labels are looked up in onCreate and shared through fields, and
 * responseBody, starCounts, maxCount and ratingRows carry state from one load to the next.
 */
package com.hp.fod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Heatmapactivity extends Activity {
	/**
	 * Labels of the nine date-range filters. onCreate gives them the regular typeface and colours
	 * them so the four-year label reads as the selected one.
	 */
	TextView sevenDaysText;
	TextView fifteenDaysText;
	TextView thirtyDaysText;
	TextView sixtyDaysText;
	TextView threeMonthText;
	TextView sixMonthText;
	TextView oneYearText;
	TextView twoYearText;
	TextView fourYearText;
	
	/**
	 * Title and column headers. They only receive a typeface in onCreate and are never written
	 * afterwards.
	 */
	private TextView titleText;
	private TextView column2Header;
	private TextView column3Header;
	private TextView column4Header;
	private TextView column5Header;
	
	/**
	 * Axis legend labels. Like the headers, they only get a typeface. The numeric axis values are
	 * written by id in populateStarRows instead.
	 */
	private TextView legend4Text;
	private TextView legend3Text;
	private TextView legend2Text;
	private TextView legend1Text;
	private TextView legend0Text;
	
	/**
	 * Count labels, one per rating and criticality column. populateStarRows writes
	 * projectCountText into the same views by resource id rather than through these fields.
	 * resetHeatmap blanks them through the fields, so each one must be bound.
	 */
	private TextView oneStarHighValue;
	private TextView oneStarMediumValue;
	private TextView oneStarLowValue;
	private TextView oneStarNrValue;
	
	private TextView twoStarHighValue;
	private TextView twoStarMediumValue;
	private TextView twoStarLowValue;
	private TextView twoStarNrValue;
	
	private TextView threeStarHighValue;
	private TextView threeStarMediumValue;
	private TextView threeStarLowValue;
	private TextView threeStarNrValue;
	
	private TextView fourStarHighValue;
	private TextView fourStarMediumValue;
	private TextView fourStarLowValue;
	private TextView fourStarNrValue;
	
	private TextView fiveStarHighValue;
	private TextView fiveStarMediumValue;
	private TextView fiveStarLowValue;
	private TextView fiveStarNrValue;
	
	/**
	 * Clickable panels for the nine date ranges. Each gets its own click listener in onCreate, and
	 * their background colours mark which range is selected.
	 */
	RelativeLayout sevenDaysFilter;
	RelativeLayout fifteenDaysFilter;
	RelativeLayout thirtyDaysFilter;
	RelativeLayout sixtyDaysFilter;
	
	RelativeLayout threeMonthFilter;
	RelativeLayout sixMonthFilter;
	RelativeLayout oneYearFilter;
	RelativeLayout twoYearFilter;
	RelativeLayout fourYearFilter;
	
	/**
	 * Star image containers, one per rating. layoutStarBars sets their width and left margin. They
	 * stay null until that method has run once.
	 */
	private RelativeLayout oneStarImage;
	private RelativeLayout twoStarImage;
	private RelativeLayout threeStarImage;
	private RelativeLayout fourStarImage;
	private RelativeLayout fiveStarImage;
	
	/**
	 * Bars, four per rating: High, Medium, Low, and the column for any other criticality. Only
	 * their layout params change: width in layoutStarBars, height in populateStarRows and
	 * resetHeatmap.
	 */
	RelativeLayout oneStarHighBar;
	RelativeLayout oneStarMediumBar;
	RelativeLayout oneStarLowBar;
	RelativeLayout oneStarNrBar;
	
	RelativeLayout twoStarHighBar;
	RelativeLayout twoStarMediumBar;
	RelativeLayout twoStarLowBar;
	RelativeLayout twoStarNrBar;
	
	RelativeLayout threeStarHighBar;
	RelativeLayout threeStarMediumBar;
	RelativeLayout threeStarLowBar;
	RelativeLayout threeStarNrBar;
	
	RelativeLayout fourStarHighBar;
	RelativeLayout fourStarMediumBar;
	RelativeLayout fourStarLowBar;
	RelativeLayout fourStarNrBar;
	
	RelativeLayout fiveStarHighBar;
	RelativeLayout fiveStarMediumBar;
	RelativeLayout fiveStarLowBar;
	RelativeLayout fiveStarNrBar;
	
	/**
	 * The view the GlobalLayoutListener is registered on in onCreate. It is bound before the
	 * listener is added.
	 */
	RelativeLayout zeroBarHolderOneStar;
	private RelativeLayout zeroBarHolderTwoStar;

	/**
	 * Holds one Integer per parsed row with a rating of 1 to 5, in response order, with 0 for an
	 * empty count.
	 */
	ArrayList<Integer> starCounts = new ArrayList<Integer>();
	/**
	 * Largest entry of starCounts from the last successful parse, or 0 before one.
	 * populateStarRows reads it at its start as the previous load's scale and raises it to at
	 * least 4 there.
	 */
	Integer maxCount = 0;
	/**
	 * Set to 0 by populateStarRows just before each StarLayoutRunnable is started.
	 */
	int pendingCount = 0;

	/**
	 * Parent of the four chart overlays. removeChartOverlays does nothing while it is null, which
	 * is the case until onCreate binds it.
	 */
	private RelativeLayout graphControlHolder;
	private ChartOverlay chartOverlayA;
	private ChartOverlay chartOverlayB;
	private ChartOverlay chartOverlayC;
	private ChartOverlay chartOverlayD;

	/**
	 * Scratch reference reused by layoutStarBars for every view it resizes. Its value between
	 * calls carries no meaning.
	 */
	private RelativeLayout.LayoutParams layoutParamsHolder = null;
	/**
	 * Set to 0 in onCreate just before the GlobalLayoutListener receiving this activity is
	 * registered.
	 */
	int layoutPassCount = 0;

	/**
	 * Created with the activity, so it is bound to the main thread's looper. Runnables posted to
	 * it from the fetch thread run on the UI thread.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Set only when onCreateDialog is asked for dialog id 1.
	 */
	ProgressDialog waitDialog;
	/**
	 * Assigned this in onCreate. verifyServerCertificate reads assets through it, so it must not
	 * be called before onCreate.
	 */
	Context appContext;
	/**
	 * Body text of the last fetch. fetchHeatmap sets it to null when the request or read fails,
	 * and layoutStarBars passes it as is to populateStarRows.
	 */
	String responseBody;
	
	private Typeface regularFont;
	private Typeface lightFont;
	LoadHeatmapTask loadTask;
	Handler messageHandler = new HeatmapMessageHandler(this);
	/**
	 * Raw Vector of StarRatingRow objects, one per parsed row in response order. It is replaced
	 * with an empty Vector at the start of every fetch and every parse.
	 */
	private Vector ratingRows;

	/**
	 * @param inputStream
	 * @return String value of Input Stream
	 */
	private static String readStream(InputStream inputStream) {
		// Reads line by line, so every line ending, including a CR LF pair, comes back as a single
		// \n, and a trailing \n follows the last line even if the stream had none. An empty stream
		// gives "". An IOException mid-read is printed, and the caller gets the text read up to
		// that point. The stream is closed on every path.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Method to show alert dialog with title, message and option button
	 * 
	 * @param title
	 * @param message
	 */
	final void showAlert(String title, String message) {
		// Builds and shows the dialog at once, so it must be called on the UI thread. The
		// one-button setButton form shown here attaches AlertOkListener with this activity.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new AlertOkListener(this));
		alertDialog.show();
	}
	
	/**
	 * Removes the overlays in D, C, B, A order. Any overlay field still null is skipped, and the
	 * whole call does nothing before graphControlHolder is bound in onCreate.
	 */
	final void removeChartOverlays() {
		if (graphControlHolder != null) {
			if (chartOverlayD != null) {
				graphControlHolder.removeView(chartOverlayD);
			}
			if (chartOverlayC != null) {
				graphControlHolder.removeView(chartOverlayC);
			}
			if (chartOverlayB != null) {
				graphControlHolder.removeView(chartOverlayB);
			}
			if (chartOverlayA != null) {
				graphControlHolder.removeView(chartOverlayA);
			}
		}
	}
	
	/**
	 * Clears the chart before a new load: every bar goes back to zero height, every count is
	 * emptied and the overlays are removed.
	 */
	final void resetHeatmap() {
		// Every entry must already be bound by onCreate, since a null one throws here. Passing the
		// same params object back to setLayoutParams is what makes the view request a new layout,
		// so the zero height actually shows.
		RelativeLayout[] bars = { oneStarHighBar, oneStarMediumBar, oneStarLowBar, oneStarNrBar,
				twoStarHighBar, twoStarMediumBar, twoStarLowBar, twoStarNrBar,
				threeStarHighBar, threeStarMediumBar, threeStarLowBar, threeStarNrBar,
				fourStarHighBar, fourStarMediumBar, fourStarLowBar, fourStarNrBar,
				fiveStarHighBar, fiveStarMediumBar, fiveStarLowBar, fiveStarNrBar };
		for (RelativeLayout bar : bars) {
			bar.getLayoutParams().height = 0;
			bar.setLayoutParams(bar.getLayoutParams());
		}
		TextView[] values = { oneStarHighValue, oneStarMediumValue, oneStarLowValue, oneStarNrValue,
				twoStarHighValue, twoStarMediumValue, twoStarLowValue, twoStarNrValue,
				threeStarHighValue, threeStarMediumValue, threeStarLowValue, threeStarNrValue,
				fourStarHighValue, fourStarMediumValue, fourStarLowValue, fourStarNrValue,
				fiveStarHighValue, fiveStarMediumValue, fiveStarLowValue, fiveStarNrValue };
		for (TextView value : values) {
			value.setText("");
		}
		// Overlays go last, after the bars and labels are cleared.
		removeChartOverlays();
	}
	
	/**
	 * This method is used to check for network connection is available or not.
	 * Connection may be Internet, wi-fi or data etc.
	 * 
	 * @return true or false depending on network connection availability
	 */
	final boolean isNetworkAvailable() {
		// Only checks that an active network reports itself connected. Whether the server answers
		// is learned later, in fetchHeatmap, through the certificate check.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	final void layoutStarBars() {
		// Must run after the container has been measured. Before that getWidth() is 0 and every
		// width set here becomes 0. For a 960 px container, unitWidth is 960 / 24 = 40, so each
		// star image is 160 px wide.
		RelativeLayout containallrelativelayout = (RelativeLayout) findViewById(R.id.containall);
		layoutParamsHolder = (RelativeLayout.LayoutParams) containallrelativelayout.getLayoutParams();
		int unitWidth = containallrelativelayout.getWidth() / 24;
		
		// Only the first image is offset by the container's own left margin plus one unit. The
		// other four get a margin of exactly one unit. With a container margin of 20 and unitWidth
		// 40, the first image starts at 60.
		int startPointOfFirstStar = layoutParamsHolder.leftMargin + unitWidth;
		
		oneStarImage = (RelativeLayout) findViewById(R.id.rLAyoutForOneStartImage);
		layoutParamsHolder = (RelativeLayout.LayoutParams) oneStarImage.getLayoutParams();
		layoutParamsHolder.width = unitWidth * 4;
		layoutParamsHolder.leftMargin = startPointOfFirstStar;
		oneStarImage.setLayoutParams(layoutParamsHolder);
		
		zeroBarHolderTwoStar = (RelativeLayout) findViewById(R.id.rLAyoutFor0BarHolderForTwoStar);
		layoutParamsHolder = (RelativeLayout.LayoutParams) zeroBarHolderTwoStar.getLayoutParams();
		
		twoStarImage = (RelativeLayout) findViewById(R.id.rLAyoutForTwoStartImage);
		layoutParamsHolder = (RelativeLayout.LayoutParams) twoStarImage.getLayoutParams();
		layoutParamsHolder.width = unitWidth * 4;
		layoutParamsHolder.leftMargin = unitWidth;
		twoStarImage.setLayoutParams(layoutParamsHolder);
		
		threeStarImage = (RelativeLayout) findViewById(R.id.rLAyoutForThreeStartImage);
		layoutParamsHolder = (RelativeLayout.LayoutParams) threeStarImage.getLayoutParams();
		layoutParamsHolder.width = unitWidth * 4;
		layoutParamsHolder.leftMargin = unitWidth;
		threeStarImage.setLayoutParams(layoutParamsHolder);
		
		fourStarImage = (RelativeLayout) findViewById(R.id.rLAyoutForFourStartImage);
		layoutParamsHolder = (RelativeLayout.LayoutParams) fourStarImage.getLayoutParams();
		layoutParamsHolder.width = unitWidth * 4;
		layoutParamsHolder.leftMargin = unitWidth;
		fourStarImage.setLayoutParams(layoutParamsHolder);
		
		fiveStarImage = (RelativeLayout) findViewById(R.id.rLAyoutForFiveStartImage); 
		layoutParamsHolder = (RelativeLayout.LayoutParams) fiveStarImage.getLayoutParams();
		layoutParamsHolder.width = unitWidth * 4;
		layoutParamsHolder.leftMargin = unitWidth;
		fiveStarImage.setLayoutParams(layoutParamsHolder);
		
		// The bars use a finer split than the images: 25 parts, truncated. For a 960 px container
		// that is 960 / 25 = 38.4, so 38 px each.
		int starbarwidth = containallrelativelayout.getWidth() / 25;
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) oneStarHighBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		// Only the High bar of each rating gets a left margin, of one bar width. The Medium, Low
		// and fourth bars keep the margins their layout defines.
		layoutParamsHolder.leftMargin = starbarwidth;
		oneStarHighBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) oneStarMediumBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		oneStarMediumBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) oneStarLowBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		oneStarLowBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) oneStarNrBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		oneStarNrBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) twoStarHighBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		layoutParamsHolder.leftMargin = starbarwidth;
		twoStarHighBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) twoStarMediumBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		twoStarMediumBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) twoStarLowBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		twoStarLowBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) twoStarNrBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		twoStarNrBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) threeStarHighBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		layoutParamsHolder.leftMargin = starbarwidth;
		threeStarHighBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) threeStarMediumBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		threeStarMediumBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) threeStarLowBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		threeStarLowBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) threeStarNrBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		threeStarNrBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) fourStarHighBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		layoutParamsHolder.leftMargin = starbarwidth;
		fourStarHighBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) fourStarMediumBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		fourStarMediumBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) fourStarLowBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		fourStarLowBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) fourStarNrBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		fourStarNrBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) fiveStarHighBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		layoutParamsHolder.leftMargin = starbarwidth;
		fiveStarHighBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) fiveStarMediumBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		fiveStarMediumBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) fiveStarLowBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		fiveStarLowBar.setLayoutParams(layoutParamsHolder);
		
		layoutParamsHolder = (RelativeLayout.LayoutParams) fiveStarNrBar.getLayoutParams();
		layoutParamsHolder.width = starbarwidth;
		fiveStarNrBar.setLayoutParams(layoutParamsHolder);
		
		// Counts are drawn only after every width above is set. responseBody is passed as last
		// stored, which is null after a failed fetch; populateStarRows then clears the chart and
		// reports no network.
		try {
			populateStarRows(responseBody);
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is used to check if device is rooted or not
	 * @return Boolean true if device is rooted
	 */
	private static boolean isDeviceRooted() {
		// Treats the device as rooted when a file named su exists in any directory
		// isBinaryInstalled checks.
		return isBinaryInstalled("su");
	}
	
	public static boolean isBinaryInstalled(String binaryName) {
		// Checks a fixed list of eight directories and stops at the first hit. binaryName is
		// appended with no separator, so it must be a bare file name. Only existence is tested, so
		// any file with that name counts.
		boolean installed = false;

		String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
		for (String path : paths) {
			if (new File(path + binaryName).exists()) {
				installed = true;
				break;
			}
		}
		return installed;
	}
	
	/**
	 * 
	 * This is used to verify server certificate as it gives proof that you are
	 * really speaking to the server you think you are speaking to.
	 * 
	 * @return true or false result depending on Server Certificate Verification
	 * @throws IOException
	 */
	Boolean  verifyServerCertificate() throws IOException {
		// Opens its own HttpsURLConnection with the platform's default trust, so the handshake
		// must first pass the system trust store; a failure there throws an IOException to the
		// caller. It then compares each X509 certificate in the served chain with the bundled one
		// and returns true if any one equals it. Certificate.equals compares encoded forms, so a
		// match means identical bytes.
		boolean certificateVerified = false;

		// Base URL is read from the static field MainActivity.baseUrl, with a trailing slash
		// added.
		String httpsURL = MainActivity.baseUrl + "/";

		final URL url = new URL(httpsURL);

		final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

		connection.connect();

		final Certificate[] certs = connection.getServerCertificates();

		// A null chain leaves the result false, which fetchHeatmap treats as the server being
		// unavailable.
		if (certs != null)
			for (final Certificate cert : certs) {
				if (cert instanceof X509Certificate) {
					final X509Certificate x509 = (X509Certificate) cert;
					// The bundled certificate is read again for every certificate in the chain. A
					// CertificateException for one entry is printed and the loop moves on to the
					// next.
					final InputStream is = appContext.getAssets().open("public.hpfod.der");
					try {
						Certificate cer = CertificateFactory.getInstance("X509").generateCertificate(is);
						if (x509.equals(cer)) {
							certificateVerified = true;
						}
					} catch (CertificateException e) {
						e.printStackTrace();
					}
				}
			}
		return certificateVerified;
	}
	
	static SSLSocketFactory serverSocketFactory(Context appContext) throws GeneralSecurityException, IOException {
		// Builds a TLS socket factory whose only trust anchor is the bundled certificate, stored
		// under the alias "server". Connections using it reject any chain that doesn't lead to
		// that certificate, whatever the system trust store holds. Every request that carries the
		// credentials or the token uses it.
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// load(null, null) initialises an empty keystore. setCertificateEntry throws on one that
		// was never loaded.
		keyStore.load(null, null);
		InputStream is = appContext.getAssets().open("public.hpfod.der");
		try {
			keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X509").generateCertificate(is));
		} finally {
			// The asset stream is closed even when certificate parsing throws, and the exception
			// then propagates to the caller.
			is.close();
		}
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(keyStore);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// With null key managers no client certificate is offered, and a null SecureRandom lets
		// the platform choose its default.
		sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
		return sslContext.getSocketFactory();
	}
	
	/**
	 * 
	 * This populate all the existing star rows with specific values.
	 * 
	 * @param responseBody
	 * @throws JSONException
	 * @throws IOException
	 */
	public void populateStarRows(String responseBody) throws JSONException, IOException {

		int oneStarSum = 0;
		int twoStarSum = 0;
		int threeStarSum = 0;
		int fourStarSum = 0;
		int fiveStarSum = 0;

		
		// imageHeight is four times the top offset of the third bar's layout, so it depends on
		// layout having run. getTop() is 0 before that, which makes imageHeight and every bar
		// height 0.
		RelativeLayout threeBarLayout = (RelativeLayout) findViewById(R.id.rLAyoutFor3Bar);
		// maxCount here still holds the previous parse's maximum, or 0 on the first call, and the
		// floor of 4 keeps the divisor at least 4. With imageHeight 300 and a previous maximum of
		// 10, pixelsPerProject is 30. Integer division gives 0 whenever maxCount exceeds
		// imageHeight.
		if (maxCount < 4)
			maxCount = 4;
		int imageHeight = threeBarLayout.getTop() * 4;
		int pixelsPerProject = imageHeight / maxCount;

		// Replaced before parsing, so after a failed parse it holds only the rows read before the
		// failure.
		ratingRows = new Vector();
		// Everything from parsing onward sits in one catch-all. A non-numeric projectCountText, a
		// missing key, a null or malformed body, or an empty "data" array stops the remaining
		// rows and the rescale; the chart is then cleared and the user told.
		try{

			JSONObject jsonObject = new JSONObject(responseBody);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
	
			// Emptied so the maximum below reflects only this response.
			if (starCounts.size() > 0) {
				starCounts.clear();
			}
	
			for (int i = 0; i < jsonArray.length(); i++) {
	
				// getJSONObject throws on a non-object entry, which ends the loop in the
				// catch-all.
				JSONObject starDataObject = jsonArray.getJSONObject(i);
	
				// Every row goes into ratingRows, whatever its rating. Only ratings "1" to "5"
				// reach the label, count and height branches below.
				StarRatingRow star = new StarRatingRow();
				star.setStarRating(starDataObject.getString("starRating"));
				star.setBusinessCriticality(starDataObject.getString("businessCriticality"));
	
				// Ratings are matched as the exact strings "1" to "5". A criticality of "High",
				// "Medium" or "Low" selects the first three columns, and any other value falls to
				// the fourth.
				if (starDataObject.getString("starRating").equals("1")) {
					if (starDataObject.getString("businessCriticality").equals("High")) {
						((TextView) findViewById(R.id.textVewCloumn2ForOneStarHighValue)).setText(starDataObject.getString("projectCountText"));
						
						// An empty count shows as blank text and adds 0 to starCounts. Otherwise
						// the text is parsed, and a non-numeric value throws into the catch-all. A
						// repeated row for the same cell overwrites the label, but each repetition
						// adds its own entry to starCounts.
						if (starDataObject.getString("projectCountText").length() > 0) {
							oneStarSum = oneStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
						}
						else {
							starCounts.add(0);
						}
	
					} else if (starDataObject.getString("businessCriticality").equals("Medium")) {
						((TextView) findViewById(R.id.textVewCloumn3ForOneStarMediumValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							oneStarSum = oneStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							// Heights set inside this loop use the scale from the top of the
							// method, not the new maximum. All of them are set back to 0 once the
							// loop ends.
							oneStarMediumBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							oneStarMediumBar.getLayoutParams().height = 0;
						}
						
					} else if (starDataObject.getString("businessCriticality").equals("Low")) {
						((TextView) findViewById(R.id.textVewCloumn4ForOneStarLowValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							oneStarSum = oneStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							oneStarLowBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							oneStarLowBar.getLayoutParams().height = 0;
						}
						
					} else {
						((TextView) findViewById(R.id.textVewCloumn5ForOneStarNRValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							oneStarSum = oneStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
						}
						else {
							starCounts.add(0);
							oneStarNrBar.getLayoutParams().height = 0;
						}
					}
				} else if (starDataObject.getString("starRating").equals("2")) {
					if (starDataObject.getString("businessCriticality").equals("High")) {
						((TextView) findViewById(R.id.textVewCloumn2ForTwoStarHighValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							twoStarSum = twoStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							// Same per-cell pattern as the one-star branches: label from the text,
							// an entry in starCounts, and a height of count times
							// pixelsPerProject, or 0 for an empty count.
							twoStarHighBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							twoStarHighBar.getLayoutParams().height = 0;
						}
	
					} else if (starDataObject.getString("businessCriticality").equals("Medium")) {
						((TextView) findViewById(R.id.textVewCloumn3ForTwoStarMediumValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							twoStarSum = twoStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							twoStarMediumBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							twoStarMediumBar.getLayoutParams().height = 0;
						}
						
					} else if (starDataObject.getString("businessCriticality").equals("Low")) {
						((TextView) findViewById(R.id.textVewCloumn4ForTwoStarLowValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							twoStarSum = twoStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							twoStarLowBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							twoStarLowBar.getLayoutParams().height = 0;
						}
						
					} else {
						((TextView) findViewById(R.id.textVewCloumn5ForTwoStarNRValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							twoStarSum = twoStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							twoStarNrBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							twoStarNrBar.getLayoutParams().height = 0;
						}
					}
				} else if (starDataObject.getString("starRating").equals("3")) {
					if (starDataObject.getString("businessCriticality").equals("High")) {
						((TextView) findViewById(R.id.textVewCloumn2ForThreeStarHighValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							threeStarSum = threeStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							threeStarHighBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							threeStarHighBar.getLayoutParams().height = 0;
						}
	
					} else if (starDataObject.getString("businessCriticality").equals("Medium")) {
						((TextView) findViewById(R.id.textVewCloumn3ForThreeStarMediumValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0){
							threeStarSum = threeStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add((Integer.parseInt(starDataObject.getString("projectCountText"))));
							threeStarMediumBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							threeStarMediumBar.getLayoutParams().height = 0;
						}
						
					} else if (starDataObject.getString("businessCriticality").equals("Low")) {
						((TextView) findViewById(R.id.textVewCloumn4ForThreeStarLowValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							threeStarSum = threeStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							threeStarLowBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							threeStarLowBar.getLayoutParams().height = 0;
						}
						
					} else {
						((TextView) findViewById(R.id.textVewCloumn5ForThreeStarNRValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							threeStarSum = threeStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							threeStarNrBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							threeStarNrBar.getLayoutParams().height = 0;
						}
					}
				} else if (starDataObject.getString("starRating").equals("4")) {
					if (starDataObject.getString("businessCriticality").equals("High")) {
						((TextView) findViewById(R.id.textVewCloumn2ForFourStarHighValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							fourStarSum = fourStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							fourStarHighBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							fourStarHighBar.getLayoutParams().height = 0;
						}
						
					} else if (starDataObject.getString("businessCriticality").equals("Medium")) {
						((TextView) findViewById(R.id.textVewCloumn3ForFourStarMediumValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							fourStarSum = fourStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							fourStarMediumBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							fourStarMediumBar.getLayoutParams().height = 0;
						}
						
					} else if (starDataObject.getString("businessCriticality").equals("Low")) {
						((TextView) findViewById(R.id.textVewCloumn4ForFourStarLowValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							fourStarSum = fourStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							fourStarLowBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							fourStarLowBar.getLayoutParams().height = 0;
						}
					} else {
						((TextView) findViewById(R.id.textVewCloumn5ForFourStarNRValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							fourStarSum = fourStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							fourStarNrBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							fourStarNrBar.getLayoutParams().height = 0;
						}
					}
				} else if (starDataObject.getString("starRating").equals("5")) {
					if (starDataObject.getString("businessCriticality").equals("High")) {
						((TextView) findViewById(R.id.textVewCloumn2ForFiveStarHighValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							fiveStarSum = fiveStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							fiveStarHighBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							fiveStarHighBar.getLayoutParams().height = 0;
						}
						
					} else if (starDataObject.getString("businessCriticality").equals("Medium")) {
						((TextView) findViewById(R.id.textVewCloumn3ForFiveStarMediumValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							fiveStarSum = fiveStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							fiveStarMediumBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							fiveStarMediumBar.getLayoutParams().height = 0;
						}
						
					} else if (starDataObject.getString("businessCriticality").equals("Low")) {
						((TextView) findViewById(R.id.textVewCloumn4ForFiveStarowValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							fiveStarSum = fiveStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
							fiveStarLowBar.getLayoutParams().height = Integer.parseInt(starDataObject.getString("projectCountText")) * pixelsPerProject;
						}
						else {
							starCounts.add(0);
							fiveStarLowBar.getLayoutParams().height = 0;
						}
					} else {
						((TextView) findViewById(R.id.textVewCloumn5ForFiveStarNRValue)).setText(starDataObject.getString("projectCountText"));
						
						if (starDataObject.getString("projectCountText").length() > 0) {
							fiveStarSum = fiveStarSum + Integer.parseInt(starDataObject.getString("projectCountText"));
							starCounts.add(Integer.parseInt(starDataObject.getString("projectCountText")));
						}
						else {
							starCounts.add(0);
						}
					}
				}
				// Added after the branches, so a row whose count fails to parse is never stored.
				ratingRows.addElement(star);
			}
			
			// Collections.max throws on an empty list. A response with no rows ends in the
			// catch-all, so the axis labels keep their old values and no layout runnable is
			// started.
			maxCount = Collections.max(starCounts);
	
			// Above 4 the axis labels split maxCount into quarters, truncated. For maxCount 10,
			// max is 2.5 and the labels read 10, 7, 5 and 2, and pixelsPerProject is recomputed:
			// with imageHeight 300 it becomes 30. At 4 or below the axis stays 1 to 4, and
			// pixelsPerProject keeps the value derived at the top of the method.
			if (maxCount > 4) {
				float max = maxCount;
				max /= 4;
				pixelsPerProject = imageHeight / maxCount;
				((TextView) findViewById(R.id.textView4)).setText(Integer.toString(maxCount));
				((TextView) findViewById(R.id.textView3)).setText(Integer.toString((int) (max * 3)));
				((TextView) findViewById(R.id.textView2)).setText(Integer.toString((int) (max * 2)));
				((TextView) findViewById(R.id.textView1)).setText(Integer.toString((int) (max * 1)));
	
			} else {
				((TextView) findViewById(R.id.textView4)).setText("4");
				((TextView) findViewById(R.id.textView3)).setText("3");
				((TextView) findViewById(R.id.textView2)).setText("2");
				((TextView) findViewById(R.id.textView1)).setText("1");
			}
			
			// All twenty bars are set back to zero height and re-applied before the runnable
			// starts, which grows them from zero.
			this.oneStarHighBar.getLayoutParams().height = 0;
			// setLayoutParams with the same object requests a new layout, so the zero height takes
			// effect before the runnable starts.
			this.oneStarHighBar.setLayoutParams(this.oneStarHighBar.getLayoutParams());
			
			this.oneStarMediumBar.getLayoutParams().height = 0;
			this.oneStarMediumBar.setLayoutParams(this.oneStarMediumBar.getLayoutParams());
			
			this.oneStarLowBar.getLayoutParams().height = 0;
			this.oneStarLowBar.setLayoutParams(this.oneStarLowBar.getLayoutParams());
			
			this.oneStarNrBar.getLayoutParams().height = 0;
			this.oneStarNrBar.setLayoutParams(this.oneStarNrBar.getLayoutParams());
			
			this.twoStarHighBar.getLayoutParams().height = 0;
			this.twoStarHighBar.setLayoutParams(this.twoStarHighBar.getLayoutParams());
			
			this.twoStarMediumBar.getLayoutParams().height = 0;
			this.twoStarMediumBar.setLayoutParams(this.twoStarMediumBar.getLayoutParams());
			
			this.twoStarLowBar.getLayoutParams().height = 0;
			this.twoStarLowBar.setLayoutParams(this.twoStarLowBar.getLayoutParams());
			
			this.twoStarNrBar.getLayoutParams().height = 0;
			this.twoStarNrBar.setLayoutParams(this.twoStarNrBar.getLayoutParams());
			
			this.threeStarHighBar.getLayoutParams().height = 0;
			this.threeStarHighBar.setLayoutParams(this.threeStarHighBar.getLayoutParams());
			
			this.threeStarMediumBar.getLayoutParams().height = 0;
			this.threeStarMediumBar.setLayoutParams(this.threeStarMediumBar.getLayoutParams());
			
			this.threeStarLowBar.getLayoutParams().height = 0;
			this.threeStarLowBar.setLayoutParams(this.threeStarLowBar.getLayoutParams());
			
			this.threeStarNrBar.getLayoutParams().height = 0;
			this.threeStarNrBar.setLayoutParams(this.threeStarNrBar.getLayoutParams());
			
			fourStarHighBar.getLayoutParams().height = 0;
			fourStarHighBar.setLayoutParams(fourStarHighBar.getLayoutParams());
			
			fourStarMediumBar.getLayoutParams().height = 0;
			fourStarMediumBar.setLayoutParams(fourStarMediumBar.getLayoutParams());
			
			fourStarLowBar.getLayoutParams().height = 0;
			fourStarLowBar.setLayoutParams(fourStarLowBar.getLayoutParams());
			
			fourStarNrBar.getLayoutParams().height = 0;
			fourStarNrBar.setLayoutParams(fourStarNrBar.getLayoutParams());
			
			fiveStarHighBar.getLayoutParams().height = 0;
			fiveStarHighBar.setLayoutParams(fiveStarHighBar.getLayoutParams());
			
			fiveStarMediumBar.getLayoutParams().height = 0;
			fiveStarMediumBar.setLayoutParams(fiveStarMediumBar.getLayoutParams());
			
			fiveStarLowBar.getLayoutParams().height = 0;
			fiveStarLowBar.setLayoutParams(fiveStarLowBar.getLayoutParams());
			
			fiveStarNrBar.getLayoutParams().height = 0;
			fiveStarNrBar.setLayoutParams(fiveStarNrBar.getLayoutParams());
		
			
			// maxCount keeps this response's maximum into the next call, where it becomes the
			// starting scale.
			maxCount = Collections.max(starCounts);
			// Cleared before each new runnable, so the runnable starts its work from zero.
			pendingCount = 0;
		
			// StarLayoutRunnable receives this activity and the final pixelsPerProject. It runs on
			// a new thread, not through uiHandler, so a new Thread is started on every successful
			// parse.
			StarLayoutRunnable r = new StarLayoutRunnable(this, pixelsPerProject);
			new Thread(r).start();
		}
		catch(Exception exception){
			// The chart is cleared rather than left half-filled, and the user is told.
			resetHeatmap();
			// Posted rather than run directly, so the message is handled on the main thread after
			// this method returns.
			uiHandler.post(new NoNetworkRunnable(this));
		}
	}
	
	/**
	 * 
	 * This method fetches the heatmap data from the server and stores the
	 * response body.
	 * @param days
	 * @throws IOException
	 */
	public void fetchHeatmap(String days) throws IOException {

		// Does blocking network I/O on the calling thread and reports back through uiHandler
		// posts, so it must not run on the UI thread. Each completed call posts exactly one
		// runnable: fetch done, server unavailable, or no network. An IOException from the
		// certificate check propagates without posting anything, for LoadHeatmapTask to report,
		// and skips the orientation reset at the end.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

			// SCREEN_ORIENTATION_LOCKED holds the current orientation on extra-large screens until
			// the request is over. The release at the end of the method is reached only when no
			// exception escapes.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}

		if (isNetworkAvailable()) {
			// The certificate check opens its own connection before the data request, so each
			// fetch makes two connections.
			if (verifyServerCertificate()) {

				// The token is read from MainActivity when each fetch starts, so a token changed
				// elsewhere takes effect on the next fetch.
				String authorization = "Bearer " + MainActivity.accessToken;

				// Replaced before the request. populateStarRows replaces it again when it parses
				// the body.
				ratingRows = new Vector();

				InputStream is = null;

				try {

					// days goes into the path unencoded. Only spaces are turned into %20
					// below, so other reserved characters pass through as they are. Results are
					// ordered by starRating and capped at 1000 rows.
					String urlStr = MainActivity.baseUrl + "/api/v1/tenantheatmap/" + days + "?q=&orderby=starRating&fields=&start=0&limit=1000";

					urlStr = urlStr.replace(" ", "%20");

					URL url = new URL(urlStr);

					HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
					// The data request, which carries the token, uses a socket factory built fresh
					// from serverSocketFactory, not the default trust used by the certificate
					// check.
					connection.setSSLSocketFactory(serverSocketFactory(this));
					connection.setRequestMethod("GET");
					connection.setRequestProperty("Content-Type", "application/json");
					connection.setRequestProperty("Content-Language", "en-US");
					connection.setRequestProperty("Authorization", authorization);

					// With caching off, every call goes to the server.
					connection.setUseCaches(false);
					connection.connect();

					is = connection.getInputStream();

					// On any failure in this try responseBody is cleared, so the fetch runnable
					// shows no earlier data and tells the user instead.
					responseBody = readStream(is);

				} catch (Exception exception) {
					responseBody = null;
				}
				// Posted after the read or the failure alike, on uiHandler, so the runnable runs
				// on the main thread and reads responseBody there.
				uiHandler.post(new HeatmapFetchRunnable(this));
			} else {
				uiHandler.post(new ServerUnavailableRunnable(this));
			}
		} else {
			uiHandler.post(new NoNetworkRunnable(this));
		}

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

			// Returns orientation control to the system once the fetch has posted its result.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
	
	 /**
	  * Runs only for the configuration changes the activity is declared to handle. For those the
	  * activity is not recreated, and since only super is called, responseBody and the bar sizes
	  * stay as they were.
	  */
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title bar is dropped
		// here first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Picks one of three layouts by screen size class. All three must define every id looked
		// up below, since findViewById returns null for a missing id and the call that follows
		// would throw.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setContentView(R.layout.fragment_main_mid_tab);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setContentView(R.layout.fragment_main_tablet);
			// Only extra-large screens set an orientation request here, and fetchHeatmap locks and
			// releases it around each fetch on those screens.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setContentView(R.layout.fragment_main);
		}
		// Set before the root check and the network check, because verifyServerCertificate and the
		// toast below use it.
		appContext = this;

		// Devices reporting brand "generic" skip the root check. finish() does not end onCreate:
		// the rest of this method still runs, and the activity closes afterwards.
		if (!Build.BRAND.equalsIgnoreCase("generic") && isDeviceRooted()) {
			finish();
		}

		// Bound here so the removeChartOverlays call at the end of onCreate can act on it.
		graphControlHolder = (RelativeLayout) findViewById(R.id.rLayoutForGraphControleHolder);
		
		
		// Loads the chart if a network connection is available, else shows a toast.
		if (isNetworkAvailable()) {
			loadTask = new LoadHeatmapTask(this);
			// The task gets this activity and the range value, and it is started before the views
			// below are bound.
			loadTask.execute("1460");
		}
		else {
			Toast.makeText(appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}

		zeroBarHolderOneStar = (RelativeLayout) findViewById(R.id.rLAyoutFor0BarHolderForOneStar);
		// Reset before the listener that receives this activity is registered.
		layoutPassCount = 0;
		zeroBarHolderOneStar.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		
		// Both fonts are loaded from assets once and shared by every label below. Regular is used
		// for headers and filters, light for the counts.
		regularFont = Typeface.createFromAsset(getAssets(), "fonts/HPSimplified_Rg.ttf");
		lightFont = Typeface.createFromAsset(getAssets(), "fonts/HPSimplified_Lt.ttf");

		// resetHeatmap, layoutStarBars and populateStarRows all use these bar fields, so they must
		// be bound before any of those runs.
		oneStarHighBar = (RelativeLayout) findViewById(R.id.star11);
		oneStarMediumBar = (RelativeLayout) findViewById(R.id.star12);
		oneStarLowBar = (RelativeLayout) findViewById(R.id.star13);
		oneStarNrBar = (RelativeLayout) findViewById(R.id.star14);

		twoStarHighBar = (RelativeLayout) findViewById(R.id.star21);
		twoStarMediumBar = (RelativeLayout) findViewById(R.id.star22);
		twoStarLowBar = (RelativeLayout) findViewById(R.id.star23);
		twoStarNrBar = (RelativeLayout) findViewById(R.id.star24);

		threeStarHighBar = (RelativeLayout) findViewById(R.id.star31);
		threeStarMediumBar = (RelativeLayout) findViewById(R.id.star32);
		threeStarLowBar = (RelativeLayout) findViewById(R.id.star33);
		threeStarNrBar = (RelativeLayout) findViewById(R.id.star34);

		fourStarHighBar = (RelativeLayout) findViewById(R.id.star41);
		fourStarMediumBar = (RelativeLayout) findViewById(R.id.star42);
		fourStarLowBar = (RelativeLayout) findViewById(R.id.star43);
		fourStarNrBar = (RelativeLayout) findViewById(R.id.star44);

		fiveStarHighBar = (RelativeLayout) findViewById(R.id.star51);
		fiveStarMediumBar = (RelativeLayout) findViewById(R.id.star52);
		fiveStarLowBar = (RelativeLayout) findViewById(R.id.star53);
		fiveStarNrBar = (RelativeLayout) findViewById(R.id.star54);

		
		titleText = (TextView) findViewById(R.id.textViewLayoutTitle);
		titleText.setTypeface(regularFont);

		sevenDaysText = (TextView) findViewById(R.id.textVewSevenDays);
		sevenDaysText.setTypeface(regularFont);
		sevenDaysFilter = (RelativeLayout) findViewById(R.id.rLayoutSevenDays);

		fifteenDaysFilter = (RelativeLayout) findViewById(R.id.rLayoutFifteenDays);
		thirtyDaysFilter = (RelativeLayout) findViewById(R.id.rLayoutThirtyDays);
		sixtyDaysFilter = (RelativeLayout) findViewById(R.id.rLayoutSxityDays);
		threeMonthFilter = (RelativeLayout) findViewById(R.id.rLayout3Month);
		sixMonthFilter = (RelativeLayout) findViewById(R.id.rLayout6Month);
		oneYearFilter = (RelativeLayout) findViewById(R.id.rLayout1Year);
		twoYearFilter = (RelativeLayout) findViewById(R.id.rLayout2Year);
		fourYearFilter = (RelativeLayout) findViewById(R.id.rLayout4Year);
		
		// Each filter panel gets its own listener type, built with this activity.
		SevenDaysClickListener listener = new SevenDaysClickListener(this);
		sevenDaysFilter.setOnClickListener(listener);

		fifteenDaysText = (TextView) findViewById(R.id.textVewFifteenDays);
		fifteenDaysText.setTypeface(regularFont);
		FifteenDaysClickListener fifteenDaysClickListener = new FifteenDaysClickListener(
				this);
		fifteenDaysFilter.setOnClickListener(fifteenDaysClickListener);

		thirtyDaysText = (TextView) findViewById(R.id.textVewThirtyDays);
		thirtyDaysText.setTypeface(regularFont);
		ThirtyDaysClickListener thirtyDaysClickListener = new ThirtyDaysClickListener(
				this);
		thirtyDaysFilter.setOnClickListener(thirtyDaysClickListener);

		sixtyDaysText = (TextView) findViewById(R.id.textVewSxityDays);
		sixtyDaysText.setTypeface(regularFont);
		SixtyDaysClickListener sixtyDaysClickListener = new SixtyDaysClickListener(
				this);
		sixtyDaysFilter.setOnClickListener(sixtyDaysClickListener);

		threeMonthText = (TextView) findViewById(R.id.textVew3Month);
		threeMonthText.setTypeface(regularFont);
		ThreeMonthClickListener threeMonthClickListener = new ThreeMonthClickListener(
				this);
		threeMonthFilter.setOnClickListener(threeMonthClickListener);

		sixMonthText = (TextView) findViewById(R.id.textVew6Month);
		sixMonthText.setTypeface(regularFont);
		SixMonthClickListener sixMonthClickListener = new SixMonthClickListener(
				this);
		sixMonthFilter.setOnClickListener(sixMonthClickListener);

		oneYearText = (TextView) findViewById(R.id.textVew1Year);
		oneYearText.setTypeface(regularFont);
		OneYearClickListener oneYearClickListener = new OneYearClickListener(
				this);
		oneYearFilter.setOnClickListener(oneYearClickListener);

		twoYearText = (TextView) findViewById(R.id.textVew2Year);
		twoYearText.setTypeface(regularFont);
		TwoYearClickListener twoYearClickListener = new TwoYearClickListener(
				this);
		twoYearFilter.setOnClickListener(twoYearClickListener);

		fourYearText = (TextView) findViewById(R.id.textVew4Year);
		fourYearText.setTypeface(regularFont);
		FourYearClickListener fourYearClickListener = new FourYearClickListener(
				this);
		fourYearFilter.setOnClickListener(fourYearClickListener);
		
		column2Header = (TextView) findViewById(R.id.textVewCloumn2);
		column2Header.setTypeface(regularFont);
		
		column3Header = (TextView) findViewById(R.id.textVewCloumn3);
		column3Header.setTypeface(regularFont);
		
		column4Header = (TextView) findViewById(R.id.textVewCloumn4);
		column4Header.setTypeface(regularFont);
		
		column5Header = (TextView) findViewById(R.id.textVewCloumn5);
		column5Header.setTypeface(regularFont);
		
		legend4Text = (TextView) findViewById(R.id.textView4Legends);
		legend4Text.setTypeface(regularFont);
		
		legend2Text = (TextView) findViewById(R.id.textView2Legends);
		legend2Text.setTypeface(regularFont);
		
		legend1Text = (TextView) findViewById(R.id.textView1Legends);
		legend1Text.setTypeface(regularFont);
		
		legend3Text = (TextView) findViewById(R.id.textView3Legends);
		legend3Text.setTypeface(regularFont);
		
		legend0Text = (TextView) findViewById(R.id.textView0Legends);
		legend0Text.setTypeface(regularFont);
		
		// The count labels are bound through the same ids populateStarRows writes to, so
		// resetHeatmap clears the same views.
		oneStarHighValue = (TextView) findViewById(R.id.textVewCloumn2ForOneStarHighValue);
		oneStarHighValue.setTypeface(lightFont);
		
		oneStarMediumValue = (TextView) findViewById(R.id.textVewCloumn3ForOneStarMediumValue);
		oneStarMediumValue.setTypeface(lightFont);
		
		oneStarLowValue = (TextView) findViewById(R.id.textVewCloumn4ForOneStarLowValue);
		oneStarLowValue.setTypeface(lightFont);
		
		oneStarNrValue = (TextView) findViewById(R.id.textVewCloumn5ForOneStarNRValue);
		oneStarNrValue.setTypeface(lightFont);
		
		twoStarHighValue = (TextView) findViewById(R.id.textVewCloumn2ForTwoStarHighValue);
		twoStarHighValue.setTypeface(lightFont);
		
		twoStarMediumValue = (TextView) findViewById(R.id.textVewCloumn3ForTwoStarMediumValue);
		twoStarMediumValue.setTypeface(lightFont);
		
		twoStarLowValue = (TextView) findViewById(R.id.textVewCloumn4ForTwoStarLowValue);
		twoStarLowValue.setTypeface(lightFont);
		
		twoStarNrValue = (TextView) findViewById(R.id.textVewCloumn5ForTwoStarNRValue);
		twoStarNrValue.setTypeface(lightFont);
		
		threeStarHighValue = (TextView) findViewById(R.id.textVewCloumn2ForThreeStarHighValue);
		threeStarHighValue.setTypeface(lightFont);
		
		threeStarMediumValue = (TextView) findViewById(R.id.textVewCloumn3ForThreeStarMediumValue);
		threeStarMediumValue.setTypeface(lightFont);
		
		threeStarLowValue = (TextView) findViewById(R.id.textVewCloumn4ForThreeStarLowValue);
		threeStarLowValue.setTypeface(lightFont);
		
		threeStarNrValue = (TextView) findViewById(R.id.textVewCloumn5ForThreeStarNRValue);
		threeStarNrValue.setTypeface(lightFont);
		
		fourStarHighValue = (TextView) findViewById(R.id.textVewCloumn2ForFourStarHighValue);
		fourStarHighValue.setTypeface(lightFont);
		
		fourStarLowValue = (TextView) findViewById(R.id.textVewCloumn4ForFourStarLowValue);
		fourStarLowValue.setTypeface(lightFont);
		
		fourStarNrValue = (TextView) findViewById(R.id.textVewCloumn5ForFourStarNRValue);
		fourStarNrValue.setTypeface(lightFont);
		
		fiveStarHighValue = (TextView) findViewById(R.id.textVewCloumn2ForFiveStarHighValue);
		fiveStarHighValue.setTypeface(lightFont);
		
		fiveStarMediumValue = (TextView) findViewById(R.id.textVewCloumn3ForFiveStarMediumValue);
		fiveStarMediumValue.setTypeface(lightFont);
		
		fiveStarLowValue = (TextView) findViewById(R.id.textVewCloumn4ForFiveStarowValue);
		fiveStarLowValue.setTypeface(lightFont);
		
		fiveStarNrValue = (TextView) findViewById(R.id.textVewCloumn5ForFiveStarNRValue);
		fiveStarNrValue.setTypeface(lightFont);
		
		// Bound after the five-star labels. resetHeatmap needs it non-null like the rest.
		fourStarMediumValue = (TextView) findViewById(R.id.textVewCloumn3ForFourStarMediumValue);
		fourStarMediumValue.setTypeface(lightFont);
		
		
		// The four-year panel gets the blue background and white text, and the other eight the
		// light background with blue text. This marks four years as the initial selection.
		sevenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		fifteenDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		thirtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		sixtyDaysFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		threeMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		sixMonthFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		oneYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		twoYearFilter.setBackgroundColor(Color.parseColor("#f4f4f5"));
		fourYearFilter.setBackgroundColor(Color.parseColor("#0096d6"));

		sevenDaysText.setTextColor(Color.parseColor("#0096d6"));
		fifteenDaysText.setTextColor(Color.parseColor("#0096d6"));
		thirtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		sixtyDaysText.setTextColor(Color.parseColor("#0096d6"));
		threeMonthText.setTextColor(Color.parseColor("#0096d6"));
		sixMonthText.setTextColor(Color.parseColor("#0096d6"));
		oneYearText.setTextColor(Color.parseColor("#0096d6"));
		twoYearText.setTextColor(Color.parseColor("#0096d6"));
		fourYearText.setTextColor(Color.parseColor("#ffffff"));
		
		// Clears any overlays already attached to graphControlHolder before the first chart is
		// drawn.
		removeChartOverlays();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 builds a dialog: an indeterminate "Please wait..." spinner that a touch
		// outside does not dismiss, kept in waitDialog. Any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case 1:
			waitDialog = new ProgressDialog(this.getParent());
			waitDialog.setMessage("Please wait...");
			waitDialog.setIndeterminate(true);
			waitDialog.setCanceledOnTouchOutside(false);
			dialog = waitDialog;
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed: returning true stops the default back handling, so the activity stays
		// open while the logout question is shown. What happens next is up to LogoutCancelListener
		// and LogoutConfirmListener. All other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder logoutAlertBuilder = new AlertDialog.Builder(this);
			logoutAlertBuilder.setTitle("FoD Mobile");
			logoutAlertBuilder.setMessage("Are you sure you want to logout?");
			logoutAlertBuilder.setNegativeButton("NO", new LogoutCancelListener(this));
			logoutAlertBuilder.setPositiveButton("Yes", new LogoutConfirmListener(this));

			logoutAlertBuilder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action taken. Every other item goes to super.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
