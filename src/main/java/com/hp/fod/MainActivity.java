/*
 * Runs the login screen: it builds the form, keeps the chosen region's server address in the
 * static baseUrl, and on login checks connectivity, the three fields and the server certificate
 * before it sends any credentials. login posts a password grant to /oauth/token and stores the
 * access token. It then fetches /api/v1/tenantSummary with that token and opens TabActivityClass
 * once the summary is non-empty. Messages reach the user through Runnables posted to handler. The
 * public statics outlive this activity instance and can be read from any class.
 */
package com.hp.fod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class MainActivity extends Activity implements AdapterView.OnItemSelectedListener {

	ProgressDialog progressDialog;
	/**
	 * Server root for the requests in login and checkCertificate, which append their paths to it,
	 * as in baseUrl + "/oauth/token"; onItemSelected replaces it with a regional address.
	 */
	public static String baseUrl = "https://portal.example";
	private EditText usernameField;
	EditText passwordField;
	private EditText tenantField;
	/**
	 * Order matters: onItemSelected maps positions 0, 1 and 2 of this array to the three server
	 * addresses.
	 */
	private String[] regions = { "USA", "Europe", "Asia" };
	Spinner regionSpinner;
	RadioButton usaButton, europeButton, asiaButton;
	/**
	 * pageState is reset to 0 in onCreate; userType and accountType are not assigned in this
	 * class.
	 */
	public static int userType, accountType, pageState;
	private Typeface regularFont, lightFont;
	/**
	 * Filled by login: accessToken holds the bare token without the Bearer prefix, and
	 * tenantSummary holds the summary response text.
	 */
	public static String accessToken, tenantSummary;
	public static String authErrorMessage = "Error, Authentication failed. Security Certificate does not match";
	public static int primaryCounter = 0, secondaryCounter = 0,
			tertiaryCounter = 0;
	/**
	 * Created along with the activity, so posted Runnables run on the thread that constructed it,
	 * which for an Activity is the main thread.
	 */
	Handler handler = new Handler();
	/**
	 * Set in onCreate; checkCertificate reads assets through it, so it must not run before
	 * onCreate.
	 */
	Context context;
	
	
	// read the returned JSON from stream
	private static String readStream(InputStream is) {
		// Reads line by line and adds a newline after each line, so a one-line body "{}" comes
		// back as "{}" plus a newline, and an empty stream gives "". On an IOException the text
		// read so far is returned; the stream is closed either way.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();

	}

	final void showAlert(String title, String message) {
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setButton("OK", new CancelDialogListener(this));
		alert.show();
	}

	/**
	 * Checks each directory in order and stops at the first one that holds the name, so
	 * findBinary("su") is true as soon as /sbin/su or any later listed path exists; nothing is
	 * opened or run.
	 */
	public static boolean findBinary(String binaryName) {
		boolean found = false;
		String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
				"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
				"/system/bin/failsafe/", "/data/local/" };
		for (String where : places) {
			if (new File(where + binaryName).exists()) {
				found = true;
				break;
			}
		}
		return found;
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network the result is null, which counts as offline.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		}
		return ni.isConnected();
	}

	private static boolean isRooted() {
		return findBinary("su");
	}

	/**
	 * Runs the whole login synchronously on the calling thread, and the only way forward is
	 * starting TabActivityClass. A JSONException from parsing the token and an IOException from
	 * checkCertificate propagate to the caller.
	 */
	public void login() throws IOException, JSONException {

		// Lock the orientation on extra-large screens while logging in
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}

		if (isNetworkConnected() == true) {

			// All three fields must be non-empty; a field holding only spaces passes this test.
			if (!((usernameField.getText().toString()).length() > 0)
					|| !((passwordField.getText().toString()).length() > 0)
					|| !((tenantField.getText().toString()).length() > 0)) {
				handler.post(new MissingFieldsRunnable(this));
			} else {

				// No credentials are sent unless a certificate from the selected server matches
				// the bundled one; the requests themselves trust only that certificate too.
				if (checkCertificate() == false) {
					handler.post(new ErrorMessageRunnable(this));
				} else {
					String authResponse = "";
					HttpURLConnection conn = null;
					InputStream is = null;
					ByteArrayOutputStream baos = null;
					byte[] data = null;
					try {
						baos = new ByteArrayOutputStream();
						String formData = "scope="
								+ URLEncoder.encode("https://portal.example/tenant", "UTF-8");
						// The username is sent as tenant, one backslash, then user: tenant "acme"
						// and user "bob" become acme\bob, encoded as acme%5Cbob.
						formData += "&grant_type=password&username="
								+ URLEncoder.encode(tenantField.getText()
										.toString()
										+ "\\"
										+ usernameField.getText().toString(),
										"UTF-8");
						formData += "&password="
								+ URLEncoder.encode(passwordField.getText().toString(), "UTF-8");

						try {
							URL url = new URL(baseUrl + "/oauth/token");

							conn = (HttpURLConnection) (url.openConnection());
							((HttpsURLConnection) conn).setSSLSocketFactory(Heatmapactivity.serverSocketFactory(this));
							conn.setDoInput(true);
							conn.setDoOutput(true);
							conn.setUseCaches(false);
							conn.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded");
							conn.setRequestProperty("Connection", "Keep-Alive");
							conn.setRequestMethod("POST");
							// URLEncoder output is ASCII, so the default-charset byte count equals
							// the number of characters in formData.
							conn.setRequestProperty("Content-Length", ""
									+ Integer.toString(formData.getBytes().length));
							OutputStream os = conn.getOutputStream();
							os.write(formData.getBytes());
							os.close();

							is = conn.getInputStream();

							int ch;

							// Copies the body byte by byte into baos; data is set only if the
							// whole body is read without an exception.
							while ((ch = is.read()) != -1) {
								baos.write(ch);
							}
							data = baos.toByteArray();

						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("Exception...." + e.getMessage());
						} finally

						{
							try {
								if (baos != null) {
									baos.close();
								}
								if (is != null) {
									is.close();
								}

								if (conn != null) {
									conn.disconnect();
								}

							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("Exception...." + e.getMessage());
							}
						}

						Log.e("conn.getResponseCode()", "" + conn.getResponseCode());
						Log.e("conn.getResponseMessage()", ""
								+ conn.getResponseMessage());

						// Any status other than 200 tells the user the credentials were rejected,
						// but the statements below still run.
						if (conn.getResponseCode() != 200) {
							handler.post(new InvalidCredentialsRunnable(this));
						}
						// On an error status getInputStream throws, so data is still null here.
						// The resulting exception is swallowed by the outer catch, authResponse
						// stays empty, and the token steps below are skipped. A connection that
						// fails makes getResponseCode throw, and the user is told.
						authResponse = new String(data, "UTF-8");
					} catch (IOException e) {
						handler.post(new NoConnectionRunnable(this));
					} catch (Exception e) {
					}
					// Reached only when a token body was read to the end; if the access_token key
					// is missing, get throws a JSONException out of login.
					if (authResponse.length() > 0) {
						JSONObject tokenResponse = new JSONObject(authResponse);
						Object accessToken = tokenResponse.get("access_token");
						// The Authorization header carries the Bearer prefix, while the static
						// field keeps the bare token.
						String token = "Bearer " + accessToken.toString();
						MainActivity.accessToken = accessToken.toString();

						try {
							// Set up the query
							URL url = new URL(baseUrl + "/api/v1/tenantSummary");
							HttpsURLConnection connection = (HttpsURLConnection) url
									.openConnection();
							connection.setSSLSocketFactory(Heatmapactivity.serverSocketFactory(this));
							connection.setRequestMethod("GET");
							connection.setRequestProperty("Content-Type",
									"application/json");
							connection.setRequestProperty("Content-Language",
									"en-US");

							connection.setRequestProperty("Authorization",
									token);
							connection.setUseCaches(false);

							connection.connect();

							// If the body is empty, readStream returns "", so no activity is
							// started and no message is posted.
							MainActivity.tenantSummary = readStream(connection
									.getInputStream());
							if (tenantSummary.length() > 0) {
								Intent main = new Intent(this,
										TabActivityClass.class);
								startActivity(main);
							}
						} catch (Exception e) {
							// Any failure of the summary request, including an error status, which
							// makes getInputStream throw, is reported as a connection problem.
							handler.post(new NoConnectionRunnable(this));
						}
					}
				}
			}
		} else {
			handler.post(new NoConnectionRunnable(this));
		}

		// Unlock orientation

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Opens an HTTPS connection to baseUrl + "/" with the platform's default trust. It returns
	 * true if any certificate in the server's chain equals the X.509 certificate bundled in
	 * assets, and the asset is parsed again for each chain entry. A failed connection throws
	 * IOException to the caller; a certificate that cannot be parsed is logged and counts as no
	 * match.
	 */
	Boolean checkCertificate() throws IOException {
		Boolean retValue = false;
		URL url = new URL(baseUrl + "/");
		HttpsURLConnection connection = (HttpsURLConnection) url
				.openConnection();
		connection.connect();

		Certificate[] certs = connection.getServerCertificates();

		if (certs != null) {
			for (Certificate cert : certs) {
				if (cert instanceof X509Certificate) {

					X509Certificate serverCert = (X509Certificate) cert;
					// Create an InputStream to read the bytes from the file.
					InputStream in = context.getAssets().open("public.hpfod.der");
					try {
						CertificateFactory cf = CertificateFactory
								.getInstance("X509");
						X509Certificate bundledCert = (X509Certificate) cf
								.generateCertificate(in);

						// Certificate equality compares the encoded form, so only a byte-identical
						// certificate matches.
						if (serverCert.equals(bundledCert)) {
							retValue = true;
						}
					} catch (CertificateException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return retValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Extra-large screens get activity_main and all others get activity_mainphone; both
		// layouts must define every view id looked up below.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setContentView(R.layout.activity_main);
			// Turn off tablet orientation lock
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setContentView(R.layout.activity_mainphone);
		}
		context = this;

		pageState = 0;

		regularFont = Typeface.createFromAsset(getAssets(),
				"fonts/HPSimplified_Rg.ttf");
		lightFont = Typeface.createFromAsset(getAssets(),
				"fonts/HPSimplified_Lt.ttf");

		// All the TypeFace

		TextView txtlogo = (TextView) findViewById(R.id.txtlogo);
		txtlogo.setTypeface(regularFont);

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// On displays 500 pixels wide or narrower, the logo is forced to 100 by 100 pixels and its
		// caption to text size 20.
		if (dm.widthPixels <= 500) {
			ImageView img = (ImageView) findViewById(R.id.imgviewlogo);
			img.getLayoutParams().height = 100;
			img.getLayoutParams().width = 100;
			txtlogo.setTextSize(20);
		}

		((TextView) findViewById(R.id.txtlogo02)).setTypeface(lightFont);

		usaButton = (RadioButton) findViewById(R.id.button21);
		europeButton = (RadioButton) findViewById(R.id.button22);
		asiaButton = (RadioButton) findViewById(R.id.button23);

		usaButton.setTypeface(regularFont);
		europeButton.setTypeface(regularFont);
		asiaButton.setTypeface(regularFont);

		// Starts on the first region, matching the spinner's first entry and the initial baseUrl.
		usaButton.setChecked(true);

		usaButton.setOnClickListener(new UsaRegionClickListener(this));
		europeButton.setOnClickListener(new EuropeRegionClickListener(this));
		asiaButton.setOnClickListener(new AsiaRegionClickListener(this));

		EditText editTextUserName = (EditText) findViewById(R.id.editText1);
		EditText editTextPassword = (EditText) findViewById(R.id.editText2);
		EditText editTextCustomerId = (EditText) findViewById(R.id.editText3);

		editTextUserName.setTypeface(regularFont);
		editTextPassword.setTypeface(regularFont);
		editTextCustomerId.setTypeface(regularFont);

		// These look up the same views as editTextUserName and its siblings, so each pair of names
		// refers to one widget.
		usernameField = (EditText) findViewById(R.id.editText1);
		passwordField = (EditText) findViewById(R.id.editText2);
		tenantField = (EditText) findViewById(R.id.editText3);
		((TextView) findViewById(R.id.botstring)).setTypeface(regularFont);

		TextView txtUserName = (TextView) findViewById(R.id.txtusrname);
		TextView txtPassword = (TextView) findViewById(R.id.txtpswd);
		TextView txtTenant = (TextView) findViewById(R.id.txttenant);

		TextView region = (TextView) findViewById(R.id.urltype);

		txtUserName.setTypeface(regularFont);
		txtPassword.setTypeface(regularFont);
		txtTenant.setTypeface(regularFont);

		region.setTypeface(regularFont);

		Button loginButton = (Button) findViewById(R.id.button11);
		loginButton.setTypeface(regularFont);
		loginButton.setOnClickListener(new LoginClickListener(this));

		Button clearFieldsButton = (Button) findViewById(R.id.button1);
		clearFieldsButton.setTypeface(regularFont);
		// ClearFieldsListener receives the same three fields that login reads.
		clearFieldsButton.setOnClickListener(new ClearFieldsListener(this,
				editTextUserName, editTextPassword, editTextCustomerId));

		regionSpinner = (Spinner) findViewById(R.id.osversions);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, regions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		regionSpinner.setAdapter(adapter);
		regionSpinner.setOnItemSelectedListener(this);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is handled: it builds an indeterminate progress dialog that touches outside do
		// not dismiss and keeps it in progressDialog. Any other id yields null.
		switch (id) {
		case 1:
			progressDialog = new ProgressDialog(this);

			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			return progressDialog;
		default:
			return null;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes regions, so 0 is USA, 1 Europe and 2 Asia; any other position leaves
		// baseUrl unchanged.
		regionSpinner.setSelection(position);
		String selState = "" + position;
		Log.e("Selected", selState);
		if (position == 0) {
			baseUrl = "https://portal.example";
		} else if (position == 1) {
			baseUrl = "https://emea.portal.example";
		} else if (position == 2) {
			baseUrl = "https://apj.portal.example";
		}
		// The radio buttons follow the spinner, so both show the same region.
		usaButton.setChecked(position == 0);
		europeButton.setChecked(position == 1);
		asiaButton.setChecked(position == 2);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when Build.BRAND equals "generic" in any letter case; otherwise the alert
		// appears on every resume while an su binary is found.
		if (!Build.BRAND.equalsIgnoreCase("generic")) {
			if (isRooted()) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("FoD Mobile");
				builder.setMessage("JailBroken Device");

				// create a negative button
				builder.setNegativeButton("Ok",
						new JailbreakDialogListener(this));
				AlertDialog rootedAlert = builder.create();
				rootedAlert.show();
			}
		}
		// Clears any orientation lock that login left on extra-large screens.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

	}
}
