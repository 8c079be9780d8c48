/*
 * Downloads an update package on a worker thread. It resumes a partial temp file with HTTP Range
 * requests and follows up to four redirects. It then copies the finished bytes to the target file
 * and, when the update carries patch info, merges the patch into an APK. run first checks
 * preconditions in canDownload, then start builds the URL and calls download, which hands 200 and
 * 206 responses to transferData. Outcomes go through onStateChanged as DownloadState values, and
 * start, success, cancel, progress and failure notices are posted to the main looper. The Builder
 * must be given updateInfo before build so the files, size, URL and package name get filled in.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.PatchRequest;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.modulebridge.bridge.HttpDnsService;
import com.vivo.upgradelibrary.common.net.BaseTask;
import com.vivo.upgradelibrary.common.net.HttpDnsHelper;
import com.vivo.upgradelibrary.common.net.HttpUtils;
import com.vivo.upgradelibrary.common.patch.PatchManager;
import com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class BaseDownload extends BaseTask<AppUpdateInfo> implements DownloadCallback, Runnable {
    /**
     * Milliseconds, used for both the connect and the read timeout of plain connections.
     */
    private static final int HTTP_TIME_OUT = 45000;
    /**
     * Copy buffer size in bytes; each read in transferData moves at most this many bytes.
     */
    private static final int BUFFER = 8192;
    private static final String TAG = "BaseDownload";
    protected NetWorkChangeUtils request;
    protected ProgressListener progressListener;
    protected String pkgName;
    protected boolean manualMode;
    protected String manualParam;
    protected Exception lastException;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    AppUpdateInfo updateInfo;
    DownloadObserver observer;
    AppStoreInstaller installer;
    File targetFile;
    File tempFile;
    private UpgradeDownloadCallback callback;
    /**
     * Volatile because cancel can run on another thread while the transfer loop reads this flag
     * before every buffer read.
     */
    private volatile boolean cancelled;
    /**
     * Only consulted in canDownload, and there only stops the task when DownloadManager also holds
     * no tasks.
     */
    private boolean stopRequested;
    volatile boolean paused;
    /**
     * Raw durl from updateInfo; start either uses it verbatim or splits its query off into
     * signedUrl.
     */
    String downloadUrl;
    /**
     * Query string rebuilt by buildQueryString; only set on the non-direct path and only sent on
     * the first, non-redirected request.
     */
    private String signedUrl;
    /**
     * Set by start and replaced on each redirect by the Location resolved against the previous
     * URL.
     */
    private URL currentUrl;
    /**
     * Reset to 0 in start; the redirect loop stops once it reaches 4.
     */
    private int redirectCount;
    /**
     * Expected byte count, 0 when the reported real size is not positive; divisor for progress and
     * the length the finished file must match.
     */
    private long totalSize;

    /**
     * Static accessors let the notifier classes in this package read and write private fields;
     * each setter returns the value it stored.
     */
    public static long setTotalSize(BaseDownload download, long size) {
        download.totalSize = size;
        return size;
    }

    public static long getTotalSize(BaseDownload download) {
        return download.totalSize;
    }

    public static UpgradeDownloadCallback getCallback(BaseDownload download) {
        return download.callback;
    }

    public static UpgradeDownloadCallback setCallback(BaseDownload download, UpgradeDownloadCallback callback) {
        download.callback = callback;
        return callback;
    }

    public static boolean setStopRequested(BaseDownload download, boolean stopRequested) {
        download.stopRequested = stopRequested;
        return stopRequested;
    }

    /**
     * A null updateInfo or a malformed URL ends here with a state change and no network access.
     */
    public void start() {
        if (updateInfo == null) {
            onStateChanged(new DownloadState(4, 10, "mAppUpdateInfo is null"));
            return;
        }
        ExtendUtils.reportDlgEvent("00011|165", updateInfo,  null);
        PathManager.getInstance().cleanPurgeableFiles(tempFile);
        ProgressStateStore.getInstance().setMediumThreshold(pkgName, 50);
        boolean isPureUrl = false;
        try {
            // isPureUrl makes download open currentUrl with a plain connection instead of the
            // signed HttpUtils request.
            if (updateInfo.directDownload == 1) {
                // 直接使用下载地址
                currentUrl = new URL(downloadUrl);
                isPureUrl = true;
            } else {
                // 拆出地址中的参数，与请求参数一起重新生成
                Map<String, String> params = parseQueryParams(downloadUrl);
                if (!TextUtils.isEmpty(manualParam)) {
                    params.put("manual", manualParam);
                }
                signedUrl = buildQueryString(updateInfo, params);
                currentUrl = new URL(stripQuery(downloadUrl));
            }

        } catch (MalformedURLException e) {
            UpgradeLog.error(TAG, "Exception:" + e);
            onStateChanged(new DownloadState(4, 10, "Exception:" + e));
            return;
        }
        // Reset so every start gets the full budget of four redirects.
        redirectCount = 0;
        download(isPureUrl);

    }

    /**
     * Opens the connection, resends on redirect responses, writes 200 and 206 bodies through
     * transferData and turns each failure into a DownloadState; the connection is always
     * disconnected on exit.
     */
    public final void download(boolean isPureUrl) {
        UpgradeLog.debug(TAG, "innerDownload durl : " + currentUrl);
        HttpURLConnection conn = null;
        try {
            //断点缓存路径若是目录则先删除
            if (tempFile.isDirectory()) {
                PathManager.getInstance().deleteDirectory(tempFile.getAbsolutePath());
            }
            // Resume offset: the length of an existing partial temp file, or 0 when the file had
            // to be created.
            long current = 0;
            if (tempFile.exists()) {
                current = tempFile.length();
            } else {
                PathManager.getInstance().ensureFileExists(tempFile);
            }
            // canDownload returns false for a totalSize of 0, so on the run path this divisor is
            // non-zero; 3 MB of 10 MB already on disk reports 0.3.
            notifyProgress((float) current / totalSize);

            boolean redirect;
            do {
                redirect = false;
                // With four redirects followed, the loop exits before opening a fifth connection.
                if (redirectCount >= 4) {
                    break;
                }
                // Direct URLs and every redirect hop use a plain connection, and only this path
                // sends the Range header.
                if (isPureUrl || redirectCount != 0) {
                    conn = (HttpURLConnection) currentUrl.openConnection();
                    conn.setConnectTimeout(HTTP_TIME_OUT);
                    conn.setReadTimeout(HTTP_TIME_OUT);
                    if (current > 0) {
                        // "bytes=N-" asks for everything from offset N on; 1048576 bytes on disk
                        // sends "bytes=1048576-".
                        conn.addRequestProperty("Range", "bytes=" + current + "-");
                        UpgradeLog.debug(TAG, "continue download " + tempFile + " current bytes is " + current);
                    }
                } else {
                    try {
                        conn = HttpUtils.openConnection(currentUrl, signedUrl, null);
                    } catch (UnknownHostException e) {
                        HttpDnsService httpDnsService =
                                ModuleBridgeManager.getInstance().getAppDirProvider();
                        if (null == httpDnsService) {
                            throw e;
                        }
                        List<String> list = httpDnsService.getIpList();

                        if (null == list || list.isEmpty()) {
                            throw e;
                        }

                        if (null != conn) {
                            conn.disconnect();
                        }

                        conn =
                                HttpDnsHelper
                                        .openConnection(list, stripQuery(downloadUrl), signedUrl);
                        if (null == conn) {
                            throw e;
                        }
                    }
                }

                // Redirects are handled here rather than by the connection, so each hop is counted
                // and reopened with timeouts and the Range header.
                conn.setInstanceFollowRedirects(false);
                int code = conn.getResponseCode();

                UpgradeLog.debug(TAG, "get ResponseCode " + code + " content Length" +
                        conn.getContentLength() + " mRedirectionCount " + redirectCount);
                switch (code) {
                    case HttpURLConnection.HTTP_OK:
                        // 200 carries the whole body, so the temp file is overwritten from the
                        // start.
                        transferData(conn, false);
                        break;
                    case HttpURLConnection.HTTP_PARTIAL:
                        // 206 means the server honoured the Range header, so the body is appended
                        // to the existing temp file.
                        transferData(conn, true);
                        break;
                    case 307: // temporary redirect
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                        String location = conn.getHeaderField("Location");
                        currentUrl = new URL(currentUrl, location);
                        redirectCount++;
                        redirect = true;
                        break;
                    case 416: // range not satisfiable
                        UpgradeLog.debug(TAG, conn.getResponseMessage() + ", delete temp file.");
                        // Deleting the temp file makes the next attempt start from byte 0 with no
                        // Range header.
                        tempFile.delete();
                        onStateChanged(new DownloadState(1, 10, "http range error"));
                        break;
                    default:
                        onStateChanged(new DownloadState(1, 10,
                                "default http response code " + code));
                        break;
                }
            } while (redirect);
        } catch (FileNotFoundException e) {
            // Listed before IOException because FileNotFoundException is a subclass; it would
            // otherwise fall into the general IOException branch.
            UpgradeLog.error(TAG, "Exception:" + e);
            onStateChanged(new DownloadState(3, 8, "Exception:" + e));
        } catch (SocketException e) {
            UpgradeLog.error(TAG, "Exception:" + e);
            // SocketException is also an IOException, so it must be caught ahead of that branch to
            // get state (2, 2).
            lastException = e;
            onStateChanged(new DownloadState(2, 2, "Exception:" + e));
        } catch (IOException e) {
            UpgradeLog.error(TAG, "Exception:" + e);
            // ENOSPC is the errno name for a full device; this case gets state (3, 7) and is not
            // kept in lastException.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("ENOSPC")) {
                onStateChanged(new DownloadState(3, 7, "Exception:" + e));
            } else {
                lastException = e;
                onStateChanged(new DownloadState(2, 8, "Exception:" + e));
            }
        } catch (Exception e) {
            UpgradeLog.error(TAG, "Exception:" + e);
            onStateChanged(new DownloadState(4, 10, "Exception:" + e));
        } finally {
            if (null != conn) {
                conn.disconnect();
                conn = null;
            }
        }
    }

    /**
     * Streams the response into tempFile, then moves the bytes to targetFile, checks the length
     * and applies a patch if the update has one; both streams are closed on every path.
     */
    private void transferData(HttpURLConnection conn, boolean partial)
            throws IOException {
        UpgradeLog.debug(TAG, "start transferData " + partial);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = conn.getInputStream();
            out = new FileOutputStream(tempFile, partial);
            // Opening without append truncates the file, so current is 0 for a 200 response and
            // the existing byte count for a 206.
            long current = tempFile.length();
            notifyProgress((float) current / totalSize);
            byte[] buf = new byte[BUFFER];
            int len = -1;
            long read = 0;
            // Throttles progress to about 800 notices per file, with a 2 KB floor: 80,000,000
            // bytes gives a step of 100,000, and 1,000,000 bytes gives 1250, which is raised to
            // 2048.
            long step = (int) (totalSize / 800);
            if (step < 2 * 1024) {
                step = 2 * 1024;
            }
            UpgradeLog.debug(TAG, "pid: " + android.os.Process.myTid() + " writefile start");
            while (true) {
                // Returning here skips the copy and leaves tempFile on disk, so a later download
                // resumes from its length.
                if (cancelled) {
                    UpgradeLog.debug(TAG, "pid: " + android.os.Process.myTid() + " download cancel");
                    return;
                } else if (paused) {
                    UpgradeLog.debug(TAG, "pid: " + android.os.Process.myTid() + " download paused");
                    return;
                }
                len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
                read += len;
                current += len;
                // 控制进度的通知频率
                if ((read >= step || current >= totalSize) && !cancelled && totalSize != 0) {
                    // Reset so the next notice comes after another step of bytes.
                    read = 0;
                    notifyProgress((float) current / totalSize);
                }
            }
            UpgradeLog.debug(TAG, "pid: " + android.os.Process.myTid() + " writefile end");
            // The temp file is deleted only after the copy; the checks below then look at
            // targetFile alone.
            PathManager.copyFile(tempFile, targetFile);
            tempFile.delete();
            //校验文件完整性
            if (!targetFile.exists()) {
                onStateChanged(new DownloadState(4, 10, "target file not exist"));
                return;
            }
            // A body shorter or longer than the advertised size, e.g. a dropped connection, ends
            // with state 23 instead of success.
            if (targetFile.length() != totalSize) {
                onStateChanged(new DownloadState(23, 10, "file size is error"));
                return;
            }
            //判断下载文件是否是patch文件
            if (updateInfo != null && !TextUtils.isEmpty(updateInfo.patch)) {
                UpgradeLog.debug(TAG, "patch mode");
                int resultCode = applyPatch(targetFile.getAbsolutePath(), updateInfo);
                if (resultCode == 0) {
                    onStateChanged(new DownloadState(0, 0, "success"));
                } else {
                    onStateChanged(new DownloadState(21, 11, "patch error" + resultCode));
                }
                // The UI listener gets the patch result code whether the merge succeeded or not.
                ModuleBridgeManager.getInstance().getUiListener().onUpdateDismiss(updateInfo, String.valueOf(resultCode));
            } else {
                UpgradeLog.debug(TAG, "apk mode");
                onStateChanged(new DownloadState(0, 0, "success"));
            }
        } finally {
            ExtendUtils.closeQuietly(in);
            ExtendUtils.closeQuietly(out);
        }
    }

    /**
     * Merges the patch with the installed APK's source dir into the package's APK path. It returns
     * the patcher code, -2 when the SHA-256 check comes back empty, and -1 when an exception
     * happens before the patcher returns.
     */
    private int applyPatch(String patchFile, AppUpdateInfo info) {
        UpgradeLog.debug(TAG, "start patchWithChannel ");
        int resultCode = -1;
        try {
            PackageInfoManager packageInfoManager = PackageInfoManager.getInstance();
            String sourceApkDir = packageInfoManager.getSourceDir();
            String releasePath = PathManager.getInstance().getApkPath(pkgName);
            PatchRequest request = new PatchRequest();
            request.setSourceDir(sourceApkDir);
            request.setReleasePath(releasePath);
            request.setPatchPath(patchFile);
            resultCode = PatchManager.getInstance().getPatcher().patch(request);
            UpgradeLog.debug(TAG, "patchWithChannel result：" + resultCode);
            if (resultCode == 0) {
                UpgradeLog.debug(TAG, "patchWithChannel error");
                //对合成的APK进行校验
                String sha256Result = PathManager.getInstance().computeSha256(info, releasePath);
                // An empty digest counts as a failed check, so the merged APK is removed.
                if (TextUtils.isEmpty(sha256Result)) {
                    PathManager.getInstance().deleteFile(releasePath);
                    resultCode = -2;
                }
            }
        } catch (Exception e) {
            UpgradeLog.error(TAG, "patchWithChannel error", e);
        }
        UpgradeLog.debug(TAG, "patchWithChannel : resultcode " + resultCode);
        // Outside the try, so the patch file is deleted whatever the merge result.
        PathManager.getInstance().deleteFile(patchFile);
        return resultCode;
    }

    /**
     * Sets the flag that stops the transfer loop and removes the task from DownloadManager; only a
     * manual cancel reports state (5, 9) from here.
     */
    public void cancel(boolean manual) {
        UpgradeLog.info(TAG, "cancel download");
        cancelled = true;
        DownloadManager.InstanceHolder.getInstance().removeTask(pkgName);
        if (updateInfo != null) {
            ModuleBridgeManager.getInstance().getUiListener();
            String vervode = String.valueOf(updateInfo.vercode);
            String updateLevel = String.valueOf(updateInfo.level);
            String updateType = ExtendUtils.getUpdateType(updateInfo);
            String originalLevel = String.valueOf(updateInfo.originalLevel);
        }
        if (manual) {
            onStateChanged(new DownloadState(5, 9, "cancel download"));
        }
    }

    //true:执行全流程
    public boolean canDownload() {
        //下载过程中被取消
        if (cancelled) {
            // Checks run in a fixed order: cancel flag, stop request, task presence, size, files,
            // finished target. Each failing check except the task-presence one reports its own
            // state, and any false result makes run skip start.
            onStateChanged(new DownloadState(5, 9, "cancel download"));
            return false;
        } else if (stopRequested && !DownloadManager.InstanceHolder.getInstance().hasTasks()) {
            UpgradeLog.debug(TAG, "someone called CancleDownload ,so stop");
            onStateChanged(new DownloadState(5, 9, "cancel download,stop"));
            return false;
        }
        // No tasks left returns false without reporting any state.
        if (!DownloadManager.InstanceHolder.getInstance().hasTasks()) {
            return false;
        }

        //将线程的优先级设为后台级别
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        //下载文件的大小为0
        if (totalSize == 0) {
            // A zero size means no positive real size was known at build time; this guard also
            // keeps the progress divisions defined.
            onStateChanged(new DownloadState(4, 10, "total download is 0"));
            return false;
        }
        // 下载目录为空
        if (this.tempFile == null || targetFile == null) {
            // Both files are set only by build when updateInfo was present.
            onStateChanged(new DownloadState(4, 10, "unknown error"));
            return false;
        }
        //检查目标文件是否已经下载完成
        if (targetFile.exists() && targetFile.length() == totalSize) {

            // A full-size non-patch target counts as success with no network access, while a
            // full-size .patch target is deleted and downloaded again.
            if (targetFile.getName().endsWith(".patch")) {
                PathManager.getInstance().deleteFile(targetFile.getAbsolutePath());
                UpgradeLog.debug(TAG, "patch file is exits,delete and go on");
            } else {
                onStateChanged(new DownloadState(0, 0, "success"));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a mutable map of the URL's query parameters, empty for an empty URL or a parse
     * error; empty keys are skipped and a repeated key keeps the first value Uri returns.
     */
    private static Map<String, String> parseQueryParams(String url) {
        HashMap<String, String> paramsMap = new HashMap<>();
        if (TextUtils.isEmpty(url)) {//url为空
            return paramsMap;
        }
        try {
            Uri uri = Uri.parse(url);
            Set<String> paramsKey = uri.getQueryParameterNames();
            for (String key : paramsKey) {
                if (!TextUtils.isEmpty(key)) {
                    paramsMap.put(key, uri.getQueryParameter(key));
                }
            }
        } catch (Exception e) {
            UpgradeLog.error(TAG, "uri parse error", e);
        }
        return paramsMap;
    }

    private static String stripQuery(String url) {
        try {
            int offset = url.indexOf(':');
            int index = url.indexOf('?', offset);
            return index > 0 ? url.substring(0, index) : url;
        } catch (Exception e) {
            UpgradeLog.error(TAG, "get no params url parse error", e);
        }
        return "";
    }

    @Override
    public final Map<String, String> buildRequestParams(AppUpdateInfo app) {
        Map<String, String> params = super.buildRequestParams(app);
        params.put("origin", Integer.toString(2));
        params.put("locale", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        params.put("nt",
                NetworkHelperUtils.getNetworkTypeName(
                        ModuleBridgeManager.getInstance().getContext()));
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.patch)) {
            params.put("patchFullInfo", updateInfo.patch);
        }
        return params;
    }

    public final void notifyStarted() {
        // Every notifier posts to the main looper, so listener and callback methods run on the UI
        // thread, not on the download thread.
        this.mainHandler.post(new StartedNotifier(this));
    }

    public void notifySuccess(String path) {
        this.mainHandler.post(new SuccessNotifier(this, path));
    }

    /**
     * 上报统计信息并回调下载取消
     */
    public final void notifyCancel(DownloadState state) {
        // The statistic is reported right away on the calling thread; only the callback is
        // deferred to the main thread.
        reportStat(state);
        this.mainHandler.post(new CancelNotifier(this));
    }

    public void notifyProgress(final float progress) {
        this.mainHandler.post(new ProgressUpdateTask(this, progress));
    }

    public final void notifyErrorDelayed(DownloadState state) {
        // Waits 6000 ms before DownloadCheckFailTask runs.
        this.mainHandler.postDelayed(new DownloadCheckFailTask(this, state), 6000);
    }

    public interface ProgressListener {
        void onProgressUpdate(float progress, boolean isFromNet);
    }

    public static final class Builder {

        BaseDownload download;

        /**
         * Fills the given instance directly; setters can be chained, but setUpdateInfo must come
         * before build for the file and URL fields to be derived.
         */
        public Builder(BaseDownload download) {
            this.download = download;
        }

        private static String baseName(String filename) {
            if (filename == null) {
                return null;
            }
            // Keeps only the last path segment, e.g. "a/b/c.apk" gives "c.apk".
            return new File(filename).getName();
        }

        public final BaseDownload build() {
            if (download.updateInfo != null) {
                download.targetFile =
                        PathManager.getInstance().getDownloadFile(baseName(download.updateInfo.filename));
                download.tempFile =
                        PathManager.getInstance().getPurgeableFile(download.updateInfo.durl + download.updateInfo.filename);
                // A real size of 0 or less is stored as 0, which later makes canDownload fail with
                // "total download is 0".
                download.totalSize = download.updateInfo.getRealSize() > 0 ? download.updateInfo.getRealSize() : 0;
                download.downloadUrl = download.updateInfo.durl;
                download.installer = ModuleBridgeManager.getInstance().getInstaller();
                download.pkgName = TextUtils.isEmpty(download.updateInfo.getPkgName())
                        ? PackageInfoManager.getInstance().getPackageName() : download.updateInfo.getPkgName();
            } else {
                // Without updateInfo only the package name is set, so canDownload later fails on
                // the zero size.
                download.pkgName = PackageInfoManager.getInstance().getPackageName();
            }
            return download;
        }

        public final Builder setUpdateInfo(AppUpdateInfo info) {
            download.updateInfo = info;
            return this;
        }

        public final Builder setCallback(UpgradeDownloadCallback callback) {
            download.callback = callback;
            return this;
        }

        public final Builder setProgressListener(BaseDownload.ProgressListener listener) {
            download.progressListener = listener;
            return this;
        }

        public final Builder setObserver(DownloadObserver observer) {
            download.observer = observer;
            return this;
        }

        public final Builder setStopRequested(boolean stopRequested) {
            download.stopRequested = stopRequested;
            return this;
        }

        public final Builder setManualMode() {
            download.manualMode = true;
            return this;
        }

        public final Builder setManualParam(String param) {
            download.manualParam = param;
            return this;
        }
    }

    public final void reportStat(DownloadState state) {
        ModuleBridgeManager.getInstance().getUiListener().onUpdateResult(updateInfo, false, String.valueOf(state.getCode()), state.getMsg(), "");
    }

    public final void notifyResult(DownloadState state) {
        // A code 21 state on update level 9, 8, 7 or 2 while Wi-Fi is connected is marked
        // completed before DownloadFailedTask is posted.
        if (state != null && state.getCode() == 21 && (updateInfo.level == 9 || updateInfo.level == 8 || updateInfo.level == 7 || updateInfo.level == 2)
                && NetworkHelperUtils.isWifiConnected(ModuleBridgeManager.getInstance().getContext())) {
            state.markCompleted();
        }
        this.mainHandler.post(new DownloadFailedTask(this, state));
    }


    @Override
    public void run() {
        // onTaskStopped runs whether or not the preconditions let start run.
        if (canDownload()) {
            start();
        }
        onTaskStopped();
    }
}
