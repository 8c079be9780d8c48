/*
 * Shows a LinearLayout bar with a system blur material behind it and a thin divider along one
 * edge. On attach it saves each direct child's background, then calls updateBlurEffect. That
 * method either applies a customised material through reflection or passes materialType,
 * blurParams and materialNightMode to BlurUtils.setMaterial, and the outcome goes to
 * applyBlurResult. A true result tags and tints the children so the blur shows through, and a
 * false one puts the saved backgrounds back. The divider's alpha is dividerAlpha times the alpha
 * of the divider color; a uiMode change recomputes it and also clears and reapplies the blur.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.R;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorRomUtils;
import app.sps.DisplayUtils;
import com.torviria.core.utils.VLogger;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.core.utils.ViewUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.util2.ReflectUtils;

import zalrinix.BlurColorParams;
import zalrinix.BlurParams;
import zalrinix.BlurStateListener;

public class VBlurLinearLayout extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Kept for the resource lookups made in the constructor and again on each uiMode change.
     */
    public final Context context;
    /**
     * Fills the divider rectangle in dispatchDraw; its alpha is always recomputed from
     * dividerAlpha rather than kept from the color.
     */
    public final Paint dividerPaint;
    /**
     * 是否开启模糊效果
     */
    public boolean blurEnabled = BlurUtils.isGlobalBlurEnabled(getContext()) && BlurUtils.viewBlurEnabled;
    /**
     * 材质
     */
    public int materialType = 2;
    /**
     * 材质options
     */
    public final BlurParams blurParams;
    /**
     * 材质黑白夜间模式设置
     */
    public int materialNightMode = 0;
    /**
     * 保存下child的原始背景
     */
    public final HashMap childBackgrounds = new HashMap<>();
    /**
     * The uiMode seen last, so onConfigurationChanged reacts only when it differs; -1 is replaced
     * in the constructor by the current value.
     */
    public int lastUiMode = -1;
    /**
     * 是否需要对所有子控件清除背景
     */
    public boolean clearAllChildBackground = false;
    /**
     * 是否需要绘制分割线
     */
    public boolean dividerBottom = true;
    /**
     * 是否显示分割线
     */
    public boolean dividerVisible = true;
    public int dividerHeightRes;
    public int dividerHeight;
    /**
     * Resource ids picked by ROM version in the constructor; the color id is resolved again into
     * dividerColor on every uiMode change.
     */
    public int dividerColorRes;
    public int dividerColor;
    /**
     * 0 means no custom color: the alpha formulas then take their alpha from dividerColor instead.
     */
    public int customDividerColor;
    /**
     * Fraction from 0 to 1 that scales the divider color's alpha; dispatchDraw skips the divider
     * while it is 0.
     */
    public float dividerAlpha = 0f;
    /**
     * Set by setBlurAlpha or setBlurAlphaAndMaterialAlpha without clamping, and copied into each
     * child's blur-alpha tag.
     */
    public float blurAlpha;
    /**
     * 是否自定义材质，调用setBlurEffectCustomized方法
     * true:调用setBlurEffectCustomized方法，否则调用setBlurEffect方法
     */
    public boolean needCustomMaterial = false;
    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Stores the starting uiMode so the first configuration change compares against a real
        // value rather than -1.
        lastUiMode = context.getResources().getConfiguration().uiMode;
        // The blurEnabled field initialiser has already queried BlurUtils by now, because field
        // initialisers run right after the super call and before this body.
        BlurUtils.init(context);
        // The bar takes the touches on its own area, so they don't reach the content beneath it.
        setOnTouchListener((v, event) -> true);
        blurParams = new BlurParams();
        //分割线颜色取值
        dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        // A ROM version of 15.0 or higher swaps in its own divider color and height resources;
        // lower versions keep the ones set just above.
        if (DisplayUtils.getRomVersion(context) >= 15.0f) {
          dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
          dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        dividerColor = context.getColor(dividerColorRes);
        // Rounded to whole pixels; dispatchDraw uses this as the height of the filled rectangle.
        dividerHeight = context.getResources().getDimensionPixelSize(dividerHeightRes);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        // Alpha 0 keeps the divider invisible until setDividerAlpha, directly or through
        // setBlurAlpha, gets a positive value.
        dividerPaint.setAlpha(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilt on every attach from the direct children present now; children added later are
        // not in the map, so a false blur result leaves their backgrounds as they are.
        childBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            childBackgrounds.put(view, view.getBackground());
        }
        // Runs after the snapshot, so the map holds the backgrounds as they were before any blur
        // result changed them.
        updateBlurEffect();
    }

    /**
     * Chooses the path by needCustomMaterial and reports the outcome through a BlurStateListener
     * to applyBlurResult; it runs on attach, on setBlurEnabled and on each uiMode change.
     */
    public final void updateBlurEffect() {
        if (VLogger.DEBUG) {
            VLogger.d("VBlurLinearLayout", "setBlurEffect-mNeedCustomMaterial:" + needCustomMaterial);
        }
        //自定义材质
        if (needCustomMaterial) {
            final BlurParams blurParams = getBlurParams();
            final boolean blurEnabled = this.blurEnabled;
            // An active theme blocks the customised path, as do the global switch, this view's
            // blurEnabled flag and missing system blur support.
            boolean themeApplied = ColorRomUtils.isThemeActive(context);
            BlurStateListener callback = result -> applyBlurResult(this, result);
            if (blurParams != null && BlurUtils.isGlobalBlurEnabled(getContext()) && blurEnabled && !themeApplied
                    && BlurUtils.isSystemBlurSupported()) {
                int blurMode = blurParams.blurMode;
                // A blurMode of -1 is passed as 1, and any other value unchanged (2 stays 2); a
                // false return from prepareBlur reports no blur and ends the call.
                if (!BlurUtils.prepareBlur(this, 0, blurMode == -1 ? 1 : blurMode)) {
                    callback.onBlurEnabledChanged(false);
                } else {
                    //通过反射获取自定义材质方法
                    if (BlurUtils.setMaterialCustomizedMethod == null) {
                        // The lookup matches this exact ten-parameter signature on this view's
                        // class, so the invoke below must pass ten arguments in the same order.
                        Class[] paramTypes = new Class[] {float.class, float.class, int.class, float.class, int.class,
                                int.class, float.class, int.class, float.class, int.class};
                        BlurUtils.setMaterialCustomizedMethod = ReflectUtils.getMethod(getClass(),
                                "setMaterialCustomized", paramTypes);
                        if (BlurUtils.setMaterialCustomizedMethod != null) {
                            BlurUtils.setMaterialCustomizedMethod.setAccessible(true);
                        }
                    }
                    Method method = BlurUtils.setMaterialCustomizedMethod;
                    if (method == null) {
                        VLogger.d("VBlurUtils", "Method setBlurEffectCustomized is null");
                        callback.onBlurEnabledChanged(false);
                    } else {
                        try {
                            method.invoke(this, -1.0F, -1.0F, 0, 0.0F, 0, 0, 0.0F, 0, 0.0F, 0);
                            VLogger.d("VBlurUtils", "setBlurEffectCustomized success");
                            // setMaterialForceUpdateBg(false) is then called by name, with null as
                            // the fallback value, before success is reported.
                            ReflectUtils.invokeMethodOrDefault(this, "setMaterialForceUpdateBg", new Class[] {boolean.class},
                                    new Object[] {Boolean.FALSE}, null);
                            callback.onBlurEnabledChanged(true);
                        } catch (Exception e) {
                            VLogger.e("VBlurUtils", "invoke setMaterial error " + e.getMessage());
                            callback.onBlurEnabledChanged(false);
                        }
                        // Color, alpha and ratio from blurParams are applied after the invoke,
                        // whatever its outcome; a blurAlpha of -1.0 skips setMaterialAlpha, and
                        // hasBlurRatio gates the ratio.
                        BlurColorParams colorParams = blurParams.colorParams;
                        if (colorParams != null) {
                            BlurUtils.setBlurColor(this, colorParams.red, colorParams.green, colorParams.blue,
                                    colorParams.alpha);
                        }
                        float materialAlpha = blurParams.blurAlpha;
                        if (materialAlpha != -1.0F) {
                            BlurUtils.setMaterialAlpha(this, materialAlpha);
                        }
                        if (blurParams.hasBlurRatio) {
                            BlurUtils.setBlurRatio(this, blurParams.blurRatio);
                        }
                    }
                }
            } else {
                VLogger.d("VBlurUtils", "can not setBlurEffectCustomized");
                // Any blur already on the view is cleared before the false result restores the
                // children's backgrounds.
                BlurUtils.clearBlur(this);
                callback.onBlurEnabledChanged(false);
            }
        } else {
            if (VLogger.DEBUG) {
                VLogger.d("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled + ",global blur enabled:" + (BlurUtils.isSystemBlurSupported() && BlurUtils.globalBlurSwitch) + ",view blur enabled:" + BlurUtils.viewBlurEnabled);
            }
            // Standard path: BlurUtils.setMaterial receives the material, the params, the enable
            // flag, the theme state and the night mode, with a lambda that forwards its result to
            // applyBlurResult.
            BlurUtils.setMaterial(VBlurLinearLayout.this, materialType, blurParams
                    , false, blurEnabled
                    , ColorRomUtils.isThemeActive(context), false, materialNightMode, result -> applyBlurResult(this, result));
        }
    }

    /**
     * The blur's result: a blurred bar clears its children's backgrounds so the blur shows
     * through; without blur they get back the backgrounds saved on attach.
     */
    public static void applyBlurResult(VBlurLinearLayout layout, boolean result) {
        if (result) {
            layout.applyMaterialToChildren(layout, true);
            return;
        }
        // With false, each child gets a null tint and a fresh blur-alpha tag; saved backgrounds
        // then go back for children in the map, and a saved null clears the background.
        layout.applyMaterialToChildren(layout, false);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (layout.childBackgrounds.containsKey(child)) {
                child.setBackground((android.graphics.drawable.Drawable) layout.childBackgrounds.get(child));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the child references while detached; the next attach rebuilds the map.
        childBackgrounds.clear();
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        //隐藏子View的模糊背景
        clearChildrenMaterial(child);
        super.addView(child, index, params);
    }

    /**
     * Sets the clear-material tag on each child of a ViewGroup; it goes deeper than one level only
     * while clearAllChildBackground is true, so that flag must be set before children are added.
     */
    public final void clearChildrenMaterial(View child) {
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            for(int i = 0; i < viewGroup.getChildCount(); ++i){
                View view = viewGroup.getChildAt(i);
                ViewColorUtils.setViewTag(R.id.tag_child_view_clear_material, view, Boolean.TRUE);
                if (clearAllChildBackground && view instanceof ViewGroup) {
                    clearChildrenMaterial(viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Walks the children of the given view, which is the layout itself when called from
     * applyBlurResult, skipping keepBackground children together with their whole subtrees.
     */
    public final void applyMaterialToChildren(View child, boolean needClearMaterial) {
        if (!(child instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) child;
        for(int i = 0; i < viewGroup.getChildCount(); ++i){
            View view = viewGroup.getChildAt(i);
            // A child marked vKeepBackground keeps its own background.
            if (view.getLayoutParams() instanceof LayoutParams && ((LayoutParams) view.getLayoutParams()).keepBackground) {
                continue;
            }
            if (needClearMaterial) {
                ViewColorUtils.setViewTag(R.id.tag_child_view_clear_material, view, Boolean.TRUE);
                BlurUtils.clearBlur(view);
            }
            if (needClearMaterial) {
                // A blurred bar gives each child a transparent tint, and no blur resets the tint
                // to null.
                ViewUtils.setBackgroundTint(view, ColorStateList.valueOf(Color.TRANSPARENT));
            } else {
                ViewUtils.setBackgroundTint(view, null);
            }
            //将子View的模糊透明度设置进去
            ViewColorUtils.setViewTag(R.id.tag_child_view_material_blur_alpha, view, blurAlpha);
            // Only the direct children are handled unless clearAllChildBackground is set.
            if (clearAllChildBackground && view instanceof ViewGroup) {
                applyMaterialToChildren(viewGroup.getChildAt(i), needClearMaterial);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VLogger.DEBUG) {
            VLogger.d("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled + ",global blur enabled:" + BlurUtils.isGlobalBlurEnabled(getContext()) + ",view blur enabled:" + BlurUtils.viewBlurEnabled);
        }
        int uiMode = newConfig.uiMode;
        // Only a uiMode change, such as a night mode switch, re-reads the divider color and
        // reapplies the blur; other configuration changes reach only super.
        if (uiMode != lastUiMode) {
            lastUiMode = uiMode;
            dividerColor = context.getColor(dividerColorRes);
            // Example: a color alpha of 255 with dividerAlpha 0.5 gives (int) 127.5 = 127.
            dividerPaint.setAlpha(
                (int) (Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor) * dividerAlpha));
            //夜间模式切换时清除模糊背景
            BlurUtils.clearBlur(VBlurLinearLayout.this);
            updateBlurEffect();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
        if (dividerBottom) {
            getMeasuredHeight();
            getMeasuredHeight();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the divider sits on top of them.
        super.dispatchDraw(canvas);
        // The divider runs along the bottom edge (or the top one), faded in by dividerAlpha.
        if (dividerVisible && dividerAlpha > 0f && dividerHeight > 0) {
            // Example: a height of 120 with a dividerHeight of 2 fills rows 118 to 120 at the
            // bottom, or 0 to 2 at the top.
            int top = dividerBottom ? getHeight() - dividerHeight : 0;
            canvas.drawRect(0, top, getWidth(), top + dividerHeight, dividerPaint);
        }
        ReflectUtils.setCanvasNightMode(canvas);
    }

    /**
     * 设置材质
     *
     * @param material 材质
     */
    public void setMaterial(int material) {
        // Only stored; it takes effect at the next updateBlurEffect, which runs on attach, on
        // setBlurEnabled or on a uiMode change.
        this.materialType = material;
    }

    /**
     * 当前对子控件模糊透明度调整
     */
    public void setBlurAlpha(float alpha) {
        if (VLogger.DEBUG) {
            VLogger.d("VBlurLinearLayout", "setBlurAlpha:" + alpha);
        }
        this.blurAlpha = alpha;
        // The divider alpha is clamped to 0 to 1 in setDividerAlpha, while the children's tags get
        // the raw value.
        setDividerAlpha(alpha);
        // Tags only the direct children, unlike applyMaterialToChildren, which can recurse.
        for (int i = 0; i < getChildCount(); i++) {
            //设置子View的模糊透明度
            ViewColorUtils.setViewTag(R.id.tag_child_view_material_blur_alpha, getChildAt(i), blurAlpha);
        }
    }

    /**
     * 当前对子控件模糊透明度和颜色透明度调整
     */
    public void setBlurAlphaAndMaterialAlpha(float alpha) {
        this.blurAlpha = alpha;
        setDividerAlpha(alpha);
        // Also pushes the same alpha into this view's material alpha.
        BlurUtils.setMaterialAlpha(VBlurLinearLayout.this, blurAlpha);
        for (int i = 0; i < getChildCount(); i++) {
            //设置子View的模糊透明度
            ViewColorUtils.setViewTag(R.id.tag_child_view_material_blur_alpha, getChildAt(i), blurAlpha);
        }
    }

    /**
     * 获取当前的自定义模糊参数
     * @return 返回模糊参数
     */
    public BlurParams getBlurParams() {
        if (VLogger.DEBUG) {
            VLogger.d("VBlurLinearLayout", "getBlurParams");
        }
        return blurParams;
    }

    public void setBlurResultCallback(BlurStateListener wrapCallback) {
    }

    /**
     * 设置模糊是否可用
     *
     * @param blurEnabled 是否开启模糊效果
     */
    public void setBlurEnabled(boolean blurEnabled) {
        if (VLogger.DEBUG) {
            VLogger.d("VBlurLinearLayout", "setBlurEnabled:" + blurEnabled);
        }
        this.blurEnabled = blurEnabled;
        // Reapplies immediately, so turning blur off clears it and restores the saved child
        // backgrounds.
        updateBlurEffect();
    }

    public void setNeedClearAllChildBackground(boolean needClearChildBackground) {
        // Read by clearChildrenMaterial and applyMaterialToChildren, so it affects only their
        // later calls.
        clearAllChildBackground = needClearChildBackground;
    }

    public void setCustomDividerColor(int color) {
        this.customDividerColor = color;
        dividerPaint.setColor(customDividerColor);
        // Example: a color alpha of 128 and dividerAlpha 0.5 give a paint alpha of 64.
        dividerPaint.setAlpha((int) (Color.alpha(customDividerColor) * dividerAlpha));
        invalidate();
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    /**
     * 设置分割线
     *
     * @param alpha 透明度
     */
    public void setDividerAlpha(float alpha) {
        // Clamps into 0 to 1: 1.4 becomes 1.0 and -0.2 becomes 0.
        alpha = Math.min(1.0F, Math.max(alpha, 0.0F));
        if (VLogger.DEBUG) {
            VLogger.d("VBlurLinearLayout", "setDividerAlpha-alpha: " + alpha + ",mDividerAlpha:" + dividerAlpha);
        }
        // An unchanged value returns without touching the paint or invalidating.
        if (alpha == dividerAlpha) {
            return;
        }
        dividerAlpha = alpha;
        dividerPaint.setAlpha(
            (int) (Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor) * dividerAlpha));
        invalidate();
    }

    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
        invalidate();
    }

    public void setDividerBottom(boolean bottomDrawable) {
        this.dividerBottom = bottomDrawable;
        invalidate();
    }

    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        // Read only by updateBlurEffect, so set it before attach or before a call that reapplies
        // the blur.
        this.needCustomMaterial = needCustomMaterial;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        requestLayout();
        invalidate();
    }

    /**
     * 设置blur效果的夜间模式
     * @param mode
     */
    public void setMaterialNightMode(int mode) {
        this.materialNightMode = mode;
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get this layout's LayoutParams, so vKeepBackground is read;
        // children added in code with plain LinearLayout.LayoutParams fail the instanceof check
        // and never keep their background.
        return generateBlurLayoutParams(attrs);
    }

    public LayoutParams generateBlurLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** A child's params: vKeepBackground keeps its background when the bar blurs. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public boolean keepBackground;
        public int clearInnerChildBackgroundLevel;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Both attributes default to false and 0 when absent, and the TypedArray is recycled
            // right after reading.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout_LayoutParams);
            keepBackground = array.getBoolean(R.styleable.VBlurLinearLayout_LayoutParams_vKeepBackground, false);
            clearInnerChildBackgroundLevel = array.getInt(R.styleable.VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel, 0);
            array.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }
    }
}
