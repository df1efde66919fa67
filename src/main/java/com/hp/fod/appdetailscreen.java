/*
 * Shows one release's vulnerability counts and its categories ranked by count, loading the data
 * over HTTPS on worker threads. onCreate picks a layout by screen size, checks for root when the
 * brand is not "generic", wires the back button to messageHandler and starts
 * com.hp.fod.LoadDetailsTask when a network is available. Each load method locks orientation on
 * extra-large screens, checks connectivity, compares the server certificate with a bundled one,
 * sends an authorized GET, then posts a runnable to the UI thread and unlocks orientation. Results
 * travel through fields (categoryNames, categoryCounts, maxCount, responseBody), not return
 * values.
 */
package com.hp.fod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This screen shows the vulnerability counts and categories of a release
 */ 
public class appdetailscreen extends Activity {
	ProgressDialog progressDialog;
	ListView listView;
	/**
	 * Set by loadCategoryRollups: the first entry visited seeds it and any larger count raises it.
	 * Being static, one value is shared by every instance.
	 */
	public static float maxCount;
	ImageView criticalIcon = null;
	ImageView highIcon = null;
	ImageView mediumIcon = null;
	ImageView lowIcon = null;
	/**
	 * Parallel lists appended by loadCategoryRollups: index i of categoryNames pairs with index i
	 * of categoryCounts, and counts stay as the strings the server sent.
	 */
	ArrayList categoryNames = new ArrayList();
	ArrayList categoryCounts = new ArrayList();
	String criticalCount;
	String highCount;
	String mediumCount;
	String lowCount;
	String names[] = {"Google Plus", "Twitter", "Windows", "Bing", "Itunes", "Wordpress", "Drupal"};
	Integer icons[] = {
		R.drawable.green,R.drawable.green,R.drawable.green,R.drawable.green,R.drawable.green,
		R.drawable.green,R.drawable.green
	}; 
	int counter = 0;
	Context context;
	/**
	 * Static so appbugscreen can read it for its title and its category query.
	 */
	public static String selectedCategory;
	private com.hp.fod.LoadDetailsTask loadTask;
	/**
	 * Raw release summary text written by loadAppDetails; it keeps its previous value, null at
	 * first, when the request fails before readStream returns.
	 */
	String responseBody;
	/**
	 * Created with the activity on the main thread, so runnables posted from the worker threads
	 * run there.
	 */
	private Handler handler = new Handler();
	private Typeface regularFont;
	private Typeface lightFont;
	
	/**
	 * 0 opens the picked category's vulnerabilities, 1 goes back to the release list; the 2 sent by
	 * onResume leaves this tab in front.
	 */
	Handler messageHandler = new AppDetailHandler(this);

	Handler updateHandler = new AppDetailRefreshHandler(this);

	/**
	 * Joins every line with a trailing \n, so "a\r\nb" becomes "a\nb\n", and closes the stream in
	 * every case. A read error is printed and the text read so far is returned; empty input gives
	 * "".
	 */
	private static String readStream(InputStream thisInputStream)
	{
		BufferedReader reader=new BufferedReader(new InputStreamReader(thisInputStream));
		StringBuilder sb = new StringBuilder();

		try {
			String line = null;

			while((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				thisInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * OK calls finish(), so this alert closes the screen. Callers on worker threads post it
	 * through handler because dialogs must be shown on the UI thread.
	 */
	final void showAlert(String title,String message)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);

		AlertDialog alert=builder.create();

		alert.setTitle(title);

		alert.setMessage(message);

		alert.setButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {         
				finish();
			}
		});

		alert.show();
	}
	
