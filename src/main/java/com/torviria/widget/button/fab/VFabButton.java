/*
 * Builds a circular floating button by stacking child views sized to fabSize: a shadow view, two
 * border views, a ripple view, a centered icon and a translucent overlay shown while disabled. The
 * constructor reads colors, shadow geometry and flags from styled attributes. When view effects
 * are supported, the device is not a pad, night mode is on and the highlight property is set, it
 * also builds an AbsFabButtonHelper and BlurConfig.current. From then on, a non-null fabHelper
 * selects the light-effect path (setupShadowEffects, applyBackgroundBlur, border effects built in
 * onSizeChanged) over the plain drawable and VFabShadowView drawing. A touch-down inside
 * borderView starts a scale-down press animation, and up or cancel hands the release to
 * TouchAnimHelper.
 */
package com.torviria.widget.button.fab;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RuntimeShader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.preference.s0_2;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.CornerDrawable;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.R;
import com.vivo.walkietalkie.biz_common.data.TouchAnimHelper;

import blur.BlurConfig;
import blur.ColorStop;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import fab.AbsFabButtonHelper;
import app.fab.FabAnimatorUpdateListener;
import app.fab.FabDynamicColorListener;
import fab.OnFabClickListener;
import ambient.effect.AmbientAlphaUpdate;
import ambient.effect.AmbientColorSetter;
import ambient.effect.AmbientColorsUpdate;
import ambient.effect.AmbientOvalEffectUpdate;
import lighteffect.BlurFilterUpdate;
import lighteffect.EffectFlagUpdate;
import log.EffectLog;
import app.ui.text.SystemPropertyUtils;
import app.util2.ReflectUtils;
import shader.ShaderEffectHelper;
import app.ui.theme.CompatUtils;
import vieweffect.AmbientLightConsumer;
import vieweffect.EffectAction;
import vieweffect.ViewLightEffect;

import java.util.ArrayList;

// 圆形悬浮按钮
public class VFabButton extends FrameLayout {
    /**
     * Computed once in the constructor; a pad never gets a fabHelper, so it always uses the plain
     * drawable and shadow view.
     */
    public final boolean isPad ;
    /**
     * Bridge from ResMapManager.byRomVer; the styled attributes, dp conversions and color
     * resources here are resolved through it, while the child views are built with getContext().
     */
    public final ContextBridge resBridge;
    // 阴影边界
    public float shadowLimit;
    // x轴偏移量
    public float shadowDx;
    // y轴偏移量
    public float shadowDy;
    /**
     * Resource id of the fill color, 0 when the attribute was a literal or absent;
     * onConfigurationChanged reloads the color from it only when non-zero and no fill color was
     * set at runtime.
     */
    public int fillColorRes;
    /**
     * Current fill color, painted by backgroundDrawable; on the effect path applyBackgroundBlur
     * also copies its RGB into the shared blur color stop.
     */
    public int fillColor;
    /**
     * Every write to fillColor in this class writes the same value here as well.
     */
    public int fillColorCopy;
    // True once setFabFillColor has run; onConfigurationChanged then keeps fillColor.
    public boolean fillColorSet;
    /**
     * Resource id of the shadow color, or 0; onConfigurationChanged reloads shadowColor from it
     * under the same rule as fillColorRes.
     */
    public int shadowColorRes;
    /**
     * Defaults to the main fill color resource, not a separate shadow color, when the attribute is
     * absent.
     */
    public int shadowColor;
    public int shadowColorCopy;
    // True once setFabShadowColor has run; onConfigurationChanged then keeps shadowColor.
    public boolean shadowColorSet;
    /**
     * Any value other than white makes the button clickable in the constructor; nothing else here
     * reads it.
     */
    public int shadowBackColorClicked;
    /**
     * Diameter in pixels, 46dp by default. Every child except the icon is laid out at fabSize by
     * fabSize with corner radius fabSize / 2; at density 3 that is 138px with a 69px radius.
     */
    public int fabSize = 0;
    /**
     * -1 is the wrap-content sentinel for the icon view's layout params; any other value is a
     * fixed square size in pixels.
     */
    public int iconSize = 0;
    public Drawable icon;
    /**
     * Defaults to true from the attribute. While true, onInterceptTouchEvent keeps every touch
     * from the children and onTouchEvent reports it handled whatever super returns.
     */
    public boolean interceptTouch;
    // 配置变化时是否刷新夜间模式颜色
    public boolean shouldAutoRefreshModeColor;
    /**
     * Gates the dynamic color refresh only in onConfigurationChanged; onSizeChanged and
     * setFollowColor refresh regardless of this flag.
     */
    public boolean shouldAutoRefreshFollowColor;
    /**
     * Passed to DynamicColorUtils.refreshFollowColor each time the button refreshes follow colors.
     */
    public boolean followColor = true;
    /**
     * Stays empty unless the styled attribute is present.
     */
    public String contentDescription = "";
    /**
     * Mirrored into fabHelper.isExpanded; when true, setupShadowEffects adds the ambient light
     * consumer.
     */
    public boolean shadowShow = true;
    /**
     * Mirrored into fabHelper.isVisible, which makes setupShadowEffects add an AmbientColorSetter.
     */
    public boolean shadowAnimClose = false;
    /**
     * Null unless the constructor's four device conditions all hold; every appearance method
     * branches on this null check.
     */
    public AbsFabButtonHelper fabHelper;
    /**
     * Rounded fill circle. On the plain path it becomes borderView's background; on the effect
     * path it is only the fallback when the blur setup throws.
     */
    public CornerDrawable backgroundDrawable;
    /**
     * Added after the shadow view in the order border, inner border, ripple, so they draw above
     * the shadow and beneath the icon.
     */
    public View rippleView, borderView, innerBorderView;
    public VFabShadowView shadowView;
    public ImageView iconView;
    /**
     * White circle at alpha 0.3, added last so it covers the icon; setFabEnabled toggles it
     * between GONE and VISIBLE.
     */
    public View disabledOverlayView;
    /**
     * Owns the press and release animators; onTouchEvent creates the press animator lazily and
     * delegates the release to it.
     */
    public final TouchAnimHelper touchAnimHelper;

