/*
 * Gathers null-tolerant helpers for views, drawables and colours. Most methods either do nothing
 * on a null view or forward unchanged to NullSafeViews, and many appear under several names that
 * share one body. Colour helpers build or query ColorStateLists. Drawable helpers unwrap, tint and
 * reshape round rectangles, and geometry helpers read sizes, margins and positions, returning
 * zero-filled arrays or empty Rects for null input. Lookups cover children, tags, ViewStubs and
 * the activity behind a context.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;

/**
 * The widget library's view helpers under their descriptive names: null-safe setters for
 * visibility, size, margins, padding, text and colours; lookups; colour and drawable helpers.
 * {@link NullSafeViews} holds the same operations too.
 */
public final class ViewColorUtils {

    /**
     * A cubic Bezier easing with control points (0.2, 0) and (0.1, 1).
     */
    public static final PathInterpolator PATH_INTERPOLATOR = new PathInterpolator(0.2f, 0f, 0.1f, 1f);
    /**
     * The same instance as PATH_INTERPOLATOR under another name, as are the two constants below,
     * so any of the four can be used.
     */
    public static final PathInterpolator DEFAULT_INTERPOLATOR = PATH_INTERPOLATOR;
    public static final PathInterpolator defaultInterpolator = PATH_INTERPOLATOR;
    public static final PathInterpolator interpolator = PATH_INTERPOLATOR;

    private ViewColorUtils() {
    }

    // ---- colours

    public static int applyAlpha(float fraction, int color) {
        // Each of the five alpha helpers forwards fraction and colour, in that order, to
        // NullSafeViews.multiplyAlpha, so changing that method changes all five.
        return NullSafeViews.multiplyAlpha(fraction, color);
    }

    public static int applyAlphaToColor(float fraction, int color) {
        return NullSafeViews.multiplyAlpha(fraction, color);
    }

    public static int getAlphaColor(float fraction, int color) {
        return NullSafeViews.multiplyAlpha(fraction, color);
    }

    public static int getColorWithAlpha(float fraction, int color) {
        return NullSafeViews.multiplyAlpha(fraction, color);
    }

    public static int withAlpha(float fraction, int color) {
        return NullSafeViews.multiplyAlpha(fraction, color);
    }

    public static ColorStateList createColorStateList(int color) {
        // valueOf gives a list that has a single colour for every state.
        return ColorStateList.valueOf(color);
    }

    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    /** A state list: pressed, activated, selected, disabled, then the default colour. */
    public static ColorStateList createColorStateList(int pressed, int activated, int selected, int disabled, int normal) {
        // The argument order is passed on unchanged, so swapping arguments here swaps the colours
        // for those states.
        return NullSafeViews.stateColors(pressed, activated, selected, disabled, normal);
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        // The id is passed through as is; unlike the variant below, 0 is not filtered out.
        return ContextCompat.getColorStateList(context, colorRes);
    }

    public static ColorStateList getColorStateListRes(Context context, int colorRes) {
        // An id of 0 yields null without touching resources.
        return colorRes == 0 ? null : ContextCompat.getColorStateList(context, colorRes);
    }

    /** The colour the list shows in the given state. */
    public static int applyState(int state, ColorStateList colors) {
        // The state is wrapped in a one-element state set, so one state is matched at a time, e.g.
        // android.R.attr.state_pressed gives the pressed colour; with no match the default colour
        // comes back, and a null list gives 0.
        return colors == null ? 0 : colors.getColorForState(new int[]{state}, colors.getDefaultColor());
    }

    public static int updateStateColor(int state, ColorStateList colors) {
        return applyState(state, colors);
    }

