/*
 * Static view helpers, most of them null-checked: colour and tint builders, press and visibility
 * state, text options, size, padding and margin setters, and lookups. Size and margin setters edit
 * the view's current layout params and pass them back through setLayoutParams so a new layout is
 * requested; the margin setters share margins(), which yields only MarginLayoutParams. Text
 * setters that take a plain View act only on a TextView. Many setters take the value before the
 * view, so argument order varies between neighbouring methods.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Null-safe view helpers of the widget library: visibility, size, margins and padding, colours,
 * tints, tags and lookups. Every setter does nothing when the view is null.
 */
public final class NullSafeViews {

    /** The library's standard easing curve. */
    public static final PathInterpolator STANDARD_CURVE = new PathInterpolator(0.2f, 0f, 0.1f, 1f);

    private NullSafeViews() {
    }

    // ---- colours

    /** The colour with its alpha multiplied by fraction (0..1). */
    public static int multiplyAlpha(float fraction, int color) {
        // Clamps fraction to 0..1, then scales and rounds the alpha byte: colour 0x80FF0000 (alpha
        // 128) with fraction 0.5 gives alpha 64, so 0x40FF0000; a fraction of 2 leaves the colour
        // unchanged.
        int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, fraction)));
        // Keeps the RGB bits and puts the new alpha, at most 255, back into the top byte.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static int fadeColor(float fraction, int color) {
        return multiplyAlpha(fraction, color);
    }

    /** A state list: pressed, activated, selected, disabled, then the default colour. */
    public static ColorStateList stateColors(int pressed, int activated, int selected, int disabled, int normal) {
        // The first spec the state matches wins: a view both pressed and selected shows the
        // pressed colour, and the empty spec last catches every other state.
        return new ColorStateList(new int[][]{
                {android.R.attr.state_pressed},
                {android.R.attr.state_activated},
                {android.R.attr.state_selected},
                {-android.R.attr.state_enabled},
                {}}, new int[]{pressed, activated, selected, disabled, normal});
    }

    public static Drawable tinted(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // Mutates first so the tint does not reach drawables loaded from the same resource;
        // callers must use the returned wrapper, not the argument.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        // A null mode leaves the tint mode as it is.
        if (mode != null) {
            DrawableCompat.setTintMode(wrapped, mode);
        }
        return wrapped;
    }

    public static Drawable mutated(Drawable drawable) {
        // mutate gives the drawable its own state, so later changes don't spread to drawables
        // sharing the resource; null passes through.
        return drawable == null ? null : drawable.mutate();
    }

    public static void setBackgroundColor(View view, ColorStateList color) {
        // Only the list's default colour is used, so pressed or disabled colours in it have no
        // effect; a null list changes nothing.
        if (view != null && color != null) view.setBackgroundColor(color.getDefaultColor());
    }

    /** Tints an image view's image, or any other view's background. */
    public static void setTint(View view, ColorStateList tint) {
        // An ImageView gets its image tinted, not its background; a null tint clears the tint.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(tint);
        } else if (view != null) {
            view.setBackgroundTintList(tint);
        }
    }

    public static void setBackground(View view, Drawable background) {
        if (view != null) view.setBackground(background);
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) view.setImageDrawable(drawable);
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) view.setTextColor(color);
    }

    // ---- state

    public static void setVisibility(int visibility, View view) {
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isEnabled(View view) {
        return view != null && view.isEnabled();
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) view.setEnabled(enabled);
    }

    public static void setFocusable(View view, boolean focusable) {
        if (view != null) view.setFocusable(focusable);
    }

    public static void setContentDescription(View view, CharSequence description) {
        if (view != null) view.setContentDescription(description);
    }

    public static void setImportantForAccessibility(int mode, View view) {
        if (view != null) view.setImportantForAccessibility(mode);
    }

    /** Resets a view's touch state: not pressed, no running animation. */
    public static void resetTouchState(View view) {
        if (view != null) {
            view.setPressed(false);
            // Cancelling stops any running ViewPropertyAnimator animation where it is, without
            // jumping to its end values.
            view.animate().cancel();
        }
    }

    /** The touch listener set on a view (View.ListenerInfo.mOnTouchListener), or null. */
    public static View.OnTouchListener touchListenerOf(View view) {
        if (view == null) return null;
        try {
            // Reads hidden framework fields by reflection; mListenerInfo stays null until some
            // listener is set on the view.
            java.lang.reflect.Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) return null;
            java.lang.reflect.Field touchField = info.getClass().getDeclaredField("mOnTouchListener");
            touchField.setAccessible(true);
            return (View.OnTouchListener) touchField.get(info);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A missing or inaccessible field also gives null, so null does not tell apart no
            // listener from a failed lookup.
            return null;
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }

    public static void applyAlpha(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }

    /** Shows a view pressed (down) ... */
    public static void showPressed(View view) {
        if (view != null) view.setPressed(true);
    }

    /** ... and released (up or cancel). */
    public static void showReleased(View view) {
        if (view != null) view.setPressed(false);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }

    // ---- text

    public static CharSequence textOf(TextView view) {
        return view == null ? null : view.getText();
    }

    public static void setEllipsize(View view, TextUtils.TruncateAt where) {
        // A view that is not a TextView is left unchanged; setMarqueeRepeatLimit and setMaxLines
        // below follow the same rule.
        if (view instanceof TextView) ((TextView) view).setEllipsize(where);
    }

    public static void setSelected(View view, boolean selected) {
        if (view != null) view.setSelected(selected);
    }

    public static void setMarqueeRepeatLimit(int limit, View view) {
        if (view instanceof TextView) ((TextView) view).setMarqueeRepeatLimit(limit);
    }

    public static void setMaxLines(int lines, View view) {
        if (view instanceof TextView) ((TextView) view).setMaxLines(lines);
    }

    public static void setTextSize(TextView view, int unit, float size) {
        // unit is a TypedValue COMPLEX_UNIT constant such as COMPLEX_UNIT_SP.
        if (view != null) view.setTextSize(unit, size);
    }

    /** Lets the text shrink through the given pixel sizes to fit. */
    public static void setAutoSizePresets(TextView view, float[] sizesPx) {
        if (view == null || sizesPx == null || sizesPx.length == 0) {
            return;
        }
        int[] sizes = new int[sizesPx.length];
        for (int i = 0; i < sizes.length; i++) {
            // Each size is rounded to whole pixels, e.g. 14.6 becomes 15.
            sizes[i] = Math.round(sizesPx[i]);
        }
        view.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
    }

    /** The system font scale level: 1 at the default scale, higher when text is enlarged. */
    public static int fontScaleLevel() {
        // Reads the system configuration, not a context's, so a per-context font scale override is
        // not seen.
        float scale = Resources.getSystem().getConfiguration().fontScale;
        // Example: 1.0 gives 1, 1.15 gives 2, 1.2 gives 3, 1.5 gives 4; levels 1 to 3 are the
        // lowest FontUtils levels whose cap (1, 1.15, 1.3) reaches the scale.
        return scale <= 1f ? 1 : scale <= 1.15f ? 2 : scale <= 1.3f ? 3 : 4;
    }

    // ---- size, margins, padding

    private static ViewGroup.MarginLayoutParams margins(View view) {
        // Returns null for a null view, for missing params and for params without margins, so the
        // margin setters then do nothing.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static void setSize(View view, int width, int height) {
        // A view not yet given layout params is left alone.
        if (view == null || view.getLayoutParams() == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Handing the same object back through setLayoutParams makes the view request a new
        // layout; changing the fields alone would not.
        view.setLayoutParams(lp);
    }

    public static void setSizeAtLevel(View view, int width, int height, int level) {
        setSize(view, width, height);
    }

    public static void setHeight(int height, View view) {
        if (view == null || view.getLayoutParams() == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setMinWidth(int minWidth, View view) {
        if (view != null) view.setMinimumWidth(minWidth);
    }

    public static void setMinHeight(int minHeight, View view) {
        if (view != null) view.setMinimumHeight(minHeight);
    }

    public static void setPaddingTop(int top, View view) {
        if (view != null) view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingBottom(int bottom, View view) {
        if (view != null) view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    /**
     * Start and end follow the layout direction, so in right-to-left layouts start is the right
     * side.
     */
    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (view != null) view.setPaddingRelative(start, top, end, bottom);
    }

    public static void setMarginBottom(int bottom, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.bottomMargin = bottom;
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginTop(int top, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.topMargin = top;
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginEnd(int end, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginEnd(end);
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginStart(int start, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(start);
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginStartEnd(View view, int start, int end) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(start);
            lp.setMarginEnd(end);
            view.setLayoutParams(lp);
        }
    }

    /** The view's measured width and height ({0, 0} for null). */
    public static int[] measuredSize(View view) {
        // Measured sizes are 0 before the view's first measure pass.
        return view == null ? new int[2] : new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /** Clips the view to a round rectangle of the given corner radius. */
    public static void clipToRoundRect(View view, int radius) {
        if (view == null) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Reads width and height each time the outline is asked for, so the round rect
                // follows later size changes; the radius is fixed when set.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Clipping turns on only for a positive radius; with 0 the provider is still installed but
        // nothing is clipped.
        view.setClipToOutline(radius > 0);
    }

    // ---- lookups

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(int id, View parent) {
        // The cast is unchecked: a wrong T only fails with ClassCastException where the caller
        // stores the result; an id not found gives null.
        return parent == null ? null : (T) parent.findViewById(id);
    }

    public static View childAt(ViewGroup parent, int index) {
        if (parent == null || index < 0 || index >= parent.getChildCount()) return null;
        return parent.getChildAt(index);
    }

    @SuppressWarnings("unchecked")
    public static <T> T tagOf(int key, View view) {
        return view == null ? null : (T) view.getTag(key);
    }

    /** The activity a context belongs to, unwrapping context wrappers; null if none. */
    public static Activity activityOf(Context context) {
        // Each pass unwraps one wrapper layer until an Activity or a non-wrapper base context is
        // reached; an application context ends in null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The view's frame in its parent (left, top, right, bottom). */
    public static android.graphics.Rect frameOf(View view) {
        // Coordinates come from the last layout, relative to the parent, so they are all 0 before
        // the view is laid out.
        return new android.graphics.Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Inflates the ViewStub with the given id under root with the given layout. */
    public static void inflateStub(View root, int stubId, int layoutResId) {
        // A stub removes itself from the hierarchy when inflated, so a second call finds no
        // ViewStub and does nothing; setLayoutResource must come before inflate.
        View stub = root.findViewById(stubId);
        if (stub instanceof android.view.ViewStub) {
            ((android.view.ViewStub) stub).setLayoutResource(layoutResId);
            ((android.view.ViewStub) stub).inflate();
        }
    }
}