    public VFabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read first because fabSize, iconSize, icon and the shadow flags feed the
     * child views created afterwards. Children are added in draw order, bottom to top.
     */
    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        boolean dynamicColorEnabled = DynamicColorUtils.dynamicColorEnabled;
        boolean darkMode = NightModeUtils.isNightMode(getContext());
        boolean shouldDarkModeFabHL = SystemPropertyUtils.isFabHighlightEnabled();
        isPad = ColorRomUtils.isPad(context);
        resBridge = ResMapManager.byRomVer(context);
        touchAnimHelper = new TouchAnimHelper(9);
        // The typed array may be null; fields then keep their initializers, so fabSize stays 0 and
        // every fabSize-sized child gets zero size.
        TypedArray a = ResMapManager.obtainTypedArray(resBridge, attrs, R.styleable.VFabButton, defStyleAttr, 0);
        if (a != null) {
            try {
                // Defaults are 15dp shadow limit, 1dp x offset and 8dp y offset, converted to
                // pixels through resBridge.
                shadowLimit = a.getDimension(R.styleable.VFabButton_vShadowLimit, DensityUtils.dp2px(resBridge, 15f));
                shadowDx = a.getDimension(R.styleable.VFabButton_vShadowDx, DensityUtils.dp2px(resBridge, 1f));
                shadowDy = a.getDimension(R.styleable.VFabButton_vShadowDy, DensityUtils.dp2px(resBridge, 8f));
                int colorDefault = resBridge.getResources().getColor(R.color.torviria_button_fab_fill_main_color_rom16_0);
                // getResourceId gives 0 when the attribute is a literal color, while getColor
                // below still resolves that literal; only a real resource id can be reloaded on a
                // configuration change.
                fillColorRes = a.getResourceId(R.styleable.VFabButton_vFabFillColor, 0);
                this.fillColor = a.getColor(R.styleable.VFabButton_vFabFillColor, colorDefault);
                this.fillColorCopy = fillColor;
                shadowColorRes = a.getResourceId(R.styleable.VFabButton_vShadowColor, 0);
                this.shadowColor = a.getColor(R.styleable.VFabButton_vShadowColor, colorDefault);
                this.shadowColorCopy = shadowColor;
                shadowBackColorClicked = a.getColor(R.styleable.VFabButton_vShadowBackColorClicked, Color.WHITE);
                this.interceptTouch = a.getBoolean(R.styleable.VFabButton_vShadowIsIntercept, true);
                this.fabSize = (int) a.getDimension(R.styleable.VFabButton_vFabSize, DensityUtils.dp2px(resBridge, 46f));
                // The -1f default survives the int cast as the -1 wrap-content sentinel; a real
                // dimension is truncated toward zero, e.g. 23.7px becomes 23.
                this.iconSize = (int) a.getDimension(R.styleable.VFabButton_vFabIconSize, -1f);
                this.icon = a.getDrawable(R.styleable.VFabButton_vFabIcon);
                followColor = a.getBoolean(R.styleable.VFabButton_vFollowColor, true);
                if (shadowBackColorClicked != Color.WHITE) {
                    setClickable(true);
                }
                // Checked with hasValue so an absent attribute leaves the empty-string default
                // instead of the null that getString returns.
                if (a.hasValue(R.styleable.VFabButton_android_contentDescription)) {
                    contentDescription = a.getString(R.styleable.VFabButton_android_contentDescription);
                }
                shadowShow = a.getBoolean(R.styleable.VFabButton_vShadowShow, true);
                shadowAnimClose = a.getBoolean(R.styleable.VFabButton_vShadowAnimClose, false);
                shouldAutoRefreshModeColor = a.getBoolean(R.styleable.VFabButton_vShouldAutoRefreshModeColor, true);
                shouldAutoRefreshFollowColor = a.getBoolean(R.styleable.VFabButton_vShouldAutoRefreshFollowColor, true);
            } finally {
                // Recycled in finally so the typed array is released even if a read throws.
                a.recycle();
            }
        }
        // 支持光效时创建光效辅助对象
        if (DisplayUtils.supportsViewEffect(resBridge) && !isPad && darkMode && shouldDarkModeFabHL) {
            // If any condition is false, fabHelper stays null and BlurConfig.current is not
            // touched by this instance.
            ContextBridge bridge = resBridge;
            AbsFabButtonHelper helper = new AbsFabButtonHelper();
            Color.parseColor("#dedede");
            helper.primaryColor = Color.parseColor("#ffffff");
            helper.secondaryColor = Color.parseColor("#f2f2f2");
            helper.callback = null;
            helper.contextBridge = bridge;
            // Three neutral default stops and five color stops. applyBackgroundBlur overwrites the
            // RGB of the stop at index 3, so that entry's position in the list matters.
            BlurConfig config = new BlurConfig();
            ColorStop[] defaultStops = new ColorStop[3];
            defaultStops[0] = new ColorStop(0, new int[]{255, 255, 255}, 0.0f);
            defaultStops[1] = new ColorStop(0, new int[]{255, 255, 255}, 0.0f);
            defaultStops[2] = new ColorStop(0, new int[]{255, 255, 255}, 0.0f);
            config.defaultStops = defaultStops;
            config.blurRatio = 0.04f;
            ArrayList<ColorStop> colorStops = new ArrayList<>();
            colorStops.add(new ColorStop(6, new int[]{153, 153, 153}, 0.99f));
            colorStops.add(new ColorStop(13, new int[]{255, 255, 255}, 0.99f));
            colorStops.add(new ColorStop(0, new int[]{255, 255, 255}, 0.5f));
            colorStops.add(new ColorStop(11, new int[]{0, 122, 255}, 0.99f));
            colorStops.add(new ColorStop(4, new int[]{255, 255, 255}, 0.1f));
            config.colorStops = colorStops;
            // current is static, so every effect-path button shares this config and each new one
            // replaces it. applyBackgroundBlur on any button then edits the shared list.
            BlurConfig.current = config;
            helper.animationHelper = new ShaderEffectHelper(bridge);
            fabHelper = helper;
            // Always true here, because darkMode was required to enter this block; onSizeChanged
            // passes it to setDarkMode on both border effects.
            fabHelper.isAnimating = darkMode;
            fabHelper.isVisible = shadowAnimClose;
            fabHelper.isExpanded = shadowShow;
        }
        // Added first so it draws beneath every other child. It only paints once shadowEnabled is
        // set, which happens only on the plain path.
        if (shadowView == null) {
            shadowView = new VFabShadowView(resBridge, null);
            shadowView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            addView(shadowView, new FrameLayout.LayoutParams(fabSize, fabSize));
        }

