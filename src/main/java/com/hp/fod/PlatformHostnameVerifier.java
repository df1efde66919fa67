/*
 * Built by PlatformTrustManager.installPlatformTrust right before it becomes the default, so it
 * wraps the previous default; verify returns exactly what that verifier returns.
 */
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
	public boolean verify(String hostname, SSLSession session) {
		return platformVerifier.verify(hostname, session);
	}
}
