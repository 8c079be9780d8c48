/*
 * Holds one text view's auto-size configuration in public fields and picks its text size from it.
 * A caller sets the range in one of two ways: min, max and step converted to px, or a preset list
 * that is converted, sorted and stripped of repeats. setupAutoSizeText then builds the step list
 * when there are no presets and marks auto-size as needed. autoSizeText measures the view's
 * content box, binary-searches the sizes for the largest whose layout fits, and applies it through
 * setTextSizeInternal. autoSizeText does nothing until sizes exist and the view is measured, so
 * both public setters run setup first and then autoSizeText.
 */
package autosize;

import android.content.Context;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * Auto-size state of a font-limited text view (VFontLimitedTextView): the available sizes in px,
 * the best-fitting one and the raw text size. It follows AppCompat's text auto-size rules (uniform
 * steps between a min and a max, or preset sizes; the largest size whose layout fits the view).
 */
public final class AutoSizeHelper {
    public final TextView textView;
    public final Context context;
    public int autoSizeTextType = TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE;
    public boolean needsAutoSizeText;
    /**
     * Step between uniform sizes in px; it is -1 while unset and is set back to -1 when preset
     * sizes replace the uniform range.
     */
    public float autoSizeStepGranularityInPx = -1f;
    public float autoSizeMinTextSizeInPx = -1f;
    public float autoSizeMaxTextSizeInPx = -1f;
    /**
     * Candidate sizes in px, kept ascending and without repeats by cleanupAutoSizePresetSizes; the
     * binary search in findLargestTextSizeWhichFits depends on that order.
     */
    public int[] autoSizeTextSizesInPx = new int[0];
    public boolean hasPresetAutoSizeValues;
    /** Index of the last size chosen by {@link #autoSizeText()} in autoSizeTextSizesInPx, -1 before. */
    public int bestSizeIndex = -1;
    /**
     * Scratch paint copied from the view's paint for each trial size, so measuring never changes
     * the size the view draws with.
     */
    private final TextPaint measurePaint = new TextPaint();

    public AutoSizeHelper(TextView textView) {
        this.textView = textView;
        this.context = textView.getContext();
    }

    /** Sorted, positive, without repeats. */
    public static int[] cleanupAutoSizePresetSizes(int[] presetValues) {
        // TreeSet both orders the values and drops repeats: {16, 0, 12, 16, -4} yields [12, 16],
        // and an input with no positive value gives an empty array.
        TreeSet<Integer> sizes = new TreeSet<>();
        for (int size : presetValues) {
            if (size > 0) {
                sizes.add(size);
            }
        }
        int[] result = new int[sizes.size()];
        int i = 0;
        for (Integer size : sizes) {
            result[i++] = size;
        }
        return result;
    }

    public boolean setupAutoSizeUniformPresetSizesConfiguration() {
        int length = autoSizeTextSizesInPx.length;
        // Presets count only when cleanup left at least one size; min and max are then the first
        // and last entries of the sorted array, and the step is reset to -1 because presets need
        // none.
        hasPresetAutoSizeValues = length > 0;
        if (hasPresetAutoSizeValues) {
            autoSizeTextType = TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM;
            autoSizeMinTextSizeInPx = autoSizeTextSizesInPx[0];
            autoSizeMaxTextSizeInPx = autoSizeTextSizesInPx[length - 1];
            autoSizeStepGranularityInPx = -1f;
        }
        return hasPresetAutoSizeValues;
    }

    public void validateAndSetAutoSizeTextTypeUniformConfiguration(float minSize, float maxSize, float step) {
        // Zero or negative min and step, and a max not above min, are rejected before any field
        // changes, so a bad call leaves the previous configuration in place.
        if (minSize <= 0 || maxSize <= minSize || step <= 0) {
            throw new IllegalArgumentException("Invalid auto-size configuration: min " + minSize
                    + " max " + maxSize + " step " + step);
        }
        autoSizeTextType = TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM;
        autoSizeMinTextSizeInPx = minSize;
        autoSizeMaxTextSizeInPx = maxSize;
        autoSizeStepGranularityInPx = step;
        hasPresetAutoSizeValues = false;
    }

    /** Builds the uniform steps (unless presets are set); true when auto-size is on. */
    public boolean setupAutoSizeText() {
        if (!isAutoSizeEnabled()) {
            needsAutoSizeText = false;
            return false;
        }
        if (!hasPresetAutoSizeValues || autoSizeTextSizesInPx.length == 0) {
            // Counts the steps from min towards max, inclusive: min 12, max 20, step 3 gives
            // floor(8/3) + 1 = 3 sizes, rounded to 12, 15 and 18; max itself is included only when
            // the step divides the range evenly.
            int count = (int) Math.floor((autoSizeMaxTextSizeInPx - autoSizeMinTextSizeInPx) / autoSizeStepGranularityInPx) + 1;
            int[] sizes = new int[count];
            for (int i = 0; i < count; i++) {
                sizes[i] = Math.round(autoSizeMinTextSizeInPx + i * autoSizeStepGranularityInPx);
            }
            // Rounding can turn neighbouring steps into the same int, so the cleanup removes such
            // repeats and sorts the result.
            autoSizeTextSizesInPx = cleanupAutoSizePresetSizes(sizes);
        }
        needsAutoSizeText = true;
        return true;
    }

    public boolean isAutoSizeEnabled() {
        return autoSizeTextType != TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE;
    }

