/*
 * Builds a stroked, rounded background for a VEditText and installs it as the view's background.
 * The constructor seeds one EditTextBackground (strokeStyle) with transparent colours, unset
 * custom colours and sentinel sizes, and that object stays the single source for colours, corner
 * radius and stroke width. setupStrokeBackground reads it under a lock, builds a
 * StrokedRoundRectDrawable, wraps it in a StrokeInsetDrawable that carries the hidden edges and
 * stroke width, then sets it on the view. applyGradientColors later swaps in a stroke colour
 * derived from a pair of gradient colours.
 */
package ui.edittext.stroke;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.StrokedRoundRectDrawable;
import com.torviria.core.utils.SystemColors;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.edittext.VEditText;

public final class EditTextStrokeHelper {
    /**
     * Static, so every helper shares it; the cubic control points (0.25, 0.1) and (0.25, 1.0) give
     * a curve that starts slowly, speeds up and eases out at the end.
     */
    public static final PathInterpolator strokeColorInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public ValueAnimator colorAnimator;
    public final VEditText editText;
    public final BackgroundState levelNormal;
    public final BackgroundState levelFocus;
    public final BackgroundState levelHover;
    public final BackgroundState levelDisabled;
    public final BackgroundState levelError;
    public final Context context;
    public final EditTextBackground strokeStyle;

    public EditTextStrokeHelper(VEditText vEditText) {
        this.editText = vEditText;
        this.context = vEditText.getContext();
        EditTextBackground background = new EditTextBackground(vEditText.getContext());
        boolean flag = SystemColors.systemColorsOn;
        // -1 marks unset viewport sizes; setupStrokeBackground copies both values unchanged into
        // the drawable's fields q and r.
        background.viewportHeight = -1;
        background.viewportWidth = -1;
        // No edge bits are set, so all four stroke edges are drawn until hiddenEdges changes.
        background.hiddenEdges = 0;
        background.bgColorId = android.R.color.transparent;
        background.strokeColorId = android.R.color.transparent;
        background.errorBgColorId = android.R.color.transparent;
        // Unset custom colours (null) stay distinguishable from any real colour, even 0.
        background.customBgColor = null;
        background.customStrokeColor = null;
        // Unset paddings read the view's own padding.
        background.startPadding = Integer.MIN_VALUE;
        background.endPadding = Integer.MIN_VALUE;
        background.errorState = 0;
        this.strokeStyle = background;
        // Each of the five levels gets its own BackgroundState built on the view's context, so
        // none of them share state.
        this.levelNormal = new BackgroundState(vEditText.getContext());
        this.levelFocus = new BackgroundState(vEditText.getContext());
        this.levelHover = new BackgroundState(vEditText.getContext());
        this.levelDisabled = new BackgroundState(vEditText.getContext());
        this.levelError = new BackgroundState(vEditText.getContext());
    }

    /**
     * Returns strokeStyle.computeBackgroundColor(), the same list setupStrokeBackground assigns to
     * the drawable's field g, not the one it pairs with the stroke width.
     */
    public final ColorStateList getStrokeColorNormal() {
        return this.strokeStyle.computeBackgroundColor();
    }

    /**
     * Returns strokeStyle.computeStrokeColor(), the list setupStrokeBackground assigns to field j
     * next to the stroke width.
     */
    public final ColorStateList getStrokeColorFocused() {
        return this.strokeStyle.computeStrokeColor();
    }

    /**
     * Needs at least two gradient colours; with fewer the call does nothing. A positive fraction
     * feeds startColor to NullSafeViews.multiplyAlpha, a negative one feeds endColor with the sign flipped, so -0.3 and
     * 0.3 pass the same 0.3. Zero falls to the endColor branch.
     */
    public static void applyGradientColors(EditTextStrokeHelper helper, float fraction, float secondaryValue, Integer[] gradientColors) {
        EditTextBackground strokeStyle = helper.strokeStyle;
        if (gradientColors.length >= 2) {
            // Unboxing throws NullPointerException if either of the first two entries is null;
            // entries after the second are ignored.
            int startColor = gradientColors[0], endColor = gradientColors[1];
            // The result is wrapped as a single-colour list, so every view state gets the same
            // stroke colour.
            ColorStateList focusedColors = ColorStateList.valueOf(fraction > 0.0f ? NullSafeViews.multiplyAlpha(fraction, startColor) : NullSafeViews.multiplyAlpha(-fraction, endColor));
            strokeStyle.customStrokeColor = focusedColors;
            // The current stroke width is passed back unchanged, so only the colour changes; the
            // same list is also kept in customStrokeColor.
            int strokeWidth = strokeStyle.getStrokeWidth();
            strokeStyle.setStroke(strokeWidth, focusedColors);
        }
    }

