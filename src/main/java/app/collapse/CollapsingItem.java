/*
 * Holds one view's collapse state: a progress value (collapsingPercent), paired sizes and text
 * sizes for the two ends, auto-size step arrays and an alignment mode. It turns that state into
 * interpolated widths, heights, scales and pivots. Progress at or below -1 counts as the collapsed
 * end and progress at or above 0 as the expanded end, so the interpolation runs over -1..0. Every
 * interpolating method first checks the unset marker and then returns 1, the marker or a layout
 * value instead of a number. The size arrays are filled once through the one-shot setters and then
 * read many times while drawing.
 */
package app.collapse;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MathUtils;
import com.torviria.core.utils.ViewColorUtils;

import app.ui.theme.CompatUtils;
import app.ui.text.LayoutUtils;

import java.util.Locale;

// -9999.0f marks a value that has not been set yet.
public final class CollapsingItem {
    /**
     * Cubic ease-in-out curve with control points (0.33, 0) and (0.67, 1); lerpCollapsed uses it
     * to shape positive progress.
     */
    public static final Interpolator LERP_INTERPOLATOR = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    public View view;
    public CharSequence contentText;
    public CharSequence ghostText;
    /**
     * Collapse progress; compared against -1 and 0 by isCloseCollapsed and isCloseExpanded.
     */
    public float collapsingPercent;
    /**
     * -1 or 2 make CollapsingTextLayout.draw widen its clip a second time when the text is not
     * scaled up.
     */
    public int autoSizeMode;
    /**
     * When true, updateLayout turns on extra paint flags, and it is one of the conditions for
     * DebugConfig.setPlainTextSize.
     */
    public boolean antiAliasEnabled;
    public boolean autoScaleEnabled;
    /**
     * Width and height pair. getLerpViewWidthHeight interpolates from endSize toward startSize.
     */
    public final float[] startSize;
    public final float[] endSize;
    /**
     * Only the width entries of collapsedSize and fullSize are read, by getLerpWidthScale.
     */
    public final float[] collapsedSize;
    public final float[] fullSize;
    public float expandedTextSize;
    public float collapsedTextSize;
    public float endValue;
    public float startValue;
    /**
     * 0 pins the start edge, 1 to 3 the horizontal center, and 4 the end edge, as handled in
     * getPivotXY.
     */
    public int textAlignMode;
    /**
     * Vertical shift applied in CollapsingTextLayout.draw, scaled by the progress.
     */
    public int scrollDistance;
    public int flagValue;
    public float[] autoSizeSmall;
    public float[] autoSizeLarge;
    public int extraPadding;
    public boolean hasAutoSize;
    /** Set by the title view's getCollapseItem: the title animates itself as the bar collapses. */
    public boolean collapsingEnabled;
    /** The collapsing layout's text collapse mode, given to the toolbar's title item. */
    public int collapseMode;
    /** False once the collapsing layout computed the title's own vertical offset (scrollDistance). */
    public boolean useDefaultOffset = true;

    /**
     * Every size starts at the unset marker so the one-shot setters accept their first value and
     * lerpValues skips these entries. The auto-size arrays start empty, so hasAutoSizeTextSizes
     * stays false until both are filled.
     */
    public CollapsingItem() {
        collapsingPercent = -9999.0f;
        autoSizeMode = -1;
        antiAliasEnabled = false;
        autoScaleEnabled = true;
        textAlignMode = 0;
        startSize = new float[]{-9999.0f, -9999.0f};
        endSize = new float[]{-9999.0f, -9999.0f};
        collapsedSize = new float[]{-9999.0f, -9999.0f};
        fullSize = new float[]{-9999.0f, -9999.0f};
        expandedTextSize = -9999.0f;
        collapsedTextSize = -9999.0f;
        endValue = -9999.0f;
        startValue = -9999.0f;
        scrollDistance = 0;
        extraPadding = 0;
        autoSizeSmall = new float[0];
        autoSizeLarge = new float[0];
    }

