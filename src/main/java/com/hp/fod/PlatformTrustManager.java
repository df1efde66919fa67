/*
 * Makes new HttpsURLConnections use the platform's default trust decisions. installPlatformTrust
 * sets a delegating hostname verifier, builds one PlatformTrustManager on first use, creates a TLS
 * context around it and installs that context's socket factory as the default. The manager
 * forwards each certificate check to the first X509 trust manager of the default
 * TrustManagerFactory and rejects every chain when none was found.
 */
package com.hp.fod;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates every certificate check to the platform's default X509 trust manager.
 */
public class PlatformTrustManager implements X509TrustManager {
	private static final X509Certificate[] NO_CERTIFICATES = new X509Certificate[0];
	/**
	 * Static, so it outlives any activity and is shared by every context this class builds.
	 */
	private static TrustManager[] trustManagers;

	// the platform's own trust manager, to which certificate checks are delegated
	private final X509TrustManager platformTrustManager;

	/**
	 * Takes the first X509TrustManager the default factory offers; if none is found or setup
	 * fails, the field stays null.
	 */
	public PlatformTrustManager() {
		X509TrustManager found = null;
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			// A factory may return several managers; the loop stops at the first X509 one and
			// ignores the rest.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					found = (X509TrustManager) manager;
					break;
				}
			}
		} catch (GeneralSecurityException e) {
			// The exception is only printed, so construction never fails; the instance is built
			// with a null delegate.
			e.printStackTrace();
		}
		// Null here makes both check methods throw and getAcceptedIssuers return an empty array.
		platformTrustManager = found;
	}

	/**
	 * Sets the process-wide defaults for every HttpsURLConnection opened afterwards.
	 */
	public static void installPlatformTrust() {
		// The verifier captures the current default when it is built, before this call replaces
		// it; a second call therefore wraps the first verifier.
		HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
		// A single manager instance is created once and reused by later calls.
		if (trustManagers == null) {
			trustManagers = new TrustManager[] { new PlatformTrustManager() };
		}
		SSLContext sc = null;
		try {
			// "TLS" asks the provider for its TLS context, with the provider's default protocol
			// versions enabled.
			sc = SSLContext.getInstance("TLS");
			// No key managers are passed and a fresh SecureRandom seeds the context; trust
			// decisions come only from trustManagers.
			sc.init(null, trustManagers, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		// Connections opened earlier keep their previous socket factory.
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (platformTrustManager == null) {
			throw new CertificateException("No platform trust manager available");
		}
		// A rejected chain surfaces as the platform's own CertificateException, passed through
		// unchanged.
		platformTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (platformTrustManager == null) {
			throw new CertificateException("No platform trust manager available");
		}
		platformTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		if (platformTrustManager == null) {
			return NO_CERTIFICATES;
		}
		return platformTrustManager.getAcceptedIssuers();
	}
}
