// Stand-in for the maker's app self-update server (the upgrade library's query and download
// endpoints), run on this machine: it answers from the release record it is given. Point the app
// at it with the system property "upgrade.server.url" (e.g. http://127.0.0.1:PORT/appSelfUpgrade);
// without it the app asks http://127.0.0.1:8080/appSelfUpgrade (start this server on port 8080).
//   java updateserver.UpdateServer PORT PACKAGE VERSION_CODE VERSION_NAME APK_FILE LEVEL
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers update queries from the single Release it is given and serves that release's apk. query
 * merges URL and body form parameters, opens a "jvq" parameter as URL-safe Base64 (one that does
 * not decode leaves the answer unsealed) and seals its answer the same way. It replies with
 * retcode 1 for a missing pkgName or a non-numeric version, retcode 0 with no data when the
 * package differs or the client's version is not lower, retcode 2 when the apk cannot be read, and
 * otherwise the release data with a download URL under /apk/. download then streams that file from
 * the Range start, if one is given, and records that start in resumedFrom.
 */
public final class UpdateServer {
    /** What the server offers: one package's newest build. */
    public static final class Release {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final File apk;
        public final int level;

        public Release(String packageName, int versionCode, String versionName, File apk, int level) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.apk = apk;
            this.level = level;
        }
    }

    public static final String QUERY_PATH = "/appSelfUpgrade";
    private static final String APK_PATH = "/apk/";

    private final HttpServer server;
    private final Release release;
    /** The start of the last download's "Range: bytes=N-" header, -1 when none came. */
    public volatile long resumedFrom = -1;

    public UpdateServer(int port, Release release) throws IOException {
        this.release = release;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(QUERY_PATH, this::query);
        server.createContext(APK_PATH, this::download);
    }

    public UpdateServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's setting takes. */
    public String queryUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + QUERY_PATH;
    }

    private void query(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        // Parameters sealed by the client's cipher (stubs/com/vivo/security/SecurityCipher): one
        // "jvq" parameter holding the query string in URL-safe Base64; the answer is sealed alike.
        boolean sealed = params.containsKey("jvq");
        if (sealed) {
            try {
                params.putAll(parse(new String(java.util.Base64.getUrlDecoder().decode(params.get("jvq")), StandardCharsets.UTF_8)));
            } catch (IllegalArgumentException e) {
                sealed = false;
            }
        }
        String pkg = params.get("pkgName");
        String version = first(params, "verCode", "vercode", "versionCode");
        String body;
        if (pkg == null || pkg.isEmpty() || version == null || !version.matches("\\d+")) {
            body = "{\"retcode\":1,\"message\":\"pkgName and verCode are required\"}";
        } else if (!pkg.equals(release.packageName) || Integer.parseInt(version) >= release.versionCode) {
            body = "{\"retcode\":0,\"message\":\"no update\"}";
        } else if (!release.apk.canRead()) {
            body = "{\"retcode\":2,\"message\":\"the release's apk cannot be read\"}";
        } else {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + APK_PATH + release.apk.getName();
            body = "{\"retcode\":0,\"message\":\"ok\",\"data\":{"
                    + "\"pkgName\":" + quote(release.packageName)
                    + ",\"versionCode\":" + release.versionCode
                    + ",\"versionName\":" + quote(release.versionName)
                    + ",\"downloadUrl\":" + quote(url)
                    + ",\"apkSize\":" + release.apk.length()
                    + ",\"apkSha256\":" + quote(sha256(release.apk))
                    + ",\"level\":" + release.level
                    + ",\"directDownload\":1"
                    + ",\"notifyContent\":" + quote("Version " + release.versionName)
                    + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (sealed) {
            bytes = java.util.Base64.getUrlEncoder().withoutPadding().encode(bytes);
        }
        send(exchange, 200, bytes, sealed ? "text/plain" : "application/json");
    }

    /** Serves the apk, from the requested offset when the client resumes ("Range: bytes=N-"). */
    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(APK_PATH.length());
        if (!name.equals(release.apk.getName())) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        long length = release.apk.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-.*")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
            resumedFrom = from;
        }
        if (from > length) {
            send(exchange, 416, new byte[0], "text/plain");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
        try (RandomAccessFile file = new RandomAccessFile(release.apk, "r"); OutputStream out = exchange.getResponseBody()) {
            file.seek(from);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = file.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer that no body follows, while 0 would announce a chunked body of
        // unknown length, so empty answers must pass -1.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String first(Map<String, String> map, String... keys) {
        for (String key : keys) if (map.get(key) != null) return map.get(key);
        return null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Lower-case hex SHA-256 of the file, as the client compares it. */
    public static String sha256(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        Release release = new Release(args[1], Integer.parseInt(args[2]), args[3], new File(args[4]), Integer.parseInt(args[5]));
        UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), release).start();
        System.out.println("update server at " + server.queryUrl());
    }
}
