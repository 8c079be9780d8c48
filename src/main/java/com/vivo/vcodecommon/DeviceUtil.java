package com.vivo.vcodecommon;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Facts about the device: its chip platform, whether the log switch is on, its main SIM.
 */
public final class DeviceUtil {
    /**
     * Locale.ROOT keeps the prefix tests below the same in every user locale, e.g. Turkish dotted
     * and dotless i.
     */
    private static final String HARDWARE = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase(Locale.ROOT);

    /**
     * Both flags are fixed for the process and are name tests only. Neither one excludes the
     * other.
     */
    public static final boolean IS_MTK = HARDWARE.startsWith("mt");
    public static final boolean IS_QCOM = HARDWARE.contains("qcom") || HARDWARE.startsWith("sm") || HARDWARE.startsWith("sdm");
    /** The system log switch, a persistent property set to "yes" when the user turns logs on. */
    public static final boolean IS_LOG_ENABLED = "yes".equals(SystemUtil.getSystemProperties("persist.sys.log.ctrl", "no"));

    private DeviceUtil() {
    }

    /** The operator code of the SIM that carries data; "" when there is none or it can't be read. */
    public static String getMainSim(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With no SIM the operator reads as "", the same result as a failure.
            String operator = manager == null ? null : manager.getSimOperator();
            return operator == null ? "" : operator;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
