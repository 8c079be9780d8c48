/*
 * Reads navigation state from the system: the navigation bar height comes from a framework
 * dimension resource, and two Settings.Secure integers decide taskbar and navigation bar
 * visibility.
 */
package com.vivo.libmap.utils;

import android.content.Context;
import android.provider.Settings;

public class GestureIndicator {

    private static final int VALUE_GESTURE_ON = 1;
    private static final int VALUE_GESTURE_ON_HOME_INDICATOR = 3;
    private static final int VALUE_GESTURE_OFF = 0;
    private static final int VALUE_GESTURE_TEMP_ON = 2;
    private static final int VALUE_GESTURE_NONE = -1;
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    private static final String KEY_TASK_BAR_SHOW_FOR_OTHERS = "pref_task_bar_show_for_others";
    private static final String TAG = "GestureIndicator";

    private static int sIndicator = VALUE_GESTURE_NONE;

    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimension, so the height falls
        // back to 0.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    public static boolean isShowGlobalTaskbar(Context context) {
        // An absent setting defaults to 1, which counts as shown.
        return Settings.Secure.getInt(context.getContentResolver(), KEY_TASK_BAR_SHOW_FOR_OTHERS, 1) == 1;
    }

    public static boolean isShowNavigationBar(Context context) {
        int naviType = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE,
                VALUE_GESTURE_OFF);
        // An absent setting defaults to 0, which means the bar is shown. Any other value, such as
        // 1, 2 or 3, returns false.
        return naviType == VALUE_GESTURE_OFF;
    }

}
