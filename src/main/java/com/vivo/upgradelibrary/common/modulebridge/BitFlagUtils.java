package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.UpgradeConfigure;

/**
 * The flags of the upgrade check under way (from its UpgradeConfigure): bit 4 a manual check,
 * 8 show the dialog whatever the level, 16 a push-triggered check, 67108864 a check the user
 * asked for.
 */
public final class BitFlagUtils {
    /** The flags a configure carries when the caller sets none. */
    public static final int defaultFlag = 0;

    /**
     * volatile, so a check started on one thread is seen by readers on others.
     */
    private static volatile int flags;

    private BitFlagUtils() {
    }

    public static void applyConfigure(UpgradeConfigure configure) {
        // A null configure clears every flag.
        flags = configure == null ? 0 : configure.getFlags();
    }

    public static int currentFlag() {
        return flags;
    }

    public static Integer getFlags() {
        return flags;
    }

    public static boolean hasFlag(Integer value, Integer flag) {
        // True only when every bit of flag is set. For example, 12 has 8 but not 16. A null on
        // either side gives false.
        return value != null && flag != null && (value & flag) == flag;
    }

    public static int combineFlags(Integer value, int flag) {
        // A null value counts as 0, so combineFlags(null, 8) is 8.
        return (value == null ? 0 : value) | flag;
    }
}
