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
public final class z_2 {

    /** The library's standard easing curve. */
    public static final PathInterpolator a_4 = new PathInterpolator(0.2f, 0f, 0.1f, 1f);

    private z_2() {
    }

    // ---- colours

    /** The colour with its alpha multiplied by fraction (0..1). */
    public static int c(float fraction, int color) {
        // The fraction is clamped to 0..1, so the result never gains alpha. 0.5 on 0xFF336699
        // gives 0x80336699.
        int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, fraction)));
        // The mask drops the old alpha. alpha is at most 255, so the shift stays within the top
        // byte.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static int d(float fraction, int color) {
        return c(fraction, color);
    }

    /** A state list: pressed, activated, selected, disabled, then the default colour. */
    public static ColorStateList g(int pressed, int activated, int selected, int disabled, int normal) {
        // A ColorStateList takes the first row that matches, so pressed wins over activated and
        // activated over selected. A pressed, disabled view therefore shows the pressed colour.
        // The empty row matches every state and must stay last.
        return new ColorStateList(new int[][]{
                {android.R.attr.state_pressed},
                {android.R.attr.state_activated},
                {android.R.attr.state_selected},
                {-android.R.attr.state_enabled},
                {}}, new int[]{pressed, activated, selected, disabled, normal});
    }

    public static Drawable E0(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // mutate() first, so the tint does not spread to other drawables loaded from the same
        // resource. Use the returned drawable, not the argument.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        // A null mode leaves the tint mode as it was, which is SRC_IN unless it was changed
        // earlier.
        if (mode != null) {
            DrawableCompat.setTintMode(wrapped, mode);
        }
        return wrapped;
    }

    public static Drawable q(Drawable drawable) {
        return drawable == null ? null : drawable.mutate();
    }

    public static void M(View view, ColorStateList color) {
        // Only the default colour is used, so the list's state colours are dropped. A null list
        // changes nothing.
        if (view != null && color != null) view.setBackgroundColor(color.getDefaultColor());
    }

    /** Tints an image view's image, or any other view's background. */
    public static void Z(View view, ColorStateList tint) {
        // An ImageView gets its image tinted, so its background keeps its own colours.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(tint);
        } else if (view != null) {
            view.setBackgroundTintList(tint);
        }
    }

    public static void L(View view, Drawable background) {
        if (view != null) view.setBackground(background);
    }

    public static void Y(ImageView view, Drawable drawable) {
        if (view != null) view.setImageDrawable(drawable);
    }

    public static void u0(TextView view, int color) {
        if (view != null) view.setTextColor(color);
    }

    // ---- state

    public static void B0(int visibility, View view) {
        // Calls setVisibility only when the value differs.
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    public static boolean G(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean E(View view) {
        return view != null && view.isEnabled();
    }

    public static void U(View view, boolean enabled) {
        if (view != null) view.setEnabled(enabled);
    }

    public static void O(View view, boolean focusable) {
        if (view != null) view.setFocusable(focusable);
    }

    public static void Q(View view, CharSequence description) {
        if (view != null) view.setContentDescription(description);
    }

    public static void a0(int mode, View view) {
        if (view != null) view.setImportantForAccessibility(mode);
    }

    /** Resets a view's touch state: not pressed, no running animation. */
    public static void b(View view) {
        if (view != null) {
            view.setPressed(false);
            // Stops only animations started through view.animate(). Other animators keep running.
            view.animate().cancel();
        }
    }

    /** The touch listener set on a view (View.ListenerInfo.mOnTouchListener), or null. */
    public static View.OnTouchListener w(View view) {
        if (view == null) return null;
        try {
            java.lang.reflect.Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            // The listener info is created only when a listener is first set, so a view that never
            // had one gives null.
            if (info == null) return null;
            java.lang.reflect.Field touchField = info.getClass().getDeclaredField("mOnTouchListener");
            touchField.setAccessible(true);
            return (View.OnTouchListener) touchField.get(info);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static void y0(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }

    public static void z0(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }

    /** Shows a view pressed (down) ... */
    public static void y(View view) {
        if (view != null) view.setPressed(true);
    }

    /** ... and released (up or cancel). */
    public static void z(View view) {
        if (view != null) view.setPressed(false);
    }

    public static void l0(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }

    // ---- text

    public static CharSequence u(TextView view) {
        return view == null ? null : view.getText();
    }

    public static void T(View view, TextUtils.TruncateAt where) {
        if (view instanceof TextView) ((TextView) view).setEllipsize(where);
    }

    public static void r0(View view, boolean selected) {
        if (view != null) view.setSelected(selected);
    }

    public static void g0(int limit, View view) {
        if (view instanceof TextView) ((TextView) view).setMarqueeRepeatLimit(limit);
    }

    public static void h0(int lines, View view) {
        if (view instanceof TextView) ((TextView) view).setMaxLines(lines);
    }

    public static void x0(TextView view, int unit, float size) {
        if (view != null) view.setTextSize(unit, size);
    }

    /** Lets the text shrink through the given pixel sizes to fit. */
    public static void K(TextView view, float[] sizesPx) {
        if (view == null || sizesPx == null || sizesPx.length == 0) {
            return;
        }
        int[] sizes = new int[sizesPx.length];
        for (int i = 0; i < sizes.length; i++) {
            // Preset sizes must be ints, so each size is rounded to whole pixels: 13.6 becomes 14.
            sizes[i] = Math.round(sizesPx[i]);
        }
        // This switches the view to uniform auto-size with these presets.
        view.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
    }

    /** The system font scale level: 1 at the default scale, higher when text is enlarged. */
    public static int r() {
        float scale = Resources.getSystem().getConfiguration().fontScale;
        // Up to 1.0 is level 1, up to 1.15 is 2, up to 1.3 is 3, and anything larger is 4. So 1.2
        // is level 3. This reads the system configuration, not any app-level override.
        return scale <= 1f ? 1 : scale <= 1.15f ? 2 : scale <= 1.3f ? 3 : 4;
    }

    // ---- size, margins, padding

    private static ViewGroup.MarginLayoutParams margins(View view) {
        // Only margin-capable layout params are returned. For any other kind, the margin setters
        // below do nothing.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static void D0(View view, int width, int height) {
        // A view without layout params, such as one not yet added to a parent, is skipped.
        if (view == null || view.getLayoutParams() == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // setLayoutParams applies the changed fields and requests a layout. Editing the fields
        // alone would not relayout.
        view.setLayoutParams(lp);
    }

    public static void F0(View view, int width, int height, int level) {
        // level is not used.
        D0(view, width, height);
    }

    public static void X(int height, View view) {
        if (view == null || view.getLayoutParams() == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void C0(int minWidth, View view) {
        if (view != null) view.setMinimumWidth(minWidth);
    }

    public static void j0(int minHeight, View view) {
        if (view != null) view.setMinimumHeight(minHeight);
    }

    public static void p0(int top, View view) {
        // Keeps the other three paddings and uses left/right, not start/end. o0 sets relative
        // padding instead.
        if (view != null) view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void n0(int bottom, View view) {
        if (view != null) view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    public static void o0(View view, int start, int top, int end, int bottom) {
        if (view != null) view.setPaddingRelative(start, top, end, bottom);
    }

    public static void b0(int bottom, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.bottomMargin = bottom;
            view.setLayoutParams(lp);
        }
    }

    public static void f0(int top, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.topMargin = top;
            view.setLayoutParams(lp);
        }
    }

    public static void c0(int end, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            // Start and end margins follow the layout direction, unlike top and bottom.
            lp.setMarginEnd(end);
            view.setLayoutParams(lp);
        }
    }

    public static void d0(int start, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(start);
            view.setLayoutParams(lp);
        }
    }

    public static void e0(View view, int start, int end) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(start);
            lp.setMarginEnd(end);
            view.setLayoutParams(lp);
        }
    }

    /** The view's measured width and height ({0, 0} for null). */
    public static int[] x(View view) {
        // Measured sizes stay 0 until the view has been measured.
        return view == null ? new int[2] : new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /** Clips the view to a round rectangle of the given corner radius. */
    public static void A0(View view, int radius) {
        if (view == null) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size and radius are read whenever the outline is queried, so the clip
                // follows resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Clipping is on only for a positive radius. The provider is set either way, so at radius
        // 0 the outline is the plain bounds.
        view.setClipToOutline(radius > 0);
    }

    // ---- lookups

    @SuppressWarnings("unchecked")
    public static <T extends View> T e(int id, View parent) {
        // Unchecked cast: a wrong T shows up only where the result is used, as a
        // ClassCastException.
        return parent == null ? null : (T) parent.findViewById(id);
    }

    public static View k(ViewGroup parent, int index) {
        // Returns null for a null parent or an index outside 0..childCount-1.
        if (parent == null || index < 0 || index >= parent.getChildCount()) return null;
        return parent.getChildAt(index);
    }

    @SuppressWarnings("unchecked")
    public static <T> T s(int key, View view) {
        // Unchecked cast, with the same risk as e: a wrong T fails only where the result is used.
        return view == null ? null : (T) view.getTag(key);
    }

    /** The activity a context belongs to, unwrapping context wrappers; null if none. */
    public static Activity j(Context context) {
        // Walks down the base contexts. An application or service context ends the walk and gives
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The view's frame in its parent (left, top, right, bottom). */
    public static android.graphics.Rect m(View view) {
        // view must not be null. The coordinates are relative to the parent, not the screen.
        return new android.graphics.Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Inflates the ViewStub with the given id under root with the given layout. */
    public static void A(View root, int stubId, int layoutResId) {
        // root must not be null. After the first inflate the stub leaves the hierarchy, so repeat
        // calls find no ViewStub and do nothing.
        View stub = root.findViewById(stubId);
        if (stub instanceof android.view.ViewStub) {
            ((android.view.ViewStub) stub).setLayoutResource(layoutResId);
            ((android.view.ViewStub) stub).inflate();
        }
    }
}
