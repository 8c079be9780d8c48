/*
 * Entry points for native callers. init stores a module id and can load the vcode_ac library, and
 * isEventEnabled forwards the query to Tracker. simpleEvent and dataEvent check their arguments
 * with RuleUtil, then build a SingleEvent or DataEvent and hand it to Tracker. Invalid input is
 * logged and dropped.
 */
package com.vivo.vcode.impl.transfer;

import android.os.SystemClock;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class NativeTransfer {

    private static final String TAG = RuleUtil.genTag("NativeTransfer");

    private static String mModuleId;

    public static void init(String moduleId, boolean loadLibrary) {
        mModuleId = moduleId;
        if (loadLibrary) {
            // load the vcode_ac native library
            try {
                // Load time is measured with elapsedRealtime, a monotonic clock, so the logged
                // millisecond difference does not shift if the wall clock changes.
                long b = SystemClock.elapsedRealtime();
                System.loadLibrary("vcode_ac");
                long e = SystemClock.elapsedRealtime();
                LogUtil.i(TAG, StringUtil.concat("load vcode_ac success: ", e - b, "ms"));
            } catch (Exception ex) {
                LogUtil.e(TAG, "load vcode_ac error, handle it", ex);
            } catch (UnsatisfiedLinkError err) {
                LogUtil.e(TAG, "load vcode_ac error, handle it: " + err);
            }
        }
    }

    public static boolean isEventEnabled(String moduleId, String eventId, boolean defaultEnable) {
        boolean ret = Tracker.isEventEnabled(moduleId, eventId, defaultEnable);
        LogUtil.d(TAG, "<isEventEnabled> " + eventId + " = " + ret);
        return ret;
    }

    public static void simpleEvent(String moduleId, String eventId, String params) {
        if (!RuleUtil.isLegalModuleId(moduleId) || !RuleUtil.isLegalEventId(eventId)
                || params == null || params.length() < 1) {
            LogUtil.e(TAG, StringUtil.concat(
                    "<simpleEvent>invalid params, moduleId:", moduleId, ", eventId:", eventId,
                    ", params:", params));
            return;
        }
        // RuleUtil.toMap parses the params string. A null or empty result skips the event, so a
        // non-empty params string that yields no entries is dropped with only a debug log.
        HashMap<String, String> entries = RuleUtil.toMap(TAG, params);
        if (entries != null && entries.size() > 0) {
            Tracker.onSingleEvent(new SingleEvent(moduleId, eventId, System.currentTimeMillis(),
                    0, entries));
        } else {
            LogUtil.d(TAG, "<simpleEvent>parse map is null, skip ->" + params);
        }
    }

    public static void dataEvent(String moduleId, String eventId, String fileName, byte[] data,
            int dataSize) {
        if (!RuleUtil.isLegalModuleId(moduleId) || !RuleUtil.isLegalEventId(eventId)
                || !RuleUtil.isLegalDataSize(data, dataSize) || fileName == null) {
            LogUtil.e(TAG, StringUtil.concat("<dataEvent>invalid params, moduleId:", moduleId,
                    ", eventId:", eventId, ", fileName:", fileName, ", size:", dataSize,
                    ", data length:", data == null ? 0 : data.length));
            return;
        }
        // dataSize is used only by the validity check above; the DataEvent receives the whole data
        // array.
        Tracker.onDataEvent(new DataEvent(moduleId, eventId, fileName, data));
    }
}
