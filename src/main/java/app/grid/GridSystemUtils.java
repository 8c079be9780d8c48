/*
 * Supplies the density and width data that grid margins are built from. By default the density is
 * the initial density of display 0, read once through reflection into a hidden window manager
 * service and kept in a static field. In multi-window or custom desktop mode, the real display's
 * densityDpi is used instead, read once from the first such context. dpToPx converts with
 * whichever density applies. getMargins turns the display width into dp by window status and split
 * status, then picks one of three indent pairs.
 */
package app.grid;

import util.LogFormatter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.preference.CommonCalls;

import app.util.ViewFinder;
import app.sps.DisplayUtils;
import com.torviria.core.utils.WidgetLog;

import java.lang.reflect.Method;

/// Grid 系统生成工厂类: the grid role of the merged GridSystemFactory (its layoutType-0 instance and
/// its static members): the initial display density, dp to px by it, custom desktop mode and the
/// grid margins of a window. ResponsiveState builds its grid from these.
public final class GridSystemUtils {

    public static volatile GridSystemUtils _ins;
    /**
     * -1 means not read yet. It is filled once from the full-display metrics of the first
     * multi-window or desktop context and is not reset anywhere in this class.
     */
    public static int cachedDensityDpi = -1;
    /**
     * Stays -1 if the reflective lookup fails. In that case each getDensityDpi or dpToPx call in
     * normal mode tries the lookup again.
     */
    public static int systemDisplayDensity = -1;
    /**
     * These reflection handles are looked up once and reused. setAccessible is still called before
     * each invoke.
     */
    public static Class windowManagerGlobalClass;
    public static Method getWindowManagerServiceMethod;
    public static Method initialDisplayDensityMethod;