    /**
     * Interpolates from collapsedValue toward expandedValue by MathUtils.lerp. Zero and negative
     * progress, which covers the -1..0 range, go straight to the final lerp.
     */
    public static float lerpCollapsed(float collapsedValue, float expandedValue, float progress) {
        // A positive progress is stretched and run through the interpolator before lerping.
        if (progress > 0.0f) {
            // Example: progress 0.5 becomes 0.54. Any progress from about 0.926 upward clamps to
            // 1.
            float clampedProgress = Math.min(progress * 1.0799999f, 1.0f);
            // The curved fraction is mapped onto 0..1.08 and replaces the progress.
            float scaledProgress = MathUtils.lerp(0.0f, 1.0799999f, LERP_INTERPOLATOR.getInterpolation(clampedProgress));
            if (DebugConfig.DEBUG) {
                LogUtils.d("VCollapseItem", "lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = 【" + progress + ", " + clampedProgress + ", " + scaledProgress + "】;");
            }
            progress = scaledProgress;
        }
        return MathUtils.lerp(collapsedValue, expandedValue, progress);
    }

    /**
     * Returns autoSizeLarge only when the progress is set and at or below -1. Every other case,
     * unset included, returns autoSizeSmall.
     */
    public final float[] getAutoSizeTextSizes() {
        if (this.collapsingPercent == -9999.0f) {
            return this.autoSizeSmall;
        }
        if (isCloseCollapsed()) {
            return this.autoSizeLarge;
        }
        if (isCloseExpanded()) {
            return this.autoSizeSmall;
        }
        return this.autoSizeSmall;
    }

    /**
     * Returns the marker when the progress is unset, expandedTextSize at or below -1, and
     * collapsedTextSize otherwise.
     */
    public final float getCloseTextSize() {
        if (this.collapsingPercent == -9999.0f) {
            return -9999.0f;
        }
        if (isCloseCollapsed()) {
            return this.expandedTextSize;
        }
        if (isCloseExpanded()) {
            return this.collapsedTextSize;
        }
        return this.collapsedTextSize;
    }

    /**
     * NaN is reported as the unset marker so lerpValues() skips interpolation instead of
     * spreading NaN into the sizes.
     */
    public final float getCollapsingPercent() {
        if (Float.isNaN(this.collapsingPercent)) {
            return -9999.0f;
        }
        return this.collapsingPercent;
    }

    /**
     * Example: a full width of 200 and a collapsed width of 100 give a ratio of 0.5, and the scale
     * moves from 1 toward 0.5 with the progress. It returns 1 while either width is unset.
     */
    public final float getLerpWidthScale() {
        float fullWidth = this.fullSize[0];
        float collapsedWidth = this.collapsedSize[0];
        if (fullWidth != -9999.0f && collapsedWidth != -9999.0f) {
            return lerpCollapsed(1.0f, collapsedWidth / fullWidth, getCollapsingPercent());
        }
        return 1.0f;
    }

    /**
     * Returns 1 when either size is unset or the progress is at or below -1. An unset progress
     * also counts as at or below -1. Example: sizes 16 and 24 give a target ratio of 1.5.
     */
    public final float getLerpScale(float collapsedSize, float fullSize) {
        if (collapsedSize != -9999.0f) {
            if (fullSize != -9999.0f) {
                if (isCloseCollapsed()) {
                    return 1.0f;
                }
                return lerpCollapsed(1.0f, fullSize / collapsedSize, getCollapsingPercent());
            }
        }
        return 1.0f;
    }

    // Interpolated value between startValue and endValue, rounded to a whole number.
    public final float getLerpValue() {
        float startValue = this.startValue;
        float endValue = this.endValue;
        float result = 0.0f;
        // Equal ends return 0, not their shared value.
        if (startValue == endValue) {
            return 0.0f;
        }
        // When an end or the progress is unset, the element is the marker and the result is -9999.
        // When either end is -1 or -2, the element is the end value unchanged.
        Object[] args = {lerpValues(new float[]{startValue}, new float[]{endValue}, false)[0]};
        Locale locale = Locale.ROOT;
        // "%.0f" rounds half up, so 17.5 becomes 18. The root locale keeps plain ASCII digits and
        // minus sign, so Float.parseFloat can read the text.
        String text = !TextUtils.isEmpty("%.0f") ? String.format(locale, "%.0f", args) : "%.0f";
        // A parse failure leaves the result at 0.
        try {
            result = Float.parseFloat(text);
        } catch (Exception ignored) {
        }
        return result;
    }

