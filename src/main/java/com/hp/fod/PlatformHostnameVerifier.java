package com.hp.fod;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Passes every hostname check to the verifier that was the default when this instance was created.
 */
class PlatformHostnameVerifier implements HostnameVerifier {
	// the verifier that was the default before this one was installed
	private final HostnameVerifier platformVerifier = HttpsURLConnection
			.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String arg0, SSLSession arg1) {
		return platformVerifier.verify(arg0, arg1);
	}
}