        if (backgroundDrawable == null) {
            // Not attached to any view yet; refreshAppearance or setFabFillColor makes it
            // borderView's background.
            backgroundDrawable = new CornerDrawable(0, (float) 0, 0, 0);
            backgroundDrawable.setCornerRadius(fabSize / 2.0f);
            backgroundDrawable.height = backgroundDrawable.width = fabSize;
            backgroundDrawable.invalidateSelf();
            backgroundDrawable.setFillColor(fillColor);
        }
        if (borderView == null) {
            borderView = new View(getContext());
            borderView.setId(View.generateViewId());
            borderView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            addView(borderView, new FrameLayout.LayoutParams(fabSize, fabSize));
        }
        if (innerBorderView == null) {
            innerBorderView = new View(getContext());
            innerBorderView.setId(View.generateViewId());
            innerBorderView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            addView(innerBorderView, new FrameLayout.LayoutParams(fabSize, fabSize));
        }
        if (rippleView == null) {
            rippleView = new View(getContext());
            rippleView.setId(View.generateViewId());
            rippleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            addView(rippleView, new FrameLayout.LayoutParams(fabSize, fabSize));
        }
        if (iconView == null) {
            Context context1 = getContext();
            iconView = new ImageView(context1);
            iconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams ivParams;
            // The icon view alone is not sized to fabSize; it is centered by gravity instead.
            if (iconSize == -1) {
                // 不传，跟随内容
                ivParams = new LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            } else {
                // 固定大小
                ivParams = new LayoutParams(iconSize, iconSize);
            }
            // Called after iconView exists, so a null icon hides the view and a non-null icon is
            // shown.
            setIcon(icon);
            ivParams.gravity = Gravity.CENTER;
            addView(iconView, ivParams);
        }
        // The overlay keeps its own drawable, separate from backgroundDrawable, so fill color
        // changes never tint it.
        if (disabledOverlayView == null) {
            CornerDrawable disabledDrawable = new CornerDrawable(0, (float) 0, 0, 0);
            disabledDrawable.setCornerRadius(fabSize / 2f);
            disabledDrawable.height = disabledDrawable.width = fabSize;
            disabledDrawable.invalidateSelf();
            disabledDrawable.setFillColor(Color.parseColor("#ffffff"));
            disabledOverlayView = new View(getContext());
            disabledOverlayView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            disabledOverlayView.setBackground(disabledDrawable);
            disabledOverlayView.setAlpha(0.3f);
            disabledOverlayView.setVisibility(GONE);
            addView(disabledOverlayView, new FrameLayout.LayoutParams(fabSize, fabSize));
        }