	/**
	 This method returns true if the given binary exists in one of the usual system directories
	 */
	public static boolean hasBinary(String binaryName){
		// Stops at the first of the eight directories holding a file of that name; only existence
		// is tested.
		boolean binaryStatus = false;

		String[] directories = new String[] { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };

		for (String directory : directories){
			File file = new File(directory + binaryName);

			if (file.exists()) {
				binaryStatus = true;
				break;
			}   
		}

		return binaryStatus;
	}
	/**
	 * This method carefully checks the connectivity and returns true if connection exists
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo(); 

		return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
	}
	/**
	 This method checks for phone rooted
	 */
	private static boolean isRooted() {
		return hasBinary("su");
	}
	/**
 	 This method verifies the server certificate
	 */
	Boolean verifyServerCertificate() {
		// Opens its own connection to the base URL just to read the chain. Returns true if any
		// X.509 certificate equals the bundled asset certificate. Returns false if none does, the
		// chain is null, or the server can't be reached or the handshake fails. Other errors
		// escape unchecked.
		try {	
			//The below code is used to verify the SSL
			String urlString = MainActivity.baseUrl + "/";

			URL myUrl = new URL(urlString);

			// No socket factory is set on this probe, unlike the data requests, so its handshake
			// uses the platform's default trust.
			HttpsURLConnection conn = (HttpsURLConnection) myUrl.openConnection();	

			conn.connect();

			// Retrieve the server certificates
			Certificate[] certs = conn.getServerCertificates();

			boolean identity = false;

			if(certs == null) {
				return identity;
			}

			for(Certificate cer : certs) {
				if(cer instanceof X509Certificate) {
					X509Certificate x509Cert = (X509Certificate) cer;

					// Get Certificate file from assets folder
					AssetManager assetManager = context.getAssets();
					// Reopened and reparsed for each X.509 certificate, because
					// generateCertificate consumes the stream; a chain of three reads the asset
					// three times.
					InputStream is = assetManager.open("public.hpfod.der");

					CertificateFactory certFactory = null;

					try {
						certFactory = CertificateFactory.getInstance("X509");

						// Parse my raw file to a Certification Object
						Certificate ca = certFactory.generateCertificate(is);

						// The server is trusted once any of its certificates matches my raw certificate
						if (x509Cert.equals(ca)) {
							// Later certificates are still compared, but identity only ever moves
							// from false to true.
							identity = true;
						}
					} catch (CertificateException e) {
						e.printStackTrace();
					}
				}
			}

			return identity;
		} catch (IOException e) {
			return false;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Rethrows the given throwable unchanged, without wrapping checked exceptions
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The cast is unchecked and erased, so the original throwable is thrown as is; the method
		// never returns, and its return type only lets callers write throw.
		throw (T) throwable;
	}

	/**
	 * Fetches the summary of at most one release for the application id in
	 * application.selectedApplicationId, then fills the four count views.
	 */
	public void loadAppDetails() {	
		// Keep the current orientation on extra large screens while loading
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
		boolean connected = isNetworkAvailable();

		// Every early return restores the unspecified orientation first, so an extra-large screen
		// is never left locked.
		if(connected == false) {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(context, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
				}
			});
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			return;
		}
		
		// Done after the network check so the probe is not attempted offline.
		Boolean isValidCertificate = verifyServerCertificate();
		if(isValidCertificate == false) {
			handler.post(new Runnable() {
				public void run() {
					showAlert("FoD Mobile", "SSL certificates are not trusted.\nPlease import them to your device trust store.");
				}
			});
			
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			
			return;
		}

		// The token is read from the static field in MainActivity at call time.
		String authorization = "Bearer " +  MainActivity.accessToken;

		try {
			String baseUrl = MainActivity.baseUrl + "/api/v1/release?q=applicationId:";
			// Spaces are escaped after concatenation, so "critical, high" goes out as
			// "critical,%20high"; limit=1 returns at most one release.
			String myURL = (baseUrl + application.selectedApplicationId + "&orderby=&fields=critical, high, medium, low&start=0&limit=1").replace(" ", "%20");
			
			StartupTimer.start();

			URL myUrl = new URL(myURL);
			HttpsURLConnection conn = (HttpsURLConnection) myUrl.openConnection();	
			// Data requests use the factory from Heatmapactivity, not the default trust used by
			// the probe.
			conn.setSSLSocketFactory(Heatmapactivity.serverSocketFactory(this));

			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setRequestProperty("Authorization", authorization);
			conn.setUseCaches (false);

			conn.connect();
			InputStream is = conn.getInputStream();

			// Kept in a field so the posted runnable, which holds only the activity, can reach it.
			responseBody = readStream(is);

			// make sure the response is valid JSON
			new JSONObject(responseBody);  
		}catch(Exception e) {
			// a failure leaves responseBody unreadable, and AppDetailLoadRunnable tells the user
		}

