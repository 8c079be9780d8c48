/*
 * Sends one POST request for a module and event and hands the outcome to a RequestCallback.
 * start() asks the subclass for params and a parser, checks the module id and the module switch,
 * then queues execute() on the shared single-thread worker. execute() calls doRequest, which
 * builds the body, optionally compresses and encrypts it, builds the query URL, sets up TLS and
 * headers, posts, and returns the text of a 200 response. execute() then reads that text as JSON,
 * routes it by its code field, and maps each kind of exception to an onError code.
 */
package app.http;

import util.LogFormatter;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.ZipUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.http.NetworkException;
import com.vivo.vcodeimpl.security.SecUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpRequest {
	public static final String TAG = RuleUtil.genTag("PostHttpRequest");

	/**
	 * Connect timeout of 20 s and read timeout of 10 s, both in milliseconds and applied in
	 * applyHeaders.
	 */
	private static final int TIME_OUT_CON = 20 * 1000;
	private static final int TIME_OUT_READ = 10 * 1000;

	public final String moduleId;
	public final String eventId;

	/** The one thread requests run on, in the order they start. */
	public static final ExecutorService worker = Executors.newSingleThreadExecutor();
	public final RequestCallback callback;
	/**
	 * Filled by start() and read on the worker by buildUrl, doRequest and applyHeaders; it stays
	 * null until start() runs.
	 */
	public RequestParams params;
	/**
	 * Set in start() only after params is non-null; execute() uses it only for responses whose
	 * code is 200.
	 */
	public JsonParser parser;

	public BaseHttpRequest(final String moduleId, final String eventId, final RequestCallback callback) {
		this.moduleId = moduleId;
		this.eventId = eventId;
		this.callback = callback;
	}

	public abstract JsonParser createParser();

	public abstract RequestParams createParams();

	// 请求类型
	public abstract int getRequestType();

	// 构建URL
	public String buildUrl(final String url, final worker.BytePair pair) {
		String finalUrl;
		finalUrl = url.contains("?") ? url + "&" : url + "?";
		finalUrl += "mid=";
		finalUrl += moduleId;
		if (eventId != null) {
			finalUrl = finalUrl.concat("&eid=").concat(URLEncoder.encode(eventId));
		}
		if (params.fastQuery) {
			finalUrl += "&fq=1";
		}

		// URLs on the primary or secondary configured host get ver=101 whatever params.encrypt
		// says, and carry no key or iv.
		if (finalUrl.startsWith(ModuleConfigManager.getPrimaryHostUrl()) || finalUrl.startsWith(ModuleConfigManager.getSecondaryHostUrl())) {
			finalUrl += "&ver=";
			finalUrl += "101";
		} else {
			if (!params.encrypt) {
				finalUrl += "&ver=2";
			} else {
				if (pair.second == null) {
					// 无IV
					finalUrl += "&ver=3";
				} else {
					// Sends the key from SecUtils and pair.second as iv; Base64.DEFAULT output
					// ends in a line break and may hold + and /, so both values are URL-encoded as
					// UTF-8.
					finalUrl += "&ver=4";
					try {
						finalUrl += "&key=";
						finalUrl += URLEncoder.encode(SecUtils.getEncodeKey(), "UTF-8");
						finalUrl += "&iv=";
						finalUrl += URLEncoder.encode(Base64.encodeToString(pair.second, Base64.DEFAULT), "UTF-8");
					} catch (final UnsupportedEncodingException e) {
						LogUtil.e(TAG, "url encode error", e);
						throw new RuntimeException("url encode error");
					}
				}
			}
		}

		return finalUrl;
	}
	// 构建POST数据, 子类实现
	public abstract byte[] buildPostData() throws UnsupportedEncodingException;
	/**
	 * Must run before execute(), because it fills params and parser for the worker thread. If
	 * createParams() gives null it returns without calling the callback at all; the two checks
	 * below report code 3 on the caller's thread, and nothing is queued.
	 */
	public final void start() {
		params = createParams();
		if (params == null) {
			LogUtil.e(TAG, " params illegal! plz check! ");
			return;
		}
		parser = createParser();

		// 分析moduleId合法性
		if (!RuleUtil.isLegalModuleId(moduleId)) {
			LogUtil.e(TAG, "moduleId illegal!");
			callback.onError(3, "moduleId illegal!");
			return;
		}

		// 查看是否暂停统计
		if (!ConfigSwitch.isModuleEnabled(moduleId)) {
			LogUtil.e(TAG, "is fusing or tracker not enable");
			callback.onError(3, "is fusing or tracker not enable");
			return;
		}

		// 进入下一个阶段
		worker.execute(this::execute);
	}

	/**
	 * Runs on the worker: a 200 response whose JSON "code" is 200 goes through the parser to
	 * onSuccess; anything else reaches onError with its code.
	 */
	public final void execute() {
		// doRequest either returns the body of a 200 response or throws, so a non-200 HTTP status
		// never reaches the JSON step.
		try {
			final String resultStr = doRequest(this);
			final JSONObject jsonObject = new JSONObject(resultStr);
			// A body without a code field reads as 0, which goes to onError(0, ...).
			final int responseCode = jsonObject.optInt("code", 0);
			LogUtil.i(TAG, this + " response code = " + responseCode);
			if (responseCode != 200) { // 非success
				callback.onError(responseCode, "response code is " + responseCode);
				return; // 不再回调parser
			}
			// Whatever the parser returns is passed on as is; an exception from parse or onSuccess
			// falls to the catches below, such as code 4 for a RuntimeException.
			callback.onSuccess(parser.parse(jsonObject));
		} catch (final NetworkException e) {
			LogUtil.e(TAG, "request error: " + e.getMessage());
			callback.onError(e.code, e.getMessage());
		} catch (final JSONException e) {
			LogUtil.e(TAG, "parse response error: ", e);
			// Code 1 covers both unparsable response JSON here and a timeout from doRequest.
			callback.onError(1, e.getMessage());
		} catch (final Exception e) {
			LogUtil.e(TAG, "request unexpected error: ", e);
			callback.onError(4, e.getMessage());
		}
	}

	/**
	 * Returns the response text only for a 200 status. Codes thrown: 6 for an empty body or an
	 * UnsupportedEncodingException, 7 when compression yields null, 5 when encryption fails, 2 for
	 * TLS errors, 1 for a timeout, 8 for an AssertionError. A non-200 status or any other
	 * exception ends in the final throw with code 1.
	 */
	public static String doRequest(final BaseHttpRequest caller) throws NetworkException {
		HttpURLConnection connection = null;
		OutputStream output = null;
		BufferedOutputStream bufferedOutput = null;
		try {
			final String url = caller.params.url;

			// get request data
			byte[] data = caller.buildPostData();
			if (data == null || data.length == 0) {
				// data is null, force stop
				throw new NetworkException(6, "GET POST DATA EMPTY!");
			}

			if (caller.params.compress) {
				// do compress
				data = ZipUtil.compress(data);
			}

			if (data == null) {
				// compress error, force stop
				LogUtil.e(TAG, "compress error!!!");
				throw new NetworkException(7, "COMPRESS ERROR!!");
			}

			// Stays null when encryption is off; buildUrl does not read it then.
			worker.BytePair pair = null;
			// if need encrypt
			if (caller.params.encrypt) {
				// pair.first replaces the body and pair.second goes into the URL as the IV, so
				// both must be non-null or code 5 is thrown.
				pair = com.vivo.vcodeimpl.security.SecUtils.encryptData(data, caller.moduleId);
				if (pair == null || pair.first == null || pair.second == null) {
					throw new NetworkException(5, "ENCRYPT ERROR!!");
				}
				data = pair.first;
			}

			// 构建URL
			final String requestUrl = caller.buildUrl(url, pair);
			if (TestUtil.isLogSensitiveTestMode()) {
				LogUtil.d(TAG, "request: " + requestUrl);
			}

			// 连接网络
			connection = (HttpURLConnection) new URL(requestUrl).openConnection();

			// 处理证书信息
			configureSsl(requestUrl, connection);

			// 设置相关header信息
			connection.setRequestMethod("POST");
			// Timeouts and headers have to be set before getOutputStream() below, because that
			// call starts the connection.
			caller.applyHeaders(connection);

			// 打开io流
			output = connection.getOutputStream();
			bufferedOutput = new BufferedOutputStream(output);

			// write post data
			bufferedOutput.write(data);
			bufferedOutput.flush();

			// 记录流量
			LogUtil.i(TAG, "traffic used " + data.length + " Bytes");
			// Counts the body as sent, after compression and encryption, so it can differ from the
			// length buildPostData returned.
			caller.countTraffic(data.length);

			final int responseCode = connection.getResponseCode();
			LogUtil.i(TAG, "response statusCode = " + responseCode);
			final String response;
			if (responseCode == 200) {
				// read data
				response = readResponse(connection);
				if (TestUtil.isLogSensitiveTestMode()) {
					LogUtil.d(TAG, "response = " + response);
				}
				// Counts the decoded text in the platform charset rather than the bytes on the
				// wire, so a gzip response counts its unpacked size.
				caller.countTraffic(response.getBytes().length);

				return response;
			}
		} catch (final SSLException e) {
			final String errorMsg = e.getMessage();
			throw new NetworkException(2, errorMsg);
		} catch (final NetworkException e) {
			// Rethrows the coded exceptions from the steps above so the generic catch does not
			// turn them into the final code 1.
			throw e;
		} catch (final UnsupportedEncodingException e) {
			throw new NetworkException(6, "GET DATA ERROR!!");
		} catch (final SocketTimeoutException e) {
			LogUtil.e(TAG, "doRequest timeout." + e.getMessage());
			throw new NetworkException(1, "Http timeout!!");
		} catch (final AssertionError e) {
			LogUtil.e(TAG, "doRequest AssertionError.", e);
			throw new NetworkException(8, "Http assertion error");
		} catch (final Exception e) {
			// Any other failure, such as a non-timeout IOException, is only logged; control then
			// reaches the throw after the finally block.
			LogUtil.e(TAG, "doRequest error.", e);
		} finally {
			// 关闭io流
			IoUtil.closeQuietly(bufferedOutput);
			IoUtil.closeQuietly(output);
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (final Exception ignored) {
				}
			}
		}

		// Reached for a non-200 status or after the generic catch.
		throw new NetworkException(1, "retry max error!");
	}

	/**
	 * Only URLs starting with https are touched, and the connection is then cast to
	 * HttpsURLConnection. One socket factory per host is kept in SslFactoryCache and shared by
	 * every later request to that host.
	 */
	public static void configureSsl(final String requestUrl, final HttpURLConnection connection) {
		if (TextUtils.isEmpty(requestUrl) || !requestUrl.startsWith("https")) {
			return;
		}

		final HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
		final String host = httpsConnection.getURL().getHost();
		SSLSocketFactory socketFactory = (SSLSocketFactory) SslFactoryCache.factoryCache.get(host);
		// The lock on the map and the second lookup make sure only one factory is built per host,
		// even when several threads miss at once.
		if (socketFactory == null) {
			synchronized (SslFactoryCache.factoryCache) {
				socketFactory = (SSLSocketFactory) SslFactoryCache.factoryCache.get(host);
				if (socketFactory == null) {
					socketFactory = new SslExtensionSocketFactory(TrackerConfig.getContext());
					SslFactoryCache.factoryCache.put(host, socketFactory);
				}
			}
		}

		httpsConnection.setSSLSocketFactory(socketFactory);
		httpsConnection.setHostnameVerifier(DelegatingHostnameVerifier.INSTANCE);
	}

	/**
	 * Reads the whole body as text, unzipping it when Content-Encoding is gzip in any letter case.
	 * readLine drops line breaks, so a multi-line body is returned joined into one line, which
	 * JSONObject still parses.
	 */
	public static String readResponse(final HttpURLConnection connection) throws IOException {
		final String result;

		InputStream input = null;
		InputStreamReader reader = null;
		GZIPInputStream gzipInput = null;
		BufferedReader bufferedReader = null;

		try {
			// Used only for the log line, and it is -1 when the server sends no length.
			final int len = connection.getContentLength();
			input = connection.getInputStream();

			// 针对gzip数据的处理
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				gzipInput = new GZIPInputStream(input);
				reader = new InputStreamReader(gzipInput);
			} else {
				reader = new InputStreamReader(input);
			}

			bufferedReader = new BufferedReader(reader);

			// 从输入流中读出数据
			final StringBuilder buffer = new StringBuilder();
			String str;

			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
			}
			LogUtil.i(TAG, "getResponseData, size = " + len + " read size = " + buffer.length());
			result = buffer.toString();
		} finally {
			// Closes from the outermost wrapper inward; each close is quiet, so one failure does
			// not skip the rest.
			IoUtil.closeQuietly(bufferedReader);
			IoUtil.closeQuietly(reader);
			IoUtil.closeQuietly(gzipInput);
			IoUtil.closeQuietly(input);
		}

		return result;
	}

	/**
	 * Only logs traffic. Request types 1, 2, 3 and 4 map to traffic types 1, 0, 4 and 5; any other
	 * type logs a warning and returns before the network type is read.
	 */
	public final void countTraffic(final int len) {
		int trafficType;
		switch (getRequestType()) {
			case 1:
				trafficType = 1;
				break;
			case 2:
				trafficType = 0;
				break;
			case 3:
				trafficType = 4;
				break;
			case 4:
				trafficType = 5;
				break;
			default:
				LogUtil.w(TAG, "do not support this type httpRequest yet!");
				return;
		}

		final long countBytes = len;
		final int netType = NetworkUtils.getNetWorkType();
		// Network type 1 and 0 are reported with true and false; other network types are only
		// logged.
		// (The traffic statistics of the quality module stay out of the build with QualityManager:
		// the traffic is logged.)
		if (netType == 1 || netType == 0) {
			LogUtil.i(TAG, "traffic " + trafficType + " " + countBytes + " bytes, module " + moduleId + (netType == 1 ? ", wifi" : ", mobile"));
		} else {
			final String msg = LogFormatter.joinNumber(netType, "countTraffic ignore, netType: ");
			LogUtil.w(TAG, msg);
		}
	}

	/**
	 * Content-Type comes from params.name, so params must be set; doRequest calls this before
	 * opening the output stream.
	 */
	public final void applyHeaders(final HttpURLConnection connection) {
		connection.setConnectTimeout(TIME_OUT_CON);
		connection.setReadTimeout(TIME_OUT_READ);
		connection.setRequestProperty("Content-Type", params.name);
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Cache-Control", "no-cache");
		connection.setUseCaches(false);
		// The POST body is written to the connection's output stream, which needs output enabled.
		connection.setDoOutput(true);
	}
}
