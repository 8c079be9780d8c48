/*
 * Shows one tab item as a text label with an indicator bar under it. A single progress value from
 * 0 to 1 sets the label's color, scale and minimum width and the bar's length and alpha.
 * setSelected changes progress either at once or through select and deselect animators whose
 * update listeners are built with this item. updateTextStyle and onDraw then read that value.
 * updateTextMetrics measures the label at the normal and selected text sizes so both can
 * interpolate between them. In the Rom16 style the bar is inset and capped, and optional ambient
 * and border EffectDrawables set by the owner are placed by updateAmbientDrawables and drawn
 * around it.
 */
package com.torviria.widget.tabs;

import app.util.ViewFinder;

import app.dispatch.IndexedAnimatorListener;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.tabs.helper.TabAnimatorUpdateListener;
import app.tabs.helper.TabIndicatorView;
import app.tasks.DispatchRunnable;
import app.ui.text.LayoutUtils;
import app.ui.text.SystemPropertyUtils;

import ambient.effect.EffectDrawable;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.b2_2;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LightEffectUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import startover.StartOverEffectCallback;

import app.util2.ReflectUtils;

public class VTabItemStartOverImpl extends FrameLayout implements TabIndicatorView {
    public static final int DEFAULT_ANIM_TYPE = 0;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextView textView;
    public int indicatorHeight = 0;
    public int indicatorOffsetY;
    public int indicatorColor = 0;
    public float indicatorWidth;
    public int lineWidth = 0;
    /**
     * Goes from 0 when deselected to 1 when selected. updateTextStyle clamps it to that range
     * before using it as a color fraction.
     */
    public float progress = 0;
    public final float indicatorRadius;

    /**
     * 0 and 1 are the only values that select a branch in onMeasure, updateTextMetrics,
     * updateTextStyle and onDraw. Any other value draws no indicator.
     */
    public int animType = DEFAULT_ANIM_TYPE;
    public int normalColor;
    public int selectedColor;
    public float normalTextWidth;
    public float selectedTextWidth;
    public float minTextWidth;
    public float normalTextSize;
    public float selectTextSize;
    public float textScale;
    public boolean animationEnabled;
    public ValueAnimator deselectAnimator;
    public ValueAnimator selectAnimator;
    public ValueAnimator ambientShowAnimator;
    public ValueAnimator ambientHideAnimator;
    public int showDuration = 350;
    public int hideDuration = 350;
    public final int ambientDuration = 400;
    public final PathInterpolator selectInterpolator = new PathInterpolator(0.36f, 0.3f, 0.1f, 1.0f);
    public final PathInterpolator ambientShowInterpolator = new PathInterpolator(0.25f, 0.35f, 0.25f, 1.0f);
    public final PathInterpolator ambientHideInterpolator = new PathInterpolator(0.01f, 0.01f, 0.25f, 1.0f);
    public boolean useThemeColors = false;
    public final boolean startOverLayout;
    public ContextBridge contextBridge;

    /**
     * Starts at 100. getBaseY and onDraw compare it with 100 and 200 to pick the indicator's
     * baseline and whether the animType 0 bar is drawn at all.
     */
    public int tabLayoutArea = 100;
    public EffectDrawable ambientDrawable;
    public float indicatorCenterX;
    public float indicatorCenterY;
    public int ambientLightId;
    public float ambientHeight;
    public float shadowRadius;
    public boolean isCollapsing = true;
    public EffectDrawable borderDrawable;
    public boolean lightEffectEnabled = LightEffectUtils.isLightEffectEnabled(getContext());
    public final boolean ambientDrawEnabled = SystemPropertyUtils.isAmbientEffectSupported();
    /**
     * Reused buffer that is filled with indicatorColor in both slots before each setLightColors
     * call, so the ambient light is a single color.
     */
    public final int[] ambientColors = new int[2];
    /**
     * Holds a reference to darkPositions or lightPositions, not a copy. The constructor and
     * onConfigurationChanged switch it by night mode.
     */
    public float[] currentPositions = {0.3f, 0.2f};
    public final float[] darkPositions = {0.5f, 0.3f};
    public final float[] lightPositions = {0.3f, 0.2f};
    public final float[] ambientStops = new float[]{0f, 1f};
    public int[] innerBorderColors;  // 内部光圈颜色
    public float ambientTransitionX = 0f;
    public float ambientTransitionY = 0f;
    public int uiMode;

