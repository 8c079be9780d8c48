package com.torviria.core.utils;

/**
 * System-colour hooks of the widget library. A view that follows the system colours implements
 * {@link ISystemColorRom14}; the two {@link SystemColors#applyColors} call it with the colours in force.
 */
public final class VThemeIconUtils {

    private VThemeIconUtils() {
    }

    /** Receives the system colours (or the request to use its defaults). */
    public interface ISystemColorRom14 {
        /**
         * Every hook does nothing by default, so an implementer overrides only the ones it needs.
         */
        default void setMyDynamicColor() {
        }

        default void setMyDynamicColorNightMode() {
        }

        default void setViewDefaultColor() {
        }

        /**
         * Takes a single float, unlike the two Rom14 hooks, which take colour arrays.
         */
        default void setSystemColorRom13AndLess(float value) {
        }

        default void setSystemColorByDayModeRom14(int[] colors) {
        }

        default void setSystemColorNightModeRom14(int[] colors) {
        }
    }
}
