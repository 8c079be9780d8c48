/*
 * Scales a TextView's text by a font-limit level, passing every requested size through
 * LayoutUtils.getFontSizeIfNeeded, and hands auto-sizing to an AutoSizeHelper. The constructor
 * loads the auto-size attributes into that helper. setTextSize and the two auto-size setters keep
 * the caller's unscaled values and forward scaled, rounded ones, so setFontLimitedLevel can
 * reapply all three under a new level. Marquee state is read from TextView's private fields by
 * reflection and drives selection, fading edges and text color. makeNewLayout caches its arguments
 * so a layout from createLayoutInfo can replace TextView's own.
 */
package androidx.appcompat.widget.view;

import com.torviria.widget.toolbar.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.TextViewCompat;

import autosize.AutoSizeHelper;
import autosize.TextChangedListener;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;

import app.ui.theme.CompatUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

import app.util2.ReflectUtils;

import app.view.LayoutForcer;

import app.collapse.CollapsingTextLayout;
import app.collapse.DebugConfig;

import app.ui.text.LayoutUtils;

@SuppressLint("RestrictedApi")
public class VFontLimitedTextView extends TextView implements AutoSizeableTextView {
    /**
     * Built in the constructor and not reassigned in this class; most callers still check it for
     * null.
     */
    public final AutoSizeHelper autoSizeHelper;
    /**
     * Drawing bounds of the boring metrics used by the last rebuild in makeNewLayout; it starts at
     * -1 on every side, so the first real bounds never match.
     */
    public final RectF drawingBoundingBox;
    /**
     * Unit of originalFontSizeLimited, kept so getTextSize and setFontLimitedLevel can convert or
     * reapply the size the caller asked for.
     */
    public int fontUnit;
    /**
     * Text size the caller asked for, before level scaling; 0 means nothing has been recorded, and
     * getTextSize then falls back to TextView's own size.
     */
    public float originalFontSizeLimited;
    public int fontLimitedLevel;
    /**
     * These three hold the unscaled values last accepted by
     * setAutoSizeTextTypeUniformWithConfiguration and stay -1 until then; the constructor fills
     * only same-named locals.
     */
    public int autoSizeMinTextSize;
    public int autoSizeMaxTextSize;
    public int autoSizeStepGranularity;
    /**
     * Unscaled presets from the last accepted setAutoSizeTextTypeUniformWithPresetSizes call; null
     * until then.
     */
    public int[] presetSizes;
    public int autoSizeTextUnit;
    /**
     * Reflection results cached after the first successful lookup, so each frame does not search
     * for them again.
     */
    public Object marqueeObj;
    public Method isRunning;
    /**
     * Integer.MIN_VALUE means onMeasure has not run yet.
     */
    public int oldWidthMeasureSpec = Integer.MIN_VALUE;
    public int oldHeightMeasureSpec = Integer.MIN_VALUE;
    /**
     * Arguments of the last rebuild in makeNewLayout, compared on the next call to decide whether
     * to skip it.
     */
    public int layoutWantWidth;
    public int layoutEllipsisWidth;
    public boolean layoutIncludePad;
    public CollapsingTextLayout layoutInfo;

