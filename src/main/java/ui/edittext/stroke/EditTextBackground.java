/*
 * Stores the style of an edit text's rounded, stroked background and pushes it onto a
 * StrokeInsetDrawable that wraps a StrokedRoundRectDrawable. Colors come from resource ids unless
 * a custom override is set, and errorState 2 switches fill and stroke to red. The rom version read
 * through DisplayUtils chooses between the rom13.5 and rom15 resource sets. applyToView runs the
 * steps in order: insets and bounds, then corner radius, then stroke width and color. Every change
 * to the drawable first checks hasBackground, so a hidden or non-default background leaves the
 * drawable untouched.
 */
package ui.edittext.stroke;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.StrokedRoundRectDrawable;
import com.torviria.core.utils.SystemColors;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.edittext.R;

import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;
import app.util.ViewFinder;

public final class EditTextBackground extends BackgroundState {
    public int bgColorId;
    public int strokeColorId;
    public int lightColor;
    public int cornerRadius;
    public int hintColor;
    public int defaultStrokeWidth;
    public int focusWidth;
    public int errorBgColorId;
    /**
     * Only the value 2 is checked; it selects the red fill and red stroke colors.
     */
    public int errorState;
    public int topInset;
    public int bottomInset;

    /**
     * Custom overrides: when non-null, computeBackgroundColor, getStrokeWidth and
     * computeStrokeColor use them instead of the resource ids.
     */
    public Integer customBgColor;
    public Integer customStrokeWidth;
    public ColorStateList customStrokeColor;
    /**
     * When set, updateDrawableBounds insets the drawable horizontally by startPadding and
     * endPadding; Integer.MIN_VALUE in either means use the view's own padding.
     */
    public boolean paddingRelative;
    public int startPadding;
    public int endPadding;
    public boolean rounded;

    /**
     * Reads go through getRoundDrawable, which returns null while hasBackground is false.
     */
    public StrokeInsetDrawable roundDrawable;
    /** Stroke edges kept out of sight: 8 left, 4 top, 2 right, 1 bottom. */
    public int hiddenEdges;
    /** The background's explicit height, -1 when none was given. */
    public int sizeHeight = -1;
    public int viewportHeight;
    public int viewportWidth;
    /** Set when the view's background changed under the style; the next rebuild clears it. */
    public boolean dirty;

    public EditTextBackground(Context context) {
        super(context);
    }

    @Override
    public boolean hasBackground() {
        // Overrides the parent rule: only the default background resource counts, so any other id,
        // even a valid one, turns every drawable update below into a no-op.
        return !this.hidden && this.backgroundId == R.drawable.torviria_vedittext_default_background_rom13_5;
    }

