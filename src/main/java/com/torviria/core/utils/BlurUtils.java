package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;

import zalrinix.BlurParams;
import zalrinix.BlurStateListener;

/**
 * Background blur ("materials") of bars and menus. This platform draws no blur behind views:
 * the switches stay off, so the views keep their plain backgrounds; the alpha setters fade them.
 */
public final class BlurUtils {

    public static boolean blurSwitchOn = false;
    public static boolean enableBottomBlur = false;
    public static boolean globalBlurSwitch = false;
    public static boolean isBlurFeatureOn = false;
    public static boolean viewBlurEnabled = false;
    /** The framework's custom-material method, looked up once by the blur layouts. */
    public static Method setMaterialCustomizedMethod;

    private BlurUtils() {
    }

    public static void init(Context context) {
        // All five switches take the same value, this context's blur support, so they are all
        // false while isSupported is false.
        blurSwitchOn = enableBottomBlur = globalBlurSwitch = isBlurFeatureOn = viewBlurEnabled = BlurSupport.isSupported(context);
    }

    public static boolean isSystemBlurSupported() {
        // Reads the material level rather than isSupported, so this can be true while the other
        // checks are false.
        return BlurSupport.materialLevel > 0;
    }

    public static boolean isBlurSupported(Context context) {
        return BlurSupport.isSupported(context);
    }

    public static boolean isBlurEnabled(Context context) {
        return BlurSupport.isSupported(context);
    }

    public static boolean isGlobalBlurEnabled(Context context) {
        // Needs both platform support and the global switch that init sets.
        return BlurSupport.isSupported(context) && globalBlurSwitch;
    }

    /** Prepares a view's blur; false when it can't blur (then it keeps its own background). */
    public static boolean prepareBlur(View view, int type, int mode) {
        // type and mode are not read. A null view counts as unable to blur.
        return view != null && BlurSupport.isSupported(view.getContext());
    }

    public static void clearBlur(View view) {
        // clearBlur and resetBlur both restore full background alpha, as
        // BlurSupport.setBlurEnabled does when turning blur off.
        BlurSupport.setBlurEnabled(view, false);
    }

    public static void resetBlur(View view) {
        BlurSupport.setBlurEnabled(view, false);
    }

    public static void setBlurAlpha(View view, float alpha) {
        BlurSupport.setBlurAlpha(view, alpha);
    }

    public static void setMaterialAlpha(View view, float alpha) {
        BlurSupport.setBlurAlpha(view, alpha);
    }

    /** Puts the view in a blur group (views of one group blur as one surface). */
    public static void setMaterialGroup(int group, View view) {
        // Group 0 clears the tag. This uses the view's single plain tag, so it replaces any object
        // set with setTag(Object).
        if (view != null) view.setTag(group == 0 ? null : (Object) group);
    }

    public static void clearMaterialGroup(View view) {
        setMaterialGroup(0, view);
    }

    /** The colour over the view's blur; with no blur drawn there is nothing to colour. */
    public static void setBlurColor(View view, int red, int green, int blue, int alpha) {
    }

    /** How strongly the view's background blurs; with no blur drawn there is nothing to set. */
    public static void setBlurRatio(View view, float ratio) {
    }

    /**
     * Gives the view its blur material and tells the listener whether it blurs: only when blur is
     * on, no theme is applied and the platform can blur the view.
     */
    public static void setMaterial(View view, int materialType, BlurParams params, boolean blurWindow,
            boolean enabled, boolean themeApplied, boolean custom, int nightMode, BlurStateListener listener) {
        // prepareBlur runs only when blur is on and no theme is applied. params, blurWindow,
        // custom and nightMode are not read.
        boolean blurred = enabled && !themeApplied && prepareBlur(view, 0, materialType);
        if (!blurred) {
            clearBlur(view);
        }
        if (listener != null) {
            // The listener hears the result on every call, even when it is unchanged.
            listener.onBlurEnabledChanged(blurred);
        }
    }
}