    public VFontLimitedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, 0);
        drawingBoundingBox = new RectF(-1, -1, -1, -1);
        fontUnit = TypedValue.COMPLEX_UNIT_PX;
        fontLimitedLevel = -1;
        autoSizeMinTextSize = -1;
        autoSizeMaxTextSize = -1;
        autoSizeStepGranularity = -1;
        this.autoSizeHelper = new AutoSizeHelper(this);
        // Attributes are read through the helper's context, and the same TypedArray is saved for
        // layout inspection before being recycled.
        TypedArray typedArray = this.autoSizeHelper.context.obtainStyledAttributes(attrs, R.styleable.VFontLimitedTextView, defStyleAttr, 0);
        ViewCompat.saveAttributeDataForStyleable(this, getContext(), R.styleable.VFontLimitedTextView, attrs, typedArray, defStyleAttr, 0);

        if (typedArray.hasValue(R.styleable.VFontLimitedTextView_vautoSizeTextType)) {
            autoSizeHelper.autoSizeTextType = typedArray.getInt(R.styleable.VFontLimitedTextView_vautoSizeTextType, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        }

        // Each missing dimension becomes -1, which the uniform branch below replaces with a
        // default.
        float autoSizeStepGranularity = typedArray.hasValue(R.styleable.VFontLimitedTextView_vautoSizeStepGranularity) ? typedArray.getDimension(R.styleable.VFontLimitedTextView_vautoSizeStepGranularity, -1f) : -1f;
        float autoSizeMinTextSize = typedArray.hasValue(R.styleable.VFontLimitedTextView_vautoSizeMinTextSize) ? typedArray.getDimension(R.styleable.VFontLimitedTextView_vautoSizeMinTextSize, -1f) : -1f;
        float autoSizeMaxTextSize = typedArray.hasValue(R.styleable.VFontLimitedTextView_vautoSizeMaxTextSize) ? typedArray.getDimension(R.styleable.VFontLimitedTextView_vautoSizeMaxTextSize, -1f) : -1f;
        if (typedArray.hasValue(R.styleable.VFontLimitedTextView_vautoSizePresetSizes)) {
            int resourceId = typedArray.getResourceId(R.styleable.VFontLimitedTextView_vautoSizePresetSizes, 0);
            // A preset list is only read when the attribute points at a real resource; an empty
            // list leaves the helper's sizes unchanged.
            if (resourceId > 0) {
                TypedArray presetSizesArray = typedArray.getResources().obtainTypedArray(resourceId);
                int length = presetSizesArray.length();
                int[] sizes = new int[length];
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        sizes[i] = presetSizesArray.getDimensionPixelSize(i, -1);
                    }
                    this.autoSizeHelper.autoSizeTextSizesInPx = AutoSizeHelper.cleanupAutoSizePresetSizes(sizes);
                    this.autoSizeHelper.setupAutoSizeUniformPresetSizesConfiguration();
                }
                presetSizesArray.recycle();
            }
        }
        typedArray.recycle();
        // For uniform auto-size without presets, the defaults are 12sp min, 112sp max and 1px
        // steps; with a scaled density of 2, min and max become 24px and 224px.
        if (this.autoSizeHelper.autoSizeTextType == TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            if (!this.autoSizeHelper.hasPresetAutoSizeValues) {
                DisplayMetrics displayMetrics = this.autoSizeHelper.context.getResources().getDisplayMetrics();
                if (autoSizeMinTextSize == -1f) {
                    autoSizeMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, displayMetrics);
                }

                if (autoSizeMaxTextSize == -1f) {
                    autoSizeMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 112f, displayMetrics);
                }

                if (autoSizeStepGranularity == -1f) {
                    autoSizeStepGranularity = 1f;
                }
                this.autoSizeHelper.validateAndSetAutoSizeTextTypeUniformConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity);
            }
            this.autoSizeHelper.setupAutoSizeText();
        }
        setTextDirection(View.TEXT_DIRECTION_LOCALE);
    }

    /**
     * Remeasures a view with the specs TextView last measured with, read from its private fields;
     * if either cannot be read, the view is left alone.
     */
    public static void forceRelayout(final View view) {
        Object widthSpecValue = ReflectUtils.getFieldValue(view, "mOldWidthMeasureSpec");
        Object heightSpecValue = ReflectUtils.getFieldValue(view, "mOldHeightMeasureSpec");
        int widthSpec = LayoutUtils.getIntOrDefault(Integer.MIN_VALUE, widthSpecValue);
        int heightSpec = LayoutUtils.getIntOrDefault(Integer.MIN_VALUE, heightSpecValue);
        if (heightSpec == Integer.MIN_VALUE || widthSpec == Integer.MIN_VALUE) {
            return;
        }
        view.forceLayout();
        view.measure(widthSpec, heightSpec);
        int left = view.getLeft();
        int top = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();
        // The one-pixel shift makes the frame differ from the current one, so the next call counts
        // as a change while restoring the real bounds.
        view.layout(left + 1, top, right, bottom);
        view.layout(left, top, right, bottom);
        view.postInvalidate();
    }

    /**
     * The field is looked up again on every call while it is still null, since TextView creates
     * its marquee object only when needed.
     */
    private Object getMarqueeObj() {
        if (this.marqueeObj == null) {
            this.marqueeObj = ReflectUtils.getFieldValue(this, "mMarquee");
        }
        return this.marqueeObj;
    }

    private void setTextColorInternal(ColorStateList colorStateList) {
        ViewColorUtils.applyState(android.R.attr.state_selected, colorStateList);
        super.setTextColor(colorStateList);
    }

    /**
     * This class always returns null, so TextView's own layout is kept; an override can return a
     * CollapsingTextLayout, which makeNewLayout then installs.
     */
    public CollapsingTextLayout createLayoutInfo(Layout layout, BoringLayout.Metrics boringMetrics, BoringLayout.Metrics hintBoringMetrics) {
        return null;
    }

    /**
     * True only when ellipsizing is MARQUEE, the text is not blank, a layout exists, and the first
     * line does not fit the width left after compound padding.
     */
    public final boolean isMarqueeNeeded() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        if (LayoutUtils.isBlank("" + ((Object) getText()))) {
            return false;
        }
        if (getLayout() == null) {
            return false;
        }
        int maxWidth;
        // A bounded max width wins; otherwise the current width is used, or the measured width
        // before the first layout. Example: no max width, width 300, paddings 16 and 16 give 268,
        // so a 280px line returns true.
        if (getMaxWidth() > 0 && getMaxWidth() < Integer.MAX_VALUE) {
            maxWidth = getMaxWidth();
        } else {
            maxWidth = getWidth();
            int measuredWidth = getMeasuredWidth();
            if (maxWidth <= 0) {
                maxWidth = measuredWidth;
            }
        }
        int availableWidth = maxWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        return availableWidth <= 0 || !(getLayout().getLineWidth(0) <= availableWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        // The fading edge is turned on only while the reflected isRunning call returns true; a
        // failed call counts as not running.
        super.draw(canvas);
        boolean marqueeRunning = false;
        if (getEllipsize() == TextUtils.TruncateAt.MARQUEE && getMarqueeObj() != null) {
            if (this.isRunning == null) {
                this.isRunning = ReflectUtils.getMethod(this.marqueeObj, "isRunning", new Class[0]);
            }
            marqueeRunning = LayoutUtils.getBooleanOrDefault(ReflectUtils.invokeOrDefault(this.marqueeObj, this.isRunning, new Object[0], null), false);
        }
        if (marqueeRunning) {
            setHorizontalFadingEdgeEnabled(true);
        } else {
            setHorizontalFadingEdgeEnabled(false);
        }
        if (DebugConfig.DEBUG) {
            LogUtils.debug("VFontLimitedTextView", "draw:  ");
        }
    }

    /**
     * Returns the helper's best index even when auto-size is off, and -1 only when there is no
     * helper; getAutoSizeBestSizeIndex returns 0 when auto-size is off.
     */
    public int getAutoBestSizeIndex() {
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        if (autoSizeHelper != null) {
            return autoSizeHelper.bestSizeIndex;
        }
        return -1;
    }

    public int getAutoSizeBestSizeIndex() {
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        return (autoSizeHelper == null || !autoSizeHelper.isAutoSizeEnabled()) ? 0 : this.autoSizeHelper.bestSizeIndex;
    }

    /**
     * The three getters below return the unscaled values the caller last passed, not the
     * level-scaled pixel values the helper uses.
     */
    @Override
    public int getAutoSizeMaxTextSize() {
        return this.autoSizeMaxTextSize;
    }

    @Override
    public int getAutoSizeMinTextSize() {
        return this.autoSizeMinTextSize;
    }

    @Override
    public int getAutoSizeStepGranularity() {
        return this.autoSizeStepGranularity;
    }

    @Override
    public int[] getAutoSizeTextAvailableSizes() {
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        return autoSizeHelper != null ? autoSizeHelper.autoSizeTextSizesInPx : new int[0];
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public int getAutoSizeTextType() {
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        if (autoSizeHelper != null) {
            return autoSizeHelper.autoSizeTextType;
        }
        return TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE;
    }

    public int getFontLimitedLevel() {
        return this.fontLimitedLevel;
    }

    /**
     * Returns the scaled size TextView actually renders with, whereas getTextSize returns the size
     * that was asked for.
     */
    @Deprecated
    public float getFontLimitedSize() {
        return super.getTextSize();
    }

    public int getFontUnit() {
        return this.fontUnit;
    }

    public int getOldHeightMeasureSpec() {
        return this.oldHeightMeasureSpec;
    }

    public int getOldWidthMeasureSpec() {
        return this.oldWidthMeasureSpec;
    }

    public float getOriginalFontSizeLimited() {
        return this.originalFontSizeLimited;
    }

    /**
     * Converts the requested size and unit to pixels. Example: setTextSize(COMPLEX_UNIT_SP, 16) at
     * a scaled density of 2 reports 32, whatever size the level scaling actually applied.
     */
    @Override
    public float getTextSize() {
        if (getOriginalFontSizeLimited() == 0f) {
            return super.getTextSize();
        }
        return TypedValue.applyDimension(fontUnit, getOriginalFontSizeLimited(), getResources().getDisplayMetrics());
    }

    @Override
    public int getTextSizeUnit() {
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        return (autoSizeHelper == null || !autoSizeHelper.isAutoSizeEnabled()) ? this.fontUnit : this.autoSizeTextUnit;
    }

    /**
     * TextView runs its marquee only for a selected or focused view, so reporting selected
     * whenever the text overflows lets the marquee start without an explicit selection.
     */
    @Override
    public final boolean isSelected() {
        return isMarqueeNeeded() || super.isSelected();
    }

    @Override
    public final void makeNewLayout(int wantWidth, int hintWidth, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring, int ellipsisWidth, boolean bringIntoView) {
        // Rebuilds only when something changed. layoutInfo stays null unless createLayoutInfo
        // returns a layout, so with this class's own createLayoutInfo every call rebuilds.
        if (this.layoutInfo == null || getLayout() == null || (boring != null && !this.drawingBoundingBox.equals(boring.getDrawingBoundingBox())) || this.layoutWantWidth != wantWidth || this.layoutEllipsisWidth != ellipsisWidth || this.layoutIncludePad != bringIntoView) {
            if (boring != null) {
                this.drawingBoundingBox.set(boring.getDrawingBoundingBox());
            }
            this.layoutWantWidth = wantWidth;
            this.layoutEllipsisWidth = ellipsisWidth;
            this.layoutIncludePad = bringIntoView;
            super.makeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
            // Runs after super.makeNewLayout, because createLayoutInfo needs the layout that was
            // just built.
            CollapsingTextLayout newLayoutInfo = createLayoutInfo(getLayout(), boring, hintBoring);
            this.layoutInfo = newLayoutInfo;
            if (newLayoutInfo != null) {
                // Swap TextView's own layout for the custom one.
                ReflectUtils.setFieldValue(this, "mLayout", newLayoutInfo);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Runs a LayoutForcer on the animation timeline 150 ms after the configuration change.
        postOnAnimationDelayed(new LayoutForcer(this, 1), 150L);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // Clears the selected flag that isSelected reports only to start the marquee, so
        // accessibility services do not announce it.
        if (isMarqueeNeeded()) {
            accessibilityNodeInfo.setSelected(false);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        if (autoSizeHelper != null) {
            // Called after every layout, because new bounds can change which size fits;
            // onTextChanged first checks that auto-size is enabled.
            autoSizeHelper.autoSizeText();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept after super so the getters return the specs of the last completed measure.
        this.oldWidthMeasureSpec = widthMeasureSpec;
        this.oldHeightMeasureSpec = heightMeasureSpec;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        if (autoSizeHelper == null || !autoSizeHelper.isAutoSizeEnabled()) {
            return;
        }
        autoSizeHelper.autoSizeText();
    }

    @Override
    public final void setAutoSizeTextTypeUniformWithConfiguration(int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int autoSizeTextUnit) {
        // Non-positive values, including the -1 that setFontLimitedLevel passes before any
        // configuration, are ignored and leave all fields unchanged.
        if (autoSizeMinTextSize <= 0 || autoSizeMaxTextSize <= 0 || autoSizeStepGranularity <= 0) {
            return;
        }
        this.autoSizeMinTextSize = autoSizeMinTextSize;
        this.autoSizeMaxTextSize = autoSizeMaxTextSize;
        this.autoSizeStepGranularity = autoSizeStepGranularity;
        this.autoSizeTextUnit = autoSizeTextUnit;
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        if (autoSizeHelper == null) {
            return;
        }
        // Each bound is scaled for the current level and rounded to whole units before it reaches
        // the helper.
        int clampedMinTextSize = Math.round(LayoutUtils.getFontSizeIfNeeded(mContext, fontLimitedLevel, autoSizeMinTextSize));
        int clampedMaxTextSize = Math.round(LayoutUtils.getFontSizeIfNeeded(mContext, fontLimitedLevel, autoSizeMaxTextSize));
        int clampedStepSize = Math.round(LayoutUtils.getFontSizeIfNeeded(mContext, fontLimitedLevel, autoSizeStepGranularity));

        boolean sizeEqual = autoSizeHelper.getAutoSizeMinTextSize() == clampedMinTextSize && autoSizeHelper.getAutoSizeMaxTextSize() == clampedMaxTextSize && autoSizeHelper.getAutoSizeStepGranularity() == clampedStepSize;
        boolean sizeSame = this.autoSizeMaxTextSize == autoSizeMinTextSize && this.autoSizeMinTextSize == autoSizeMaxTextSize && this.autoSizeStepGranularity == autoSizeStepGranularity;
        // The early return also requires the helper to already hold exactly the scaled min, max
        // and step.
        if (sizeSame && sizeEqual) {
            return;
        }
        autoSizeHelper.setAutoSizeTextTypeUniformWithConfiguration(clampedMinTextSize, clampedMaxTextSize, clampedStepSize, this.autoSizeTextUnit);
    }

    @Override
    public final void setAutoSizeTextTypeUniformWithPresetSizes(int[] sizes, int autoSizeTextUnit) {
        // A null or empty array is ignored, so setFontLimitedLevel can pass presetSizes before any
        // presets have been set.
        if (CompatUtils.lengthOrZero(sizes) <= 0) {
            return;
        }
        this.presetSizes = sizes;
        this.autoSizeTextUnit = autoSizeTextUnit;
        AutoSizeHelper helper = autoSizeHelper;
        if (helper == null) return;
        int[] limitedSizes = new int[sizes.length];
        for (int i = 0; i < CompatUtils.lengthOrZero(sizes); i++) {
            limitedSizes[i] = Math.round(LayoutUtils.getFontSizeIfNeeded(mContext, fontLimitedLevel, sizes[i]));
        }
        int[] availableSizes = helper.getAutoSizeTextAvailableSizes();
        boolean presetsEqual = Arrays.equals(presetSizes, sizes);
        // The helper is only updated when its current sizes differ from the newly scaled list.
        boolean equals = Arrays.equals(availableSizes, limitedSizes);
        if (presetsEqual && equals) {
            return;
        }
        helper.setAutoSizeTextTypeUniformWithPresetSizes(limitedSizes, autoSizeTextUnit);
    }

    @Override
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        if (autoSizeHelper != null) {
            // 0 clears the helper's configuration to -1 and an empty size list, and 1 applies the
            // 12sp to 112sp defaults with 1px steps; the view's own unscaled fields are left as
            // they are.
            if (autoSizeTextType != 0) {
                if (autoSizeTextType != 1) {
                    throw new IllegalArgumentException("Unknown auto-size text type: " + autoSizeTextType);
                }
                DisplayMetrics displayMetrics = this.autoSizeHelper.context.getResources().getDisplayMetrics();
                this.autoSizeHelper.validateAndSetAutoSizeTextTypeUniformConfiguration(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, displayMetrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 112f, displayMetrics), 1f);
                // Text is only resized when setupAutoSizeText reports that a usable configuration
                // exists.
                if (this.autoSizeHelper.setupAutoSizeText()) {
                    this.autoSizeHelper.autoSizeText();
                    return;
                }
                return;
            }
            autoSizeHelper.autoSizeTextType = 0;
            autoSizeHelper.autoSizeMinTextSizeInPx = -1f;
            autoSizeHelper.autoSizeMaxTextSizeInPx = -1f;
            autoSizeHelper.autoSizeStepGranularityInPx = -1f;
            autoSizeHelper.autoSizeTextSizesInPx = new int[0];
            autoSizeHelper.needsAutoSizeText = false;
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        // Checked before super.setEllipsize changes the value; the color is reapplied only when
        // switching into MARQUEE, not when it was already set.
        boolean becomesMarquee = truncateAt == TextUtils.TruncateAt.MARQUEE && getEllipsize() != truncateAt;
        super.setEllipsize(truncateAt);
        if (becomesMarquee) {
            setTextColorInternal(getTextColors());
        }
    }

    /**
     * If no size has been recorded yet, the current rendered size is kept in pixels first, so the
     * base size survives the change of level.
     */
    public void setFontLimitedLevel(int fontLimitedLevel) {
        if (this.fontLimitedLevel == fontLimitedLevel) {
            return;
        }
        this.fontLimitedLevel = fontLimitedLevel;
        if (originalFontSizeLimited == 0f) {
            fontUnit = TypedValue.COMPLEX_UNIT_PX;
            originalFontSizeLimited = super.getTextSize();
        }
        // Reapplies the stored size, range and presets under the new level; calls whose values
        // were never set are ignored by their own guards.
        setTextSize(fontUnit, originalFontSizeLimited);
        setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, autoSizeTextUnit);
        setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, autoSizeTextUnit);
    }

    public void setOnTextChangedListener(TextChangedListener textChangedListener) {
        if (textChangedListener != null) {
            getText();
            throw null;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        // Overflowing marquee text takes its colors through setTextColorInternal; other text uses
        // TextView's setter directly.
        if (isMarqueeNeeded()) {
            setTextColorInternal(colorStateList);
        } else {
            super.setTextColor(colorStateList);
        }
    }

    @Override
    public final void setTextSize(int unit, float size) {
        // The unscaled request is recorded even while auto-size is on, so getTextSize and
        // setFontLimitedLevel can still use it.
        originalFontSizeLimited = size;
        fontUnit = unit;
        // The scaled value is rounded to a whole number in the unit the caller gave, and it is
        // applied only while auto-size is off, because auto-size picks the size otherwise.
        size = Math.round(LayoutUtils.getFontSizeIfNeeded(mContext, fontLimitedLevel, size));
        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        if (autoSizeHelper != null && !autoSizeHelper.isAutoSizeEnabled()) {
            autoSizeHelper.setTextSizeInternal(size, unit);
        }
    }
}