    /**
     * Asks the hidden window manager service for getInitialDisplayDensity of display 0. That gives
     * the display's initial density rather than the one currently in effect. Any failure is
     * caught, leaving -1.
     */
    public static void loadDefaultDisplayDensity() {
        int densityDpi = -1;
        try {
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }
            if (getWindowManagerServiceMethod == null) {
                getWindowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            }
            getWindowManagerServiceMethod.setAccessible(true);
            // getWindowManagerService is static, so the object passed to invoke is ignored.
            final Object windowManagerService = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass);
            if (initialDisplayDensityMethod == null) {
                initialDisplayDensityMethod = windowManagerService.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
            }
            initialDisplayDensityMethod.setAccessible(true);
            densityDpi = (int) initialDisplayDensityMethod.invoke(windowManagerService, 0);
            if (WidgetLog.debugOn) {
                WidgetLog.d("GridSystemFactory", "getDefaultDisplayDensity sucess , value : " + densityDpi + ", density : " + Resources.getSystem().getDisplayMetrics().density);
            }
        }
        catch (Throwable t) {
            if (WidgetLog.debugOn) {
                WidgetLog.d("GridSystemFactory", "getDefaultDisplayDensity error , " + t.getMessage());
            }
        }
        // Assigned even after a failure, so the field then holds -1.
        GridSystemUtils.systemDisplayDensity = densityDpi;
    }
    /**
     * Returns the density as a dpi value. In normal mode it can return -1 if the reflective lookup
     * failed.
     */
    public static int getDensityDpi(final Context context) {
        if (context != null) {
            final boolean inMultiWindow = ViewFinder.isInMultiWindow(context);
            final boolean customDesktopMode = isCustomDesktopMode(context);
            if (inMultiWindow || customDesktopMode) {
                if (GridSystemUtils.cachedDensityDpi == -1) {
                    final DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
                    GridSystemUtils.cachedDensityDpi = displayMetrics.densityDpi;
                }
                return GridSystemUtils.cachedDensityDpi;
            }
        }
        if (GridSystemUtils.systemDisplayDensity == -1) {
            loadDefaultDisplayDensity();
        }
        return GridSystemUtils.systemDisplayDensity;
    }
    /**
     * Starts from the system resources' density. It switches to dpi / 160 only when the chosen dpi
     * is at least 160, so -1 or a low dpi keeps the system density. Example: 480 dpi gives 3.0,
     * and 16 dp rounds to 48 px.
     */
    public static int dpToPx(final Context context, final float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (context != null) {
            final boolean inMultiWindow = ViewFinder.isInMultiWindow(context);
            final boolean customDesktopMode = isCustomDesktopMode(context);
            if (inMultiWindow || customDesktopMode) {
                if (cachedDensityDpi == -1) {
                    final DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
                    cachedDensityDpi = displayMetrics.densityDpi;
                }
                if (cachedDensityDpi != -1) {
                    if (cachedDensityDpi >= 160) {
                        density = cachedDensityDpi / 160.0f;
                    }
                }
                return Math.round(density * dp);
            }
        }
        if (systemDisplayDensity == -1) {
            loadDefaultDisplayDensity();
        }
        if (systemDisplayDensity != -1) {
            if (systemDisplayDensity >= 160) {
                density = systemDisplayDensity / 160.0f;
            }
        }
        return Math.round(density * dp);
    }

    public static Class vivoCastManagerClass;
    public static Method isCustomDesktopModeMethod;
    /**
     * Only queried in pad mode, by calling the cast manager's static isCustomDesktopModeById with
     * the current display's id. A null display, a missing class or any throw leaves the result
     * false.
     */
    public static boolean isCustomDesktopMode(final Context context) {
        boolean customDesktopMode = false;
        if (DisplayUtils.isPadMode(context)) {
            try {
                final Display display = DisplayUtils.getDisplay(context);
                if (display != null) {
                    if (GridSystemUtils.vivoCastManagerClass == null) {
                        GridSystemUtils.vivoCastManagerClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                    }
                    if (GridSystemUtils.isCustomDesktopModeMethod == null) {
                        GridSystemUtils.isCustomDesktopModeMethod = GridSystemUtils.vivoCastManagerClass.getMethod("isCustomDesktopModeById", Integer.TYPE);
                    }
                    GridSystemUtils.isCustomDesktopModeMethod.setAccessible(true);
                    customDesktopMode = (boolean)GridSystemUtils.isCustomDesktopModeMethod.invoke(null, display.getDisplayId());
                }
            }
            catch (Throwable t) {
                if (WidgetLog.debugOn) {
                    WidgetLog.d("GridSystemFactory", "isCustomDesktopModeById error , " + t.getMessage());
                }
            }
        }
        if (WidgetLog.debugOn) {
            CommonCalls.logTagged("isCustomDesktopMode=", "GridSystemFactory", customDesktopMode);
        }
        return customDesktopMode;
    }

    /**
     * Returns null when the state, the context or the display is missing. Otherwise it returns
     * {indent, card indent}, with the dp-to-scale factor taken from getDensityDpi.
     */
    public static int[] getMargins(final int splitStatus, final Context context, final ResponsiveState responsiveState) {
        if (responsiveState != null) {
            if (context != null) {
                final float densityDpi = getDensityDpi(context);
                final float scale = densityDpi / 160.0f;
                final int[] array = new int[2];
                final Display display = DisplayUtils.getDisplay(context);
                if (display == null) {
                    return null;
                }
                final Point point = new Point();
                display.getRealSize(point);
                final int windowStatus = responsiveState.windowStatus;
                final int deviceType = responsiveState.deviceType;
                final boolean customDesktopMode = isCustomDesktopMode(context);
                int round;
                // Statuses 1, 16, 256, 2, 4 and 8 use the full display width in dp; 32, 64 and 128
                // use half of it; any other status gives 0. Example: 2400 px at 480 dpi is scale
                // 3, so 800 dp, or 400 dp for half.
                if (windowStatus == 1 || windowStatus == 16) {
                    round = Math.round(point.x / scale);
                }
                else {
                    round = 0;
                }
                if (windowStatus == 256) {
                    round = Math.round(point.x / scale);
                }
                if (windowStatus != 8 && windowStatus != 4 && windowStatus != 2) {
                    if (windowStatus == 128 || windowStatus == 64 || windowStatus == 32) {
                        round = Math.round(point.x / scale / 2.0f);
                    }
                }
                else {
                    round = Math.round(point.x / scale);
                }
                int displayWidthDp = round;
                // Custom desktop mode replaces the measured width with 2399, which always falls in
                // the widest bucket below.
                if (customDesktopMode) {
                    displayWidthDp = 2399;
                }
                int widthToMatch;
                // Split status 2 forces 523. Status 4 forces 523 unless the device type is 2 or
                // desktop mode is on, which gives 2399. Other statuses keep the measured width.
                // Device type 8 then forces 523 whatever came before.
                switch (splitStatus) {
                    default: {
                        widthToMatch = displayWidthDp;
                        break;
                    }
                    case 4: {
                        if (deviceType == 2 || customDesktopMode) {
                            widthToMatch = 2399;
                            break;
                        }
                        widthToMatch = 523;
                        break;
                    }
                    case 2:
                        widthToMatch = 523;
                        break;
                }
                if (deviceType == 8) {
                    widthToMatch = 523;
                }
                // Below 524 is medium, 524 to 919 is large, and 920 up is extra large. Example:
                // 800 gives large, while 400 or a forced 523 gives medium.
                if (widthToMatch < 524) {
                    array[0] = GridMarginsMedium.mediumIndent;
                    array[1] = GridMarginsMedium.mediumCardIndent;
                }
                else if (widthToMatch < 920) {
                    array[0] = GridMarginsLarge.largeIndent;
                    array[1] = GridMarginsLarge.largeCardIndent;
                }
                else {
                    array[0] = GridMarginsXLarge.xLargeIndent;
                    array[1] = GridMarginsXLarge.xLargeCardIndent;
                }
                if (WidgetLog.debugOn) {
                    // The log line is built only when widget debug logging is on.
                    final StringBuilder builder = LogFormatter.format(windowStatus, deviceType, "windowStatus=", ",deviceType=", ",realDisplaySize.x=");
                    CommonCalls.appendTwoPairs(builder, point.x, ",widthToMatch=", widthToMatch, ",splitStatus=");
                    CommonCalls.logAppended(builder.append(splitStatus).append(",margins[0]=").append(array[0]).append(",margins[1]="), array[1], "GridSystemFactory");
                }
                return array;
            }
        }
        return null;
    }
}
