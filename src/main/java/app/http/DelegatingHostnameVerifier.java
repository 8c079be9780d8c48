/*
 * Checks host names with whatever default HttpsURLConnection verifier is set when verify runs, not
 * when the instance is built.
 */
package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class DelegatingHostnameVerifier implements HostnameVerifier {
	public static final DelegatingHostnameVerifier INSTANCE = new DelegatingHostnameVerifier();

	@Override
	public final boolean verify(final String hostname, final SSLSession session) {
		final HostnameVerifier def = HttpsURLConnection.getDefaultHostnameVerifier();
		return def.verify(hostname, session);
	}
}