    /** Sets the largest available size at which the text fits the view's current box. */
    public void autoSizeText() {
        if (!isAutoSizeEnabled() || autoSizeTextSizesInPx.length == 0) {
            return;
        }
        if (needsAutoSizeText) {
            // Without a measured size there is no box to fit, so the pass is skipped and the
            // current size stays.
            if (textView.getMeasuredHeight() <= 0 || textView.getMeasuredWidth() <= 0) {
                return;
            }
            // Width comes from the measured width and height from the laid-out height, each minus
            // padding and compound drawables, giving the box the text must fit in.
            int width = textView.getMeasuredWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
            int height = textView.getHeight() - textView.getCompoundPaddingBottom() - textView.getCompoundPaddingTop();
            if (width <= 0 || height <= 0) {
                return;
            }
            RectF box = new RectF(0, 0, width, height);
            // If no size fits, the search returns index 0, so the smallest available size is used.
            int index = findLargestTextSizeWhichFits(box);
            bestSizeIndex = index;
            float size = autoSizeTextSizesInPx[index];
            // The size is set only when it changes, which avoids a relayout when the best size is
            // already drawn; the sizes are in px, so COMPLEX_UNIT_PX passes them through
            // unchanged.
            if (size != textView.getPaint().getTextSize()) {
                setTextSizeInternal(size, TypedValue.COMPLEX_UNIT_PX);
            }
        }
        needsAutoSizeText = true;
    }

    private int findLargestTextSizeWhichFits(RectF box) {
        int low = 0;
        int high = autoSizeTextSizesInPx.length - 1;
        int best = 0;
        // Binary search over the ascending sizes, assuming that every size smaller than a fitting
        // one also fits. With sizes [12, 15, 18, 21] and 15 the largest that fits: mid 1 fits (low
        // 2), mid 2 fails (high 1), and the loop ends with best 1.
        while (low <= high) {
            int mid = (low + high) / 2;
            if (suggestedSizeFits(autoSizeTextSizesInPx[mid], box)) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return best;
    }

    private boolean suggestedSizeFits(int size, RectF box) {
        CharSequence text = textView.getText();
        if (text == null) {
            text = "";
        }
        // The view's paint is copied first so the font and style match, and then only the size is
        // changed.
        measurePaint.set(textView.getPaint());
        measurePaint.setTextSize(size);
        int maxLines = textView.getMaxLines();
        // Lays the text out at the content width with the view's line spacing and font padding;
        // maxLines -1 is read as no line limit.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), measurePaint, Math.round(box.right))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setMaxLines(maxLines == -1 ? Integer.MAX_VALUE : maxLines)
                .build();
        // With a line limit, text that needs more lines, or is cut off before its last character,
        // does not fit whatever its height.
        if (maxLines != -1 && (layout.getLineCount() > maxLines
                || layout.getLineEnd(layout.getLineCount() - 1) != text.length())) {
            return false;
        }
        // Otherwise the size fits when the laid-out height stays within the box height.
        return layout.getHeight() <= box.bottom;
    }

    public int getAutoSizeMinTextSize() {
        return Math.round(autoSizeMinTextSizeInPx);
    }

    public int getAutoSizeMaxTextSize() {
        return Math.round(autoSizeMaxTextSizeInPx);
    }

    public int getAutoSizeStepGranularity() {
        // Math.round keeps -1 as -1 while presets are in use.
        return Math.round(autoSizeStepGranularityInPx);
    }

    public int[] getAutoSizeTextAvailableSizes() {
        // The field itself is returned, not a copy, so writing into it changes the sizes
        // autoSizeText chooses from.
        return autoSizeTextSizesInPx;
    }

    public void setAutoSizeTextTypeUniformWithConfiguration(int minSize, int maxSize, int step, int unit) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // min, max and step are converted to px with the display metrics and left unrounded before
        // validation, so the limits are checked on the px values.
        validateAndSetAutoSizeTextTypeUniformConfiguration(TypedValue.applyDimension(unit, minSize, metrics),
                TypedValue.applyDimension(unit, maxSize, metrics), TypedValue.applyDimension(unit, step, metrics));
        if (setupAutoSizeText()) {
            autoSizeText();
        }
    }

    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] presetSizes, int unit) {
        // Works on a copy so the caller's array is not changed; px values are kept as given, and
        // other units are converted and rounded entry by entry.
        int[] sizesInPx = Arrays.copyOf(presetSizes, presetSizes.length);
        if (unit != TypedValue.COMPLEX_UNIT_PX) {
            android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            for (int i = 0; i < presetSizes.length; i++) {
                sizesInPx[i] = Math.round(TypedValue.applyDimension(unit, presetSizes[i], metrics));
            }
        }
        autoSizeTextSizesInPx = cleanupAutoSizePresetSizes(sizesInPx);
        // An empty list after cleanup, for example when every entry is zero or negative, means no
        // usable preset and throws.
        if (!setupAutoSizeUniformPresetSizesConfiguration()) {
            throw new IllegalArgumentException("None of the preset sizes is valid: " + Arrays.toString(presetSizes));
        }
        if (setupAutoSizeText()) {
            autoSizeText();
        }
    }

    /**
     * Sets the view's drawn text size (the view's own setTextSize only records the size asked):
     * TextView's raw setter relays the text out; without it the paint is set and a layout asked.
     */
    public void setTextSizeInternal(float size, int unit) {
        // The size is converted to px and compared with the paint's current size first; an equal
        // size returns without touching the view.
        float px = TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
        if (px == textView.getPaint().getTextSize()) {
            return;
        }
        try {
            // Looks up TextView's private setRawTextSize(float, boolean) by reflection and calls
            // it with true, so the view relays out its text itself.
            Method setRawTextSize = TextView.class.getDeclaredMethod("setRawTextSize", float.class, boolean.class);
            setRawTextSize.setAccessible(true);
            setRawTextSize.invoke(textView, px, true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            textView.getPaint().setTextSize(px);
            textView.requestLayout();
            textView.invalidate();
        }
    }
}
