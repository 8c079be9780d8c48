/*
 * Wraps VLog with gating and formatting helpers. The d and v methods write only when LogCtrl
 * reports logging enabled and SystemUtil.isSupportVlog is true, while e, i and w skip those two
 * checks. Every level method returns 0 without output once setLogLimit(true) has taken effect. The
 * d and i methods split messages longer than 4000 characters. The remaining helpers format process
 * ids, streams, maps, memory-map lines and stack traces for the log, or write text to a file.
 */
package com.vivo.vcodecommon.logcat;

import android.os.Process;
import android.text.TextUtils;

import com.vivo.vcodecommon.ProcessUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.io.IoUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Map;

import vivo.util.VLog;

import app.util2.ReflectUtils;

public final class LogUtil {
    /**
     * Chunk size for d and i: a 9000-character message goes out as 4000, 4000, then a final
     * 1000-character call.
     */
    private static final int LIMIT_LENGTH = 4000;
    /**
     * Set only by setLogLimit; while true, every level method returns 0 without writing.
     */
    private static boolean isLimitLog = false;

    public static int d(String tag, String msg) {
        if (!LogCtrl.isLogEnabled() || !SystemUtil.isSupportVlog() || isLimitLog) {
            return 0;
        }

        // A null or empty message skips splitting and is passed on unchanged. Leading
        // 4000-character chunks go to ReflectUtils.i; only the final remainder goes to VLog.d, and
        // its result is returned.
        if (!TextUtils.isEmpty(msg)) {
            // 超长日志分段输出
            while (msg.length() > LIMIT_LENGTH) {
                ReflectUtils.i(tag, msg.substring(0, LIMIT_LENGTH));
                msg = msg.substring(LIMIT_LENGTH);
            }
        }

        return VLog.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (!LogCtrl.isLogEnabled() || !SystemUtil.isSupportVlog() || isLimitLog) {
            return 0;
        }

        if (!TextUtils.isEmpty(msg)) {
            // 超长日志分段输出
            while (msg.length() > LIMIT_LENGTH) {
                ReflectUtils.i(tag, msg.substring(0, LIMIT_LENGTH));
                msg = msg.substring(LIMIT_LENGTH);
            }
        }

        return VLog.d(tag, msg, tr);
    }


    public static int e(String tag, String msg) {
        if (isLimitLog) {
            return 0;
        }
        // A null or empty message is replaced by a fixed placeholder so an error line is still
        // written.
        return TextUtils.isEmpty(msg) ? VLog.e(tag, "unKnown error") : VLog.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable throwable) {
        if (isLimitLog) {
            return 0;
        }
        return TextUtils.isEmpty(msg) ? VLog.e(tag, "unKnown error", throwable) : VLog.e(tag, msg,
                throwable);
    }

    public static int i(String tag, String msg) {
        if (isLimitLog) {
            return 0;
        }

        // Each full 4000-character chunk is written with VLog.i under the same tag; the returned
        // value comes only from the last piece.
        if (!TextUtils.isEmpty(msg)) {
            // 超长日志分段输出
            while (msg.length() > LIMIT_LENGTH) {
                VLog.i(tag, msg.substring(0, LIMIT_LENGTH));
                msg = msg.substring(LIMIT_LENGTH);
            }
        }

        return VLog.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable throwable) {
        if (isLimitLog) {
            return 0;
        }
        if (!TextUtils.isEmpty(msg)) {
            // 超长日志分段输出
            while (msg.length() > LIMIT_LENGTH) {
                VLog.i(tag, msg.substring(0, LIMIT_LENGTH));
                msg = msg.substring(LIMIT_LENGTH);
            }
        }
        return VLog.i(tag, msg, throwable);
    }

    public static int v(String tag, String msg) {
        if (!LogCtrl.isLogEnabled() || !SystemUtil.isSupportVlog() || isLimitLog) {
            return 0;
        }

        return VLog.v(tag, msg);
    }

    public static int v(String tag, String msg, Throwable ex) {
        if (!LogCtrl.isLogEnabled() || !SystemUtil.isSupportVlog() || isLimitLog) {
            return 0;
        }

        return VLog.v(tag, msg, ex);
    }

    public static int w(String tag, String msg) {
        if (isLimitLog) {
            return 0;
        }
        return VLog.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable throwable) {
        if (isLimitLog) {
            return 0;
        }
        return VLog.w(tag, msg, throwable);
    }

    public static int w(String tag, Throwable ex) {
        if (isLimitLog) {
            return 0;
        }
        return VLog.w(tag, ex);
    }

