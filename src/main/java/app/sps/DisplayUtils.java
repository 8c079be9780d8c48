package app.sps;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.FtBuild;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FtDeviceInfo;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.grid.ResponsiveState;
import app.util.ViewFinder;

import java.util.Locale;

/**
 * Facts about the ROM, the device form and the display that the widgets pick their styles by.
 * ROM and OS versions come from the maker's build facts (FtBuild); on a device without them they
 * read as 0, which selects the oldest styles.
 */
public final class DisplayUtils {

    /** Device forms, as bits (ResponsiveState.matchesDeviceType tests them as a mask). */
    public static final int DEVICE_PHONE = 1;
    public static final int DEVICE_PAD = 2;
    public static final int DEVICE_FOLDABLE = 4;

    private DisplayUtils() {
    }

    // ---- ROM and OS versions ----

    public static float getRomVersion() {
        return FtBuild.getRomVersion();
    }

    /** The display's refresh rate in whole Hz (60 when the context has no display). */
    public static int getRefreshRate(Context context) {
        try {
            android.view.Display display = context.getDisplay();
            // Rounded to whole Hz, so 59.94 gives 60 and 90.0 gives 90. A context not tied to a
            // display throws UnsupportedOperationException, which also yields 60.
            return display != null ? Math.round(display.getRefreshRate()) : 60;
        } catch (UnsupportedOperationException e) {
            return 60;
        }
    }

    /**
     * The context is ignored by all the ROM-version overloads, which read the same build fact.
     */
    public static float getRomVersion(Context context) {
        return getRomVersion();
    }

    /** Whether the ROM carries the symbol-font engine the icons may be drawn from: ROM 14 on. */
    public static boolean isPritaDexSupported(Context context) {
        return getRomVersion(context) >= 14.0f;
    }

    /** Whether the display runs above 60 Hz, so an animation may ask for a higher rate. */
    public static boolean isRefreshRateSupported(Context context) {
        // Exactly 60 is not enough, and 59.94 Hz rounds to 60, so it does not count either.
        return getRefreshRate(context) > 60;
    }

    public static float getSystemRomVersion() {
        return getRomVersion();
    }

    public static float getAppRomVersion(Context context) {
        return getRomVersion();
    }

    public static float initRomVersion(Context context) {
        return getRomVersion();
    }

