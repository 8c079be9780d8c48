/*
 * Static logging wrapper that sends each message to VLog under the caller's tag joined with a
 * fixed prefix, so every line from this library can be filtered by that prefix. The debug, info
 * and error methods log null content as an empty string. They build the tag through
 * LogFormatter.concat with a fresh StringBuilder on each call, so no buffer is shared between
 * threads.
 */
package com.vivo.upgradelibrary.common.log;

import util.LogFormatter;

import vivo.util.VLog;

/* 升级包自定义日志 */
public final class UpgradeLog {

    private static String tagPrefix = "icupgrade_v: ";

    public static void debug(String tag, String content) {
        StringBuilder sb = new StringBuilder();
        VLog.d(LogFormatter.concat(tagPrefix, tag, sb), content == null ? "" : content);
    }

    public static void info(String tag, String content) {
        StringBuilder sb = new StringBuilder();
        VLog.i(LogFormatter.concat(tagPrefix, tag, sb), content == null ? "" : content);
    }

    public static void error(String tag, String content, Throwable tr) {
        StringBuilder sb = new StringBuilder();
        VLog.e(LogFormatter.concat(tagPrefix, tag, sb), content == null ? "" : content, tr);
    }

    public static void warn(String tag, String content, Throwable tr) {
        // Here the tag is plain concatenation, so tag "PatchManager" gives "icupgrade_v:
        // PatchManager".
        VLog.w(tagPrefix + tag, content, tr);
    }

    public static void error(String tag, String content) {
        StringBuilder sb = new StringBuilder();
        VLog.e(LogFormatter.concat(tagPrefix, tag, sb), content == null ? "" : content);
    }

    public static void debug(String tag, String content, Throwable tr) {
        StringBuilder sb = new StringBuilder();
        VLog.d(LogFormatter.concat(tagPrefix, tag, sb), content == null ? "" : content, tr);
    }

    public static void warn(String tag, String content) {
        VLog.w(tagPrefix + tag, content);
    }

}