		// responseBody is parsed on the UI thread, which fills the counts and grows the bars.
		handler.post(new AppDetailLoadRunnable(this));

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Fetches the category rollups of application.selectedReleaseId, appends each name and count
	 * to the parallel lists and tracks the largest count in maxCount. Runs on a worker thread; the
	 * UI sees the results through the posted RefreshListRunnable.
	 */
	public void loadCategoryRollups() {	
		// Keep the current orientation on extra large screens while loading
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
		
		boolean connected = isNetworkAvailable();
		
		if(connected == false) {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(context, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
				}
			});
			
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			
			return;
		}
		
		Boolean isValidCertificate = verifyServerCertificate();
		if(isValidCertificate == false) {
			
			handler.post(new Runnable() {
				public void run() {
					showAlert("FoD Mobile", "SSL certificates are not trusted.\nPlease import them to your device trust store.");
				}
			});
			
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			
			return;
		}
		
		String authorization = "Bearer " + MainActivity.accessToken;

		try {
			String baseUrl = MainActivity.baseUrl + "/api/v1/release/";
			String release = baseUrl + application.selectedReleaseId;
			// Unlike loadAppDetails, the id goes in the path, not the query.
			String myURL = (release + "/categoryRollups?orderBy=count").replace(" ", "%20");
			
			StartupTimer.start();

			URL myUrl = new URL(myURL);
			HttpsURLConnection conn = (HttpsURLConnection) myUrl.openConnection();	
			conn.setSSLSocketFactory(Heatmapactivity.serverSocketFactory(this));

			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setRequestProperty("Authorization", authorization);
			conn.setUseCaches (false);

			conn.connect();
			InputStream is = conn.getInputStream();

			String response = readStream(is);

			JSONObject resultObject = new JSONObject(response);
			 
			JSONArray data = resultObject.getJSONArray("data");

			int maxCountCalculated = 0;
			
			// Walks from last to first, so the lists hold the reverse of the server's order:
			// counts returned as 9, 5, 2 are stored as 2, 5, 9.
			for(int i = data.length()-1; i >= 0; i-- ) {
				JSONObject entry = data.getJSONObject(i);
				categoryNames.add(entry.getString("Category"));
				categoryCounts.add(entry.getString("Count"));
				
				// The first entry visited overwrites maxCount even if an earlier load left a
				// larger value; for 2, 5, 9 it goes 2, then 5, then 9. An empty array leaves
				// maxCount unchanged.
				if(maxCountCalculated == 0) {
					appdetailscreen.maxCount = Integer.parseInt(entry.getString("Count"));
					
					maxCountCalculated++;
				}
				
				// A non-numeric Count throws NumberFormatException after that entry's name and
				// count were already added, so the failing entry stays in the lists.
				int j = Integer.parseInt(entry.getString("Count"));
				
				if(j > appdetailscreen.maxCount) {
					appdetailscreen.maxCount = j;
				}
			}
		}catch(Exception e) {
			// the list is shown with whatever was loaded before the failure, and the user is told
			handler.post(new AppDetailServerErrorToast(this));
		}

		// Queued after any error toast on the same handler, so the toast runnable runs first.
		handler.post(new RefreshListRunnable(this));

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Large screens get appdetailmidtab, extra-large get appdetailtab with orientation
		// unlocked, and all others get the phone layout. Each layout must contain every view
		// looked up below, or findViewById returns null and setTypeface throws.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setContentView(R.layout.appdetailmidtab);
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setContentView(R.layout.appdetailtab);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		else {
			setContentView(R.layout.appdetailphone);
		}
		
		context = this;
		
		regularFont = Typeface.createFromAsset(getAssets(), "fonts/HPSimplified_Rg.ttf");
		lightFont = Typeface.createFromAsset(getAssets(), "fonts/HPSimplified_Lt.ttf");

		if(!Build.BRAND.equalsIgnoreCase("generic")) {
			boolean isRooted = isRooted();
			if(isRooted) {
				// finish() only schedules the close, so the rest of onCreate still runs.
				finish();
			}
		}

		TextView t = (TextView)findViewById(R.id.bottxtVul);
		t.setTypeface(lightFont);

		TextView txtlogo = (TextView)findViewById(R.id.txtlogo);
		txtlogo.setText(application.selectedReleaseName);
		txtlogo.setTypeface(regularFont);
		
		TextView vutxtlogo = (TextView)findViewById(R.id.vutxtlogo);
		vutxtlogo.setTypeface(regularFont);
		
		TextView crisans = (TextView)findViewById(R.id.crisans);
		crisans.setTypeface(lightFont);

		TextView highans = (TextView)findViewById(R.id.highans);
		highans.setTypeface(lightFont);
		
		TextView medans = (TextView)findViewById(R.id.medans);
		medans.setTypeface(lightFont);
		
		TextView lowans = (TextView)findViewById(R.id.lowans);
		lowans.setTypeface(lightFont);
		
		TextView crittxt = (TextView)findViewById(R.id.crittxt);
		crittxt.setTypeface(lightFont);

		TextView hghtxt = (TextView)findViewById(R.id.hghtxt);
		hghtxt.setTypeface(lightFont);
		
		TextView medtxt = (TextView)findViewById(R.id.medtxt);
		medtxt.setTypeface(lightFont);
		
		TextView lowtxttxt = (TextView)findViewById(R.id.lowtxttxt);
		lowtxttxt.setTypeface(lightFont);

		((Button)this.findViewById(R.id.backbutton)).setOnTouchListener(new android.view.View.OnTouchListener() {
			// Shows the pressed image on down and restores it on up, and sends message 1 only on
			// up. Returning true consumes every event, so no click fires.
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					appdetailscreen.this.findViewById(R.id.backbutton).setBackgroundResource(R.drawable.back1);
				}else if(event.getAction()==MotionEvent.ACTION_UP) {
					appdetailscreen.this.findViewById(R.id.backbutton).setBackgroundResource(R.drawable.back);
					
					// Taken from handler's pool but sent through messageHandler, which sendMessage
					// makes its target.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					messageHandler.sendMessage(msg);
				}
				
				return true;
			}
		});

		// When offline, no task starts, only the toast appears, and the list stays empty.
		if(isNetworkAvailable()) {
			loadTask = new com.hp.fod.LoadDetailsTask(this);
			loadTask.execute(new String[] {""});
		}
		else {
			Toast.makeText(context, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}

		// Assigned after the task starts; this is ordered correctly because results posted to the
		// main thread cannot run until onCreate returns.
		listView = (ListView)findViewById(R.id.list);

		listView.setDivider(null);	
		// opens the vulnerabilities of the clicked category
		listView.setOnItemClickListener(new AppDetailItemClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:

			// Built on getParent(), the activity that embeds this one, and not cancelable by
			// touching outside. Any id other than 1 yields null.
			progressDialog = new ProgressDialog(getParent());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);

			return progressDialog;
		default:
			return null;
		}
	}

	/* handling Hard Keys 
	 * back button press */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			messageHandler.sendEmptyMessage(1);
		}

		// Back is consumed, so default back handling never runs. Back closes the screen for the
		// release list only through message 1; other keys get their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * This method notifies the message handler when the activity resumes
	 **/
	@Override
	protected void onResume() {
		super.onResume();
		Message msg = messageHandler.obtainMessage();
		// 2 asks messageHandler to keep this tab in front, so resuming does not leave the screen.
		msg.what = 2;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Loads the rollups behind dialog 1: onPreExecute shows it on the UI thread, doInBackground
	 * runs loadCategoryRollups on a worker, and onPostExecute removes it.
	 */
	private class LoadDetailsTask extends AsyncTask<String, Integer, String> {
		public LoadDetailsTask() {
		}

		@Override
		protected String doInBackground(String... values) {
			loadCategoryRollups();
			return ""; 
		}

		@Override
		protected void onPostExecute(String result) {
			// Posted, so it runs after the result runnables already queued. removeDialog also
			// discards the dialog, so the next showDialog(1) rebuilds it through onCreateDialog.
			handler.post(new Runnable() {
				public void run() {
					appdetailscreen.this.removeDialog(1);
				}
			});
		}

		@Override
		protected void onPreExecute() {
			// Both screen-size branches show the same dialog.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

				appdetailscreen.this.showDialog(1, null);
			}
			else {
				appdetailscreen.this.showDialog(1, null);
			}
		}
	}
}