    /**
     * Example output "uid: 10123, pid: 4567, tid: 4567(2)"; the bracketed value is the Java Thread
     * id, not the kernel tid.
     */
    public static String getUidPidTid() {
        StringBuilder sb = new StringBuilder();
        sb.append("uid: ");
        sb.append(Process.myUid());
        sb.append(", pid: ");
        sb.append(Process.myPid());
        sb.append(", tid: ");
        sb.append(Process.myTid());
        sb.append("(");
        sb.append(Thread.currentThread().getId());
        sb.append(")");
        return sb.toString();
    }

    /**
     * Logs each line of the stream at info level until end of stream; a failure while reading goes
     * to printStackTrace. Closing the BufferedReader also closes the wrapped reader and the
     * caller's stream, so the stream cannot be read again afterwards.
     */
    public static void printInputStreamContent(String tag, InputStream is) {
        if (!SystemUtil.isSupportVlog()) {
            return;
        }

        InputStreamReader isReader = null;
        BufferedReader reader = null;
        try {
            isReader = new InputStreamReader(is);
            reader = new BufferedReader(isReader);
            String buffer;
            while ((buffer = reader.readLine()) != null) {
                VLog.i(tag, buffer);
            }
        } catch (Throwable e) {
            printStackTrace(tag, e);
        } finally {
            IoUtil.closeQuietly(reader);
            IoUtil.closeQuietly(isReader);
        }
    }

    public static void printMap(String tag, Map<String, String> map) {
        if (!LogCtrl.isLogEnabled() || !SystemUtil.isSupportVlog()) {
            return;
        }

        if (tag == null || map == null) {
            return;
        }

        StringBuilder sb = new StringBuilder(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each entry becomes "[key:value]" on its own line and a blank line ends the block, so
            // {a=1} gives "[a:1]\n\n". The text goes through d, so the limit flag and
            // 4000-character splitting apply.
            sb.append('[').append(key).append(":").append(value).append(']').append('\n');
        }
        sb.append("\n");

        d(tag, sb.toString());
    }

    public static void printMyProcessMaps(String tag, String keyword) {
        if (!LogCtrl.isLogEnabled() || !SystemUtil.isSupportVlog()) {
            return;
        }

        if (tag == null || keyword == null) {
            return;
        }

        // Lines of this process's memory maps file that contain the keyword are written straight
        // to VLog.d, so setLogLimit does not suppress them; a null result logs nothing.
        ArrayList<String> lines = FileUtil.getMatchedLines(new File(ProcessUtil.myProcessMaps()),
                                                           keyword);
        if (lines != null) {
            for (String line : lines) {
                if (line != null) {
                    VLog.d(tag, line);
                }
            }
        }
    }

    public static void printStackTrace(String tag, Throwable throwable) {
        // Null arguments throw before the VLog support check, so they fail even where nothing
        // would be logged.
        if (tag == null || throwable == null) {
            throw new NullPointerException();
        }

        if (!SystemUtil.isSupportVlog()) {
            return;
        }

        // Only top-level frames are listed; suppressed throwables and the cause add just their
        // toString text, and the whole trace is one info call with no 4000-character splitting.
        StringBuilder stackTrace = new StringBuilder();
        stackTrace.append(throwable).append("\n");
        StackTraceElement[] elements = throwable.getStackTrace();
        for (StackTraceElement element : elements) {
            stackTrace.append("\tat ").append(element).append("\n");
        }

        stackTrace.append("\nSuppressed: \n");
        Throwable[] suppressedExceptions = throwable.getSuppressed();
        for (Throwable t : suppressedExceptions) {
            stackTrace.append("\t").append(t);
        }

        stackTrace.append("\n");

        Throwable cause = throwable.getCause();
        if (cause != null) {
            stackTrace.append("Caused by: \n\t").append(cause).append("\n");
        }
        VLog.i(tag, stackTrace.toString());
    }

    public static void saveStackTrace() {
    }

    public static void saveLog(String tag, String path, String log) {
        if (tag == null || path == null || log == null) {
            return;
        }

        if (!SystemUtil.isSupportVlog()) {
            return;
        }

        long startTime = System.currentTimeMillis();

        Writer writer = null;
        FileWriter fileWriter = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }

            // FileWriter opens without append, so each call replaces the file with one block that
            // starts with ">>> start: " and the current epoch millis. A missing parent directory
            // makes createNewFile throw, which is logged and swallowed.
            fileWriter = new FileWriter(file.getAbsoluteFile());
            writer = new BufferedWriter(fileWriter);
            writer.write(">>> start: " + startTime + "\n" +log + "\n");
        } catch (Exception e) {
            VLog.e(tag, "saveLog", e);
        } finally {
            IoUtil.closeQuietly(writer);
            IoUtil.closeQuietly(fileWriter);
        }
    }

    public static void setLogLimit(boolean enable) {
        // The limit can only be switched on where VLog is supported; any other call clears it.
        if (enable && SystemUtil.isSupportVlog()) {
            isLimitLog = true;
        } else {
            isLimitLog = false;
        }
    }

}
