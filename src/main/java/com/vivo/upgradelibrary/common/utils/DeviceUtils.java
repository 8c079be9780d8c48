/*
 * Works out how many SIM slots appear filled by reading telephony system properties through
 * reflection. It then stores that count, per-slot values, boot-relative timestamps and the default
 * data slot in Settings.System through SystemSettingUtils. It also tells whether the manufacturer
 * string marks a vivo or BBK device. saveSimState drives the flow, and getSim1Number and
 * getSim2Number read the same properties again for each slot.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.lang.reflect.Method;

public final class DeviceUtils {

    /**
     * Uses the one-argument SystemProperties.get, which yields an empty string for an unset
     * property; null, empty and a reflection failure all give defaultValue.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        String value = defaultValue;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", new Class[] { String.class });
            value = (String) get.invoke(null, new Object[] { name });
        } catch (Exception e) {
            UpgradeLog.debug("Device", "Exception:", e);
        }
        return (value != null && value.length() != 0) ? value : defaultValue;
    }

    /**
     * 获取双卡信息，并保存到系统设置
     */
    public static void saveSimState(Context context) {
        ContentResolver cr = context.getContentResolver();
        int sim_fictition = 0;
        String platform = getSystemProperty("ro.boot.hardware", null);
        // On a qcom board one property carries both slots as a comma-separated list, and
        // String.split drops trailing empty entries. So "a,b" gives two entries and a count of 2,
        // "a," gives one entry and a count of 1, and ",b" gives two entries with an empty first
        // one and a count of 1.
        if (platform != null && platform.equals("qcom")) {
            String[] numbers = getSimNumbers();
            if (numbers != null && numbers.length > 0) {
                if (numbers.length == 1) {
                    sim_fictition = 1;
                } else if (numbers.length == 2) {
                    String number0 = numbers[0];
                    String number1 = numbers[1];
                    if (number0 != null && !number0.equals("") && number1 != null && !number1.equals("")) {
                        sim_fictition = 2;
                    } else {
                        sim_fictition = 1;
                    }
                } else {
                    sim_fictition = 1;
                }
            }
        } else {
            // On other boards each slot has its own property: both present gives 2, one gives 1,
            // and none leaves 0.
            String numeric0 = getSystemProperty("gsm.sim.operator.numeric", null);
            String numeric1 = getSystemProperty("gsm.sim.operator.numeric.2", null);
            if (numeric0 != null || numeric1 != null) {
                if (numeric0 != null && numeric1 != null) {
                    sim_fictition = 2;
                } else {
                    sim_fictition = 1;
                }
            }
        }
        // With one SIM, slot 1 is written if getSim1Number finds a value, else slot 2. Tracing
        // ",b": slot 0 is empty, so getSim1Number returns null, and the slot-2 branch stores "b"
        // from getSim2Number with sim_state 2.
        if (sim_fictition == 1) {
            String number0 = getSim1Number();
            if (number0 != null) {
                SystemSettingUtils.putSystemLong(cr, "st1", SystemClock.elapsedRealtime());
                SystemSettingUtils.putSystemString(cr, "sn1", number0);
                SystemSettingUtils.putSystemInt(cr, "sf", sim_fictition);
                SystemSettingUtils.putSystemInt(cr, "sim_state", 1);
            } else {
                SystemSettingUtils.putSystemLong(cr, "st2", SystemClock.elapsedRealtime());
                SystemSettingUtils.putSystemString(cr, "sn2", getSim2Number());
                SystemSettingUtils.putSystemInt(cr, "sf", sim_fictition);
                SystemSettingUtils.putSystemInt(cr, "sim_state", 2);
            }
        } else if (sim_fictition == 2) {
            // putSystemString skips null or empty values, so a slot whose number is missing keeps
            // its old sn key while its st time is still updated.
            SystemSettingUtils.putSystemLong(cr, "st1", SystemClock.elapsedRealtime());
            SystemSettingUtils.putSystemString(cr, "sn1", getSim1Number());
            SystemSettingUtils.putSystemLong(cr, "st2", SystemClock.elapsedRealtime());
            SystemSettingUtils.putSystemString(cr, "sn2", getSim2Number());
            SystemSettingUtils.putSystemInt(cr, "sf", sim_fictition);
            SystemSettingUtils.putSystemInt(cr, "sim_state", 3);
        }

        // Written on every call, even when the count is 0 and no slot keys were written.
        SystemSettingUtils.putSystemString(cr, "ms", getDefaultDataPhoneId());
    }

    /**
     * 判断是否为VIVO手机
     */
    public static boolean isVivoDevice() {
        String company = Build.MANUFACTURER;
        if (TextUtils.isEmpty(company)) {
            UpgradeLog.info("Device", "Build.MANUFACTURER is null");
        } else {
            // Case is folded before matching, so upper-case manufacturer values match too; an
            // empty manufacturer is only logged and gives false.
            if (company.toLowerCase().contains("bbk") || company.toLowerCase().startsWith("vivo")) {
                return true;
            }
        }
        return false;
    }

    private static String getSim1Number() {
        String number = null;
        String platform = getSystemProperty("ro.boot.hardware", null);
        if (platform != null && platform.equals("qcom")) {
            String[] numbers = getSimNumbers();
            if (numbers != null && numbers.length > 0) {
                String slot0 = numbers[0];
                // An empty first entry leaves number null, which saveSimState treats as no SIM in
                // slot 1.
                if (slot0 == null || !slot0.equals("")) {
                    number = slot0;
                }
            }
        } else {
            number = getSystemProperty("gsm.sim.operator.numeric", null);
        }
        return number;
    }

    private static String getSim2Number() {
        String number = null;
        String platform = getSystemProperty("ro.boot.hardware", null);
        if (platform != null && platform.equals("qcom")) {
            String[] numbers = getSimNumbers();
            if (numbers != null && numbers.length > 0) {
                String slot = null;
                // A single entry is read as slot 2 as well; more than two entries give null.
                if (numbers.length == 1) {
                    slot = numbers[0];
                } else if (numbers.length == 2) {
                    slot = numbers[1];
                }
                if (slot == null || !slot.equals("")) {
                    number = slot;
                }
            }
        } else {
            number = getSystemProperty("gsm.sim.operator.numeric.2", null);
        }
        return number;
    }

    private static String[] getSimNumbers() {
        String simNumber = getSystemProperty("gsm.sim.operator.numeric", null);
        String[] numbers = null;
        if (simNumber != null && simNumber.length() > 0) {
            numbers = simNumber.split(",");
        }
        return numbers;
    }

    private static String getDefaultDataPhoneId() {
        String phoneId = null;
        try {
            Class<?> cls = Class.forName("android.telephony.SubscriptionManager");
            // Both SubscriptionManager methods are looked up by reflection; if either is missing
            // or fails, "-99" is returned instead of a slot index.
            Method getDefaultDataSubId = cls.getMethod("getDefaultDataSubId");
            Object tempSubId = getDefaultDataSubId.invoke(null);
            int subId = ((Integer) tempSubId).intValue();
            Method getSlotId = cls.getMethod("getSlotId", int.class);
            phoneId = "" + ((Integer) getSlotId.invoke(null, tempSubId)).intValue();
        } catch (Exception e) {
            phoneId = "-99";
            UpgradeLog.error("Device", "getDefaultDataPhoneId , " + e);
        }
        return phoneId;
    }
}
