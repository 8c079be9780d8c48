/*
 * Installs an APK by running the pm install command as a child process and collecting its exit
 * code, standard output and error output into a ShellResult. The user id for the --user option is
 * read through reflection on Context, and the option is left out when that lookup fails.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public final class ShellInstaller {
    public static final class ShellResult {
        /**
         * Exit code of the pm process, or -1 when no exit code was obtained.
         */
        public int resultCode;
        public String successMsg;
        public String errorMsg;

        public ShellResult(int result, String successMsg, String errorMsg) {
            this.resultCode = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "result = " + this.resultCode + " successMsg = " + this.successMsg + " errorMsg = " + this.errorMsg;
        }
    }

    public static ShellResult installApk(Context context, String filePath) {
        Process process = null;
        BufferedReader succeedResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        String[] command = null;
        // Stays -1 if start or waitFor throws, so callers can tell that no exit code was received.
        int result = -1;
        int userId = queryUserId(context);
        UpgradeLog.debug("ShellUtils", "getUserId for context:" + userId);
        if (userId >= 0) {
            command = new String[]{"pm", "install", "--user", String.valueOf(userId), "-r", "-i", context.getPackageName(), filePath};
        } else {
            command = new String[]{"pm", "install", "-r", "-i", context.getPackageName(), filePath};
        }
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        UpgradeLog.debug("ShellUtils", Arrays.toString(command));
        try {
            process = processBuilder.start();
            succeedResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // The exit code is taken first, and both streams are read only after the process has
            // ended.
            result = process.waitFor();
            String line;
            while ((line = succeedResult.readLine()) != null) {
                // Lines are appended without separators, so multi-line output is joined into one
                // string.
                successMsg.append(line);
            }
            while ((line = errorResult.readLine()) != null) {
                errorMsg.append(line);
            }
        } catch (IOException e) {
            UpgradeLog.error("ShellUtils", "Exception:" + e, e);
        } catch (Exception e) {
            UpgradeLog.error("ShellUtils", "Exception:" + e, e);
        } finally {
            try {
                if (succeedResult != null) {
                    succeedResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                UpgradeLog.error("ShellUtils", "Exception:" + e, e);
            }
            if (process != null) {
                // destroy runs in each case, after both readers are closed.
                process.destroy();
            }
        }
        return new ShellResult(result, successMsg.toString(), errorMsg.toString());
    }

    private static int queryUserId(Context context) {
        try {
            // getUserId is not a public Context method, so it is called through reflection; any
            // failure returns -1, and the --user option is then dropped.
            return ((Integer) Context.class.getDeclaredMethod("getUserId", new Class[0]).invoke(context, new Object[0])).intValue();
        } catch (Exception e) {
            UpgradeLog.error("ShellUtils", "getUserId for context failed:Exception:" + e, e);
            return -1;
        }
    }
}
