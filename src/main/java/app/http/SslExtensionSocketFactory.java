/*
 * Wraps a TLS socket factory so that each socket it creates asks for session tickets and shares a
 * small client session cache. The constructor sets up the delegate and the session wrapper once.
 * Every createSocket call then goes through enableSessionTickets, and configureSsl in
 * BaseHttpRequest keeps one instance per host.
 */
package app.http;

import support.ClientSessionContextWrap;

import android.content.Context;
import android.net.SSLSessionCache;
import android.net.ssl.SSLSockets;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

//用來替代SSLSocketFactory使用直接在socket層記下緩存 支持ticket機制
public final class SslExtensionSocketFactory extends SSLSocketFactory {
	public static final String TAG = RuleUtil.genTag("SSLExtensionSocketFactory");
	/**
	 * Every socket comes from this factory: the one from the TLS context, or the platform default
	 * if setup threw.
	 */
	public SSLSocketFactory delegate = null;
	/**
	 * Null when the client session context was null or setup threw before it was built;
	 * enableSessionTickets then skips the cleanup.
	 */
	public final ClientSessionContextWrap sessionWrap;

	/**
	 * Builds a TLS context with default managers, tries to attach an SSLSessionCache for ctx, and
	 * limits the client session cache. Any failure leaves the default factory in place, so callers
	 * still get working sockets.
	 */
	public SslExtensionSocketFactory(final Context ctx) {
		super();
		SSLContext sslContext = null;
		ClientSessionContextWrap wrap = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			SSLSessionCache sSLSessionCache = new SSLSessionCache(ctx);
			Class cls = sSLSessionCache.getClass();
			try {
				// The method is looked up with getMethod and called with a null receiver, which
				// works only for a public static method; any failure is logged and setup goes on
				// without that cache.
				cls.getMethod("install", SSLSessionCache.class, SSLContext.class)
						.invoke((Object) null, sSLSessionCache, sslContext);
			} catch (final Throwable e) {
				LogUtil.e(TAG, "install()", e);
			}
			SSLSessionContext ctx3 = (SSLSessionContext) sslContext.getClientSessionContext();
			if (ctx3 != null) {
				// Keeps at most one client session, valid for 24 * 60 * 60 = 86400 seconds, one
				// day.
				ctx3.setSessionCacheSize(1);
				ctx3.setSessionTimeout(24 * 60 * 60);
				wrap = new ClientSessionContextWrap();
				wrap.sessionCache = new HashMap<>();
				wrap.sessionContext = ctx3;
			}
			// Null arguments select the default key managers, trust managers and random source.
			sslContext.init(null, null, null);
			this.delegate = sslContext.getSocketFactory();
		} catch (final Throwable e) {
			LogUtil.e(TAG, "SSLExtensionSocketFactory() exception", e);
			//上面的策略都崩溃了 也直接返回一个默認值 至少不要影響外部
			this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
		}
		sessionWrap = wrap;
	}

	/**
	 * Leaves sockets that are not SSLSocket untouched. Cleanup runs under the wrap's lock, so
	 * sockets created at the same moment do not clean at once, and a cleanup failure is only
	 * logged.
	 */
	public final void enableSessionTickets(Socket sock) {
		if (sock instanceof SSLSocket) {
			if (sessionWrap != null) {
				synchronized (sessionWrap) {
					if (sessionWrap.needsCleanup()) {
						try {
							sessionWrap.clearInvalidSession();
							sessionWrap.refreshSessions();
						} catch (final Exception e) {
							LogUtil.w("ClientSessionContextWrap", "clearInvalidSslSession failed", e);
						}
					}
				}
			}
			try {
				// Throwable is caught so that a socket the platform cannot set up, or a platform
				// without SSLSockets, still returns its socket.
				SSLSockets.setUseSessionTickets((SSLSocket) sock, true);
			} catch (final Throwable e) {
				LogUtil.e(TAG, "setUseSessionTickets()", e);
			}
		}
	}

	/**
	 * The cipher queries and all five createSocket overloads forward to delegate, and each new
	 * socket then goes through enableSessionTickets.
	 */
	@Override
	public final String[] getDefaultCipherSuites() {
		return this.delegate.getDefaultCipherSuites();
	}

	@Override
	public final String[] getSupportedCipherSuites() {
		return this.delegate.getSupportedCipherSuites();
	}

	@Override
	public final Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose) throws IOException {
		final Socket ssl = this.delegate.createSocket(s, host, port, autoClose);
		enableSessionTickets(ssl);
		return ssl;
	}

	@Override
	public final Socket createSocket(final String host, final int port) throws IOException {
		final Socket ssl = this.delegate.createSocket(host, port);
		enableSessionTickets(ssl);
		return ssl;
	}

	@Override
	public final Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
		final Socket ssl = this.delegate.createSocket(host, port, localHost, localPort);
		enableSessionTickets(ssl);
		return ssl;
	}

	@Override
	public final Socket createSocket(final InetAddress host, final int port) throws IOException {
		final Socket ssl = this.delegate.createSocket(host, port);
		enableSessionTickets(ssl);
		return ssl;
	}

	@Override
	public final Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
		final Socket ssl = this.delegate.createSocket(address, port, localAddress, localPort);
		enableSessionTickets(ssl);
		return ssl;
	}
}
