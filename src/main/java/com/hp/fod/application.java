/*
 * Shows a searchable, paged list of releases fetched from the server as JSON. onCreate picks a
 * layout by screen size, calls finish() if an su binary is found (unless the brand is generic),
 * resets the paging state and starts LoadListTask when a network is up. loadReleases checks
 * connectivity and compares the server's certificates with a bundled one. It then requests
 * pageSize rows at startOffset, appends them to releases with a trailing "Loading" row, and posts
 * its UI work through uiHandler. The progress dialog and the Back-key logout prompt are built on
 * the parent activity's context.
 */
package com.hp.fod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class application extends Activity {
	EditText searchBox;
	ListView releaseList;
	ProgressDialog progressDialog;
	/**
	 * Rows behind the list; after a non-empty page the last element is a placeholder "Loading"
	 * row.
	 */
	Vector releases;
	boolean loading;
	int lastLoadTotal;

	Context appContext;
	
	private Typeface regularFont;
	private Typeface lightFont ;
	LoadListTask loadTask;
	String[] selectedItems = new String[]{};
	Integer[] statusIcons = new Integer[]{R.drawable.green,R.drawable.green,R.drawable.green,R.drawable.green,R.drawable.green,R.drawable.green,R.drawable.green }; 
	
	AppListAdapter adapter;
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity, the
	 * main thread; loadReleases posts toasts, alerts and the list refresh through it.
	 */
	Handler uiHandler = new Handler();
	Handler messageHandler = new TabSwitchHandler(this);
	public static String selectedReleaseId;
	public static String selectedReleaseName;
	public static String selectedApplicationId;
	/**
	 * Static, so every instance in the process shares it; onCreate resets it to null.
	 */
	public static Vector cachedReleases = null;
	/**
	 * Reads the whole stream line by line and adds "\n" after each line, so two lines "a" and "b"
	 * give "a\nb\n" even without a final newline. An IOException while reading is printed and the
	 * text read so far is returned. The stream is closed in every case. No charset is given, so
	 * the platform default decodes the bytes.
	 */
	private static String readStream(InputStream is) {
		
	    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	    String line;
	    StringBuilder response = new StringBuilder();
	    try {
	        while ((line = rd.readLine()) != null) {
	          response.append(line+"\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    finally{
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return response.toString();
	}
	
	final void showAlert(String title, String message) {
      AlertDialog alertDialog = new AlertDialog.Builder(this).create();
      alertDialog.setTitle(title);
      alertDialog.setMessage(message);
      alertDialog.setButton("OK", new CancelAndFinishListener(this));
      alertDialog.show();
   }
	
	/**
	 * True only when an active network exists and reports connected; this says nothing about
	 * whether the server itself answers.
	 */
	final boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Appends binaryName to each directory prefix in turn and returns true at the first path that
	 * exists, or false if none does. Every prefix ends with a slash, so the name is passed without
	 * one.
	 */
	public static boolean hasSuBinary(String binaryName) {
	 String[] places={"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
	 boolean flag = false ;
	 for (int iCount = 0; iCount<places.length; iCount++)
	 {
	  flag = new File(places[iCount]+binaryName).exists();
	  if (flag){
	   return flag;
	  }          
	 }
	 return flag;
	}
	
	private static boolean isDeviceRooted() {
	
	 return hasSuBinary("su");
	}

	// Compares the server's certificates with the one bundled in the assets
	Boolean verifyServerCertificate () throws IOException {
		// Starts false and becomes true if any X509 certificate in the server's chain equals the
		// bundled one; non-X509 entries and parse failures leave it unchanged.
		Boolean isServerCertificated = false;
		String urlString = MainActivity.baseUrl + "/";
		URL url = new URL(urlString);
		// This connection uses the default socket factory, unlike the page request below, which
		// installs Heatmapactivity.serverSocketFactory.
		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
		
		urlConnection.connect();
		
		Certificate[] serverCertificates = urlConnection.getServerCertificates();
		
		// A null certificate array fails the check outright.
		if(serverCertificates == null)
		{
			return false;
		}
		else{
			for(Certificate c:serverCertificates)
			{
				if (c instanceof X509Certificate) {
					X509Certificate x509Certificate = (X509Certificate) c;
					// The asset is opened and parsed again for each certificate, so a chain of
					// three X509 entries reads it three times.
					InputStream in = appContext.getAssets().open("public.hpfod.der");
					try {
						CertificateFactory cf = CertificateFactory.getInstance("X509");
						X509Certificate x509certKeyStore = (X509Certificate) cf.generateCertificate(in);
						// Certificate equality compares encoded forms, so only the identical
						// certificate matches, not merely one from the same issuer.
						if(x509Certificate.equals(x509certKeyStore))
						{
							isServerCertificated = true;
						}
					} catch (CertificateException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isServerCertificated;
	}

	public void loadReleases() throws IOException, JSONException {
		// Get the screen layout
		int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			// lock the current orientation while loading
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
		
		// With no network a toast is posted. If the certificate check fails, AppAlertRunnable is
		// posted and nothing is loaded.
		if(isNetworkAvailable()){
			if(verifyServerCertificate()){
				String authorization = "Bearer " + MainActivity.accessToken;
				
				try {
					// The access token goes in a Bearer Authorization header, and the offset and
					// page size go in the start and limit query parameters.
					String releaseurl = MainActivity.baseUrl + "/api/v1/release?start=" + startOffset + "&limit=" + pageSize + "";
					URL url = new URL(releaseurl);
					HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
					urlConnection.setSSLSocketFactory(Heatmapactivity.serverSocketFactory(this));

					urlConnection.setRequestMethod("GET");
					urlConnection.setRequestProperty("Content-Type","application/json");
					urlConnection.setRequestProperty("Content-Language", "en-US");
					urlConnection.setRequestProperty("Authorization", authorization);
					urlConnection.setUseCaches(false);
					urlConnection.connect();
					String output = readStream(urlConnection.getInputStream());
					JSONObject object = new JSONObject(output);
					JSONArray result = object.getJSONArray("data");
					
					if(cachedReleases == null)
						cachedReleases = new Vector();
					
					Vector page = new Vector();
					// getString throws if a row lacks any of the eight fields, so a single bad row
					// sends the whole page to the catch.
					for(int i=0;i<result.length();i++){
						JSONObject entry = result.getJSONObject(i);
						ListEntry row = new ListEntry();
						row.setApplicationId(entry.getString("applicationId"));
						row.setRating(entry.getString("rating"));
						row.setApplicationName(entry.getString("applicationName"));
						row.setReleaseName(entry.getString("releaseName"));
						row.setStaticScanStatusId(entry.getString("staticScanStatusId"));
						row.setMobileScanStatusId(entry.getString("mobileScanStatusId"));
						row.setDynamicScanStatusId(entry.getString("dynamicScanStatusId"));
						row.setReleaseId(entry.getString("releaseId"));
	
						page.addElement(row);
					}
					// The last element is the "Loading" row added for the previous page. Removing
					// it before appending keeps a single placeholder at the end. The list changes
					// only once the whole page is read, so a failure leaves it as it was.
					if(releases == null)
						releases = new Vector();
					else if(releases.size() > 0){
						// drop the trailing "Loading" entry
						releases.remove(releases.size() - 1);
					}
					releases.addAll(page);
					// Offsets advance whenever the list holds any row, not only when this page had
					// rows. From 0 and 15, a load gives 15 and 30, and the next gives 30 and 45.
					if(releases.size() > 0){
						startOffset = nextOffset;
						nextOffset = nextOffset + pageSize;
					}
					// How many rows this page returned, 0 for an empty page.
					loadedCount = result.length();
					// An empty page adds no placeholder, so the list then ends on real rows.
					if(result != null && result.length() > 0)
					{
						ListEntry loadingRow = new ListEntry();
						loadingRow.setApplicationName("Loading");
						loadingRow.setReleaseName("Loading");
		
						releases.addElement(loadingRow);
					}
				} catch (Exception e) {
					// After a failed page the refresh posted next still runs and shows the list as
					// it was.
					uiHandler.post(new AppServerErrorToast(this));
				}
				
				uiHandler.post(new UpdateListRunnable(this));
			}
			else{
				uiHandler.post(new AppAlertRunnable(this));
			}
		}
		else{
			uiHandler.post(new AppServerErrorToast(this));
		}
		
		// release the orientation lock
		if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Rows asked for per request, and also the gap kept between startOffset and nextOffset.
	 */
	private static final int pageSize = 15;

	/**
	 * Sent as start in the next request; nextOffset stays exactly pageSize ahead of it.
	 */
	private int startOffset;
	private int nextOffset;
	
	int pageIndex;
	
	int loadedCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Large and extra-large screens share the mid layout, and smaller screens get the phone
		// layout; only extra-large also clears any requested orientation.
		int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK; 
		if(screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE){
			setContentView(R.layout.applicationmid);
		}
		else if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			setContentView(R.layout.applicationmid);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		else{
			setContentView(R.layout.applicationphone);
		}
		
		// The root check is skipped when the brand is "generic", in any letter case. finish() does
		// not return from onCreate, so the setup below still runs.
		if (!Build.BRAND.equalsIgnoreCase("generic") && isDeviceRooted())
		{
			finish();
		}
		appContext = this;
		loading = false;
		pageIndex = 0;
		loadedCount = 0;
		
		// With these values the first request asks for start=0 and limit=15.
		startOffset = 0;
		nextOffset = pageSize;
		
		cachedReleases = null;

		searchBox = (EditText)findViewById(R.id.editText1);
		searchBox.addTextChangedListener(new AppSearchTextWatcher(this));
		
		regularFont = Typeface.createFromAsset(getAssets(), "fonts/HPSimplified_Rg.ttf");
		lightFont = Typeface.createFromAsset(getAssets(),"fonts/HPSimplified_Lt.ttf");
		
		TextView txtLogo = (TextView)findViewById(R.id.txtlogo);
		txtLogo.setTypeface(regularFont);

		// Without a network no task starts and a toast shows instead, so the list stays empty
		// here.
		if(isNetworkAvailable()){
			loadTask = new LoadListTask(this);
			loadTask.execute(new String[] {""});
		}
		else{
			Toast.makeText(appContext, "Server is not responding so please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}

		Button clearBtn = (Button)findViewById(R.id.button1);
		clearBtn.setTypeface(regularFont);
		clearBtn.setOnClickListener(new ClearSearchListener(this));
		
		releaseList = (ListView) findViewById(R.id.list);
        releaseList.setTextFilterEnabled(true);
        releaseList.setDivider(null);
        
        releaseList.setOnItemClickListener( new ListItemClickListener(this));
        
        releaseList.setOnScrollListener(new EndlessScrollListener(this));

	}
	/**
	 * Id handled by onCreateDialog; any other id gives a null dialog.
	 */
	static final int PROGRESS_DIALOG = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;

	    switch(id) {
	    case PROGRESS_DIALOG:
	       // getParent() is null when this activity is not embedded in another, so this dialog
	       // needs a parent activity; the instance is kept in progressDialog.
	       progressDialog = new ProgressDialog(this.getParent());
	       progressDialog.setMessage("Please wait...");
	       progressDialog.setIndeterminate(true);
	       progressDialog.setCanceledOnTouchOutside(false);
	       dialog = progressDialog;
	    break;
	    default:
	    dialog = null;
	    }
	    return dialog;
	}
	
	/**
	 * Back asks whether to log out and is consumed; other keys get their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK)
		 {
			// The logout prompt is also built on the parent's context; No goes to
			// AppCancelDialogListener and Yes to FinishActivityListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
	   		builder.setTitle("FoD Mobile");
	   		builder.setMessage("Are you sure you want to logout?");

	   	    builder.setNegativeButton("No", new AppCancelDialogListener(this));

	   	    builder.setPositiveButton("Yes",new FinishActivityListener(this));

	   	    AlertDialog alert = builder.create();           
	   	    alert.show();
	   	    return true;
		} 
		
		return super.onKeyDown(keyCode, event);
	 }

}
