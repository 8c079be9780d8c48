/*
 * Computes or verifies digests of downloaded upgrade files using the string processor from
 * ModuleBridgeManager. As an AsyncTask it runs the mode fixed at construction on a background
 * thread and hands the result to the listener in onPostExecute. checkMd5 runs the same
 * verification synchronously. Verification checks a full apk, or in patch mode prefers a matching
 * apk and otherwise checks the patch, deleting it if its digest is wrong.
 */
package com.vivo.upgradelibrary.common.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;

import java.util.Arrays;

public final class Sha256Task extends AsyncTask<String, Void, String> {
    public enum Mode {
        GET_MD5, GET_MD5_HASH, CHECK_MD5;

        Mode() {
        }
    }

    public interface OnMd5TaskListener {
        void onResult(String result);
    }

    /**
     * Static, so patch-mode checks from every task and from checkMd5 hold the same lock, including
     * the delete of a bad patch.
     */
    private static Object lock = new Object();
    private Mode mode;
    /**
     * Read in onPostExecute, so it must be set before the task finishes for the result to be
     * delivered.
     */
    private OnMd5TaskListener listener = null;

    /**
     * Expects at least four params: the file path, the expected apk digest, the expected patch
     * digest, and a fourth value that patch mode requires to be non-empty. An empty third value
     * selects the whole-apk check. On success the path is returned with .patch turned into .apk,
     * so "/d/u.patch" gives "/d/u.apk"; otherwise null.
     */
    private static String strongCheckMd5(String... params) {
        UpgradeLog.debug("Md5Task", "strongCheckMd5:" + Arrays.toString(params));

        if (params == null || params.length < 4) {
            return null;
        }

        boolean fileExists;
        if (TextUtils.isEmpty(params[2])) {
            fileExists = handleAllMode(params);
        } else {
            fileExists = handlePatchMode(params);
        }

        if (fileExists) {
            return toApkFileName(params[0]);
        } else {
            return null;
        }
    }

    public void setOnMd5TaskListener(OnMd5TaskListener listener) {
        this.listener = listener;
    }

    public static String checkMd5(String... params) {
        return strongCheckMd5(params);
    }

    private static boolean checkApkMd5(String fullPath, String md5) {
        if (TextUtils.isEmpty(fullPath) || TextUtils.isEmpty(md5)) {
            return false;
        }
        // Only paths ending in .apk are hashed, so a patch path passed here fails without the file
        // being read.
        if (!fullPath.endsWith(".apk")) {
            return false;
        }
        return compareFileMd5(fullPath, md5);
    }

    private static String toApkFileName(String path) {
        return path.contains(".patch") ? path.replace(".patch", ".apk") : path;
    }

    private static boolean handleAllMode(String... params) {
        UpgradeLog.debug("Md5Task", "handleAllMode:" + Arrays.toString(params));

        if (params == null || params.length < 2) {
            return false;
        }

        if (!TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[1])) {
            return checkApkMd5(params[0], params[1]);
        }

        return false;
    }

    private static boolean handlePatchMode(String... params) {
        UpgradeLog.debug("Md5Task", "handlePatchMode:" + Arrays.toString(params));

        if (params == null || params.length < 4) {
            return false;
        }

        // Every param must be non-empty, not just the first four.
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return false;
            }
        }

        String fullApkPath = null;
        String fullPatchPath = null;
        // Paths are derived in both directions, so the apk and the patch are both located
        // whichever one the caller passed.
        if (params[0].endsWith(".apk")) {
            fullApkPath = params[0];
            fullPatchPath = fullApkPath.replace(".apk", ".patch");
        } else if (params[0].endsWith(".patch")) {
            fullPatchPath = params[0];
            fullApkPath = fullPatchPath.replace(".patch", ".apk");
        }

        UpgradeLog.debug("Md5Task", "handlePatchMode apkFileName:" + fullApkPath + " patchFileName:" + fullPatchPath);
        synchronized (lock) {
            // A present apk whose digest matches params[1] ends the check with true before the
            // patch is looked at.
            if (PathManager.getInstance().isFileValid(fullApkPath)) {
                if (checkApkMd5(fullApkPath, params[1])) {
                    UpgradeLog.debug("Md5Task", "handlePatchMode all mode file is right, return");
                    return true;
                }
            }

            if (!PathManager.getInstance().isFileValid(fullPatchPath)) {
                UpgradeLog.debug("Md5Task", "handlePatchMode patch file" + fullPatchPath + " not exists");
                return false;
            }

            UpgradeLog.debug("Md5Task", "handlePatchMode patch file" + fullPatchPath + " exists");
            if (!compareFileMd5(fullPatchPath, params[2])) {
                UpgradeLog.debug("Md5Task", "handlePatchMode patch file wrong");
                PathManager.getInstance().deleteFile(fullPatchPath);
                return false;
            }

            // A matching patch is left in place, but the apk itself is not there or not verified,
            // so the check fails.
            return false;
        }
    }

    private static boolean compareFileMd5(String fullPath, String md5) {
        String md5Right = ModuleBridgeManager.getInstance().getStringProcessor().getMd5(fullPath);
        UpgradeLog.debug("Md5Task", "compareFileMd5 md5Right:" + md5Right + " path:" + fullPath + " md5:" + md5);
        if (TextUtils.isEmpty(md5Right)) {
            return false;
        } else {
            // Digests that differ only in letter case still match; an empty computed digest always
            // fails.
            return md5Right.equalsIgnoreCase(md5);
        }
    }

    public Sha256Task(Mode mode) {
        this.mode = mode;
    }

    @Override
    public final String doInBackground(String... params) {
        // GET_MD5 hashes only params[0], GET_MD5_HASH passes every param to getMd5Hash, and
        // CHECK_MD5 returns the apk path or null.
        switch (this.mode) {
            case CHECK_MD5:
                return strongCheckMd5(params);
            case GET_MD5:
                return ModuleBridgeManager.getInstance().getStringProcessor().getMd5(params[0]);
            case GET_MD5_HASH:
                String md5Hash = ModuleBridgeManager.getInstance().getStringProcessor().getMd5Hash(params);
                return md5Hash;
        }
        return null;
    }

    @Override
    public final void onPostExecute(String result) {
        UpgradeLog.debug("Md5Task", "Md5Task result is:" + result + "mOnMd5TaskListener:" + this.listener);
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }
}
