/*
 * Keeps public copies of colour and corner state taken from SystemColors and answers colour and
 * radius questions from them. refresh copies the system colour and switch, and refreshRadiusLevel
 * copies the corner level. Most other methods are alternate names that forward to those two, to
 * SystemColors.radiusAtLevel, to SystemColors.applyColors or to SystemColors.themePrimary. The
 * fields follow SystemColors only after a refresh call, so getCornerRadiusLevel sees the level
 * from the last refreshRadiusLevel. Pure helpers also derive night colours and check the size of
 * colour sets.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.functions.Function1;

/**
 * System colour and corner level under their descriptive names ({@link SystemColors} holds the same state
 * under short names). This platform has no system colour service: the flags stay off, the
 * callbacks are told to use their default colours, and corners use the default level.
 */
public final class DynamicColorUtils {

    public static final boolean DEFAULT_ENABLED = false;
    /**
     * These four switch fields always hold the same value, because refresh sets them all at once
     * from SystemColors.systemColorsOn.
     */
    public static boolean dynamicColorEnabled = false;
    public static boolean enabled = false;
    public static boolean isEnabled = false;
    public static boolean isSupported = false;
    public static boolean systemColorFlag = false;
    public static boolean isDebug = false;
    public static boolean isBelow30 = false;
    public static int colorType = 0;
    /**
     * Three names for the corner level, all set together by refreshRadiusLevel; 3 is also the
     * value used when the system reports no level.
     */
    public static int cornerLevel = 3;
    public static int filletLevel = 3;
    public static int radiusLevel = 3;
    public static int romVersion = 0;
    public static int systemColor = 0;
    public static int systemColorValue = 0;
    /**
     * setSystemColorLevel stores its argument here as is; the field is -1 until then.
     */
    public static int systemColorVersion = -1;
    public static int themeMainColor = 0xFF456FFF;

    private DynamicColorUtils() {
    }

    // ---- refreshing the state

    public static void refresh() {
        // SystemColors is refreshed first so the copies below take its new values; after this,
        // systemColor and systemColorValue are equal.
        SystemColors.refresh();
        systemColor = SystemColors.systemColor;
        systemColorValue = SystemColors.systemColor;
        dynamicColorEnabled = enabled = isEnabled = systemColorFlag = SystemColors.systemColorsOn;
    }

    /**
     * Each of these names runs the same refresh.
     */
    public static void refreshSystemColor() {
        refresh();
    }

    public static void refreshColorState() {
        refresh();
    }

    public static void refreshRom13Color() {
        refresh();
    }

    public static void updateSystemColor() {
        refresh();
    }

    public static void ensureSystemColor() {
        refresh();
    }

    public static void initRomVersion() {
        refresh();
    }

    public static void refreshRadiusLevel() {
        // A negative system level means none is set and maps to 3: -1 gives 3, and 2 stays 2.
        radiusLevel = cornerLevel = filletLevel = SystemColors.cornerLevel < 0 ? 3 : SystemColors.cornerLevel;
    }

    /**
     * Each of these names runs refreshRadiusLevel.
     */
    public static void refreshCornerLevel() {
        refreshRadiusLevel();
    }

    public static void refreshFilletLevel() {
        refreshRadiusLevel();
    }

    public static void updateRadiusLevel() {
        refreshRadiusLevel();
    }

    public static void setSystemColorLevel(int level) {
        systemColorVersion = level;
    }

    public static boolean isColorSupported() {
        return isSupported;
    }

    public static boolean isFollowColorEnabled() {
        return SystemColors.systemColorsOn;
    }

    // ---- colours

    public static int getThemeColor(Context context) {
        return SystemColors.themePrimary(context);
    }