    // ---- drawables

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        return NullSafeViews.tinted(drawable, tint, mode);
    }

    public static void setDrawableTint(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable != null) {
            // A null list clears the tint. The mode is set only when given, so a null mode keeps
            // the drawable's current blend mode.
            drawable.setTintList(tint);
            if (mode != null) drawable.setTintMode(mode);
        }
    }

    public static Drawable unwrapDrawable(Drawable drawable) {
        Drawable d = drawable;
        // Peels platform DrawableWrapper layers, e.g. an InsetDrawable around a vector gives the
        // vector, and then lets DrawableCompat strip an androidx wrapper; a wrapper holding
        // nothing ends the loop and yields null.
        while (d instanceof DrawableWrapper) {
            d = ((DrawableWrapper) d).getDrawable();
        }
        return d == null ? null : DrawableCompat.unwrap(d);
    }

    public static boolean isAnimatedVector(Drawable drawable) {
        // Tests only for Animatable, so any animatable drawable counts.
        return drawable instanceof Animatable;
    }

    public static void setDrawableAlpha(Drawable drawable, float alpha) {
        // The fraction is clamped to 0..1, then scaled to 0..255 and rounded: 0.5 gives 128, 1.4
        // gives 255 and -0.2 gives 0.
        if (drawable != null) drawable.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, alpha))));
    }

    public static void setDrawableAlphaFloat(Drawable drawable, float alpha) {
        setDrawableAlpha(drawable, alpha);
    }

    /** Sets the corner radius of a round-rectangle drawable. */
    public static void updateDrawable(Drawable drawable, float radius) {
        // Drawables of any other type are left as they are.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadius(radius);
        } else if (drawable instanceof StrokedRoundRectDrawable) {
            ((StrokedRoundRectDrawable) drawable).e(radius);
        }
    }

    /** Gives a round-rectangle drawable top and bottom corner radii. */
    public static void setCornerRadii(Drawable drawable, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // GradientDrawable takes eight values, an x and y radius per corner in the order top-left,
        // top-right, bottom-right, bottom-left, so each corner gets a circular radius.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft});
        } else if (drawable instanceof StrokedRoundRectDrawable) {
            StrokedRoundRectDrawable d = (StrokedRoundRectDrawable) drawable;
            // One radius is used for all rounded corners, the largest of the four; e.g. 8, 8, 0, 0
            // gives 8. Corners given 0 are passed as false.
            float r = Math.max(Math.max(topLeft, topRight), Math.max(bottomLeft, bottomRight));
            d.e(r);
            // The flags go in the order top-left, top-right, bottom-left, bottom-right, which
            // differs from this method's parameter order.
            d.c(topLeft > 0, topRight > 0, bottomLeft > 0, bottomRight > 0);
        }
    }

    // ---- visibility and state

    public static void setVisibility(int visibility, View view) {
        // Both visibility setters forward to NullSafeViews.setVisibility with the visibility
        // first.
        NullSafeViews.setVisibility(visibility, view);
    }

    public static void setViewVisibility(int visibility, View view) {
        NullSafeViews.setVisibility(visibility, view);
    }

    public static boolean isVisible(View view) {
        return NullSafeViews.isVisible(view);
    }

    public static boolean isViewValid(View view) {
        // A view that exists but is detached from a window counts as invalid.
        return view != null && view.isAttachedToWindow();
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }

    /**
     * Sets only the alpha.
     */
    public static void setTranslationAlpha(View view, float alpha) {
        setAlpha(view, alpha);
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) view.setEnabled(enabled);
    }

    public static void setClickable(View view, boolean clickable) {
        if (view != null) view.setClickable(clickable);
    }

    public static void setFocusable(View view, boolean focusable) {
        if (view != null) view.setFocusable(focusable);
    }

    public static void setViewFocusable(View view, boolean focusable) {
        setFocusable(view, focusable);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }

    public static void setContentDescription(View view, CharSequence description) {
        if (view != null) view.setContentDescription(description);
    }

    public static void setImportantForAccessibility(int mode, View view) {
        if (view != null) view.setImportantForAccessibility(mode);
    }

    /** The text a view reads out: its content description, else its text. */
    public static CharSequence getAccessibilityText(View view) {
        if (view == null) return null;
        // A non-empty content description wins, and an empty one falls through to the text. A view
        // that is not a TextView and has no description gives null.
        if (!TextUtils.isEmpty(view.getContentDescription())) return view.getContentDescription();
        return view instanceof TextView ? ((TextView) view).getText() : null;
    }

    /** Night mode: whether the system may darken the view; false keeps its own colours. */
    public static void setNightMode(View view, boolean allowDarkening) {
        // Uses setForceDarkAllowed, so false stops the system from darkening this view.
        if (view != null) view.setForceDarkAllowed(allowDarkening);
    }

    public static void setNightModeAdapted(View view, boolean allowDarkening) {
        setNightMode(view, allowDarkening);
    }

    /** The pressed feedback of clickable views: a ripple-free alpha change is the platform default here. */
    public static void setClickEffect(View view, boolean enabled) {
        // Can only turn clickability on: true makes the view clickable, while false keeps whatever
        // state it had.
        if (view != null) view.setClickable(enabled || view.isClickable());
    }

    public static void enableClickEffect(View view, boolean enabled) {
        setClickEffect(view, enabled);
    }

    public static void setHighlightEnabled(View view, boolean enabled) {
        setClickEffect(view, enabled);
    }

    /** Marks a view as a library icon: not darkened by the system, kept at its tint. */
    public static void setIconStyle(View view, boolean icon) {
        // An icon (true) is kept from being darkened; a non-icon may be darkened.
        setNightMode(view, !icon);
    }

    public static void setAutoColorEnabled(View view, boolean enabled) {
        // Enabling auto colour forbids the system's darkening, and disabling it allows it.
        setNightMode(view, !enabled);
    }

    /** Colour mode 2 follows the app's own colours only. */
    public static void setColorMode(int mode, View view) {
        // Only mode 2 forbids darkening; every other mode value allows it.
        setNightMode(view, mode != 2);
    }

    public static void applyColorStyle(View view, boolean ownColors) {
        setNightMode(view, !ownColors);
    }

    public static void setViewFlag(View view, boolean flag) {
        // Drawing is skipped only when the flag is false and the view has no background; a view
        // with a background keeps drawing.
        if (view != null) view.setWillNotDraw(!flag && view.getBackground() == null);
    }

    public static void adjustForDisplay(View view) {
        // Only requests a new layout pass.
        if (view != null) view.requestLayout();
    }

    // ---- text

    public static void setTextColor(TextView view, int color) {
        // The int overload applies any colour, including 0; the list overload below ignores a null
        // list, keeping the current colours.
        if (view != null) view.setTextColor(color);
    }

    public static void setTextColor(TextView view, ColorStateList colors) {
        if (view != null && colors != null) view.setTextColor(colors);
    }

    public static void setTextTint(TextView view, ColorStateList colors) {
        setTextColor(view, colors);
    }

    public static void setTextColorRes(TextView view, int colorRes) {
        // Id 0 is skipped; otherwise the list is resolved through the view's own context, so its
        // theme applies.
        if (view != null && colorRes != 0) view.setTextColor(ContextCompat.getColorStateList(view.getContext(), colorRes));
    }

    public static void setTextSize(TextView view, int unit, float size) {
        // unit is a TypedValue unit such as COMPLEX_UNIT_SP.
        if (view != null) view.setTextSize(unit, size);
    }

    public static void setTextSizeCompat(TextView view, int unit, float size) {
        setTextSize(view, unit, size);
    }

    public static void setAutoSizeTextRange(TextView view, float[] sizesPx) {
        NullSafeViews.setAutoSizePresets(view, sizesPx);
    }

    public static void applyAutoSizeTextSizes(View view, float[] sizesPx) {
        // Views that are not TextViews are ignored.
        if (view instanceof TextView) NullSafeViews.setAutoSizePresets((TextView) view, sizesPx);
    }

    public static void setEllipsize(TextView view, TextUtils.TruncateAt where) {
        if (view != null) view.setEllipsize(where);
    }

    public static void setMaxLines(int lines, TextView view) {
        if (view != null) view.setMaxLines(lines);
    }

    public static void setMarqueeRepeatLimit(int limit, TextView view) {
        if (view != null) view.setMarqueeRepeatLimit(limit);
    }

    public static void setGravity(int gravity, TextView view) {
        if (view != null) view.setGravity(gravity);
    }

    public static void applyCursorTint(TextView view, ColorStateList tint) {
        if (view == null || tint == null) return;
        // Without a cursor drawable nothing changes; otherwise a tinted drawable in SRC_IN mode
        // replaces it.
        Drawable cursor = view.getTextCursorDrawable();
        if (cursor != null) {
            view.setTextCursorDrawable(NullSafeViews.tinted(cursor, tint, PorterDuff.Mode.SRC_IN));
        }
    }

    /** The system font-scale level (1 default, higher when enlarged). */
    public static int getFontLevel() {
        // Both level getters forward to NullSafeViews.fontScaleLevel.
        return NullSafeViews.fontScaleLevel();
    }

    public static int getRomLevel() {
        return NullSafeViews.fontScaleLevel();
    }

    // ---- images

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) view.setImageDrawable(drawable);
    }

    public static void setImageDrawableSafe(ImageView view, Drawable drawable) {
        setImageDrawable(view, drawable);
    }

    public static void setImageTint(ImageView view, ColorStateList tint) {
        // A null list clears the image tint.
        if (view != null) view.setImageTintList(tint);
    }

    public static void setScaleType(ImageView view, ImageView.ScaleType type) {
        if (view != null) view.setScaleType(type);
    }

    public static void setScaleTypeSafe(ImageView view, ImageView.ScaleType type) {
        setScaleType(view, type);
    }

    public static void setViewTintList(View view, ColorStateList tint) {
        // Picks the tint by view type. ImageViews, which include image buttons, get an image tint.
        // TextViews, which include buttons, get their compound drawables tinted, and their text
        // recoloured when the list is not null. Any other view gets a background tint.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(tint);
        } else if (view instanceof TextView) {
            TextViewCompat.setCompoundDrawableTintList((TextView) view, tint);
            if (tint != null) ((TextView) view).setTextColor(tint);
        } else if (view != null) {
            view.setBackgroundTintList(tint);
        }
    }

    public static void setBackground(View view, Drawable background) {
        if (view != null) view.setBackground(background);
    }

    public static void setViewBackground(View view, Drawable background) {
        setBackground(view, background);
    }

    public static void setBackgroundTint(View view, ColorStateList tint) {
        if (view != null) view.setBackgroundTintList(tint);
    }

    // ---- size, margins, padding

    public static void setViewSize(View view, int width, int height) {
        // All six size setters forward only the view, width and height to NullSafeViews.setSize.
        NullSafeViews.setSize(view, width, height);
    }

    public static void setSize(View view, int width, int height) {
        NullSafeViews.setSize(view, width, height);
    }

    public static void setLayoutSize(View view, int width, int height) {
        NullSafeViews.setSize(view, width, height);
    }

    public static void setLayoutSizeWithFlag(View view, int width, int height, int flag) {
        NullSafeViews.setSize(view, width, height);
    }

    public static void setSymbolSize(View view, int width, int height, int flag) {
        NullSafeViews.setSize(view, width, height);
    }

    public static void setSymbolViewSize(View view, int width, int height, int flag) {
        NullSafeViews.setSize(view, width, height);
    }

    /** Sets the view's start and end padding, keeping top and bottom. */
    public static void setPaddingStartEnd(View view, int start, int end) {
        if (view == null) return;
        // Relative padding, so start and end swap sides in right-to-left layouts.
        view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());
    }

    public static void setMinHeight(int height, View view) {
        if (view == null) return;
        view.setMinimumHeight(height);
    }

    public static void setHeight(int height, View view) {
        NullSafeViews.setHeight(height, view);
    }

    public static void setWidth(int width, View view) {
        // A view without layout params, e.g. one not yet added to a parent, is left unchanged.
        if (view == null || view.getLayoutParams() == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        // Reassigning the params makes the view request a new layout, so the new width takes
        // effect.
        view.setLayoutParams(lp);
    }

    public static void setMinSize(View view, int minWidth, int minHeight) {
        if (view != null) {
            view.setMinimumWidth(minWidth);
            view.setMinimumHeight(minHeight);
        }
    }

    public static void setMaxWidth(int maxWidth, View view) {
        // Only TextView and ImageView have a max width; other views are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(maxWidth);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(maxWidth);
        }
    }

    public static void setViewMaxWidth(int maxWidth, View view) {
        setMaxWidth(maxWidth, view);
    }

    public static void setMarginTop(int top, View view) {
        // The margin setters forward to NullSafeViews with their arguments in the same order.
        NullSafeViews.setMarginTop(top, view);
    }

    public static void setMarginBottom(int bottom, View view) {
        NullSafeViews.setMarginBottom(bottom, view);
    }

    public static void setMarginEnd(int end, View view) {
        NullSafeViews.setMarginEnd(end, view);
    }

    public static void setMarginStartEnd(View view, int start, int end) {
        NullSafeViews.setMarginStartEnd(view, start, end);
    }

    /** Offsets a view group's children from its start by the given amount (its start padding). */
    public static void setViewOffset(int offset, ViewGroup group) {
        // Only the start padding is replaced; top, end and bottom keep their values.
        if (group != null) group.setPaddingRelative(offset, group.getPaddingTop(), group.getPaddingEnd(), group.getPaddingBottom());
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) view.setPadding(left, top, right, bottom);
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        setPadding(view, left, top, right, bottom);
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (view != null) view.setPaddingRelative(start, top, end, bottom);
    }

    public static void setClipChildren(ViewParent parent, boolean clip) {
        // Takes a ViewParent so the result of getParent() can be passed directly; parents that are
        // not ViewGroups are ignored.
        if (parent instanceof ViewGroup) ((ViewGroup) parent).setClipChildren(clip);
    }

    public static void setClipToPadding(ViewGroup group, boolean clip) {
        if (group != null) group.setClipToPadding(clip);
    }

    /** The view's width and height as laid out ({0, 0} for null). */
    public static int[] getViewSize(View view) {
        // Laid-out size, which reads 0 by 0 before the first layout pass; null gives {0, 0} too.
        return view == null ? new int[2] : new int[]{view.getWidth(), view.getHeight()};
    }

    public static int[] getMeasuredSize(View view) {
        return NullSafeViews.measuredSize(view);
    }

    public static int[] getMeasureSize(View view) {
        return NullSafeViews.measuredSize(view);
    }

    public static int getViewWidth(View view) {
        // Measured width, which can differ from the laid-out width that getViewSize reads.
        return view == null ? 0 : view.getMeasuredWidth();
    }

    /** The view's top and bottom padding. */
    public static int[] getVerticalPadding(View view) {
        return view == null ? new int[2] : new int[]{view.getPaddingTop(), view.getPaddingBottom()};
    }

    /** The view's margins (start as left, end as right); empty for views without margins. */
    public static Rect getViewMargins(View view) {
        Rect r = new Rect();
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // getMarginStart and getMarginEnd are resolved for the layout direction, so in
            // right-to-left layouts left holds the start margin, which is the right-hand side.
            r.set(lp.getMarginStart(), lp.topMargin, lp.getMarginEnd(), lp.bottomMargin);
        }
        return r;
    }

    public static Rect getMargins(View view) {
        return getViewMargins(view);
    }

    public static Rect getMarginRect(View view) {
        return getViewMargins(view);
    }

    public static int[] getLocationOnScreen(View view) {
        int[] loc = new int[2];
        // Screen coordinates here and window coordinates in the next method; a null view gives {0,
        // 0}.
        if (view != null) view.getLocationOnScreen(loc);
        return loc;
    }

    public static int[] getLocationInWindow(View view) {
        int[] loc = new int[2];
        if (view != null) view.getLocationInWindow(loc);
        return loc;
    }

    public static int[] getViewLocation(View view) {
        // Returns window coordinates.
        return getLocationInWindow(view);
    }

    /** The child's bounds in the parent's coordinates (empty if either is missing). */
    public static void getRelativeBounds(ViewGroup parent, View child, Rect out) {
        // Cleared first so every early exit leaves an empty rect.
        out.setEmpty();
        if (parent == null || child == null) return;
        if (child == parent) {
            // The parent itself maps to its full size at the origin.
            out.set(0, 0, parent.getWidth(), parent.getHeight());
            return;
        }
        // getDrawingRect includes the child's scroll offset, and the call below then adds the
        // offsets of each ancestor up to parent, e.g. an unscrolled 50 by 30 child at (10, 20)
        // gives (10, 20, 60, 50).
        child.getDrawingRect(out);
        try {
            // This throws IllegalArgumentException when the child is not under parent, and that
            // case is turned into an empty rect.
            parent.offsetDescendantRectToMyCoords(child, out);
        } catch (IllegalArgumentException notDescendant) {
            out.setEmpty();
        }
    }

    public static void getChildRect(ViewGroup parent, View child, Rect out) {
        getRelativeBounds(parent, child, out);
    }

    public static boolean isDescendant(View view, ViewGroup parent) {
        // Starts at the view's parent, so a view never counts as its own descendant; a null view
        // gives false.
        for (ViewParent p = view == null ? null : view.getParent(); p != null; p = p.getParent()) {
            if (p == parent) return true;
        }
        return false;
    }

    /** Whether the event's point lies inside the view (raw screen coordinates when raw). */
    public static boolean isTouchInView(View view, MotionEvent event, boolean raw) {
        if (view == null || event == null) return false;
        if (raw) {
            int[] loc = getLocationOnScreen(view);
            // Raw points are compared with the view's screen location on half-open ranges, e.g. a
            // 50-wide view at x 100 contains rawX 149 but not 150.
            return event.getRawX() >= loc[0] && event.getRawX() < loc[0] + view.getWidth()
                    && event.getRawY() >= loc[1] && event.getRawY() < loc[1] + view.getHeight();
        }
        // Otherwise the event is taken to be in the view's own coordinates, on the same half-open
        // ranges.
        return event.getX() >= 0 && event.getX() < view.getWidth() && event.getY() >= 0 && event.getY() < view.getHeight();
    }

    // ---- children, lookups, tags

    public static void addView(ViewGroup parent, View child, int index, ViewGroup.LayoutParams params) {
        if (parent == null || child == null) return;
        // The child is detached from any current parent first, since ViewGroup.addView throws
        // IllegalStateException for a view that already has one.
        if (child.getParent() instanceof ViewGroup) ((ViewGroup) child.getParent()).removeView(child);
        // Without params the parent generates default ones; an index of -1 appends.
        if (params == null) parent.addView(child, index); else parent.addView(child, index, params);
    }

    public static void addChildView(ViewGroup parent, View child, int index, ViewGroup.LayoutParams params) {
        addView(parent, child, index, params);
    }

    public static void removeView(ViewParent parent, View child) {
        // Only ViewGroup parents can remove children; other parents and a null child are ignored.
        if (parent instanceof ViewGroup && child != null) ((ViewGroup) parent).removeView(child);
    }

    public static void removeChildView(ViewGroup parent, View child) {
        removeView(parent, child);
    }

    public static View getChildSafely(ViewGroup parent, int index) {
        // Both child getters forward to NullSafeViews.childAt.
        return NullSafeViews.childAt(parent, index);
    }

    public static View getChildViewAt(ViewGroup parent, int index) {
        return NullSafeViews.childAt(parent, index);
    }

    /** Makes the child its parent's neighbour for accessibility: the parent reads out first. */
    public static void bindParent(View child, View parent) {
        // Accessibility then visits the child after the parent; a parent without an id passes
        // NO_ID, which clears any earlier ordering.
        if (child != null && parent != null) child.setAccessibilityTraversalAfter(parent.getId());
    }

    /** Records the nested scroll view a title bar follows. */
    public static void bindNestScroll(View titleBar, View nestScroll) {
        // Uses the unkeyed tag, so any tag the title bar already holds is overwritten; a scroll
        // view without an id is stored as 0.
        if (titleBar != null && nestScroll != null) titleBar.setTag(nestScroll.getId() != View.NO_ID ? nestScroll.getId() : 0);
    }

    public static <T extends View> T findViewById(int id, View parent) {
        // Each find variant forwards the id and the view to NullSafeViews.find, id first.
        return NullSafeViews.find(id, parent);
    }

    public static <T extends View> T getViewById(int id, View parent) {
        return NullSafeViews.find(id, parent);
    }

    public static <T extends View> T findChildView(int id, View parent) {
        return NullSafeViews.find(id, parent);
    }

    public static <T extends View> T findContentView(int id, View parent) {
        return NullSafeViews.find(id, parent);
    }

    public static <T extends View> T findTargetView(int id, View parent) {
        return NullSafeViews.find(id, parent);
    }

    /**
     * Inflates the ViewStub with the given id under parent, with layoutResId when it is a valid
     * resource (else the stub's own layout), and returns the inflated view; null when there is no
     * such stub.
     */
    public static <T extends View> T inflateViewStub(View parent, int stubId, int layoutResId) {
        // findViewById searches parent and all its descendants.
        View stub = parent == null ? null : parent.findViewById(stubId);
        if (!(stub instanceof android.view.ViewStub)) {
            return null;
        }
        android.view.ViewStub viewStub = (android.view.ViewStub) stub;
        // Ids of 0 or below keep the stub's own layout.
        if (layoutResId > 0) {
            viewStub.setLayoutResource(layoutResId);
        }
        // ViewStub.inflate throws IllegalArgumentException when no layout is set, so that case
        // returns null instead.
        if (viewStub.getLayoutResource() == 0) {
            return null;
        }
        // Inflation takes the stub out of the hierarchy, so a second call with the same stub id
        // usually finds no ViewStub and returns null. The cast is unchecked, so a wrong T fails at
        // the caller's assignment.
        return (T) viewStub.inflate();
    }

    public static <T extends View> T findViewInRoot(View root, int id) {
        return NullSafeViews.find(id, root);
    }

    /** The decor view of the activity a context belongs to, or null. */
    public static View getRootView(Context context) {
        Activity activity = getActivity(context);
        // Null when the context leads to no activity or the activity has no window.
        return activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView();
    }

    public static Object getTag(int key, View view) {
        // Reads a keyed tag; a null view gives null.
        return view == null ? null : view.getTag(key);
    }

    public static Object getTag(int key, View view, Object defaultValue) {
        Object tag = getTag(key, view);
        // The default is also returned when the stored value is null.
        return tag == null ? defaultValue : tag;
    }

    public static Object getViewTag(int key, View view) {
        return getTag(key, view);
    }

    public static void setTag(int key, View view, Object tag) {
        // View.setTag(int, Object) throws IllegalArgumentException unless the key is an
        // application resource id.
        if (view != null) view.setTag(key, tag);
    }

    public static void setViewTag(int key, View view, Object tag) {
        setTag(key, view, tag);
    }

    /** The view that the given tag key holds on the decor view (the window's shadow). */
    public static Object createShadow(int key, View decorView) {
        // Only reads the tag; nothing is created when it is absent.
        return getTag(key, decorView);
    }

    public static Activity getActivity(Context context) {
        // Both activity getters forward to NullSafeViews.activityOf.
        return NullSafeViews.activityOf(context);
    }

    public static Activity getActivityFromContext(Context context) {
        return NullSafeViews.activityOf(context);
    }

    public static boolean isActivityValid(Activity activity) {
        // Valid only when the activity exists and is neither finishing nor destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            // A null listener removes the current one.
            view.setOnClickListener(listener);
        }
    }

    /** Touches on the view give press feedback (it takes taps and haptics) or not. */
    public static void setTouchFeedback(View view, boolean enable) {
        if (view != null) {
            // Both are set from the same flag, so false also clears clickability that was set
            // elsewhere.
            view.setClickable(enable);
            view.setHapticFeedbackEnabled(enable);
        }
    }
}