    // Interpolated text size, rounded to a whole number.
    public final float getLerpTextSize() {
        // Unlike getLerpValue(), equal sizes are still interpolated; the same rounding and locale
        // apply.
        Object[] args = {lerpValues(new float[]{collapsedTextSize}, new float[]{expandedTextSize}, false)[0]};
        Locale locale = Locale.ROOT;
        String text = !TextUtils.isEmpty("%.0f") ? String.format(locale, "%.0f", args) : "%.0f";
        float result = 0.0f;
        try {
            result = Float.parseFloat(text);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * For an auto-size TextView with both step arrays filled, it finds the index of the paint's
     * current size among the available steps. It then scales between the small and large entries
     * at that index. In every other case it scales between collapsedTextSize and expandedTextSize.
     */
    public final float getLerpTextSizeScaleRatio() {
        View view = this.view;
        if (view instanceof AutoSizeableTextView && view instanceof TextView && hasAutoSizeTextSizes()) {
            TextView textView = (TextView) view;
            int[] sizes = ((AutoSizeableTextView) view).getAutoSizeTextAvailableSizes();
            // The paint size is truncated to an int, so 17.8 is matched as 17.
            int textSize = (int) textView.getPaint().getTextSize();
            // Index of the current text size among the auto-size steps, 0 when not found.
            int index = 0;
            while (true) {
                if (index >= sizes.length) {
                    index = 0;
                    break;
                }
                // With int arguments and a 0.001 tolerance, only an exact match stops the search.
                if (DebugConfig.nearlyEqual(textSize, sizes[index])) {
                    break;
                }
                index++;
            }
            float[] small = this.autoSizeSmall;
            // The inner call supplies the fallback value for the outer lookup at the index.
            float num = CompatUtils.getFloatOrDefault(CompatUtils.getFloatOrDefault(-9999.0f, 0, small), index, small);
            float[] large = this.autoSizeLarge;
            return getLerpScale(num, CompatUtils.getFloatOrDefault(CompatUtils.getFloatOrDefault(-9999.0f, 0, large), index, large));
        }
        return getLerpScale(collapsedTextSize, expandedTextSize);
    }

    /**
     * Interpolates element by element. Arrays of different lengths give null. Example: start 100
     * and end -2 give -2, and an unset start, end or progress gives the marker.
     */
    public final float[] lerpValues(float[] from, float[] to, boolean reserved) {
        if (from.length != to.length) {
            return null;
        }
        float[] result = new float[from.length];
        float scale = getCollapsingPercent();
        for (int index = 0; index < from.length; index++) {
            float start = from[index];
            if (start != -9999.0f) {
                float end = to[index];
                if (end != -9999.0f && scale != -9999.0f) {
                    // -1 and -2 are layout constants (match/wrap) that can't be interpolated.
                    if (start != -2.0f && start != -1.0f && end != -2.0f && end != -1.0f) {
                        result[index] = lerpCollapsed(start, end, scale);
                        continue;
                    }
                    result[index] = end;
                    continue;
                }
            }
            result[index] = -9999.0f;
        }
        return result;
    }

    public final float[] getLerpViewWidthHeight() {
        // The sizes go from endSize to startSize, the reverse of the field order.
        float[] sizes = lerpValues(this.endSize, this.startSize, false);
        // Without a view or layout params, the raw result is returned and may still hold markers.
        if (this.view == null || this.view.getLayoutParams() == null) {
            return sizes;
        }
        ViewGroup.LayoutParams params = this.view.getLayoutParams();
        float[] result = new float[]{params.width, params.height};
        // Each unset dimension falls back to the current layout params width or height.
        if (sizes[0] != -9999.0f) {
            result[0] = sizes[0];
        }
        if (sizes[1] != -9999.0f) {
            result[1] = sizes[1];
        }
        return result;
    }

    // Scale pivot of the view for the current alignment mode.
    public final float[] getPivotXY() {
        float[] result = new float[2];
        if (this.view == null) {
            return result;
        }
        int alignMode = this.textAlignMode;
        // Entry 0 is read below as the width and entry 1 as the height.
        int[] boundaryArray = ViewColorUtils.getViewSize(this.view);
        float startBoundary;
        float endBoundary;
        float centerY;
        // A TextView with non-blank, laid-out text takes its edges from the first line and its
        // vertical center from the font metrics. Any other view uses its padding edges and half
        // its height.
        if (this.view instanceof TextView && LayoutUtils.isNotBlank("" + ((TextView) this.view).getText()) && ((TextView) this.view).getLayout() != null) {
            TextView textView = (TextView) this.view;
            Layout layout = textView.getLayout();
            startBoundary = layout.getLineLeft(0);
            endBoundary = layout.getLineRight(0);
            Paint.FontMetricsInt fmInt = textView.getPaint().getFontMetricsInt();
            if (fmInt != null) {
                // Integer division: a metrics height of 37 gives 18.
                centerY = (fmInt.bottom - fmInt.top) / 2;
            } else {
                centerY = boundaryArray[1] * 1.0f / 2.0f;
            }
        } else {
            startBoundary = this.view.getPaddingLeft();
            endBoundary = boundaryArray[0] - this.view.getPaddingRight();
            centerY = boundaryArray[1] * 1.0f / 2.0f;
        }
        // Mode 0 uses the left edge in LTR and the right edge in RTL, and mode 4 does the reverse.
        // Unknown modes leave the pivot at (0, 0).
        switch (alignMode) {
            case 0:
                result[0] = this.view.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? startBoundary : endBoundary;
                result[1] = centerY;
                break;
            case 1:
                result[0] = boundaryArray[0] * 1.0f / 2.0f;
                result[1] = centerY;
                break;
            case 2:
                result[0] = boundaryArray[0] * 1.0f / 2.0f;
                result[1] = centerY;
                break;
            case 3:
                result[0] = boundaryArray[0] * 1.0f / 2.0f;
                result[1] = centerY;
                break;
            case 4:
                result[0] = this.view.getLayoutDirection() != View.LAYOUT_DIRECTION_LTR ? startBoundary : endBoundary;
                result[1] = centerY;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * True only when both arrays are non-null and non-empty.
     */
    public final boolean hasAutoSizeTextSizes() {
        return ((this.autoSizeSmall == null ? 0 : this.autoSizeSmall.length) > 0 && (this.autoSizeLarge == null ? 0 : this.autoSizeLarge.length) > 0);
    }

    /**
     * The tolerance makes -0.9995 count as collapsed.
     */
    public final boolean isCloseCollapsed() {
        // The unset marker is below -1, so this is true for it as well; getAutoSizeTextSizes()
        // and getCloseTextSize() test the marker first.
        if (this.collapsingPercent < -1.0f) {
            return true;
        }
        return DebugConfig.nearlyEqual(this.collapsingPercent, -1.0f);
    }

    /**
     * Example: -0.0005 counts as expanded, -0.002 does not.
     */
    public final boolean isCloseExpanded() {
        if (this.collapsingPercent > 0.0f) {
            return true;
        }
        return DebugConfig.nearlyEqual(this.collapsingPercent, 0.0f);
    }

    // The setters below only take effect while the array is still unset.
    public final void setCollapsedSize(float[] sizes) {
        // An array counts as unset only while both entries hold the marker. After the first call,
        // later calls are ignored, and the argument needs at least two entries.
        if (this.collapsedSize[0] == -9999.0f && this.collapsedSize[1] == -9999.0f) {
            this.collapsedSize[0] = sizes[0];
            this.collapsedSize[1] = sizes[1];
        }
    }

    public final void setStartSize(float[] sizes) {
        if (this.startSize[0] == -9999.0f && this.startSize[1] == -9999.0f) {
            this.startSize[0] = sizes[0];
            this.startSize[1] = sizes[1];
        }
    }

    public final void setFullSize(float[] rawBounds) {
        if (this.fullSize[0] == -9999.0f && this.fullSize[1] == -9999.0f) {
            this.fullSize[0] = rawBounds[0];
            this.fullSize[1] = rawBounds[1];
        }
    }

    public final void setEndSize(float[] bounds) {
        if (this.endSize[0] == -9999.0f && this.endSize[1] == -9999.0f) {
            this.endSize[0] = bounds[0];
            this.endSize[1] = bounds[1];
        }
    }
}
