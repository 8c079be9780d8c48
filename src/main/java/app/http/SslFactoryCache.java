/*
 * Shared map from host name to its SSLSocketFactory, filled by configureSsl.
 */
package app.http;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SslFactoryCache {
	public static final ConcurrentHashMap factoryCache = new ConcurrentHashMap<>();
}