    /**
     * Does nothing unless the style is rounded, the background is the default one, its wrapper
     * holds an StrokedRoundRectDrawable, and cornerRadius is positive. The radius actually applied comes from
     * computeCornerRadius, not from cornerRadius itself.
     */
    public void updateCornerRadius(View editText) {
        if (editText == null) {
            return;
        }
        if (!this.rounded) {
            return;
        }
        if (!hasBackground()) {
            return;
        }
        StrokeInsetDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable == null) {
            return;
        }
        if (!(roundDrawable.getDrawable() instanceof StrokedRoundRectDrawable)) {
            return;
        }
        if (this.cornerRadius <= 0) {
            return;
        }
        // applyCornerRadius repeats the rounded, background and wrapper checks, so the guards
        // above mainly avoid resolving a dimen that would not be used.
        applyCornerRadius(computeCornerRadius(), editText);
    }

    /**
     * Returns 0 when cornerRadius is not positive. A non-rounded style gets cornerRadius as is. A
     * rounded style ignores the stored value and reads one of four dimens picked by SystemColors.f.
     */
    public int computeCornerRadius() {
        int i;
        if (this.cornerRadius <= 0) {
            i = 0;
        } else if (!this.rounded) {
            i = this.cornerRadius;
        } else {
            Context ctx = (Context) context;
            // 根据系统版本获取圆角值
            float systemVersion = DisplayUtils.getRomVersion(ctx);
            int targetRadiusId;
            // When ViewFinder.isOldOsVersion is true, or the build is not domestic and the rom is
            // at most 14, the rom13.5 dimen set is used; otherwise the rom15 fillet set. Example:
            // a non-domestic device at 14.0 takes the first set, at 14.5 the second.
            if (ViewFinder.isOldOsVersion(systemVersion) || !ViewFinder.isDomestic() && systemVersion <= 14.0f) {
                targetRadiusId = DynamicColorUtils.getCornerRadiusLevel(R.dimen.torviria_vedittext_corner_radius_leve0_rom13_5,
                        R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5,
                        R.dimen.torviria_vedittext_corner_radius_leve2_rom13_5,
                        R.dimen.torviria_vedittext_corner_radius_leve3_rom13_5);
            } else {
                targetRadiusId = DynamicColorUtils.getCornerRadiusLevel(R.dimen.torviria_vedittext_fillet_s_value_rom15_0,
                        R.dimen.torviria_vedittext_fillet_m_value_rom15_0,
                        R.dimen.torviria_vedittext_fillet_l_value_rom15_0,
                        R.dimen.torviria_vedittext_fillet_xl_value_rom15_0);
            }
            // The chosen id is resolved against the same context through getDimensionSizeSafe.
            i = ViewFinder.getDimensionSizeSafe(ctx, targetRadiusId);
        }
        return i;
    }

    /**
     * Callers treat null as do nothing; it is returned while hidden or when the background is not
     * the default one.
     */
    public StrokeInsetDrawable getRoundDrawable() {
        if (!hasBackground()) {
            return null;
        }
        return this.roundDrawable;
    }

    /**
     * Fill priority: customBgColor; else the red error fill when errorState is 2 and bgColor
     * resolves non-zero; else bgColor alone, or a state list mixing in errorBgColor when that
     * resolves non-zero.
     */
    public ColorStateList computeBackgroundColor() {
        ColorStateList colorStateList;
        ColorStateList normalState;
        Integer customColor = this.customBgColor;
        if (customColor != null) {
            normalState = LayoutUtils.createTranslucentColorStateList(customColor);
        } else {
            int bgColor = ViewFinder.getColorSafe((Context) this.context, this.bgColorId);
            int errorColor = ViewFinder.getColorSafe((Context) this.context, this.errorBgColorId);
            // A bgColor that resolves to 0 skips the red error fill, so a style without a fill
            // stays unfilled in error.
            if (bgColor != 0 && this.errorState == 2) {
                Object ctx = this.context;
                Context context = (Context) ctx;
                float systemVersion = DisplayUtils.getRomVersion(context);
                int errorRedColorId;

                // Roms before 15, including those isOldOsVersion flags, take the rom13.5 red;
                // later ones take the rom15 red.
                if (ViewFinder.isOldOsVersion(systemVersion)) {
                    errorRedColorId = R.color.torviria_vedittext_bg_solid_red_rom13_5;
                } else {
                    if (DisplayUtils.isBeforeRom15(systemVersion)) {
                        errorRedColorId = R.color.torviria_vedittext_bg_solid_red_rom13_5;
                    } else {
                        errorRedColorId = R.color.torviria_vedittext_bg_solid_red_rom15_0;
                    }
                }

                int errorBgColor = ViewFinder.getColorSafe((Context) ctx, errorRedColorId);
                normalState = LayoutUtils.createTranslucentColorStateList(errorBgColor);
            } else {
                if (errorColor == 0) {
                    colorStateList = LayoutUtils.createTranslucentColorStateList(bgColor);
                } else {
                    // errorColor fills the second slot and bgColor the other four; which state
                    // each slot stands for is set inside NullSafeViews.stateColors.
                    colorStateList = NullSafeViews.stateColors(bgColor, errorColor, bgColor, bgColor, bgColor);
                }
                normalState = colorStateList;
            }
        }
        return normalState;
    }

    /**
     * customStrokeColor wins outright; otherwise a visible stroke turns red in error or gets an
     * alpha-adjusted list for the rom version, and an invisible one gets a flat list of
     * strokeColorId.
     */
    public ColorStateList computeStrokeColor() {
        ColorStateList strokeColorState;
        if (this.customStrokeColor != null) {
            return this.customStrokeColor;
        } else {
            // hasStroke is false when strokeColorId already is the red line color, so that id
            // takes the flat-list branch.
            if (hasStroke()) {
                if (this.errorState == 2) {
                    strokeColorState = LayoutUtils.createTranslucentColorStateList(ViewFinder.getColorSafe((Context) this.context, R.color.torviria_vedittext_line_color_red_rom13_5));
                } else {
                    float systemVersion = DisplayUtils.getRomVersion((Context) this.context);
                    int strokeColor = ViewFinder.getColorSafe((Context) this.context, this.strokeColorId);
                    strokeColorState = LayoutUtils.getColorStateListForAlpha(systemVersion, strokeColor);
                }
            } else {
                int strokeColor = ViewFinder.getColorSafe((Context) this.context, this.strokeColorId);
                strokeColorState = LayoutUtils.createTranslucentColorStateList(strokeColor);
            }
        }
        return strokeColorState;
    }

    /**
     * customStrokeWidth, when set, replaces defaultStrokeWidth and is unboxed to int.
     */
    public int getStrokeWidth() {
        Integer customStrokeWidth = this.customStrokeWidth;
        return customStrokeWidth != null ? customStrokeWidth : this.defaultStrokeWidth;
    }

    /**
     * False when the stroke id is the red line color or its color resolves to 0; otherwise follows
     * hasBackground.
     */
    public boolean hasStroke() {
        if (strokeColorId == R.color.torviria_vedittext_line_color_red_rom13_5) {
            return false;
        }
        if (ViewFinder.getColorSafe((Context) context, strokeColorId) == 0) {
            return false;
        }
        return hasBackground();
    }

    /**
     * Sets one radius in three places: the inner StrokedRoundRectDrawable, the inset wrapper and
     * the view's clip, so the view is clipped with the radius the drawable draws.
     */
    public void applyCornerRadius(int radius, View editText) {
        if (editText == null) {
            return;
        }
        if (!rounded) {
            return; // 仅圆角样式允许此操作
        }
        if (!hasBackground()) {
            return;
        }

        StrokeInsetDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable == null) {
            return;
        }
        final Drawable drawable = roundDrawable.getDrawable();
        if (!(drawable instanceof StrokedRoundRectDrawable)) {
            return;
        }
        final StrokedRoundRectDrawable backgroundDrawable = (StrokedRoundRectDrawable) drawable;
        // Drawables are mutated before changing so the new radius does not spread to other users
        // of the same drawable state.
        backgroundDrawable.mutate();
        backgroundDrawable.e(radius);

        roundDrawable.mutate();
        // StrokeInsetDrawable的圆角信息单独设置
        roundDrawable.setCornerRadius(radius);
        NullSafeViews.clipToRoundRect(editText, radius);
    }

    /**
     * Does nothing when there is no round wrapper around an StrokedRoundRectDrawable, for example when the background
     * is hidden.
     */
    public void setStroke(int width, ColorStateList colorStateList) {
        final StrokedRoundRectDrawable round;
        final Drawable drawable;
        final StrokeInsetDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null && (drawable = roundDrawable.getDrawable()) instanceof StrokedRoundRectDrawable) {
            round = (StrokedRoundRectDrawable) drawable;
        } else {
            round = null;
        }

        // Both getRoundDrawable calls give the same wrapper here, so insetDrawable is the one
        // already checked.
        final StrokeInsetDrawable insetDrawable = getRoundDrawable();
        if (round == null || insetDrawable == null) {
            return;
        }
        round.mutate();
        // Color list and width are stored before a() runs, and invalidateSelf then requests a
        // redraw.
        round.j = colorStateList;
        round.m = width;
        round.a();
        round.invalidateSelf();
        // The wrapper keeps its own stroke width, so updateBounds runs after it with the new
        // value.
        insetDrawable.strokeRect.strokeWidth = width;
        insetDrawable.updateBounds();
        insetDrawable.invalidateSelf();
    }


    /**
     * Top and bottom insets use topInset and bottomInset. Horizontal insets stay 0 unless
     * paddingRelative is set.
     */
    public void updateDrawableBounds(View editText) {
        if (roundDrawable == null) {
            return;
        }
        if (!hasBackground()) {
            return;
        }

        // Holds start and end. Example: paddingRelative set, startPadding Integer.MIN_VALUE and a
        // view padding start of 24 give a left inset of 24.
        int[] paddings = new int[]{0, 0};
        if (this.roundDrawable != null && hasBackground() && this.paddingRelative) {
            paddings[0] = startPadding != Integer.MIN_VALUE ? startPadding : editText.getPaddingStart();
            paddings[1] = endPadding != Integer.MIN_VALUE ? endPadding : editText.getPaddingEnd();
        }
        // Start goes to left and end to right, with no mirroring for right-to-left layouts.
        Rect insets = new Rect(paddings[0], topInset, paddings[1], bottomInset);
        // Copied into the wrapper's own insets rect, then its bounds are recalculated.
        roundDrawable.insets.set(insets);
        roundDrawable.updateBounds();
    }

    /** Puts the style on the edit text: its paddings, corner radius and stroke. */
    public void applyToView(View editText) {
        // dirty is cleared first, marking the style as applied again.
        this.dirty = false;
        // Insets are set before setStroke, so its updateBounds call uses them.
        updateDrawableBounds(editText);
        updateCornerRadius(editText);
        setStroke(getStrokeWidth(), computeStrokeColor());
    }
}
