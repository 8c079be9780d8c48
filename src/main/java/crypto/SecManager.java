/*
 * Routes string encryption, byte encryption and string decryption to MaoDunSecUtils when the
 * static mode is 2 and to SecUtils otherwise, though the string methods use SecUtils only when
 * mode is 1. The string methods return null on failure, while encryptBytes throws NetworkException
 * with code 5. A failed mode-1 decryption is reported as a tracker event. The report is limited to
 * one per type per day by a date marker in the "modules" preferences.
 */
package crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.io.SPUtils;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.http.NetworkException;
import com.vivo.vcodeimpl.security.MaoDunSecUtils;
import com.vivo.vcodeimpl.security.SecUtils;

import spcache.OptimizedPreferences;

import worker.BytePair;

import java.util.HashMap;

public abstract class SecManager {
    public static final String TAG = RuleUtil.genTag("SecManager");
    /**
     * Defaults to 1. encryptBytes reads it directly, while the other methods go through getMode.
     */
    public static int mode = 1;

    public static BytePair encryptString(String plainText) {
        if (getMode() == 2) {

            String encString = MaoDunSecUtils.encryptData(plainText);
            if (!TextUtils.isEmpty(encString)) {
                // The MaoDun result is a single string, so it is stored only in label.
                BytePair pair = new BytePair();
                pair.label = encString;
                return pair;
            }
            return null;
        } else {
            if (getMode() == 1) {
                BytePair pair = SecUtils.encryptData(plainText);
                // A SecUtils result counts only when both halves are present; anything else falls
                // through to null.
                if (pair != null && pair.first != null && pair.second != null) {
                    return pair;
                }
            }

            return null;
        }
    }

    /**
     * Unlike encryptString, any mode other than 2 takes the SecUtils path, and failures throw
     * rather than return null.
     */
    public static BytePair encryptBytes(byte[] plainText, String deviceId) {
        if (mode == 2) {
            byte[] keyEncryptedBytes = MaoDunSecUtils.encryptData(plainText, deviceId);
            if (keyEncryptedBytes != null && keyEncryptedBytes.length != 0) {
                // The second half is null in this mode.
                return new BytePair(keyEncryptedBytes, null);
            } else {
                throw new NetworkException(5, "ENCRYPT ERROR!!");
            }
        } else {
            BytePair encryptedBytes = SecUtils.encryptData(plainText, deviceId);
            if (encryptedBytes != null && encryptedBytes.first != null && encryptedBytes.second != null) {
                return encryptedBytes;
            } else {
                throw new NetworkException(5, "ENCRYPT ERROR!!");
            }
        }
    }

    public static String decryptString(String plainText, String deviceId) {
        if (TextUtils.isEmpty(plainText)) {
            return null;
        } else if (getMode() == 2) {
            return MaoDunSecUtils.decryptData(plainText);
        } else if (getMode() == 1 && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(plainText)) {
            try {
                // Both values are Base64-decoded with flags 0 (DEFAULT). Malformed input lands in
                // the catch and is reported as type 3, while a null decrypt result is reported as
                // type 1.
                byte[] ee = Base64.decode(plainText, 0);
                byte[] key = Base64.decode(deviceId, 0);
                String result = SecUtils.decryptData(new BytePair(ee, key));
                if (result == null) {
                    reportEncryptFailure("1", plainText, deviceId);
                }

                return result;
            } catch (Exception e) {
                LogUtil.e(TAG, " base error", e);
                reportEncryptFailure("3", plainText, deviceId);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Synchronized so that concurrent failures of one type cannot both pass the stored-marker
     * check before either writes it.
     */
    public static synchronized void reportEncryptFailure(String type, String data, String iv) {
        // The marker joins the type and the CacheUtil day value, and type "1" is stored under key
        // "enc_date1".
        String today = type + "_" + CacheUtil.getRuleExcludeToday();
        String key = "enc_date".concat(type);
        Context context = TrackerConfigImpl.getInstance().getContext();
        // Report at most once per day and type
        if (!today.equals(SPUtils.getString(SystemUtil.isMemoryOptimization(context) ? new OptimizedPreferences("modules")
                : context.getSharedPreferences("modules", 0), key, ""))) {
            Context applyContext = TrackerConfigImpl.getInstance().getContext();
            // The marker is written before the module check, so the day counts as reported even
            // when no event is sent.
            SPUtils.apply(SystemUtil.isMemoryOptimization(applyContext) ? new OptimizedPreferences("modules")
                    : applyContext.getSharedPreferences("modules", 0), key, today);
            String module = com.vivo.vcodeimpl.core.f_2.g();
            if (TextUtils.isEmpty(module)) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            // All three entries test type, so data and iv are added whenever type is non-empty,
            // even if they are empty themselves.
            if (!TextUtils.isEmpty(type)) {
                map.put("type", type);
            }

            if (!TextUtils.isEmpty(type)) {
                map.put("data", data);
            }

            if (!TextUtils.isEmpty(type)) {
                map.put("iv", iv);
            }
            //上报异常信息
            Tracker.onSingleEvent(
                    new SingleEvent(
                            module,
                            CommonEventUtil.getExceptionEventId(module),
                            0L,
                            0L,
                            map
                    )
            );
        }
    }

    /**
     * Both branches yield the current mode value unchanged.
     */
    public static int getMode() {
        return mode == 1 ? 1 : mode;
    }

}
