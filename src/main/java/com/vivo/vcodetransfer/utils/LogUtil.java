package com.vivo.vcodetransfer.utils;

import android.os.Process;

import vivo.util.VLog;

/**
 * Static wrapper around VLog; every logging method returns 0 and writes nothing while
 * isSupportVLog() is false, otherwise it returns what VLog returns.
 */
public final class LogUtil {

    /**
     * 利用vivo提供的VLog进行输出debug日志。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @return 输出log的结果
     */
    public static int d(String tag, String msg) {
        // Checked on every call so all levels share one switch.
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.d(tag, msg);
    }

    /**
     * 利用vivo提供的VLog进行输出error日志。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @return 输出log的结果
     */
    public static int e(String tag, String msg) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.e(tag, msg);
    }

    /**
     * 利用vivo提供的VLog进行输出info日志。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @return 输出log的结果
     */
    public static int i(String tag, String msg) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.i(tag, msg);
    }

    /**
     * 利用vivo提供的VLog进行输出verbose日志。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @return 输出log的结果
     */
    public static int v(String tag, String msg) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.v(tag, msg);
    }

    /**
     * 利用vivo提供的VLog进行输出warn日志。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @return 输出log的结果
     */
    public static int w(String tag, String msg) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.w(tag, msg);
    }

    /**
     * 利用vivo提供的VLog进行输出debug日志。额外支持Throwable的输出。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @param e Throwable
     * @return 输出log的结果
     */
    public static int d(String tag, String msg, Throwable e) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.d(tag, msg, e);
    }

    /**
     * 利用vivo提供的VLog进行输出error日志。额外支持Throwable的输出。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @param e Throwable
     * @return 输出log的结果
     */
    public static int e(String tag, String msg, Throwable e) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.e(tag, msg, e);
    }

    /**
     * 利用vivo提供的VLog进行输出info日志。额外支持Throwable的输出。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @param e Throwable
     * @return 输出log的结果
     */
    public static int i(String tag, String msg, Throwable e) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.i(tag, msg, e);
    }

    /**
     * 利用vivo提供的VLog进行输出verbose日志。额外支持Throwable的输出。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @param e Throwable
     * @return 输出log的结果
     */
    public static int v(String tag, String msg, Throwable e) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.v(tag, msg, e);
    }

    /**
     * 利用vivo提供的VLog进行输出warn日志。额外支持Throwable的输出。
     * @param tag 输出log的tag
     * @param msg 具体的输出内容
     * @param e Throwable
     * @return 输出log的结果
     */
    public static int w(String tag, String msg, Throwable e) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.w(tag, msg, e);
    }

    /**
     * 获取当前进程/线程的uid、pid、tid。
     * @return 格式化的字符串。
     */
    public static String getUidPidTid() {
        // Example result: "uid: 10123, pid: 4567, tid: 4570(2)"; the number in parentheses is the
        // Java thread id, which differs from the kernel tid.
        StringBuilder res = new StringBuilder();
        res.append("uid: ").append(Process.myUid())
            .append(", pid: ").append(Process.myPid())
            .append(", tid: ").append(Process.myTid())
            .append("(").append(Thread.currentThread().getId()).append(")");
        return res.toString();
    }

    private static final int INT_UNKNOWN = 0;
    private static final int INT_TRUE = 1;
    private static final int INT_FALSE = 2;
    /**
     * Tri-state cache: 0 means not yet decided, 1 supported, 2 not supported.
     */
    private static int sIsSupportVLog = INT_UNKNOWN;
    private static boolean isSupportVLog() {
        // The first call settles the state to INT_TRUE; nothing shown ever sets INT_FALSE, so
        // logging stays enabled once decided.
        if (sIsSupportVLog == INT_UNKNOWN) {
            sIsSupportVLog = INT_TRUE;
        }
        return sIsSupportVLog == INT_TRUE;
    }

    /**
     * 自定义输打印堆栈日志输出.
     *
     * @param tag 日志tag.
     * @param ex  异常.
     */
    public static void printStackTrace(String tag, Throwable ex) {
        // Builds a trace in the shape of Throwable.printStackTrace but writes it through VLog.i at
        // info level.
        if (!isSupportVLog()) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(ex).append("\n");
        for (StackTraceElement element : ex.getStackTrace()) {
            sb.append("\tat ").append(element).append("\n");
        }
        // The "Suppressed:" header is written even when there are no suppressed throwables.
        sb.append("\nSuppressed: \n");
        for (Throwable throwable : ex.getSuppressed()) {
            // Suppressed entries are appended with no newline between them, so several run
            // together on one line.
            sb.append("\t").append(throwable);
        }

        sb.append("\n");

        // Only the direct cause is printed, by its toString, without its own stack or deeper
        // causes.
        Throwable cause = ex.getCause();
        if (cause != null) {
            sb.append("Caused by: \n\t")
                    .append(cause)
                    .append("\n");
        }
        VLog.i(tag, sb.toString());
    }

}