    /** The OS version, e.g. 5.0 for OriginOS/Funtouch 5; 0 when the build does not say. */
    public static float getOsVersion() {
        String version = FtBuild.getOsVersion();
        if (TextUtils.isEmpty(version)) {
            return 0f;
        }
        try {
            // The value is trimmed so that "5.0 " still parses. A value like "5.0.1" throws and
            // reads as 0, which selects the oldest styles.
            return Float.parseFloat(version.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float getOsVersion(Context context) {
        return getOsVersion();
    }

    public static boolean isOsVersionAtLeast(Context context, float version) {
        return getOsVersion() >= version;
    }

    public static boolean isVosVersionAtLeast(Context context, float version) {
        // This is false on the domestic ROM whatever the OS version.
        return isVos(context) && getOsVersion() >= version;
    }

    public static boolean isVosAtLeast(Context context, float version) {
        return isVosVersionAtLeast(context, version);
    }

    /** The overseas OS (vos) rather than the domestic ROM. */
    public static boolean isVos(Context context) {
        // Either the overseas flag or an OS name of "vos", in any case, counts as vos.
        return FtBuild.isOverSeas() || "vos".equalsIgnoreCase(FtBuild.getOsName());
    }

    public static boolean isVosStyle(Context context) {
        return isVos(context);
    }

    public static boolean isVos7(Context context) {
        return isVos(context) && getRomVersion() >= 7.0f;
    }

    public static boolean isVos7Plus(Context context) {
        return isVos7(context);
    }

    public static boolean useVos7Style(Context context) {
        return isVos7(context);
    }

    public static boolean isDomesticRom(Context context) {
        return !isVos(context);
    }

    public static boolean isRom16(Context context) {
        return !isVos(context) && getRomVersion() >= 16.0f;
    }

    public static boolean isRom16Plus(Context context) {
        return isRom16(context);
    }

    public static boolean isRom16Style(Context context) {
        // The two branches never overlap, because one requires vos and the other excludes it.
        return isRom16(context) || isVos7(context);
    }

    /** Whether the ROM draws the system corner (fillet) radius: ROM 14 and later, not VOS. */
    public static boolean isFilletRadiusSupported(Context context) {
        return !isVos(context) && getRomVersion() >= 14.0f;
    }

    public static boolean isRom15Style(Context context) {
        return !isVos(context) && getRomVersion() >= 15.0f;
    }

    /** The domestic ROM 13/14 look, as opposed to the vos look. */
    public static boolean isRom13Style(Context context) {
        return !isVos(context) && getRomVersion() >= 13.0f;
    }

    /**
     * The float overloads ignore vos, so a vos ROM number passed in is judged by the number alone.
     */
    public static boolean isRom13Style(float romVersion) {
        return romVersion >= 13.0f;
    }

    public static boolean isRom13(float romVersion) {
        // A half-open range: 13.5 counts, 14.0 does not.
        return romVersion >= 13.0f && romVersion < 14.0f;
    }

    public static boolean isRomBelow14(float romVersion) {
        return romVersion < 14.0f;
    }

    public static boolean isBeforeRom15(float romVersion) {
        return romVersion < 15.0f;
    }

    /** The ROM carries the maker's styles at all (ROM 13 or later, or vos). */
    public static boolean isRomSupported(Context context) {
        // Without build facts the version reads 0, which fails here unless the device is vos.
        return getRomVersion() >= 13.0f || isVos(context);
    }

    public static boolean isSupportedRom(Context context) {
        return isRomSupported(context);
    }

    public static boolean isTextAutoSizeSupported(Context context) {
        return isRom16Style(context);
    }

    // ---- device form ----

    /** DEVICE_PHONE, DEVICE_PAD or DEVICE_FOLDABLE. */
    public static int getDeviceType() {
        String type = FtDeviceInfo.getDeviceType();
        // Any other value, including null or an unknown form, counts as a phone.
        if ("tablet".equalsIgnoreCase(type)) {
            return DEVICE_PAD;
        }
        if ("foldable".equalsIgnoreCase(type)) {
            return DEVICE_FOLDABLE;
        }
        return DEVICE_PHONE;
    }

    /** The density the display has at its default size (the user's display-size zoom undone). */
    public static int getDefaultDensityDpi() {
        return DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    /** The device facts this class answers from, for the start-up log. */
    public static String getInitializationStatus() {
        return "deviceType=" + getDeviceType() + " (" + FtDeviceInfo.getDeviceType() + ")";
    }

    public static int getDeviceType(Context context) {
        return getDeviceType();
    }

    public static boolean isPadDevice(Context context) {
        return getDeviceType() == DEVICE_PAD;
    }

    public static boolean isPad(Context context) {
        return isPadDevice(context);
    }

    public static boolean isTablet(Context context) {
        return isPadDevice(context);
    }

    /**
     * Whether a bottom-navigation item puts its icon above its label (VNavMenuItem makes its root
     * vertical then): everywhere but on a tablet in landscape, where they sit side by side.
     */
    public static boolean isVerticalItemLayout(Context context) {
        // Only a tablet in landscape lays items side by side; a foldable in landscape keeps them
        // vertical.
        return !(isPadDevice(context) && context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Whether VSearchView uses its own search bar (VSearchViewImpl) rather than the no-op default:
     * the bar is drawn by the app's widget library alone, so every system supports it.
     */
    public static boolean supportsVSearch(Context context) {
        return true;
    }

    /** Whether the maker's cast desktop (VivoCastAppManager) is on this system. */
    public static boolean supportsCustomDesktop(Context context) {
        try {
            // Catching Throwable makes a linkage error while loading the class also read as
            // absent.
            Class.forName("vivo.app.vivocast.VivoCastAppManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The side a split-screen window is docked to (WindowManager DOCKED_*: 2 top, 4 bottom), -1 when not docked. */
    public static int getDockedSide(Context context) {
        Object wms = app.util2.ReflectUtils.invokeStatic("android.view.WindowManagerGlobal", "getWindowManagerService", null, null);
        Object side = wms == null ? null
                : app.util2.ReflectUtils.invokeMethodOrDefault(wms, "getDockedStackSide", new Class[0], new Object[0], null);
        // Any reflection failure, a missing service or a non-Integer result gives -1.
        return side instanceof Integer ? (Integer) side : -1;
    }

    public static boolean isPadMode(Context context) {
        return isPadDevice(context);
    }

    public static boolean isFoldable(Context context) {
        return getDeviceType() == DEVICE_FOLDABLE;
    }

    /** A window at least 600dp wide on its shorter side. */
    public static boolean isLargeScreen(Context context) {
        return configuration(context).smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeDisplay(Context context) {
        return isLargeScreen(context);
    }

    /** Adaptive (responsive) layout is on for pads and foldables. */
    public static boolean isAdaptiveMode(Context context) {
        return getDeviceType() != DEVICE_PHONE;
    }

    // ---- display and configuration ----

    private static Configuration configuration(Context context) {
        // A null context falls back to the system resources' configuration instead of throwing.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getConfiguration();
    }

    public static float getDensity(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    public static boolean isPortrait(Context context) {
        return configuration(context).orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return configuration(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNightMode(Context context) {
        return (configuration(context).uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static int getLayoutDirection() {
        // This reads the default locale, not a context's configuration, so it can disagree with
        // isRtlLayout(Context) when the app sets its own locale.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    public static boolean isRtlLayout() {
        return isRtlLayout(getLayoutDirection());
    }

    public static boolean isRtlLayout(int layoutDirection) {
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout(Context context) {
        return configuration(context).getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl() {
        return isRtlLayout();
    }

    public static boolean isRtl(int layoutDirection) {
        return isRtlLayout(layoutDirection);
    }

    public static boolean isRtl(Context context) {
        return isRtlLayout(context);
    }

    /** windowStatus values of ResponsiveState other than 0 (full screen) are split or floating windows. */
    public static boolean isMultiWindowStatus(int windowStatus) {
        // Any nonzero value counts, including the landscape full-screen 16 that responsiveState
        // sets.
        return windowStatus != 0;
    }

    public static boolean isMultiWindow(int windowStatus) {
        return isMultiWindowStatus(windowStatus);
    }

    /** The short-window statuses (split one above the other, 2, and the foldable's 4 and 8), where an app bar stays collapsed. */
    public static boolean isWindowStatusSpecial(int windowStatus) {
        return windowStatus == 2 || windowStatus == 4 || windowStatus == 8;
    }

    /** The display the context shows on; the default display for a context tied to none. */
    public static Display getDisplay(Context context) {
        try {
            // Context.getDisplay throws for a context tied to no display, such as the application
            // context.
            return context.getDisplay();
        } catch (Exception e) {
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
    }

    /** Whether surfaces take the card style here: the maker's ROM 15 styles and later. */
    public static boolean applyCardStyle(Context context) {
        return isRom15Style(context);
    }

    // ---- responsive state ----

    public static ResponsiveState getStateForActivity(Activity activity) {
        // This trusts the activity's own multi-window flag, whereas getResponsiveState asks
        // ViewFinder about the context.
        return responsiveState(activity, activity.isInMultiWindowMode());
    }

    public static ResponsiveState getStateForContext(Context context) {
        return getResponsiveState(context);
    }

    /**
     * The responsive state of the window the context shows in: its display, the device form
     * (2 pad, 8 foldable, 1 phone), the window status (1 full screen, 16 full screen in landscape;
     * in split screen 32 side by side, 2 one above the other), the window size in px and the grid
     * for that width.
     */
    public static ResponsiveState getResponsiveState(Context context) {
        return responsiveState(context, ViewFinder.isInMultiWindow(context));
    }

    private static ResponsiveState responsiveState(Context context, boolean inMultiWindow) {
        ResponsiveState state = new ResponsiveState();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        state.display = getDisplay(context);
        // ResponsiveState takes 8 for a foldable, not DEVICE_FOLDABLE's 4; the pad and phone
        // values match the constants. Pad is tested first.
        state.deviceType = isPadDevice(context) ? DEVICE_PAD : isFoldable(context) ? 8 : DEVICE_PHONE;
        state.displayMode = configuration(context).orientation;
        if (inMultiWindow) {
            Point realSize = new Point();
            // With no display, realSize stays 0×0, so the width test below fails and the status
            // reads 2.
            if (state.display != null) {
                state.display.getRealSize(realSize);
            }
            // A window narrower than the real display is side by side: 1200 px of 2560 gives 32,
            // while 1440 of 1440 gives 2.
            state.windowStatus = metrics.widthPixels < realSize.x ? 32 : 2;
        } else {
            // Anything but landscape, including an undefined orientation, counts as full screen,
            // 1.
            state.windowStatus = isLandscape(context) ? 16 : 1;
        }
        // The height goes in first: updateGridSystem reads it for the height band.
        state.windowHeight = metrics.heightPixels;
        state.updateGridSystem(context, metrics.widthPixels);
        return state;
    }

    /** Accessibility's high-contrast text. */
    public static boolean isHighTextEnabled(Context context) {
        return context != null
                && Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
    }

    public static boolean isCompact(Context context) {
        // For example, a 320dp-wide window is compact and a 360dp one is not.
        return configuration(context).screenWidthDp < 360;
    }

    /** Font scale above the largest normal step, where sizes stop growing. */
    public static boolean isMaxSizeIgnored(Context context) {
        // A scale of exactly 1.3 is not above the limit.
        return configuration(context).fontScale > 1.3f;
    }

    // ---- text files ----

    /** Writes the text to the file as UTF-8, replacing what it held; false on an I/O error. */
    public static boolean writeTextFile(java.io.File file, String text) {
        // FileOutputStream truncates an existing file. A missing parent directory raises
        // FileNotFoundException, which also returns false.
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The file's UTF-8 text; "" when it can't be read. */
    public static String readTextFile(java.io.File file) {
        try {
            // Reads the whole file into memory. An unreadable or missing file and an empty file
            // both give "".
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The dialog-style checkbox art (type 6) ships from ROM 13.5. */
    public static boolean isDialogTypeSupported(Context context) {
        // Unlike isTickFillStyle, this does not exclude vos.
        return getRomVersion(context) >= 13.5f;
    }

    /** From ROM 15 the checkbox tick is drawn filled rather than stroked. */
    public static boolean isTickFillStyle(Context context) {
        return !isVos(context) && getRomVersion(context) >= 15.0f;
    }

    /** Selection buttons grow with the font when the user has enlarged it. */
    public static boolean shouldScaleButton(Context context) {
        // The default scale, 1.0, leaves buttons at their normal size.
        return context.getResources().getConfiguration().fontScale > 1.0f;
    }

    /** The blank page's stacked second button keeps the maximum width on wide screens. */
    public static boolean needLimitButtonWidth(Context context) {
        return isLargeScreen(context);
    }
}
