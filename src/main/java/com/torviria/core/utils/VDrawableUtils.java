/*
 * Loads vector and animated-vector drawables either from a style attribute or straight from a
 * resource, copies them, and recolours their named paths. Every recolouring method ends in
 * VectorPathColors.apply. The get and load variants share one private loader and differ only in
 * the type they accept.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/** Vector and animated-vector drawables of the check controls: loading, copying and recolouring. */
public final class VDrawableUtils {

    private VDrawableUtils() {
    }

    /** The drawable a style names at the given attribute index, else the resource itself. */
    private static Drawable load(Context context, int styleRes, int res) {
        // No context or a zero id gives null before any resource lookup.
        if (context == null || res == 0) {
            return null;
        }
        // With a style, res is first tried as an attribute index into that style; a null result
        // falls through to reading res as a drawable resource.
        if (styleRes != 0) {
            TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{res});
            try {
                Drawable d = a.getDrawable(0);
                if (d != null) {
                    return d;
                }
            } catch (RuntimeException notAnAttr) {
                // res is a drawable, not an attribute of the style
            } finally {
                // Runs on every path out of the try, including the early return, so the TypedArray
                // is always handed back.
                a.recycle();
            }
        }
        return context.getDrawable(res);
    }

    public static VectorDrawable getVectorDrawable(Context context, int styleRes, int res) {
        Drawable d = load(context, styleRes, res);
        // A drawable of any other type, or none at all, yields null rather than a cast failure.
        return d instanceof VectorDrawable ? (VectorDrawable) d : null;
    }

    public static VectorDrawable loadVectorDrawable(Context context, int styleRes, int res) {
        return getVectorDrawable(context, styleRes, res);
    }

    public static AnimatedVectorDrawable getAnimatedVectorDrawable(Context context, int styleRes, int res) {
        Drawable d = load(context, styleRes, res);
        return d instanceof AnimatedVectorDrawable ? (AnimatedVectorDrawable) d : null;
    }

    public static AnimatedVectorDrawable loadAnimatedVectorDrawable(Context context, int styleRes, int res) {
        return getAnimatedVectorDrawable(context, styleRes, res);
    }

    public static VectorDrawable copyDrawable(VectorDrawable drawable) {
        // A null drawable, or one without a constant state, is returned unchanged, so the result
        // may be the caller's own instance.
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        // mutate() keeps later alpha or colour changes on the copy from reaching the original and
        // other drawables built from the same state.
        return (VectorDrawable) drawable.getConstantState().newDrawable().mutate();
    }

    /** A copy drawn at 30 % opacity for the disabled state. */
    public static VectorDrawable createDisabledDrawable(VectorDrawable drawable) {
        VectorDrawable copy = copyDrawable(drawable);
        if (copy != null) {
            // 77 of 255 is about 0.30, the 30 % opacity; a null input gives null.
            copy.setAlpha(77);
        }
        return copy;
    }

    public static void setDrawableColors(Drawable drawable, Map<String, Integer> colors, int flags) {
        VectorPathColors.apply(drawable, colors, flags);
    }

    public static void setVectorColors(Drawable drawable, Map<String, Integer> colors, int flags) {
        VectorPathColors.apply(drawable, colors, flags);
    }

    public static void setAnimColors(AnimatedVectorDrawable drawable, Map<String, Integer> colors, int flags) {
        VectorPathColors.apply(drawable, colors, flags);
    }

    public static void setAnimatedVectorColors(AnimatedVectorDrawable drawable, Map<String, Integer> colors, int flags) {
        VectorPathColors.apply(drawable, colors, flags);
    }

    /** Recolours named paths with the colour each animates to (the second of each pair). */
    public static void setAnimColorPairs(AnimatedVectorDrawable drawable, Map<String, Pair<Integer, Integer>> pairs) {
        if (pairs == null) {
            return;
        }
        HashMap<String, Integer> colors = new HashMap<>();
        for (Map.Entry<String, Pair<Integer, Integer>> e : pairs.entrySet()) {
            // Entries whose pair or whose second value is null are skipped, so those paths keep
            // their current colour.
            if (e.getValue() != null && e.getValue().second != null) {
                colors.put(e.getKey(), e.getValue().second);
            }
        }
        // Always called with flags 0.
        VectorPathColors.apply(drawable, colors, 0);
    }

    public static void setAnimatedVectorColorPairs(AnimatedVectorDrawable drawable, Map<String, Pair<Integer, Integer>> pairs) {
        setAnimColorPairs(drawable, pairs);
    }
}