    /**
     * Delegates with a zero default style attribute.
     */
    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contextBridge = ResMapManager.byRomVer(context);
        // Computed once at construction. It selects the taller minimum height below and the
        // left-aligned animType 1 bar in onDraw.
        startOverLayout = (!DisplayUtils.isRom16Style(contextBridge) && ReflectUtils.isCompactStyle());
        // Only the night bits are kept, so onConfigurationChanged reacts only to light/dark
        // switches.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            currentPositions = darkPositions;
        } else {
            currentPositions = lightPositions;
        }
        useThemeColors = ColorRomUtils.isThemeColorEnabled(context);
        contextBridge = ResMapManager.byRomVer(context);
        // With theme colors on, the light effect is forced off, so setSelected never builds the
        // ambient animators unless setLightEffectEnable turns it back on.
        if (useThemeColors) {
            lightEffectEnabled = false;
        }
        normalTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_normal_text_size);
        selectTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_select_text_size);
        indicatorRadius = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_item_indicator_radius_rom16_0);
        // The field initializer for shadowOffset runs before this constructor body, so the value
        // read here is kept.
        shadowOffset = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_item_indicator_shadow_rom16_0);
        if (DisplayUtils.isRom16Style(context)) {
            // isCollapsing is still true from its initializer here, so Rom16 items always reserve
            // shadowOffset pixels of bottom padding for the glow.
            if (isCollapsing) {
                setPadding(0, 0, 0, (int) shadowOffset);
            }
        } else {
            // Outside the Rom16 style the light effect is always off and the bar is drawn as a
            // plain stroked line.
            lightEffectEnabled = false;
        }
        indicatorHeight = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_item_indicator_height_rom13_0);
        // The stroke width only matters for the drawLine path, where the line thickness is the bar
        // height.
        indicatorPaint.setStrokeWidth(indicatorHeight);
        indicatorColor = contextBridge.getColor(R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        indicatorPaint.setColor(indicatorColor);
        int mIndicatorOffsetY = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_indicator_offset);
        indicatorOffsetY = mIndicatorOffsetY;
        // FrameLayout skips onDraw by default, and the indicator would never be painted without
        // this call.
        setWillNotDraw(false);
        if (startOverLayout) {
            int height = DensityUtils.dp2px(contextBridge, ViewFinder.getInteger(contextBridge, R.integer.tab_sub_height_vos5_0));
            setMinimumHeight(height);
        }
    }

    public float shadowOffset = 0;

    /**
     * Turns off padding and child clipping on the item and on its direct parent, so drawing that
     * extends past the item's bounds is not cut off by either.
     */
    public static void disableClipping(VTabItemStartOverImpl item) {
        item.superSetClipToPadding(false);
        item.superSetClipChildren(false);
        ViewParent parent = item.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipToPadding(false);
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    /**
     * Recomputes the ambient glow and border from the current progress. The glow is centred under
     * the bar span [text left, selectedTextWidth × progress], with the same Rom16 inset and cap as
     * drawIndicator, plus the ambientTransition offsets.
     */
    public static void updateAmbientDrawables(VTabItemStartOverImpl item) {
        int[] colorArray = item.ambientColors;
        float[] positions = item.ambientStops;
        if (item.ambientDrawable != null) {
            colorArray[1] = item.indicatorColor;
            colorArray[0] = item.indicatorColor;
            item.ambientDrawable.renderer.setLightColors(item.ambientLightId, colorArray, item.currentPositions, positions);
        }
        if (item.textView != null) {
            float left = item.textView.getLeft();
            // The right edge is a width scaled by progress, not an offset from left, matching how
            // onDraw computes the animType 0 bar.
            float right = item.selectedTextWidth * item.progress;
            float[] data = new float[]{left, right};
            if (DisplayUtils.isRom16Style(item.contextBridge)) {
                // Each end moves in by 10% of the span. For example, 0..100 becomes 10..90. With a
                // maximum width of 60, the 80-wide span is then re-centred to 20..80.
                float offset = (data[1] - data[0]) * 0.1f;
                data[0] = data[0] + offset;
                data[1] = data[1] - offset;
                if (item.animType == 0) {
                    int menNormalStartOverWidth = ViewFinder.getDimensionPixelSize(item.contextBridge,
                            R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                    if ((data[1] - data[0]) > menNormalStartOverWidth) {
                        data[0] = data[0] + ((data[1] - data[0]) - menNormalStartOverWidth) / 2f;
                        data[1] = data[0] + menNormalStartOverWidth;
                    }
                }
            }
            // A zero-progress or inverted span is widened to 0.5 px, so the glow keeps a positive
            // width.
            if (data[1] < data[0]) {
                data[1] = data[0] + 0.5f;
            }
            float width = data[1] - data[0];

            EffectDrawable effectDrawable = item.ambientDrawable;
            if (effectDrawable != null) {
                float mBottom = item.getBaseY();
                item.indicatorCenterX = data[0] + (width / 2f) + item.ambientTransitionX;
                // The glow's vertical centre is the middle of the bar, shifted by
                // ambientTransitionY.
                item.indicatorCenterY = mBottom + (item.indicatorHeight / 2f) + item.ambientTransitionY;
                effectDrawable.renderer.setLightColors(item.ambientLightId, colorArray, item.currentPositions, positions);
                effectDrawable.applyShadow(item.indicatorWidth, item.ambientHeight, item.indicatorCenterX, item.indicatorCenterY, item.ambientLightId);
            }

            if (item.borderDrawable != null) {
                // The border gradient stops come from the indicatorWidth last stored by
                // drawIndicator and the current bar height.
                float[] colorsPositions = SystemPropertyUtils.getBorderPositions(item.indicatorWidth, item.indicatorHeight);
                item.borderDrawable.renderer.setBorderColors(item.innerBorderColors, colorsPositions);
                item.borderDrawable.applyOffset(item.indicatorRadius, item.indicatorRadius);
            }
        }
    }

    /**
     * Returns the bar's vertical centre line. In the Rom16 style it is the text bottom plus
     * indicatorOffsetY. Otherwise, with area 100, it is also pushed down by half the bar height
     * plus one pixel. Any other area puts the bar flush with the item's bottom edge.
     */
    private float getBaseY() {
        float mBottom;
        if (tabLayoutArea == 100 || DisplayUtils.isRom16Style(contextBridge)) {
            if (DisplayUtils.isRom16Style(contextBridge)) {
                mBottom = textView.getBottom() + indicatorOffsetY;
            } else {
                // Half the bar height plus 1 px keeps the stroked line, which is centred on baseY,
                // fully below the offset point.
                mBottom = (textView.getBottom() + indicatorOffsetY + (indicatorHeight / 2f)) + (1);
            }
        } else {
            mBottom = getHeight() - (indicatorHeight / 2f);
        }
        return mBottom;
    }

    /**
     * Font weight 70 when selected and 60 otherwise, applied through TextStyleUtils.
     */
    private void setTextWeight(boolean isSelected) {
        if (isSelected) {
            TextStyleUtils.setFontWeight(textView, 70);
        } else {
            TextStyleUtils.setFontWeight(textView, 60);
        }
    }

    @Override
    public final void setIndicatorPosition(float normalTextSize, float selectTextSize) {
        this.normalTextSize = normalTextSize;
        this.selectTextSize = selectTextSize;
        updateTextMetrics();
        updateTextStyle();
    }

    @Override
    public final void setIndicatorVisible(boolean visible) {
        animationEnabled = visible;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Later methods dereference textView without null checks, so the inflated layout must
        // contain a TextView with this id.
        textView = findViewById(R.id.tab_text);
        // Colors for the enabled and enabled+selected states, falling back to the current text
        // color when a state has no entry.
        normalColor = textView.getTextColors().getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = textView.getTextColors().getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        if (DisplayUtils.isRom16Style(contextBridge)) {
            selectedColor = ViewFinder.getColor(contextBridge, R.color.torviria_vtablayout_item_select_color_rom16_0);
            setClipChildren(false);
        }
        // This resource color always replaces the state-derived normal color. The theme-color
        // branch below can then replace both colors and the indicator color.
        normalColor = ViewFinder.getColor(contextBridge, R.color.torviria_vtablayout_item_normal_color_rom13_0);
        if (useThemeColors) {
            String vK = "text_menu_color";
            selectedColor = ViewFinder.getColor(contextBridge, ColorRomUtils.getIdentifier(contextBridge, vK, "color", "vivo"));
            vK = "vigour_tmbsel_text_color_light";
            normalColor = ViewFinder.getColor(contextBridge, ColorRomUtils.getIdentifier(contextBridge, vK, "color", "vivo"));
            vK = "title_btn_text_defualt_normal_light";
            indicatorColor = ViewFinder.getColor(contextBridge, ColorRomUtils.getIdentifier(contextBridge, vK, "color", "vivo"));
        }
        TextStyleUtils.applyFont(textView);
        // The label ellipsizes at the end, so text wider than its max width is cut with an
        // ellipsis rather than overflowing the widths measured in updateTextMetrics.
        textView.addTextChangedListener(new b2_2(2, this));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Posted, so the runnable runs on the UI thread after the current message, once inflation
        // and attachment have finished.
        post(new DispatchRunnable(7, this));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height grows with the label's vertical scale plus room for the offset, bar and glow.
        // For example, a measured 40 px at scale 1.1 with offset 4, bar 3 and shadow 6 gives 44 +
        // 4 + 3 + 6 = 57 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView != null) {
            int height = (int) (getMeasuredHeight() * textView.getScaleY()) + indicatorOffsetY + indicatorHeight + (int) shadowOffset;
            if (!isCollapsing) {
                height = ViewFinder.getDimensionPixelSize(getContext(), R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            // The fixed dp height for animType 1 is checked last, so it overrides both the
            // computed height and the non-collapsing height.
            if (animType == 1) {
                height = DensityUtils.dp2px(contextBridge,
                        ViewFinder.getInteger(contextBridge, R.integer.tab_sub_height_rom16_0));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
        if (startOverLayout) {
            updateTextMetrics();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextStyle();
    }

    public final void updateTextMetrics() {
        // The reflected Method is cached in a static field on VTabLayout and shared by all items.
        // It is looked up on the first caller's TextView class, and any failure is logged and
        // ignored.
        if (DisplayUtils.getRomVersion(contextBridge) >= 14) {
            // Switch off the text view's FLayout through its hidden setter
            try {
                if (VTabLayout.sSetEnableFLayoutMethod == null) {
                    VTabLayout.sSetEnableFLayoutMethod = textView.getClass().getDeclaredMethod("setEnableFLayout", boolean.class);
                    VTabLayout.sSetEnableFLayoutMethod.setAccessible(true);
                }
                VTabLayout.sSetEnableFLayoutMethod.invoke(textView, Boolean.FALSE);
            } catch (Exception e) {
                CommonCalls.logErrorAppended(e, new StringBuilder("disableFLayout() error:"), "vtablayout_6.1.0.3");
            }
        }
        // For animType 0, the label text is measured at both sizes and each width is capped at the
        // TextView's max width. These two widths are the endpoints that updateTextStyle and onDraw
        // interpolate between.
        if (animType == 0) {
            if (DisplayUtils.getRomVersion(contextBridge) > 15 && !ReflectUtils.isCompactStyle()) {
                setTextWeight(false);
            }
            textView.getPaint().setTextSize(selectTextSize);
            int maxWidth = textView.getMaxWidth();
            float width = textView.getPaint().measureText(textView.getText().toString());
            selectedTextWidth = Math.min(width, maxWidth);
            // The paint is left at the normal size after measuring, and the scale animation
            // supplies the visual growth.
            textView.getPaint().setTextSize(normalTextSize);
            width = textView.getPaint().measureText(textView.getText().toString());
            normalTextWidth = Math.min(width, maxWidth);
            // The min width jumps to the width for the current selection state, so the label's
            // slot already fits the larger text.
            textView.setMinWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
        }
        requestLayout();
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (isSelected == isSelected()) {
            return;
        }
        if (DisplayUtils.getRomVersion(contextBridge) > 15) {
            if (animType == 0 && !ReflectUtils.isCompactStyle()) {
                setTextWeight(isSelected);
                updateTextMetrics();
            }
        }

        textView.setSelected(isSelected);
        // Without animation, any running animators are cancelled first so they cannot overwrite
        // progress after it is set to 0 or 1 here.
        if (!animationEnabled) {
            ValueAnimator[] animators = {selectAnimator, deselectAnimator};
            for (Animator animator : animators) {
                if (animator != null) {
                    boolean canCancel = animator.isStarted() || animator.isRunning();
                    if (canCancel) {
                        animator.cancel();
                    }
                }
            }
            progress = isSelected ? 1 : 0;
            updateTextStyle();
            super.setSelected(isSelected);
            return;
        }

        final PathInterpolator interpolator = selectInterpolator;
        if (isSelected) {
            // The ambient show and hide animators are built lazily, once. Their value ranges
            // capture shadowOffset at creation, so later changes to shadowOffset do not reach
            // them.
            if (indicatorHeight > 0) {
                if (shadowOffset > 0 && lightEffectEnabled) {
                    if (ambientShowAnimator == null) {
                        ambientShowAnimator = ValueAnimator.ofFloat(0, shadowOffset);
                        ambientShowAnimator.setInterpolator(ambientShowInterpolator);
                        ambientShowAnimator.addUpdateListener(new TabAnimatorUpdateListener(this, 2));
                    }
                    if (ambientHideAnimator == null) {
                        ambientHideAnimator = ValueAnimator.ofFloat(shadowOffset, 0);
                        ambientHideAnimator.setInterpolator(ambientHideInterpolator);
                        ambientHideAnimator.addUpdateListener(new TabAnimatorUpdateListener(this, 3));
                    }
                }
            }

            // Built once and reused. The plain ValueAnimator has no target, so the "progress"
            // values only reach this item through the update listener.
            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(interpolator);
                selectAnimator.addUpdateListener(new TabAnimatorUpdateListener(this, 0));
                selectAnimator.addListener(new IndexedAnimatorListener(12, this));
            }

            // A deselect still in flight is cancelled before the select starts, so the two cannot
            // fight over progress.
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }

            // Progress always restarts from 0, even when a deselect was cancelled partway through.
            selectAnimator.setValues(PropertyValuesHolder.ofFloat("progress", 0, 1));
            selectAnimator.setDuration(showDuration);
            selectAnimator.start();

            if (indicatorHeight > 0) {
                if (shadowOffset > 0 && lightEffectEnabled) {
                    if (ambientShowAnimator != null) {
                        // The show animator runs for hideDuration, and the hide animator starts
                        // after the same delay and runs for ambientDuration. With the defaults,
                        // the glow grows over 0–350 ms and fades over 350–750 ms.
                        ambientShowAnimator.setDuration(hideDuration);
                        ambientShowAnimator.start();
                    }
                    if (ambientHideAnimator != null) {
                        ambientHideAnimator.setStartDelay(hideDuration);
                        ambientHideAnimator.setDuration(ambientDuration);
                        ambientHideAnimator.start();
                    }
                }
            }
        } else {
            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(interpolator);
                deselectAnimator.addUpdateListener(new TabAnimatorUpdateListener(this, 1));
            }

            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            // Cancelling either ambient animator also zeroes shadowRadius, so no glow stays on the
            // deselected tab.
            if (ambientShowAnimator != null && ambientShowAnimator.isRunning()) {
                ambientShowAnimator.cancel();
                shadowRadius = 0;
            }
            if (ambientHideAnimator != null) {
                ambientHideAnimator.cancel();
                shadowRadius = 0;
            }

            // Progress restarts from 1 and runs down to 0 over showDuration with the same
            // interpolator as selection.
            deselectAnimator.setValues(PropertyValuesHolder.ofFloat("progress", 1, 0));
            deselectAnimator.setDuration(showDuration);
            deselectAnimator.start();
        }
        super.setSelected(isSelected);
    }

    /**
     * Blends normalColor toward selectedColor per ARGB channel by the clamped progress. For
     * animType 0 it also scales the label and sets its min width between the normal and selected
     * widths. This needs textView, so it must not run before onFinishInflate.
     */
    public final void updateTextStyle() {
        float fraction = progress;
        int from = normalColor;
        int to = selectedColor;
        fraction = fraction < 0 ? 0 : fraction;
        fraction = fraction > 1 ? 1 : fraction;
        // Shift binds tighter than &, so each expression extracts one 8-bit channel as a value
        // from 0 to 255.
        float sA = from >> 24 & 0xFF;
        float sR = from >> 16 & 0xFF;
        float sG = from >> 8 & 0xFF;
        float sB = from & 0xFF;
        float eA = to >> 24 & 0xFF;
        float eR = to >> 16 & 0xFF;
        float eG = to >> 8 & 0xFF;
        float eB = to & 0xFF;

        float fA = CommonCalls.interpolate(eA, sA, fraction, sA);
        float fR = CommonCalls.interpolate(eR, sR, fraction, sR);
        float fG = CommonCalls.interpolate(eG, sG, fraction, sG);
        float fB = CommonCalls.interpolate(eB, sB, fraction, sB);
        // Each channel is rounded and shifted back into place to rebuild a packed ARGB int.
        int newColor = (Math.round(fA) << 24) | (Math.round(fR) << 16) | (Math.round(fG) << 8) | (Math.round(fB));
        textView.setTextColor(newColor);
        if (animType == 0) {
            float progress = this.progress;
            // Scale goes from 1 to selectTextSize / normalTextSize. For example, sizes 14 and 16
            // at progress 0.5 give 1 + 0.5 × 2/14 ≈ 1.071. normalTextSize must be nonzero.
            textScale = 1 + progress * ((selectTextSize - normalTextSize) / normalTextSize);
            // The baseline is only positive once the label has been laid out. Until then the
            // vertical pivot is left as it is.
            if (textView.getBaseline() > 0) {
                textView.setPivotY((float) textView.getBaseline());
            }
            textView.setScaleX(textScale);
            textView.setScaleY(textScale);
            minTextWidth = CommonCalls.interpolate(selectedTextWidth, normalTextWidth, this.progress, normalTextWidth);
            // For right-to-left text or layout, the pivot is placed at the interpolated width, so
            // the label grows leftward from its trailing edge.
            textView.setPivotX(LayoutUtils.isRtlText(textView) || DisplayUtils.isRtlLayout() ? minTextWidth : 0);
            textView.setMinWidth((int) (minTextWidth));
        }
        requestLayout();
    }

    /**
     * Draws the bar between left and right, centred on baseY. In the Rom16 style the span is inset
     * by 10% on each side and capped at the maximum width, and the selected bar gets the ambient
     * glow underneath and the border drawable on top. Otherwise it is a plain round rect.
     */
    public final void drawIndicator(Canvas canvas, float left, float right, float baseY) {
        if (DisplayUtils.isRom16Style(contextBridge)) {
            float offsetWidth = (right - left) * 0.1f;
            left = left + offsetWidth;
            right = right - offsetWidth;

            int menNormalStartOverWidth = ViewFinder.getDimensionPixelSize(contextBridge,
                    R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
            // indicatorWidth is stored here and later read by updateAmbientDrawables for the glow
            // size and border stops.
            indicatorWidth = right - left;
            if (indicatorWidth > menNormalStartOverWidth) {
                left = left + (indicatorWidth - menNormalStartOverWidth) / 2f;
                right = left + menNormalStartOverWidth;
                indicatorWidth = menNormalStartOverWidth;
            }

            // An empty or inverted span draws nothing, including the glow and border.
            if (right <= left) {
                return;
            }

            // The glow is drawn before the bar so the bar covers its centre.
            if (ambientDrawable != null && (isSelected()) && ambientDrawEnabled) {
                ambientDrawable.draw(canvas);
            }

            // When ambient drawing is unsupported, a paint shadow layer with radius shadowRadius
            // stands in for the glow. At radius 0 no shadow is drawn.
            if (!ambientDrawEnabled) {
                indicatorPaint.setShadowLayer(shadowRadius, 0, 0, indicatorColor);
            }

            canvas.drawRoundRect(left, baseY - (indicatorHeight / 2f), right, baseY + (indicatorHeight / 2f),
                    indicatorRadius, indicatorRadius, indicatorPaint);

            if (borderDrawable != null && (isSelected()) && ambientDrawEnabled) {
                // The canvas is translated to the bar's top-left so the border drawable, sized to
                // the bar, lines up with it. restoreToCount then undoes the translation.
                int save = canvas.save();
                canvas.translate(left, baseY - (indicatorHeight / 2f));
                borderDrawable.renderer.setSize((int) (indicatorWidth),
                        indicatorHeight);
                borderDrawable.draw(canvas);
                canvas.restoreToCount(save);
            }
        } else {
            canvas.drawRoundRect(left, baseY - (indicatorHeight / 2f), right, baseY + (indicatorHeight / 2f),
                    indicatorRadius, indicatorRadius, indicatorPaint);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float baseY;
        float left;
        float right;
        baseY = getBaseY();
        if (animType == 0) {
            // For animType 0 the bar is drawn only in area 100, or in area 200 when
            // DisplayUtils.showsAreaIndicator allows it.
            if (tabLayoutArea == 100 || (tabLayoutArea == 200 && DisplayUtils.showsAreaIndicator(contextBridge))) {
                left = textView.getLeft();
                if (isSelected()) {
                    right = progress * selectedTextWidth;
                    indicatorPaint.setAlpha(255);
                } else {
                    // While deselecting, the length is the selected width scaled by textScale,
                    // capped at the label's content width. Only the alpha fades, as progress goes
                    // from 1 to 0.
                    float proWidth = Math.min(textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(), textScale * selectedTextWidth);
                    right = proWidth;
                    indicatorPaint.setAlpha((int) (progress * 255f));
                }
                if (DisplayUtils.isRom16Style(contextBridge)) {
                    drawIndicator(canvas, left, right, baseY);
                } else {
                    canvas.drawLine(left, baseY, right, baseY, indicatorPaint);
                }
            }
        } else if (animType == 1) {
            // A positive lineWidth permanently replaces normalTextWidth as the bar length, until
            // updateTextMetrics measures it again.
            if (lineWidth > 0) {
                normalTextWidth = lineWidth;
            }

            // The bar is centred in the label unless startOverLayout puts it at x = 0. For
            // example, a 200 px label with an 80 px bar gives 60..140.
            left = startOverLayout ? 0 : (textView.getWidth() - normalTextWidth) / 2f;
            if (isSelected()) {
                right = left + progress * normalTextWidth;
            } else {
                right = left + normalTextWidth;
            }

            // Selected bars are fully opaque and grow with progress. Unselected bars are full
            // length and fade as progress falls.
            indicatorPaint.setAlpha((int) (isSelected() ? 255 : progress * 255f));
            if (DisplayUtils.isRom16Style(contextBridge)) {
                drawIndicator(canvas, left, right, baseY);
            } else {
                canvas.drawLine(left, baseY, right, baseY, indicatorPaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ambientDrawable != null) {
            int newMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiMode != newMode) {
                boolean darkMode = newMode == Configuration.UI_MODE_NIGHT_YES;
                if (darkMode) {
                    currentPositions = darkPositions;
                } else {
                    currentPositions = lightPositions;
                }
                uiMode = newMode;
                ambientDrawable.renderer.setLightColors(ambientLightId, ambientColors, currentPositions, ambientStops);
            }
        }
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    public void setIcon(Drawable icon) {
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    @Override
    public void setColors(ColorStateList textColor) {
        normalColor = textColor.getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = textColor.getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        updateTextStyle();
    }

    @Override
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        if (ambientDrawable != null) {
            ambientColors[1] = indicatorColor;
            ambientColors[0] = indicatorColor;
            ambientDrawable.renderer.setLightColors(ambientLightId, ambientColors, currentPositions, ambientStops);
        }
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    /**
     * Only used by the animType 1 bar, where onDraw lets it replace normalTextWidth.
     */
    public void setLineWidth(int width) {
        this.lineWidth = width;
        invalidate();
    }

    @Override
    public void setLightEffectEnable(boolean lightEffectEnable) {
        lightEffectEnabled = lightEffectEnable;
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        indicatorPaint.setStrokeWidth(indicatorHeight);
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int indicatorOffsetY) {
        this.indicatorOffsetY = indicatorOffsetY;
        invalidate();
    }

    public void setStartOverEffectCallback(StartOverEffectCallback mEffectCallback) {

    }

    @Override
    public void setFollowSystemColor(boolean isFollowColor) {
    }

    @Override
    public void setFollowNightSystemColor(boolean isFollowNightColor) {
    }

    @Override
    public void setAnimationDuration(int animationDuration) {
        showDuration = animationDuration;
        hideDuration = animationDuration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(animationDuration);
        }
        if (deselectAnimator != null) {
            deselectAnimator.setDuration(animationDuration);
        }
    }

    @Override
    public void setAnimType(int type) {
        animType = type;

        float heightRate = animType == 0 ? 1 : 0.75f;
        ambientHeight = heightRate * ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_ambient_light_height);
        ambientTransitionX = heightRate * ViewFinder.getInteger(contextBridge, R.integer.tab_effect_transition_x);
        ambientTransitionY = heightRate * ViewFinder.getInteger(contextBridge, R.integer.tab_effect_transition_y);
    }

    @Override
    public void setTabLayoutArea(int tabLayoutArea) {
        this.tabLayoutArea = tabLayoutArea;
    }

    /**
     * Only false takes effect here: it switches to the expanded bar height and the expanded
     * padding. Passing true just stores the flag and leaves padding unchanged.
     */
    public void setCollapsingTabLayout(boolean isCollapsing) {
        this.isCollapsing = isCollapsing;
        if (!isCollapsing) {
            indicatorHeight = ViewFinder.getDimensionPixelSize(contextBridge,
                    R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            if (ReflectUtils.isCompactStyle() && DisplayUtils.isRom16Style(contextBridge)) {
                setPadding(0, 0, 0, DensityUtils.dp2px(contextBridge,
                        ViewFinder.getInteger(contextBridge, R.integer.tab_main_title_start_over_padding_bottom)));
            } else {
                setPadding(0, 0, 0, 0);
            }
            indicatorHeight = ViewFinder.getDimensionPixelSize(contextBridge,
                    R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            setIndicatorHeight(indicatorHeight);
            // Restyles the label at the current progress after the height change.
            updateTextStyle();
        }
    }

    public void setTabLayoutAmbientLightId(int ambientLightId) {
        this.ambientLightId = ambientLightId;
    }

    /**
     * Before inflation there is no textView, and the text is dropped.
     */
    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public EffectDrawable getTabLayoutAmbientDrawable() {
        return ambientDrawable;
    }

    /**
     * The ambient drawable is provided by the owner and is only positioned and drawn here, in
     * updateAmbientDrawables and drawIndicator.
     */
    public void setTabLayoutAmbientDrawable(EffectDrawable effectDrawable) {
        ambientDrawable = effectDrawable;
    }

    public void setTabLayoutBorderDrawable(EffectDrawable effectDrawable) {
        borderDrawable = effectDrawable;
    }

    public EffectDrawable getTabLayoutBorderDrawable() {
        return borderDrawable;
    }

    /**
     * The varargs array is stored as passed and read by updateAmbientDrawables for the border
     * colors.
     */
    public void setInnerBorderEffectColors(int... colors) {
        innerBorderColors = colors;
    }

    private void superSetClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
    }

    private void superSetClipChildren(boolean clipChildren) {
        super.setClipChildren(clipChildren);
    }
}