        // Each child is marked not important for accessibility, so the button itself is the only
        // node exposed, carrying the delegate installed next.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setAccessibilityDelegate(new s0_2(11, this));
    }

    /**
     * Pushes the current fillColor and shadowColor into the visuals. The effect path rebuilds the
     * ambient light and the shader blur; the plain path sets the drawable on borderView and
     * enables the shadow view with shadowColor.
     */
    public static void refreshAppearance(VFabButton button) {
        button.backgroundDrawable.setFillColor(button.fillColor);
        if (button.fabHelper != null) {
            button.setupShadowEffects();
            button.applyBackgroundBlur();
        } else {
            button.borderView.setBackground(button.backgroundDrawable);
            VFabShadowView view = button.shadowView;
            view.shadowColor = button.shadowColor;
            view.shadowEnabled = true;
            view.invalidate();
        }
    }

    @SuppressWarnings("unchecked")
    public final void applyBackgroundBlur() {
        // Clears the plain drawable first so it does not paint over the material set by the
        // reflective calls.
        if (borderView.getBackground() != null) {
            borderView.setBackground(null);
        }
        Object[] vibrancyArgs = new Object[2];
        AbsFabButtonHelper helper = fabHelper;
        View innerView = borderView;
        int[] rgb = new int[3];
        int color = fillColor;
        int size = fabSize;
        CornerDrawable fallback = backgroundDrawable;
        try {
            ArrayList<ColorStop> colorStops = (ArrayList<ColorStop>) BlurConfig.current.colorStops;
            ColorStop light = colorStops.get(3);
            // Alpha is dropped: fill 0xFF3366CC gives rgb {0x33, 0x66, 0xCC} = {51, 102, 204}.
            rgb[0] = color >> 16 & 0xff;
            rgb[1] = color >> 8 & 0xff;
            rgb[2] = color & 0xff;
            // Mutates the shared BlurConfig.current stop, so the new RGB reaches every user of
            // that list.
            light.rgb = rgb;
            ReflectUtils.invoke(innerView, "setMaterial", 0, 1);
            float width = size;
            // Half the width, so the four corner uniforms describe a circle; width 138 gives
            // radius 69 for each corner and 138 for both uniform sizes.
            float radius = width / 2.0f;
            ReflectUtils.invoke(innerView, "setMaterialCornerRadius", radius);
            ShaderEffectHelper.prepare(innerView);
            // The color stops are pushed before the shader is read, and the uniforms are then set
            // on that same shader object.
            helper.animationHelper.setColorStops(colorStops);
            RuntimeShader shader = (RuntimeShader) helper.animationHelper.shader;
            shader.setFloatUniform("uRadius", radius, radius, radius, radius);
            shader.setFloatUniform("uWidth", width);
            shader.setFloatUniform("uHeight", width);
            vibrancyArgs[0] = (RuntimeShader) helper.animationHelper.shader;
            vibrancyArgs[1] = 1;
            ReflectUtils.invoke(innerView, "setVibrancyEffect", vibrancyArgs);
        } catch (Exception e) {
            if(LogUtils.debugEnabled) {
                LogUtils.debug("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
            }
            innerView.setBackground(fallback);
        }
    }

    /**
     * Needs a non-null fabHelper. Each call creates a fresh ViewLightEffect on this view and
     * stores it as helper.pressedState, so setFabShadowRadius and setFabShadowShow act on the
     * latest one.
     */
    public final void setupShadowEffects() {
        AbsFabButtonHelper helper = fabHelper;
        float shadowRadius = shadowLimit;
        int shadowColor = this.shadowColor;
        int fabWidth = fabSize;
        float offsetY = shadowDy;
        float offsetX = shadowDx;

        ViewLightEffect notEdge = ViewLightEffect.create(this);
        EffectLog.info("ViewEffect", "setEffectDrawOrder effectType:4 drawOrder:0 id:" + notEdge.id);
        notEdge.runAction(new EffectAction(notEdge, 0));
        EffectLog.info("ViewEffect", "addAmbientLight id:" + notEdge.id);
        notEdge.runAction(new EffectAction(notEdge, 3));
        helper.pressedState = notEdge;
        // Oval of fabWidth by fabWidth, radius fabWidth*0.7/2, centered at getWidth()/2+dx and
        // fabWidth/2+dy. For fabSize 138, width 138, dx 3, dy 24 that is radius 48.3 at (72, 93);
        // before layout getWidth() is 0, so the x center is just dx.
        notEdge.withAmbientLightEffect(new AmbientOvalEffectUpdate(this.getId(), fabWidth, fabWidth, fabWidth * 0.7f / 2, this.getWidth() / 2f + offsetX, fabWidth / 2f + offsetY, 1));
        // shadowLimit goes in as the alpha update's value; setFabShadowRadius later re-sends the
        // same update with a new limit.
        helper.pressedState.withAmbientLightEffect(new AmbientAlphaUpdate(shadowRadius, this.getId(), 2));
        if (helper.isVisible) {
            helper.pressedState.withAmbientLightEffect(new AmbientColorSetter(this.getId(), 3));
        }
        if (helper.pressedState != null) {
            // Two stops of the same color, so only the alpha changes across the gradient: 0.2 to
            // 0.6 in night mode and 0.7 to 1.0 otherwise.
            int[] colorStops = new int[]{shadowColor, shadowColor};
            float[] alphaStops;
                if(CompatUtils.isNightMode(helper.contextBridge)) {
                    alphaStops = new float[]{0.2f, 0.6f};
                } else {
                    alphaStops = new float[]{0.7f, 1.0f};
                }
                float[] positionStops = new float[]{0.0f, 1.0f};
            helper.pressedState.withAmbientLightEffect(new AmbientColorsUpdate(this.getId(), colorStops, alphaStops, positionStops, 1));
        }
        // The consumer is added only while isExpanded is set; setFabShadowShow switches it later
        // between mode 1 and mode 0.
        if (helper.isExpanded) {
            helper.pressedState.withAmbientLightEffect(new AmbientLightConsumer(helper.pressedState, this.getId(), 1));
        }
    }

    public AbsFabButtonHelper getAbsFabButtonHelper() {
        return fabHelper;
    }
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        int shadowColorRid = this.shadowColorRes;
        int fillColorRid = this.fillColorRes;
        ContextBridge vBridgeContext = this.resBridge;
        super.onConfigurationChanged(newConfig);
        StringBuilder builder = new StringBuilder("fab onConfigurationChanged----mShouldAutoRefreshModeColor:");
        StringBuilder logBuilder = builder.append(this.shouldAutoRefreshModeColor).append("---mShouldAutoRefreshFollowColor:");
        kotlin.collections.unsigned.DumpText.logTagged("vbutton_6.1.0.1", logBuilder, this.shouldAutoRefreshFollowColor);
        if(this.shouldAutoRefreshModeColor) {
            // Fallback for both colors when no resource id was recorded, reread so it matches the
            // new configuration.
            int defaultColor = vBridgeContext.getResources().getColor(R.color.torviria_button_fab_fill_main_color_rom16_0);
            if(!this.isPad && DynamicColorUtils.dynamicColorEnabled) {
            }
            // A color set from a literal has no resource id and falls back to the default main
            // color here.
            if(this.fillColorSet) {
                // Kept as setFabFillColor left it.
            } else if(fillColorRid != 0) {
                // Re-resolved from the resource id with the current resources, so a color resource
                // with night-mode qualifiers gives the variant for the new configuration.
                this.fillColorCopy = this.fillColor = vBridgeContext.getResources().getColor(fillColorRid);
            } else {
                this.fillColorCopy = this.fillColor = defaultColor;
            }
            if(this.shadowColorSet) {
                // Kept as setFabShadowColor left it.
            } else if(shadowColorRid != 0) {
                // Same rule as the fill color: a runtime color wins, then a resource id, then the
                // main fill default.
                this.shadowColorCopy = this.shadowColor = vBridgeContext.getResources().getColor(shadowColorRid);
            } else {
                this.shadowColorCopy = this.shadowColor = defaultColor;
            }
            if(LogUtils.debugEnabled) {
                StringBuilder colorLog = new StringBuilder("refreshNightModeColor-----mShadowColor:");
                CommonCalls.appendValueThenText(this.shadowColor, colorLog, "-------mBackGroundColor:");
                LogUtils.debug("vbutton_6.1.0.1", colorLog.append(Integer.toHexString(this.fillColor)).toString());
            }
        }
        // Runs even when shouldAutoRefreshModeColor is false; the listener receives this button.
        if(this.shouldAutoRefreshFollowColor) {
            DynamicColorUtils.refreshFollowColor(vBridgeContext, this.followColor,
                    new FabDynamicColorListener(this), 0);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // With interceptTouch true the children never see touches, and every event reaches this
        // view's onTouchEvent.
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Clipping is turned off on this view and its direct parent at every layout, so the shadow
        // and the scaled content can draw outside the button's bounds.
        super.onLayout(changed, left, top, right, bottom);
        setClipToPadding(false);
        setClipChildren(false);
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipToPadding(false);
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero or negative size returns early, so no border effects exist until the button has a
        // real size.
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        AbsFabButtonHelper helper = fabHelper;
        if(helper != null) {
            // 22dp normal blur applied to the inner border highlight of borderView.
            BlurMaskFilter filter = new BlurMaskFilter(DensityUtils.dp2px(helper.contextBridge, 22f), BlurMaskFilter.Blur.NORMAL);
            // A new effect is created on each size change; it is stored as disabledState, which
            // setFabInnerShadowShow toggles.
            ViewLightEffect innerEffect = ViewLightEffect.create(borderView);
            innerEffect.runAction(new EffectAction(innerEffect, 2));
            innerEffect.resetBorder();
            innerEffect.setBorderType(0, 1);
            EffectLog.info("ViewEffect", "setBorderHLInnerAlpha id:" + innerEffect.id);
            innerEffect.withBorderInner(new EffectFlagUpdate(6));
            innerEffect.withBorderOuter(new EffectFlagUpdate(7));
            EffectLog.info("ViewEffect", "setBorderHLInnerBlurMaskFilter id:" + innerEffect.id);
            innerEffect.withBorderInner(new BlurFilterUpdate(3, filter));
            EffectLog.info("ViewEffect", "setBorderHLInnerColor id:" + innerEffect.id);
            int innerColor = helper.secondaryColor;
            innerEffect.withBorderInner(new AmbientColorSetter(innerColor, 1));
            innerEffect.withBorderOuter(new AmbientColorSetter(innerColor, 2));
            innerEffect.commit();
            innerEffect.setDarkMode(helper.isAnimating);
            helper.disabledState = innerEffect;
            // Material calls run only when canApplyMaterial allows them. A failure is only logged;
            // unlike applyBackgroundBlur, there is no fallback.
            if (helper.canApplyMaterial()) {
                try {
                    ReflectUtils.invoke(borderView, "setMaterialCustomized", 0.22f, 0.0f, helper.secondaryColor, 0.99f, 11, 0, 0.0f, 0, 0, 0.0f, 0, 1.0f,
                            0, 1);
                } catch (Exception e) {
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
                    }
                }
            }
            // The border effect on innerBorderView is stored as normalState and is toggled by
            // setFabBorderHLShow.
            ViewLightEffect borderEffect = ViewLightEffect.create(innerBorderView);
            borderEffect.runAction(new EffectAction(borderEffect, 2));
            borderEffect.resetBorder();
            borderEffect.setBorderType(2, 2);
            borderEffect.commit();
            borderEffect.setDarkMode(helper.isAnimating);
            helper.normalState = borderEffect;
            if (helper.canApplyMaterial()) {
                try {
                    ReflectUtils.invoke(innerBorderView, "setMaterialCustomized", 0.1f, 0.4f, helper.primaryColor, 0.4f, 6, 0, 0.0f, 0, 0, 0.0f, 0, 1.0f, 0,
                            1);
                } catch (Exception e) {
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
                    }
                }
            }
        }
        // Runs on every positive size change, whether or not fabHelper exists.
        DynamicColorUtils.refreshFollowColor(resBridge, followColor, new FabDynamicColorListener(this), 0);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        TouchAnimHelper helper = touchAnimHelper;
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float touchX = event.getX();
                float touchY = event.getY();
                Rect hitRect = new Rect();
                // getHitRect gives borderView's bounds in this view's coordinates, the same space
                // as event.getX/getY, so a press only starts inside the circle's square.
                borderView.getHitRect(hitRect);
                if (hitRect.contains((int) touchX, (int) touchY)) {
                    // Created once on the first valid press: 200ms, the helper's path
                    // interpolator, and a listener that applies the values to this button.
                    if (helper.pressAnimator == null) {
                        helper.pressAnimator = new ValueAnimator();
                        ((ValueAnimator) helper.pressAnimator).setDuration(200L);
                        ((ValueAnimator) helper.pressAnimator).setInterpolator((PathInterpolator) helper.interpolator);
                        ((ValueAnimator) helper.pressAnimator).addUpdateListener(new FabAnimatorUpdateListener(helper, this, 0));
                    }
                    float scaleX = 1f;
                    float scaleY = 1f;
                    ValueAnimator releaseAnimator = (ValueAnimator) helper.releaseAnimator;
                    // If a release is still running, the press starts from its current scale; a
                    // release halfway at 0.95 animates 0.95 to 0.9 instead of jumping back to 1.
                    if (releaseAnimator != null && releaseAnimator.isRunning()) {
                        scaleX = (Float) releaseAnimator.getAnimatedValue("scaleX");
                        scaleY = (Float) releaseAnimator.getAnimatedValue("scaleY");
                        releaseAnimator.cancel();
                    }
                    // 设置动画的目标值 和 动画属性
                    PropertyValuesHolder pvhSx = PropertyValuesHolder.ofFloat("scaleX", scaleX, 0.9f);
                    // Only the scale starts from a live value; every other property restarts from
                    // its fixed start value on each press.
                    PropertyValuesHolder pvhSy = PropertyValuesHolder.ofFloat("scaleY", scaleY, 0.9f);
                    PropertyValuesHolder alphaAnimatorFrom = PropertyValuesHolder.ofFloat("alphaAnimator", 0.1f, 0.15f);
                    PropertyValuesHolder blurAnimatorFrom = PropertyValuesHolder.ofFloat("blurAnimator", 0.04f, 0.03f);
                    PropertyValuesHolder limitXTo = PropertyValuesHolder.ofFloat("mLimitX", 1f, 1f);
                    PropertyValuesHolder limitYTo = PropertyValuesHolder.ofFloat("mLimitY", 8f, 5f);
                    PropertyValuesHolder radiusBlurTo = PropertyValuesHolder.ofFloat("mRadiusBlur", 15f, 12f);
                    PropertyValuesHolder radiusProportionalTo = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.7f, 0.82f);
                    PropertyValuesHolder argbOffsetTo = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0.0f, 1.0f);
                    ((ValueAnimator) helper.pressAnimator).setValues(pvhSx, pvhSy, alphaAnimatorFrom, blurAnimatorFrom, limitXTo, limitYTo, radiusBlurTo, radiusProportionalTo, argbOffsetTo);
                    ((ValueAnimator) helper.pressAnimator).start();
                } else {
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug("vbutton_6.1.0.1", "touch point not on view");
                    }
                    // Returning false on a down event means this view receives no further events
                    // of that gesture, so no release runs for it.
                    return false; // 点击不在视图区域内，直接返回
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Up, cancel and outside all run the same release animation, so a cancelled press
                // still scales back.
                helper.animateRelease(this);
                break;
            default:
                break;
        }
        // The press animation runs either way; the return value only decides whether the event
        // counts as handled.
        return interceptTouch || super.onTouchEvent(event);
    }

    /**
     * Does nothing without fabHelper or before onSizeChanged has stored normalState.
     */
    public void setFabBorderHLShow(boolean isShow) {
        AbsFabButtonHelper fabHelper = this.fabHelper;
        if(fabHelper == null || fabHelper.normalState == null) {
            return;
        }
        if (isShow) {
            fabHelper.normalState.showBorderHL();
        } else {
            fabHelper.normalState.hideBorderHL();
        }
    }

    /**
     * The overlay only dims the button; disabling is enforced by onTouchEvent returning false.
     */
    public void setFabEnabled(boolean isEnable) {
        setEnabled(isEnable);
        if (disabledOverlayView != null) {
            disabledOverlayView.setVisibility(isEnable ? GONE : VISIBLE);
        }
    }

    /**
     * An equal color returns early, so fillColorSet stays false if the attribute color is set
     * again.
     */
    public void setFabFillColor(int fillColor) {
        if(this.fillColor == fillColor) {
            return;
        }
        LogUtils.debug("vbutton_6.1.0.1", "setFabFillColor:" + Integer.toHexString(fillColor));
        this.fillColor = fillColor;
        this.fillColorCopy = fillColor;
        this.fillColorSet = true;
        backgroundDrawable.setFillColor(fillColor);
        if(this.fabHelper != null) {
            applyBackgroundBlur();
        } else {
            // The plain path only reattaches the drawable; the shadow view is left unchanged.
            borderView.setBackground(backgroundDrawable);
        }
    }

    /**
     * No-op if iconView is null. The size follows the constructor's rule: -1 wraps content,
     * anything else is a centered square.
     */
    public void setFabIconSize(int iconSize) {
        if (iconView != null) {
            this.iconSize = iconSize;
            LayoutParams params;
            if (iconSize == -1) {
                params = new LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LayoutParams(iconSize, iconSize);
            }
            params.gravity = Gravity.CENTER;
            iconView.setLayoutParams(params);
            // Makes the icon view visible even when no icon drawable is set.
            if (iconView.getVisibility() != View.VISIBLE) {
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing without fabHelper or before onSizeChanged has stored disabledState.
     */
    public void setFabInnerShadowShow(boolean isShow) {
        AbsFabButtonHelper fabHelper = this.fabHelper;
        if(fabHelper == null || fabHelper.disabledState == null) {
            return;
        }
        if (isShow) {
            fabHelper.disabledState.showBorderHL();
        } else {
            fabHelper.disabledState.hideBorderHL();
        }
    }

    /**
     * Marks the color as set at runtime, so onConfigurationChanged keeps it. On the effect path
     * the whole ambient effect is rebuilt as a new pressedState.
     */
    public void setFabShadowColor(int color) {
        if(this.shadowColor != color) {
            this.shadowColor = color;
            this.shadowColorCopy = color;
            this.shadowColorSet = true;
            if (this.fabHelper != null) {
                setupShadowEffects();
            } else if (this.shadowView != null) {
                shadowView.shadowColor = color;
                shadowView.shadowEnabled = true;
                shadowView.invalidate();
            }
        }
    }

    /**
     * The radius is in dp: 5 gives 15px at density 3. On the plain path the call is ignored and
     * shadowLimit keeps its old value.
     */
    public void setFabShadowRadius(float radius) {
        if (fabHelper != null) {
            shadowLimit = DensityUtils.dp2px(resBridge, radius);
            if (fabHelper.pressedState != null) {
                fabHelper.pressedState.withAmbientLightEffect(new AmbientAlphaUpdate(shadowLimit, this.getId(), 2));
            }
            invalidate();
        }
    }

    /**
     * On the plain path the call is ignored, and shadowShow is not stored either.
     */
    public void setFabShadowShow(boolean isShow) {
        AbsFabButtonHelper helper = this.fabHelper;
        if(helper != null) {
            shadowShow = isShow;
            helper.isExpanded = isShow;
            if (helper.pressedState != null) {
                if (isShow) {
                    helper.pressedState.withAmbientLightEffect(new AmbientLightConsumer(helper.pressedState, this.getId(), 1));
                } else {
                    helper.pressedState.withAmbientLightEffect(new AmbientLightConsumer(helper.pressedState, this.getId(), 0));
                }
            }
        }
    }

    /**
     * Refreshes only when the value actually changes.
     */
    public void setFollowColor(boolean followColor) {
        if (this.followColor != followColor) {
            this.followColor = followColor;
            DynamicColorUtils.refreshFollowColor(resBridge, this.followColor,
                    new FabDynamicColorListener(this), 0);
        }
    }
    /**
     * A null icon hides the view instead of clearing the drawable, so the previous drawable stays
     * inside the hidden ImageView.
     */
    public void setIcon(Drawable icon) {
        if (iconView != null) {
            this.icon = icon;
            {
                if (this.icon == null) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageDrawable(this.icon);
                }
            }
        }
    }

    /**
     * Read by onInterceptTouchEvent and onTouchEvent on the next touch event.
     */
    public void setInterceptTouchEvent(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setOnFabClickListener(OnFabClickListener listener) {}

}