    public final void setupStrokeBackground() {
        // Locks strokeStyle so two calls cannot interleave their reads and writes of its fields or
        // of its roundDrawable.
        synchronized (this.strokeStyle) {
            // Without a background nothing is built and the view keeps its current background.
            if (this.strokeStyle.hasBackground()) {
                int cornerRadius = this.strokeStyle.computeCornerRadius();
                StrokedRoundRectDrawable gradientDrawable = new StrokedRoundRectDrawable(0, (float) 0, 0, 0);
                gradientDrawable.e((float) cornerRadius);
                int viewportHeight = this.strokeStyle.viewportHeight;
                int viewportWidth = this.strokeStyle.viewportWidth;
                gradientDrawable.q = viewportHeight;
                gradientDrawable.r = viewportWidth;
                gradientDrawable.invalidateSelf();
                int strokeWidth = this.strokeStyle.getStrokeWidth();
                gradientDrawable.j = this.strokeStyle.computeStrokeColor();
                gradientDrawable.m = strokeWidth;
                gradientDrawable.a();
                gradientDrawable.invalidateSelf();
                gradientDrawable.g = this.strokeStyle.computeBackgroundColor();
                gradientDrawable.a();
                gradientDrawable.invalidateSelf();
                // InsetDrawable's own insets are zero and the insets Rect allocated below also
                // starts at zero, so the drawable first spans the whole view plus any hidden-edge
                // overhang.
                StrokeInsetDrawable insetDrawable = new StrokeInsetDrawable(gradientDrawable, 0, 0, 0, 0);
                boolean hideStrokeBottom = false;
                // Flags 3 sets both bit 1 and bit 2, so draw() trims hidden-edge overhang from
                // both width and height.
                insetDrawable.flags = 3;
                // These four fields must exist before updateBounds, setCornerRadius or draw run,
                // since each of them dereferences them.
                insetDrawable.strokeRect = new StrokeRect();
                insetDrawable.insets = new Rect();
                insetDrawable.cornerRadii = new float[8];
                insetDrawable.clipPath = new Path();
                this.strokeStyle.roundDrawable = insetDrawable;
                insetDrawable.flags = 3;
                insetDrawable.invalidateSelf();
                // Edge bits: 8 = left, 4 = top, 2 = right, 1 = bottom.
                int hiddenEdges = this.strokeStyle.hiddenEdges;
                // Example: hiddenEdges 9 (8 + 1) hides the left and bottom edges and keeps top and
                // right.
                boolean hideStrokeLeft = (hiddenEdges & 8) != 0;
                boolean hideStrokeTop = (hiddenEdges & 4) != 0;
                boolean hideStrokeRight = (hiddenEdges & 2) != 0;
                if ((hiddenEdges & 1) != 0) {
                    hideStrokeBottom = true;
                }
                StrokeRect strokeRect = insetDrawable.strokeRect;
                strokeRect.hideLeft = hideStrokeLeft;
                strokeRect.hideTop = hideStrokeTop;
                strokeRect.hideRight = hideStrokeRight;
                strokeRect.hideBottom = hideStrokeBottom;
                // The new drawable has no callback yet, so this call and the updateBounds calls
                // inside setCornerRadius and below return early; real bounds come once
                // setBackground makes the view its callback.
                insetDrawable.updateBounds();
                insetDrawable.invalidateSelf();
                // Fills all eight entries of cornerRadii, which draw() uses for its rounded clip.
                this.strokeStyle.roundDrawable.setCornerRadius((float) cornerRadius);
                StrokeInsetDrawable backgroundDrawable = this.strokeStyle.roundDrawable;
                int backgroundStrokeWidth = this.strokeStyle.getStrokeWidth();
                // Both the hidden-edge overhang in updateBounds and the trimming in draw() use
                // this many pixels.
                backgroundDrawable.strokeRect.strokeWidth = backgroundStrokeWidth;
                backgroundDrawable.updateBounds();
                backgroundDrawable.invalidateSelf();
                // From here on the view is the drawable's callback, so updateBounds can size it
                // from the view.
                this.editText.setBackground(this.strokeStyle.roundDrawable);
                this.strokeStyle.updateDrawableBounds(this.editText);
                this.strokeStyle.applyToView(this.editText);
                this.strokeStyle.updateDrawableBounds(this.editText);
            }
        }
    }
}
