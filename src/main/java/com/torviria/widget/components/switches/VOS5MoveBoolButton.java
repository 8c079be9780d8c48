/*
 * A switch view that draws a pill-shaped track and a round thumb, with the thumb position, thumb
 * radius and all colors derived from a progress value where 0 is off and 1 is on. initView loads
 * sizes, the animation curve and touch slop. onMeasure sizes the view and snaps progress to the
 * checked state. updateProgressState turns progress into radius and colors and invalidates, so
 * drawSwitch only paints those values. Colors start as ColorStateLists from initDefaultColors or
 * setSwitchColors, and setupColors resolves them; while useDefaultColor is true, setupColors
 * replaces them with the resource colors.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.DynamicColorUtils;
import app.ui.theme.CompatUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.components.R;

import vivo.util.VLog;

public class VOS5MoveBoolButton extends VMoveBoolButton {

    /**
     * Track fill color, recomputed from progress by updateProgressState and read by drawSwitch.
     */
    public int bgColor;
    public int bgWidth;
    public int switchHeight;

    public VOS5MoveBoolButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void drawSwitch(final Canvas canvas) {
        // getDimensionPixelSize rounds and keeps a nonzero size at least 1px, while
        // getDimensionPixelOffset below truncates, so height and width can round differently.
        bgDrawHeight = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0);
        bgDrawWidth = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);

        // Clamps progress into [0,1]; for example 1.2 becomes 1 and -0.1 becomes 0.
        clampedProgress = progress < 0 ? 0 : progress > 1 ? 1 : progress;

        // getHeight() / 2 is integer division before widening, so a 25px view centers at 12.
        final float centerY = getHeight() / 2;

        final float heightHalf = bgDrawHeight / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // Using half the height as both corner radii makes the track ends fully round.
        canvas.drawRoundRect(new RectF(paddingLeft, centerY - heightHalf, paddingLeft + bgDrawWidth, centerY + heightHalf), heightHalf, heightHalf, paint);

        final float thumbX = CommonCalls.interpolate(bgDrawWidth - minThumbRadius, maxThumbRadius,
                progress, paddingLeft + minThumbRadius);
        paint.setColor(thumbColor);
        // FILL_AND_STROKE also paints the stroke outside the circle, so the thumb grows by half
        // the paint's stroke width.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(thumbX, centerY, thumbRadius, paint);
    }

    @Override
    public final void updateProgressState() {
        // Each color is blended between its begin (off) and end (on) value by progress.
        ringColor = interpolateColor(progress, ringBeginColor, ringEndColor);
        final float f = progress < 0 ? 0 : progress > 1 ? 1 : progress;
        // Linear radius blend; with min 10 and max 14, progress 0.5 gives 12. When initView takes
        // the non-bridge path it sets both radii equal, so the radius stays constant.
        thumbRadius = minThumbRadius + (maxThumbRadius - minThumbRadius) * f;
        thumbColor = interpolateColor(progress, thumbBeginColor, thumbEndColor);
        bgColor = interpolateColor(progress, bgBeginColor, bgEndColor);
        // Forces a redraw so drawSwitch picks up the new radius and colors.
        this.invalidate();
    }

    @Override
    public final void initView(Context context) {
        bgWidth = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);
        switchHeight= getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_height_vos5_0);
        animationDuration = 350;
        // Cubic Bezier from (0,0) to (1,1) with control points (0.28,0.4) and (0.2,1), giving a
        // fast start and a long ease-out.
        interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Widens the system slop by half; a scaled slop of 8px becomes 12px.
        touchSlop = (int) (1.5f * vc.getScaledTouchSlop());
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        final float density = displayMetrics.density;
        if (styleMode == 0) {
            // In style mode 0 the context must be a ContextBridge or the cast throws. The padding,
            // dimension and thumb setup below is then skipped.
            initForBridge((ContextBridge) context);
            return;
        }
        // density * 0 is 0, so all four paddings are zero.
        paddingLeft = paddingRight = paddingTop = paddingBottom = (int) (density * 0);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // 样式resource
        bgOffLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0);
        ringLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0);
        bgOffHeight = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0);
        // Integer division makes the thumb diameter at most the switch height; a height of 25
        // gives a radius of 12.
        minThumbRadius = switchHeight / 2;
        maxThumbRadius = minThumbRadius;
        setImageState(new int[]{android.R.attr.state_checked}, true);
        applyDefaults();
    }

    @Override
    public final void initDefaultColors() {
        // Each resource color is wrapped as a single-color list, so it resolves the same in every
        // drawable state. Setting useDefaultColor makes setupColors re-read these resources
        // directly.
        bgBeginColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0));
        bgEndColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0));
        thumbBeginColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0));
        thumbEndColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0));
        ringBeginColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0));
        ringEndColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0));
        useDefaultColor = true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. Size is the fixed content size plus padding, so
        // 100x50 content with zero padding measures 100x50.
        int widthSpec = bgWidth;
        int heightSpec = switchHeight;
        if (styleMode == 0) {
            // Style mode 0 takes its content size from the switch drawable instead.
            widthSpec = switchDrawable.getIntrinsicWidth();
            heightSpec = switchDrawable.getIntrinsicHeight();
        }
        setMeasuredDimension(widthSpec + paddingLeft + paddingRight, heightSpec + paddingTop + paddingBottom);
        // Measuring resets progress to the checked state, so the thumb jumps to its end position.
        if (checked) {
            progress = 1.0f;
        } else {
            progress = 0.0f;
        }
        if (needsDraw) {
            updateProgressState();
        }
        // Layout direction is cached here, so it is only refreshed on the next measure.
        isRtl = (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
    }

    @Override
    public final void setupColors() {
        // Each list is resolved against the current drawable state, and 0 is used when no state
        // matches.
        bgBeginColor = bgBeginColorList.getColorForState(getDrawableState(), 0);
        bgEndColor = bgEndColorList.getColorForState(getDrawableState(), 0);
        thumbBeginColor = thumbBeginColorList.getColorForState(getDrawableState(), 0);
        thumbEndColor = thumbEndColorList.getColorForState(getDrawableState(), 0);
        ringBeginColor = ringBeginColorList.getColorForState(getDrawableState(), 0);
        ringEndColor = ringEndColorList.getColorForState(getDrawableState(), 0);
        CompatUtils.logDebug("VOS5MoveBoolButton", "-->setupColors(), (1): " + "mDefaultColor=" + useDefaultColor + " bg_beginColor=" + Integer.toHexString(bgBeginColor) + " bg_endColor=" + Integer.toHexString(bgEndColor) + " thumb_beginColor=" + Integer.toHexString(thumbBeginColor)
                + " thumb_endColor=" + Integer.toHexString(thumbEndColor) + " ring_beginColor=" + Integer.toHexString(ringBeginColor)
                + " ring_endColor=" + Integer.toHexString(ringEndColor));
        // Custom colors from setSwitchColors stop here, keeping the state-resolved values.
        if (!useDefaultColor) {
            return;
        }
        // 修改默认资源颜色，这里统一处理
        resBgBeginColor = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0);
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        resBgEndColor = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0);
        resThumbBeginColor = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0);
        resThumbEndColor = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0);
        resRingBeginColor = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0);
        resRingEndColor = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0);

        // The default path overwrites the state-resolved colors, so default colors ignore drawable
        // state.
        bgBeginColor = resBgBeginColor;
        bgEndColor = resBgEndColor;
        thumbBeginColor = resThumbBeginColor;
        thumbEndColor = resThumbEndColor;
        ringBeginColor = resRingBeginColor;
        ringEndColor = resRingEndColor;
        CompatUtils.logDebug("VOS5MoveBoolButton", "-->setupColors(), (2): " + "bg_beginColor=" + Integer.toHexString(bgBeginColor) + " bg_endColor=" + Integer.toHexString(bgEndColor) + " thumb_beginColor=" + Integer.toHexString(thumbBeginColor)
                + " thumb_endColor=" + Integer.toHexString(thumbEndColor) + " ring_beginColor=" + Integer.toHexString(ringBeginColor)
                + " ring_endColor=" + Integer.toHexString(ringEndColor));
    }

    @Override
    public void setSwitchColors(ColorStateList... colors) {
        if (!colorCustomizable) {
            return;
        }
        // Only an array of exactly six entries is applied, and a null entry keeps the current
        // list. Entries 4 and 5 are ignored because the ring reuses the thumb lists. Any other
        // length still switches to custom mode below.
        if (colors.length == 6) {
            if (colors[0] != null) {
                bgBeginColorList = colors[0];
            }
            if (colors[1] != null) {
                bgEndColorList = colors[1];
            }
            if (colors[2] != null) {
                thumbBeginColorList = colors[2];
            }
            if (colors[3] != null) {
                thumbEndColorList = colors[3];
            }
            // 圆环颜色沿用滑块颜色
            if (colors[2] != null) {
                ringBeginColorList = colors[2];
            }
            if (colors[3] != null) {
                ringEndColorList = colors[3];
            }
        }
        // This must be cleared before refreshColors, or setupColors would overwrite the custom
        // lists with resource colors.
        useDefaultColor = false;
        VLog.d("VOS5MoveBoolButton", "-->setSwitchColors(), " + "mDefaultColor=" + useDefaultColor + " colorsLength=" + colors.length);
        refreshColors();
    }

    @Override
    public final void setMyDynamicColor() {
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        thumbEndColor = 0;
        // Color.alpha(0) is 0, so this yields 0. Ring colors are not touched in this method.
        bgEndColor = (int) (Color.alpha(0) * 0.2f) << 24;
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        thumbBeginColor = 0;
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        bgBeginColor = 0;
        // Re-derives the drawing colors from the new begin and end values and redraws.
        updateProgressState();
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        thumbEndColor = 0;
        // As in day mode, the alpha of 0 scaled by 0.4 and shifted into the alpha byte gives 0.
        bgEndColor = (int) (Color.alpha(0) * 0.4f) << 24;
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        thumbBeginColor = 0;
        if (DynamicColorUtils.dynamicColorEnabled) {
        }
        bgBeginColor = 0;
        updateProgressState();
    }

    @Override
    public final void setViewDefaultColor() {
        CompatUtils.logDebug("VOS5MoveBoolButton", "-->setViewDefaultColor()");
        // Re-runs the color setup, which uses either resource defaults or custom lists depending
        // on useDefaultColor.
        refreshColors();
    }
}