    /** The colour of window titles: the theme's primary text colour. */
    public static int getTitleTextColor(Context context) {
        android.util.TypedValue tv = new android.util.TypedValue();
        // resolveAttribute with resolveRefs true follows references; a colour resource is read as
        // a state list and its default colour used, and otherwise tv.data holds the colour inline.
        if (context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, tv, true)) {
            android.content.res.ColorStateList csl = tv.resourceId != 0
                    ? androidx.core.content.ContextCompat.getColorStateList(context, tv.resourceId) : null;
            return csl != null ? csl.getDefaultColor() : tv.data;
        }
        // When the theme lacks the attribute, black is returned.
        return Color.BLACK;
    }

    public static int getPrimaryColor(Context context) {
        return SystemColors.themePrimary(context);
    }

    public static int getDefaultColor(Context context) {
        return SystemColors.themePrimary(context);
    }

    public static int getSystemThemeColor(Context context) {
        return SystemColors.themePrimary(context);
    }

    public static int getMyDynamicColor(Context context) {
        // The system colour is used only when the switch is on and the colour is non-zero; 0 is
        // read as unset, and the theme's primary colour is used instead.
        return SystemColors.systemColorsOn && SystemColors.systemColor != 0 ? SystemColors.systemColor : SystemColors.themePrimary(context);
    }

    public static int getSystemColor(Context context) {
        return getMyDynamicColor(context);
    }

    /** The default fill behind checked controls: the theme colour at a tenth of its alpha. */
    public static int getDefaultBackgroundColor(Context context) {
        return NullSafeViews.multiplyAlpha(0.1f, SystemColors.themePrimary(context));
    }

    /** The colour for night mode: lightened halfway to white, alpha kept. */
    public static int toNightModeColor(int color) {
        // Each channel moves halfway to 255 with integer division: red 100 becomes (100 + 255) / 2
        // = 177, while 255 stays 255.
        return Color.argb(Color.alpha(color), (Color.red(color) + 255) / 2, (Color.green(color) + 255) / 2,
                (Color.blue(color) + 255) / 2);
    }

    public static int getNightColor(int color) {
        return toNightModeColor(color);
    }

    /** Whether a system colour set carries night colours (more than its four day entries). */
    public static boolean hasNightColors(int[] colors) {
        // A null set has no night colours; a set with five or more entries does.
        return colors != null && colors.length > 4;
    }

    public static boolean hasNightVariant(int[] colors) {
        return hasNightColors(colors);
    }

    public static boolean hasCustomNightColor(int[] colors) {
        return SystemColors.isSpecialColorSet(colors);
    }

    public static boolean isFullPalette(int[] colors) {
        // Four or more entries make a full palette; a null set is not full.
        return colors != null && colors.length >= 4;
    }

    // ---- corner radii

    public static int getCornerRadius(Context context, int type, boolean follow, int level) {
        // Every corner-radius name passes its arguments unchanged to SystemColors.radiusAtLevel.
        return SystemColors.radiusAtLevel(context, type, follow, level);
    }

    public static int getCornerRadiusByPixel(Context context, int type, boolean follow, int level) {
        return SystemColors.radiusAtLevel(context, type, follow, level);
    }

    public static int computeRadius(Context context, int type, boolean follow, int level) {
        return SystemColors.radiusAtLevel(context, type, follow, level);
    }

    public static int getCardRadius(Context context, int type, boolean follow, int level) {
        return SystemColors.radiusAtLevel(context, type, follow, level);
    }

    public static int getFilletRadius(Context context, int type, boolean follow, int level) {
        return SystemColors.radiusAtLevel(context, type, follow, level);
    }

    /** The colour of a control type: the theme colour (the types share it here). */
    public static int getColor(Context context, int type, boolean follow, int level) {
        // type, follow and level don't affect the result.
        return SystemColors.themePrimary(context);
    }

    // ---- telling views the colours

    public static void applySystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int uiMode) {
        // The overloads that take ISystemColorRom14 all hand their arguments to
        // SystemColors.applyColors.
        SystemColors.applyColors(context, follow, callback, uiMode);
    }

    /** Hands the colour in force (system or theme) to a callback. */
    public static void applySystemColor(Context context, boolean follow, Function1<? super Integer, ?> callback, int uiMode) {
        // A null callback is skipped. follow chooses getMyDynamicColor, otherwise the theme
        // primary colour, and uiMode plays no part.
        if (callback != null) {
            callback.invoke(follow ? getMyDynamicColor(context) : SystemColors.themePrimary(context));
        }
    }

    public static void requestSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int uiMode) {
        SystemColors.applyColors(context, follow, callback, uiMode);
    }

    public static void requestSystemColor(Context context, boolean follow, Function1<? super Integer, ?> callback, int uiMode) {
        // Resolves to the Function1 overload of applySystemColor.
        applySystemColor(context, follow, callback, uiMode);
    }

    public static void applyDynamicColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int uiMode) {
        SystemColors.applyColors(context, follow, callback, uiMode);
    }

    public static void applyFollowSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int uiMode) {
        SystemColors.applyColors(context, follow, callback, uiMode);
    }

    public static void setSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int uiMode) {
        SystemColors.applyColors(context, follow, callback, uiMode);
    }

    public static void refreshFollowColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int uiMode) {
        SystemColors.applyColors(context, follow, callback, uiMode);
    }

    public static void addListener(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int uiMode) {
        SystemColors.applyColors(context, follow, callback, uiMode);
    }

    /** Of four resources, one per corner level (0 to 3), the one for the current level. */
    public static int getCornerRadiusLevel(int level0, int level1, int level2, int level3) {
        // Reads cornerLevel as last set by refreshRadiusLevel or assigned directly; any value
        // other than 0, 1 or 2 picks level3, so the default 3 and a value of 7 both give level3.
        switch (cornerLevel) {
            case 0:
                return level0;
            case 1:
                return level1;
            case 2:
                return level2;
            default:
                return level3;
        }
    }
}
