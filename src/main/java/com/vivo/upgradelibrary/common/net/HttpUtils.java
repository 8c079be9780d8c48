package com.vivo.upgradelibrary.common.net;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/** The library's HTTP calls: a form or JSON POST, and reading the answer. */
public final class HttpUtils {
    private HttpUtils() {
    }

    /**
     * Opens a POST to the url with the body; host, when given, is sent as the Host header (the url
     * may name an IP address). The connection is made here, so an unknown host throws now.
     */
    public static HttpURLConnection createConnection(URL url, String body, int connectTimeout,
                                                     int readTimeout, String host, String contentType)
            throws IOException {
        // The url must be http or https; any other scheme fails this cast.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        if (!TextUtils.isEmpty(host)) {
            connection.setRequestProperty("Host", host);
        }
        if (!TextUtils.isEmpty(contentType)) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        // A null body is sent as an empty one.
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        // The length is counted in UTF-8 bytes, not chars: "é" is 1 char but 2 bytes.
        connection.setFixedLengthStreamingMode(bytes.length);
        // Getting the stream connects, so an unknown host or a refused connection throws here,
        // before anything is returned.
        OutputStream out = connection.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        // Nothing has been read yet; readResponse gets the answer.
        return connection;
    }

    /** The same POST over HTTPS (the HTTP-DNS servers). */
    public static HttpsURLConnection openConnection(URL url, String body, int connectTimeout,
                                                    int readTimeout, String host, String contentType)
            throws IOException {
        // Only for https urls; an http url throws ClassCastException here.
        return (HttpsURLConnection) createConnection(url, body, connectTimeout, readTimeout, host, contentType);
    }

    /** The download's POST: the signed parameters as a form body, with any extra headers. */
    public static HttpURLConnection openConnection(URL url, String body, Map<String, String> headers)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Fixed timeouts of 15 s to connect and 15 s to read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // A header given here replaces one set above, such as Content-Type.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        OutputStream out = connection.getOutputStream();
        try {
            out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        return connection;
    }

    public static String readResponse(HttpURLConnection connection) throws IOException {
        // An HTTP error status throws IOException here instead of returning the error body.
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
