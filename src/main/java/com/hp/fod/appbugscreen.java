package com.hp.fod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import org.json.JSONObject;

/**
 * Shows the vulnerabilities of the selected category in a list
 * with severity images. The search box at the top filters the
 * list by location.
 */
public class appbugscreen extends Activity {
	ProgressDialog progressDialog;
	ListView listView;
	/**
	 * Parallel lists: position i in locations and severities describes the same vulnerability.
	 * Both only grow.
	 */
	Vector locations = new Vector();
	Vector severities = new Vector();
	BugAdapter adapter;
	String[] names = {"Google Plus", "Twitter", "Windows", "Bing", "Itunes", "Wordpress", "Drupal"};
	Integer[] icons = {
		R.drawable.green,R.drawable.green,R.drawable.green,R.drawable.green,R.drawable.green,
		R.drawable.green,R.drawable.green
	}; 
	Context context;
	private com.hp.fod.AppBugLoadTask loadTask;
	private Handler handler = new Handler();
	private Typeface regularFont;
	private Typeface lightFont;

	/**
	 This method will convert InputStream into string  
	 */
	private static String readStream(InputStream thisInputStream) {
		// Decodes with the platform default charset. Every line, the last one included, gets a
		// trailing newline. A read error returns what was read so far, and the stream is closed in
		// every case.
		BufferedReader reader = new BufferedReader(new InputStreamReader(thisInputStream));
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
	 * 0 goes back to the release detail; the 1 sent by onResume leaves this tab in front.
	 */
	Handler messageHandler = new AppBugHandler(this);
	
	/**
	 * Loads the vulnerabilities in the background while a progress dialog is shown
	 */
	private class AppBugLoadTask extends AsyncTask<String, Integer, String> {
		public AppBugLoadTask() {
		}

		@Override
		protected String doInBackground(String... values) {
			// Runs on the worker thread; everything inside that touches views is posted to
			// handler.
			loadVulnerabilities();
			return ""; 
		}

		@Override
		protected void onPostExecute(String result) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Id 1 is the progress dialog from onCreateDialog. removeDialog also drops the
					// cached instance, so the next showDialog builds a new one.
					appbugscreen.this.removeDialog(1);
				}
			});
		}

		@Override
		protected void onPreExecute() {
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				appbugscreen.this.showDialog(1, null);
			}
			else {
				appbugscreen.this.showDialog(1, null);
				
				return;
			}
		}
	}

	/**
	 This method shows an alert dialog with the given title and message
	 */
	final void showAlert(String title,String message) {
		// Must run on the UI thread; background code reaches it through handler.post.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		
		alert.setTitle(title);
		
		alert.setMessage(message);
		
		alert.setButton("OK", new FinishOnDismissListener(this));
		
		alert.show();
	}
	/**
	 *This method returns true if the given binary exists in one of the usual system directories
	 */
	public static boolean hasBinary(String binaryName) {
		// Only existence is checked. The search stops at the first directory holding the name, and
		// the result is false if none does.
		boolean binaryStatus = false;
		
		String[] directories = new String[] { "/sbin/", "/system/bin/", "/system/xbin/", 
				"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", 
				"/system/bin/failsafe/", "/data/local/" };
		
		for (String directory : directories) {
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
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no default network, so the null test
		// must come first.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo(); 

		return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
	}
	
	/**
	 This method check for phone Rooting
	 */
	private static boolean isRooted() {
		return hasBinary("su");
	}
	
	/**
	 * This method verifies the server certificate
	 */
	Boolean verifyServerCertificate() {
		// Opens its own connection to the base URL just to read the certificate chain. Returns
		// true if any X.509 certificate in it equals the bundled asset certificate. Returns false
		// if none does, the chain is null, or the server can't be reached or the handshake fails.
		// Other errors escape unchecked through sneakyThrow.
		try {	
			//The below code is used to verify the SSL
			String urlString = MainActivity.baseUrl + "/";

			URL myUrl = new URL(urlString);

			HttpsURLConnection conn = (HttpsURLConnection) myUrl.openConnection();	

			// connect() completes the handshake; getServerCertificates throws
			// IllegalStateException before it.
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
					// The asset is opened and parsed again for each X.509 certificate in the
					// chain.
					InputStream is = assetManager.open("public.hpfod.der");

					CertificateFactory certFactory = null;

					try {
						certFactory = CertificateFactory.getInstance("X509");

						// Parse my raw file to a Certification Object
						Certificate ca = certFactory.generateCertificate(is);

						// The server is trusted once any of its certificates matches my raw certificate
						if (x509Cert.equals(ca)) {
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
		// The cast is erased at run time, so the original throwable escapes unwrapped. The return
		// type only lets callers write throw.
		throw (T) throwable;
	}

	/**
	 * This method loads the vulnerabilities of the selected category
	 */
	public void loadVulnerabilities() {	
		// Keep the current orientation on extra large screens while loading
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
		// Every return from here on resets the orientation to unspecified on XLARGE screens; a new
		// exit path must do the same.
		boolean connected = isNetworkAvailable();

		if(connected == false) {
			// The toast is posted because this method runs on the worker thread.
			handler.post(new Runnable() {
				@Override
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
		// verifyServerCertificate returns a boxed primitive and never null, so unboxing here
		// cannot throw.
		if(isValidCertificate == false) {
			
			handler.post(new Runnable() {
				@Override
				public void run() {
					showAlert("FoD Mobile", "SSL certificates are not trusted.\nPlease import them to your device trust store.");
				}
			});
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

			return;
		}

		// The static token is read at call time, once per load.
		String authorization = "Bearer " + MainActivity.accessToken;

		try {
			String baseUrl = MainActivity.baseUrl + "/api/v1/release/";
			String release = baseUrl + application.selectedReleaseId;
			// Only spaces are escaped, as %20. Example: category SQL Injection becomes
			// q=category:SQL%20Injection. At most 1000 entries, ordered by severity, are
			// requested.
			String myURL = (release + "/vulnerability?q=category:"+ appdetailscreen.selectedCategory +"&orderby=severity&fields=&start=0&limit=1000").replace(" ", "%20"); 
			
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

			JSONObject entireResult = new JSONObject(response);
			JSONArray data = entireResult.getJSONArray("data");

			for(int i = 0; i < data.length(); i++ ) {
				JSONObject entry = data.getJSONObject(i);
				
				// Skip locations containing path separators or reserved file name characters
				if(entry.getString("primaryLocation").contains("/") || entry.getString("primaryLocation").contains("\\") || entry.getString("primaryLocation").contains(":") || entry.getString("primaryLocation").contains("*") || entry.getString("primaryLocation").contains("?") || entry.getString("primaryLocation").contains("<") || entry.getString("primaryLocation").contains(">") || entry.getString("primaryLocation").contains("|")) {
					continue;
				}
				
				// Both lists get an entry or neither, keeping positions aligned. Entries are
				// appended to anything already loaded.
				locations.add(entry.getString("primaryLocation"));
				severities.add(entry.getString("severityString"));
			}
		}catch(Exception e) {
			// The list is shown with whatever was loaded before the failure, and the user is told
			handler.post(new ServerErrorToastRunnable(this));
		}
		
		// Posted whether or not the request succeeded, so the list always gets an adapter.
		handler.post(new AppBugListUpdater(this));
		
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// LARGE and XLARGE share the tablet layout, but only XLARGE also unlocks the orientation.
		// All other sizes get the phone layout.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setContentView(R.layout.appbugdetail);
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setContentView(R.layout.appbugdetail);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else {
			setContentView(R.layout.appbugphonedetail);
		}

		// Set before the load task starts, because background code uses it for toasts and assets.
		context = this;
		
		regularFont = Typeface.createFromAsset(getAssets(), "fonts/HPSimplified_Rg.ttf");
		lightFont = Typeface.createFromAsset(getAssets(), "fonts/HPSimplified_Lt.ttf");

		// Brand generic, as on emulators, skips the root check. finish() does not end onCreate, so
		// the rest of setup still runs.
		if(!Build.BRAND.equalsIgnoreCase("generic")) {
			boolean isRooted = isRooted();
			if(isRooted) {
				finish();
			}
		}

		TextView t = (TextView)findViewById(R.id.txtlogo);
		t.setText(application.selectedReleaseName+" : "+appdetailscreen.selectedCategory);
		t.setTypeface(regularFont);

		// The task starts before listView is looked up below. Its adapter update is posted to
		// handler, so it runs only after onCreate returns, when listView is set.
		loadTask = new com.hp.fod.AppBugLoadTask(this);
		loadTask.execute("");

		final EditText search = (EditText)findViewById(R.id.editText1);

		// filter the list by the beginning of the location as the user types
		search.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){	}
			public void beforeTextChanged(CharSequence s, int start,int count, int after){}
			public void onTextChanged(CharSequence s, int start,int before, int count){
				try{
					// Case-insensitive prefix match on the location: "log" matches "Login.jsp" but
					// not "Blog.jsp". Locations shorter than the search text are skipped, which
					// also keeps substring from throwing.
					String searchString = search.getText().toString();
					int textLength = searchString.length();
					Vector nameSearch=new Vector();
					Vector severityLocationSearch=new Vector();
					Vector severitySearch=new Vector();
					for(int j=0;j<locations.size();j++)
					{
						String locationString=(String)locations.elementAt(j);
						if(textLength <=locationString.length()){
							if(searchString.equalsIgnoreCase(locationString.substring(0,textLength))){
								nameSearch.add(locationString);
								severityLocationSearch.add(adapter.getbuglocation(j));
								severitySearch.add(adapter.getseverity(j));
							}
						}
					}
					String[] matchedNames = new String[nameSearch.size()];
					int size=nameSearch.size();
					for(int i = 0; i < matchedNames.length; i++){
						matchedNames[i] = (String)nameSearch.elementAt(i);
					}
					String[] matchedLocations = new String[severityLocationSearch.size()];
					for(int i = 0; i < matchedLocations.length; i++){
						matchedLocations[i] = (String)severityLocationSearch.elementAt(i);
					}
					String[] matchedSeverities = new String[severitySearch.size()];
					for(int i = 0; i < matchedSeverities.length; i++){
						matchedSeverities[i] = (String)severitySearch.elementAt(i);
					}
					// Critical is red, High orange and Medium yellow; any other value, Low or
					// unknown, gets green. The comparison is case-sensitive.
					Integer[] matchedIcons = new Integer[size];
					for(int k = 0; k < matchedIcons.length; k++){
						String severity=(String)severitySearch.elementAt(k);
						if(severity.equals("Critical")){
							matchedIcons[k]=R.drawable.red;
						}else if(severity.equals("High")){
							matchedIcons[k]=R.drawable.orange;
						}else if(severity.equals("Medium")){
							matchedIcons[k]=R.drawable.yellow;
						}else{
							matchedIcons[k]=R.drawable.green;
						}
					}
					/* Show the matching entries */
					adapter = new BugAdapter(appbugscreen.this, matchedNames, matchedLocations,matchedSeverities,matchedIcons);
					listView.setAdapter(adapter);
				}catch(Exception e)
				{}
			}
		});
		
		Button clearButton = (Button) findViewById(R.id.button1);
		clearButton.setTypeface(lightFont);
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Emptying the text fires onTextChanged. An empty prefix matches every location,
				// so the full list returns.
				search.setText("");
			}
		});

		((Button)this.findViewById(R.id.backbutton)).setOnTouchListener(new android.view.View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The pressed image shows on down and the normal one on up, and the screen
				// goes back only on up. Returning true consumes the events, so no click fires.
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					appbugscreen.this.findViewById(R.id.backbutton).setBackgroundResource(R.drawable.back1);
				}else if(event.getAction()==MotionEvent.ACTION_UP) {
					appbugscreen.this.findViewById(R.id.backbutton).setBackgroundResource(R.drawable.back);
					// Obtained from handler, but sendMessage retargets it to messageHandler.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					messageHandler.sendMessage(msg);
				}
				return true;
			}
		});
		
		listView = (ListView)findViewById(R.id.list);
		listView.setTextFilterEnabled(true);

		listView.setDivider(null);	
		// nothing happens when an item is clicked
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
			}
		});
	}

	/**
	 * Created a user interface to show progress bar while performing API request
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:

			// getParent() returns null when this activity is not embedded in another, so the
			// dialog relies on a hosting activity.
			progressDialog = new ProgressDialog(getParent());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			
			return progressDialog;
		default:
			return null;
		}
	}
	
	/**
	 * This method notifies the message handler when the user presses the back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 0 makes messageHandler go back to the release detail; the key still goes to super as well.
			messageHandler.sendEmptyMessage(0);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * This method is called when the activity comes to the foreground again
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Message msg = messageHandler.obtainMessage();
		// 1 asks messageHandler to keep this tab in front, so resuming does not leave the screen.
		msg.what = 1;
		messageHandler.sendMessage(msg);
	}
}
