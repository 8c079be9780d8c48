/*
 * Defines an EditText that takes its text, hint, cursor, highlight and stroked background styling
 * from XML attributes. It picks default resources by OS version, tablet device type and
 * round-corner style, and keeps the styling in step with night mode, system colors and
 * configuration changes. The constructor copies the attributes into the shared
 * EditTextStrokeHelper: levelNormal, levelFocus, levelHover, levelDisabled and levelError hold the
 * text color, hint color, highlight color, cursor drawable and keyboard-focus view id, and
 * strokeStyle holds the background settings. Public setters for these values set the matching
 * state's hidden flag, while the ...Internal methods change the view without touching flags, which
 * is how theme refreshes reapply colors. Keyboard-related overrides substitute an ancestor view
 * found by id, and responsive callbacks together with window insets decide when the cursor is
 * shown.
 */
package com.torviria.widget.edittext;

import ui.edittext.stroke.BackgroundState;
import ui.edittext.stroke.EditTextBackground;
import ui.edittext.stroke.EditTextStrokeHelper;
import ui.edittext.stroke.StrokeInsetDrawable;
import ui.edittext.stroke.StrokeInsetDrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.TintedDrawable;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import app.sps.DisplayUtils;

import app.grid.ResponsiveGridController;
import app.grid.ResponsiveListener;
import app.grid.ResponsiveState;

import app.lifecycle.GridManager;
import app.ui.text.LayoutUtils;

import app.util.ViewFinder;

import app.rule.GridRule;
import app.rule.GridRuleProvider;

import app.util2.ReflectUtils;

import app.ui.theme.CompatUtils;

import java.util.ArrayList;

/**
 * Acts as a system-color listener (the setSystemColor… and setMyDynamicColor… callbacks), a grid
 * rule provider, and a responsive listener bound in the constructor through configHelper.
 */
public class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14, GridRuleProvider, ResponsiveListener {
    /**
     * Shared zero default: the fallback for attribute reads, the "no color" value returned by
     * getVbackgroundStrokeColor, and the argument passed to applyFollowSystemColor.
     */
    public static final int NONE = 0;
    /**
     * Resolved once from the constructor's context and used for most resource lookups, system
     * color queries and night-mode checks.
     */
    public final ContextBridge contextBridge;
    /**
     * Created in a field initializer, so it is still null while the EditText superclass
     * constructor runs; that is why several overrides below check it for null.
     */
    public final EditTextStrokeHelper styleHelper = new EditTextStrokeHelper(this);
    /**
     * Receives configuration changes forwarded from onConfigurationChanged and calls back
     * onBindResponsive and onResponsiveLayout on this view.
     */
    public final ResponsiveGridController configHelper;
    /**
     * Caller's focus listener; the listener installed on super in the constructor forwards each
     * focus change to it after making the cursor visible.
     */
    public View.OnFocusChangeListener focusChangeListener;
    /**
     * Cached result of the ancestor lookup in getKeyBoardFocusView; a null value makes the next
     * call search again.
     */
    public View keyboardFocusView;
    /**
     * When false, the keyboard-related rect overrides fall back to this view's own geometry.
     */
    public boolean keyBoardFocusedEnabled = true;
    /**
     * These three are set only through setEditTextCursorTint; when non-null, setViewDefaultColor
     * keeps them instead of filling in system colors.
     */
    public ColorStateList cursorTint;
    public ColorStateList highlightTint;
    public ColorStateList selectHandleTint;
    /**
     * Default color of the last tint applied to the cursor drawable, or -1 after a null tint; used
     * to skip repeating the same tint.
     */
    public int editTextCursorColor;
    /**
     * EditText是否跟随系统色
     */
    public boolean followSystemColor = true;
    /**
     * 圆角风格判断结果的缓存
     */
    public Boolean cachedFlag = null;
    /**
     * Last state received from onBindResponsive or onResponsiveLayout; a windowStatus of 256 keeps
     * the cursor visible regardless of the soft keyboard.
     */
    public ResponsiveState responsiveInfo;

    public VEditText(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so only the default style resource supplies attribute
        // defaults.
        this(context, attrs, 0);
    }

    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // The same style resource is passed to the superclass and to the attribute read below, so
        // both see identical defaults.
        super(context, attrs, defStyleAttr, R.style.VEditText_Default_BottomLine_Bold);
        int defStyleRes = R.style.VEditText_Default_BottomLine_Bold;
        boolean dynamicColorEnabled = DynamicColorUtils.enabled;
        contextBridge = ResMapManager.byRomVer(context);
        int vCurrentNightMode = getResources().getConfiguration().uiMode;
        ReflectUtils.setViewNightMode(0, this);

        // Attributes are read through a context resolved for the OS version, so version-specific
        // resource values are the ones the style resolves to.
        TypedArray typedArray = ResMapManager.obtainTypedArray(ResMapManager.byRomVer(contextBridge), attrs, R.styleable.VEditText, defStyleAttr, defStyleRes);
        // levelError.backgroundId holds the XML id of the view used for keyboard focus; -1 means
        // none was given.
        styleHelper.levelError.backgroundId = typedArray.getResourceId(R.styleable.VEditText_veditKeyBoardFocusViewResId, -1);

        // 文本颜色：默认值按系统版本、平板、圆角风格选择
        BackgroundState textColorState = styleHelper.levelNormal;
        // The resolved text color is replaced only when the attribute still points at one of the
        // two library defaults; any other app-supplied color is kept as is.
        float textColorRomVersion = getRomVersion();
        boolean textColorRoundStyle = isRoundStyle();
        int textColorResId = typedArray.getResourceId(R.styleable.VEditText_android_textColor, -1);
        if (textColorResId == R.color.torviria_vedittext_textcolor_rom13_5
                || textColorResId == R.color.torviria_vedittext_round_textcolor_rom13_5) {
            // Branches are tried in order: old OS, tablet, round style, before version 15, else
            // version 15. A tablet on a newer OS therefore gets the tablet color even with round
            // style enabled.
            if (ViewFinder.isOldOsVersion(textColorRomVersion)) {
                textColorResId = R.color.torviria_vedittext_textcolor_rom13_5;
            } else if (ViewFinder.isDeviceType("tablet")) {
                textColorResId = R.color.torviria_vedittext_padtablet_textcolor_rom13_0;
            } else if (textColorRoundStyle) {
                // Round style asks ColorRomUtils for a system color resource by name, passing the
                // library round color as the fallback id.
                textColorResId = ColorRomUtils.getSystemResId(contextBridge, R.color.torviria_vedittext_round_textcolor_rom13_5, true, "text_menu_color",
                        "color", "vivo");
            } else if (DisplayUtils.isBeforeRom15(textColorRomVersion)) {
                textColorResId = R.color.torviria_vedittext_textcolor_rom13_5;
            } else {
                textColorResId = R.color.torviria_vedittext_textcolor_rom15_0;
            }
        }
        textColorState.backgroundId = textColorResId;

        // 提示文本颜色
        BackgroundState hintColorState = styleHelper.levelFocus;
        float hintColorRomVersion = getRomVersion();
        boolean hintColorRoundStyle = isRoundStyle();
        int hintColorResId = typedArray.getResourceId(R.styleable.VEditText_android_textColorHint, -1);
        // Same default-swapping rule as the text color, applied to the hint color defaults.
        if (hintColorResId == R.color.torviria_vedittext_hintcolor_rom13_5
                || hintColorResId == R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5) {
            if (ViewFinder.isOldOsVersion(hintColorRomVersion)) {
                hintColorResId = R.color.torviria_vedittext_hintcolor_rom13_5;
            } else if (ViewFinder.isDeviceType("tablet")) {
                hintColorResId = R.color.torviria_vedittext_padtablet_hintcolor_rom13_5;
            } else if (hintColorRoundStyle) {
                // The hint lookup passes styleHelper.context where the text color lookup passed
                // contextBridge.
                hintColorResId = ColorRomUtils.getSystemResId(styleHelper.context, R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5, true,
                        "vigour_title_horizontal_line_color_light", "color", "vivo");
            } else if (DisplayUtils.isBeforeRom15(hintColorRomVersion)) {
                hintColorResId = R.color.torviria_vedittext_hintcolor_rom13_5;
            } else {
                hintColorResId = R.color.torviria_vedittext_hintcolor_rom15_0;
            }
        }
        hintColorState.backgroundId = hintColorResId;

        BackgroundState highlightState = styleHelper.levelHover;
        // Highlight color and cursor drawable are stored as raw resource ids, with -1 when the
        // attribute is absent.
        highlightState.backgroundId = typedArray.getResourceId(R.styleable.VEditText_android_textColorHighlight, -1);
        BackgroundState cursorState = styleHelper.levelDisabled;
        cursorState.backgroundId = typedArray.getResourceId(R.styleable.VEditText_android_textCursorDrawable, -1);

        int textColorRes = textColorState.backgroundId;
        boolean validTextColor = ViewFinder.isValidResourceId(textColorRes);
        Context helperContext = styleHelper.context;
        // The resolved text color, wrapped by createTranslucentColorStateList, is handed to
        // applyCursorTint; an invalid id passes null instead.
        ViewColorUtils.applyCursorTint(this,
                !validTextColor ? null : LayoutUtils.createTranslucentColorStateList(ViewFinder.getColor(helperContext, textColorRes)));
        int hintColorRes = hintColorState.backgroundId;
        // Calls the inherited setHintTextColor, not setCustomHintTextColor, so levelFocus is not
        // marked hidden during construction.
        setHintTextColor(!ViewFinder.isValidResourceId(hintColorRes) ? null : LayoutUtils.createTranslucentColorStateList(ViewFinder.getColor(helperContext, hintColorRes)));

        // Both helpers read from typedArray, so they must run before recycle(); a recycled
        // TypedArray must not be used again.
        applyTextSizeAndStyle(typedArray);

        applyBackgroundConfig(typedArray);
        typedArray.recycle();
        // unhideAll runs on the background style and all four color states after the attributes
        // are copied, before setupStrokeBackground builds the background from them.
        BackgroundState.unhideAll(styleHelper.strokeStyle, styleHelper.levelNormal, styleHelper.levelFocus, styleHelper.levelHover, styleHelper.levelDisabled);
        styleHelper.setupStrokeBackground();

        EditTextBackground attrInfo = styleHelper.strokeStyle;
        // Installs the background built by setupStrokeBackground on this view.
        attrInfo.applyToView(this);
        // Applies the system-color setting once at creation; setFollowSystemColor and
        // onConfigurationChanged apply it again later.
        DynamicColorUtils.applyFollowSystemColor(contextBridge, followSystemColor, this, NONE);

        ThemeVersionUtils.registerVersion(this, true, "6.0.0.8");

        // Grid attributes are applied before configHelper is created and bound, so the first
        // responsive callback sees a view with its grid rule already set.
        GridManager.getInstance().applyGridAttributes(getView(), attrs, defStyleAttr, defStyleRes);
        configHelper = new ResponsiveGridController();
        configHelper.bindResponsiveListener(this);
        // Installed through super because this class's setOnFocusChangeListener only stores the
        // caller's listener. Callers can therefore add a listener but cannot remove the
        // cursor-visibility step.
        super.setOnFocusChangeListener((view, hasFocus) -> {
            // Gaining focus turns the cursor back on if onApplyWindowInsets hid it while the
            // keyboard was closed.
            if (hasFocus && !isCursorVisible()) {
                setCursorVisible(true);
            }
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(view, hasFocus);
            }
        });
    }



    /**
     * 为 editText设置 纯颜色值
     * <code>app:veditHintTextColor</code>
     *
     * @param hintColor 提示文本颜色
     */
    public void setCustomHintTextColor(int hintColor) {
        // Marks the hint color state hidden after a direct color is set; the color itself goes
        // through the internal path so it bypasses any override.
        styleHelper.levelFocus.hidden=true;
        // ColorStateList.valueOf yields a list whose only color is hintColor for every state.
        setHintTextColorInternal(ColorStateList.valueOf(hintColor));
    }

    /**
     * 为 editText设置 纯颜色值
     * <code>app:veditHintTextColor</code>
     *
     * @param hintColor 提示文本颜色
     */
    public void setCustomHintTextColor(ColorStateList hintColor) {
        // Same as the int overload, but keeps the caller's per-state colors.
        styleHelper.levelFocus.hidden=true;
        setHintTextColorInternal(hintColor);
    }


    /**
     * 为 editText设置 颜色值
     * <code>android:textColor</code>
     *
     * @param textColor 文本颜色
     */
    @Override
    public void setTextColor(int textColor) {
        // The color is applied before the flag is set, so a call made during the superclass
        // constructor still changes the color even though the flag step is skipped.
        setTextColorInternal(textColor);
        // 父类构造期间 styleHelper 尚未初始化
        if (styleHelper != null) {
            // Flags levelNormal, whose backgroundId holds the XML text color that
            // onConfigurationChanged and setViewDefaultColor reapply when hasBackground() is true.
            styleHelper.levelNormal.hidden=true;
        }
    }

    /**
     * 为 editText设置 颜色值
     * <code>android:textColor</code>
     *
     * @param textColor 文本颜色
     */
    @Override
    public void setTextColor(ColorStateList textColor) {
        setTextColorInternal(textColor);
        if (styleHelper != null) {
            styleHelper.levelNormal.hidden=true;
        }


    }

    /**
     * The three ...Internal setters go straight to EditText and set no state flags. Theme and
     * configuration refreshes use them so that reapplying a color is not recorded as a caller
     * override.
     */
    public void setTextColorInternal(ColorStateList textColor) {
        super.setTextColor(textColor);

    }

    public void setTextColorInternal(int textColor) {
        super.setTextColor(textColor);
    }

    public void setHintTextColorInternal(ColorStateList hintColor) {
        super.setHintTextColor(hintColor);
    }

    /**
     * 获取键盘引起focused view
     *
     * @return keyBoardFocusView
     */
    private View getKeyBoardFocusView() {
        // 从自身开始向上查找 id 匹配的视图
        if (keyboardFocusView == null&&ViewFinder.isValidResourceId(styleHelper.levelError.hidden?styleHelper.levelError.tintId:styleHelper.levelError.backgroundId)) {
            // Walks up the parent chain from this view until an id matches. The match may be this
            // view itself; reaching a non-View parent or the root yields null.
            View tempFocusView = this;
            // The id comes from tintId once setKeyboardFocusViewResId has set the hidden flag,
            // otherwise from the XML backgroundId.
            while (tempFocusView.getId() != (styleHelper.levelError.hidden?styleHelper.levelError.tintId:styleHelper.levelError.backgroundId)) {
                ViewParent parent = tempFocusView.getParent();
                tempFocusView = parent instanceof View ? (View) parent : null;
                if (tempFocusView == null) {
                    break;
                }
            }
            // Stores the result; because only a null cache triggers the search, a view that was
            // found keeps being returned even if the configured id changes later.
            keyboardFocusView = tempFocusView;
        }
        return keyboardFocusView;
    }

    /**
     * Each of the three selection handle drawables is tinted only if it exists, using SRC_IN so
     * the handle keeps its shape and takes the tint color.
     */
    private void setSelectHandleTint(ColorStateList color) {
        final Drawable leftHandleDrawable = getTextSelectHandleLeft();
        final Drawable rightHandleDrawable = getTextSelectHandleRight();
        final Drawable centerHandleDrawable = getTextSelectHandle();
        if (leftHandleDrawable != null) {
            setTextSelectHandleLeft(ViewColorUtils.tintDrawable(leftHandleDrawable, color, PorterDuff.Mode.SRC_IN));
        }
        if (rightHandleDrawable != null) {
            setTextSelectHandleRight(ViewColorUtils.tintDrawable(rightHandleDrawable, color, PorterDuff.Mode.SRC_IN));
        }
        if (centerHandleDrawable != null) {
            setTextSelectHandle(ViewColorUtils.tintDrawable(centerHandleDrawable, color, PorterDuff.Mode.SRC_IN));
        }
    }


    /**
     * 判断系统是否为圆角风格，结果会被缓存
     *
     * @return true : 系统为圆角模式，false：系统为直角
     */
    public final boolean isRoundStyle() {
        // The round-style lookup runs only on the first call; every later call returns the cached
        // Boolean, so a style change at runtime is not seen by this view.
        if (cachedFlag == null) {
            cachedFlag = ColorRomUtils.isRoundStyleEnabled(getContext());
        }
        return cachedFlag == null ? false : cachedFlag;
    }

    /**
     * Wraps plain ints as single-color lists and calls applyColorTints with force false, so the
     * highlight is applied whenever it is far enough from the text color.
     */
    public final void applyColorInts(int normalTextColor, int hintTextColor, int hoverColor) {
        applyColorTints(ColorStateList.valueOf(normalTextColor),
                ColorStateList.valueOf(hintTextColor),
                ColorStateList.valueOf(hoverColor), false);
    }

    public final void applyColorTints(ColorStateList cursorTint, ColorStateList HighlightTint, ColorStateList SelectionHandleTint, boolean force) {


        // The cursor tint is applied first and does not depend on the color-distance check below.
        setEditTextCursorDrawableTint(cursorTint);
        int highlightColor = HighlightTint.getDefaultColor();
        // getCurrentTextColor gives the text color for the current drawable state, so the check
        // compares against what is on screen now.
        int textColor = getCurrentTextColor();
        // 高亮色与当前文字颜色过于接近时不设置高亮色
        int red1 = Color.red(highlightColor);
        int green1 = Color.green(highlightColor);
        int blue1 = Color.blue(highlightColor);
        int red2 = Color.red(textColor);
        int green2 = Color.green(textColor);
        int blue2 = Color.blue(textColor);
        // Euclidean RGB distance with alpha ignored. For example, highlight (255,0,0) against text
        // (230,20,10) gives sqrt(625+400+100) ≈ 33.5, which is within 50, so the highlight is not
        // changed.
        double diff = Math.sqrt(Math.pow(red2 - red1, 2) + Math.pow(green2 - green1, 2) + Math.pow(blue2 - blue1, 2));
        // With force false the highlight is set whenever the distance exceeds 50; with force true
        // it is also required that levelHover.hasBackground() reports true.
        if (!(diff <= 50) && (!force || styleHelper.levelHover.hasBackground())) {
            // Calls super so that this class's setHighlightColor override does not flag levelHover
            // as overridden.
            super.setHighlightColor(HighlightTint.getDefaultColor());
        }
        setSelectHandleTint(SelectionHandleTint);
    }

    /**
     * Returns null when called during the superclass constructor, before styleHelper has been
     * assigned.
     */
    public EditTextBackground getBackgroundAttrInfo() {
        if (styleHelper == null) {
            return null;
        }
        return styleHelper.strokeStyle;
    }

    /**
     * 设置文本由编辑状态转变为选择状态时的颜色
     *
     * @param color 颜色值
     */
    @Override
    public void setHighlightColor(int color) {
        super.setHighlightColor(color);
        if (styleHelper != null) {
            // Flags levelHover after a caller sets the highlight directly; applyColorTints
            // bypasses this by calling super.
            styleHelper.levelHover.hidden = true;
        }
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // 状态为 256 时不根据软键盘改变光标
        if (responsiveInfo != null && responsiveInfo.windowStatus == 256) {
            return super.onApplyWindowInsets(insets);
        }

        // 软键盘是否可见
        boolean inputMethodVisible = insets.isVisible(WindowInsets.Type.ime());

        // Hiding the cursor here is undone by the focus listener when the view next gains focus.
        setCursorVisible(inputMethodVisible);
        LogUtils.logDebug("VEditText", " inputMethodVisible  = " + inputMethodVisible + ";");
        return super.onApplyWindowInsets(insets);
    }

    /**
     * 仅对部分状态做处理
     *
     * @param responsiveState resp状态信息
     */
    @Override
    public final void onBindResponsive(ResponsiveState responsiveState) {
        // Stores the state even when it is null; onApplyWindowInsets checks it for null before
        // reading windowStatus.
        responsiveInfo = responsiveState;
        if (responsiveInfo != null && responsiveInfo.windowStatus == 256) {
            setCursorVisible(true);
        }
    }

    @Override
    public final void setMyDynamicColor() {
        boolean dynamicColorEnabled = DynamicColorUtils.enabled;
        //设置光标颜色........
        applyColorInts(0,
                ViewColorUtils.getColorWithAlpha(0.35f, 0),
                0);
        // Text color is replaced only when levelNormal reports a background, while the hint is
        // replaced only when levelFocus does not.
        if (styleHelper.levelNormal.hasBackground()) {
            setTextColorInternal(LayoutUtils.createTranslucentColorStateList(0));
        }
        if (!styleHelper.levelFocus.hasBackground()) {
            setHintTextColorInternal(LayoutUtils.createTranslucentColorStateList(0));
        }
        EditTextBackground attrInfo = styleHelper.strokeStyle;
        // Stroke color is recomputed only when a stroke exists, keeping the current stroke width.
        if(attrInfo.hasStroke()){
            ColorStateList strokeColorNormal = LayoutUtils.getColorStateListForAlpha(getRomVersion(), 0);
            attrInfo.setStroke(attrInfo.getStrokeWidth(), strokeColorNormal);
        }
        // The fill is retinted only when the resolved fill color is non-zero and a background is
        // configured.
        if (ViewFinder.getColor((Context) attrInfo.context,attrInfo.bgColorId) != 0 && attrInfo.hasBackground()) {
            DrawableWrapper strokeWrapper = attrInfo.getRoundDrawable();
            TintedDrawable strokeDrawable = null;

            if (strokeWrapper != null) {
                Drawable drawable = strokeWrapper.getDrawable();
                if (drawable instanceof TintedDrawable) {
                    strokeDrawable = (TintedDrawable) drawable;
                }
            }
            if (strokeDrawable != null) {
                // mutate() before changing the tint, so the change is confined to this drawable
                // instead of every drawable that shares its constant state.
                strokeDrawable.mutate();
                strokeDrawable.color = LayoutUtils.createTranslucentColorStateList(0);
                strokeDrawable.applyTint();
                strokeDrawable.invalidateSelf();
            }
        }
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        boolean dynamicColorEnabled = DynamicColorUtils.enabled;
        // A 20 percent alpha version of the color is used for both the stroke and, in night mode,
        // the background fill.
        int highlightColorDark = ViewColorUtils.getColorWithAlpha(0.2f, 0);
        //设置光标颜色........
        applyColorInts(0,
                0,
                0);
        // In night mode both text and hint are replaced only when their states report no
        // background.
        if (!styleHelper.levelNormal.hasBackground()) {
            setTextColorInternal(LayoutUtils.createTranslucentColorStateList(0));
        }
        if (!styleHelper.levelFocus.hasBackground()) {
            setHintTextColorInternal(LayoutUtils.createTranslucentColorStateList(0));
        }
        EditTextBackground attrInfo = styleHelper.strokeStyle;
        if(attrInfo.hasStroke()){
            ColorStateList strokeColorNormal = LayoutUtils.getColorStateListForAlpha(getRomVersion(), highlightColorDark);
            attrInfo.setStroke(attrInfo.getStrokeWidth(), strokeColorNormal);
        }
        // The stroke update above runs in any mode, but the fill retint below runs only when the
        // context reports night mode.
        if (!DisplayUtils.isNightMode(contextBridge)) {
            return;
        }
        if (ViewFinder.getColor((Context) attrInfo.context,attrInfo.bgColorId) != 0 && attrInfo.hasBackground()) {
            DrawableWrapper strokeWrapper = attrInfo.getRoundDrawable();
            TintedDrawable strokeDrawable = null;

            if (strokeWrapper != null) {
                Drawable drawable = strokeWrapper.getDrawable();
                if (drawable instanceof TintedDrawable) {
                    strokeDrawable = (TintedDrawable) drawable;
                }
            }
            if (strokeDrawable != null) {
                strokeDrawable.mutate();
                strokeDrawable.color = LayoutUtils.createTranslucentColorStateList(highlightColorDark);
                strokeDrawable.applyTint();
                strokeDrawable.invalidateSelf();
            }
        }
    }


    @Override
    public final boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
        // When a keyboard-focus view is found, enabled, and is not this view, its visible rect is
        // reported instead, so anything asking for the visible area sees the larger view.
        View tempFocusView = getKeyBoardFocusView();
        if (tempFocusView == null || !keyBoardFocusedEnabled || tempFocusView == this) {
            return super.getGlobalVisibleRect(r, globalOffset);
        }
        return tempFocusView.getGlobalVisibleRect(r, globalOffset);
    }

    @Override
    public final void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
        View tempFocusView = getKeyBoardFocusView();
        // The rect is changed only when a distinct focus view is found and enabled; a match on
        // this view keeps the inherited rect.
        if ((tempFocusView != null && keyBoardFocusedEnabled) || tempFocusView == this) {
            if (r != null && tempFocusView != this) {
                Rect tempRect = new Rect();
                tempFocusView.getFocusedRect(tempRect);
                // Only the bottom edge is taken from the other view, read in that view's own
                // coordinates. For example, a view 200px tall sets r.bottom to 200 while this
                // view's left, top and right stay.
                r.bottom = tempRect.bottom;
            }
        }
    }

    @Override
    public final boolean requestRectangleOnScreen(Rect r) {
        View tempFocusView = getKeyBoardFocusView();
        // Uses the plain request when there is no usable focus view; when the match is this view,
        // the request below goes ahead unchanged.
        if ((tempFocusView == null || !keyBoardFocusedEnabled) && tempFocusView != this) {
            return super.requestRectangleOnScreen(r);
        }
        if (r != null && tempFocusView != this) {
            // Extends the rect downward by the height difference. With a 200px focus view and this
            // view 120px tall, the offset is 80, and (0,0,300,120) becomes (0,0,300,200), so
            // scrolling brings the lower view into sight.
            int offset = tempFocusView.getHeight() - getHeight();
            // A new Rect is built, so the caller's rectangle is not modified.
            r = new android.graphics.Rect(r.left, r.top, r.right, r.bottom + offset);
        }
        return super.requestRectangleOnScreen(r);
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        int vCurrentNightMode = getResources().getConfiguration().uiMode;

        // 应用设置颜色
        BackgroundState textColorState = styleHelper.levelNormal;
        // Colors are re-read from their resource ids because resource values can differ under the
        // new configuration, such as a night-mode change.
        boolean applyTextColor = textColorState.hasBackground();
        VEditText editText = styleHelper.editText;
        if (applyTextColor) {
            editText.setTextColorInternal(LayoutUtils.createTranslucentColorStateList(ViewFinder.getColor(editText.getContext(), textColorState.backgroundId)));
        }
        BackgroundState hintColorState = styleHelper.levelFocus;
        if (hintColorState.hasBackground()) {
            editText.setHintTextColorInternal(LayoutUtils.createTranslucentColorStateList(ViewFinder.getColor(editText.getContext(), hintColorState.backgroundId)));
        }
        // The background is rebuilt and reinstalled so stroke and fill colors resolve again under
        // the new configuration.
        styleHelper.setupStrokeBackground();
        styleHelper.strokeStyle.applyToView(editText);

        DynamicColorUtils.applyFollowSystemColor(contextBridge, followSystemColor, this, NONE);

        // Forwarded last, so responsive callbacks that follow see the colors and background
        // already updated.
        configHelper.onConfigurationChanged(config);

    }

    @Override
    public final void onResponsiveLayout(Configuration initialConfig, ResponsiveState responsiveState, boolean force) {
        // Stores the state, then returns early on null, so responsiveInfo can be cleared through
        // this callback.
        responsiveInfo = responsiveState;
        if (responsiveInfo == null) {
            return;
        }
        if (responsiveInfo.windowStatus == 256) {
            setCursorVisible(true);
        }
    }

    @Override
    public GridRule getGridRule() {
        // Looks up the rule that GridManager registered for this view in the constructor.
        return GridManager.getInstance().getViewRule(getView());
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewColorUtils.getActivity(contextBridge);
    }

    public void setActivity(Activity activity) {
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    public View getView() {
        return this;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Supplies the view's hint to the input method only when a connection exists and no hint
        // text was set already.
        if (connection != null && outAttrs.hintText == null) {
            outAttrs.hintText = getHint();
        }
        return connection;
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // The background bounds depend on padding when it follows content padding, so they are
        // recomputed after every padding change.
        super.setPadding(left, top, right, bottom);
        styleHelper.strokeStyle.updateDrawableBounds(styleHelper.editText);
    }

    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        styleHelper.strokeStyle.updateDrawableBounds(styleHelper.editText);
    }

    public float getRomVersion() {
        // Not cached: each call queries DisplayUtils again with the current context.
        return DisplayUtils.getRomVersion(getContext());
    }

    /**
     * 设置是否跟主页色，黑夜模式颜色只适用于跟随主页色
     * <code>android:veditEnableSystemColor</code>
     */
    public void setFollowSystemColor(boolean fitDynamicColor) {
        // Reapplies only on an actual change, so repeating the same value does nothing.
        if (followSystemColor != fitDynamicColor) {
            followSystemColor = fitDynamicColor;
            DynamicColorUtils.applyFollowSystemColor(contextBridge, fitDynamicColor, this, NONE);
        }
    }

    public int getVbackgroundSolidColor() {
        ColorStateList strokeColorNormal = styleHelper.getStrokeColorNormal();
        try {
            // hasState was added to ColorStateList in a later platform release. On older runtimes
            // the call throws an Error, which is logged and falls through to the focused-state
            // lookup.
            if (!strokeColorNormal.hasState(android.R.attr.state_focused)) {
                return strokeColorNormal.getDefaultColor();
            }
        } catch (Error error) {
            LogUtils.logWarning("VEditText","getVbackgroundSolidColor No virtual method hasState(I)");
        }
        // Returns the color for the focused state, or the default color when the list has no
        // focused entry.
        return strokeColorNormal.getColorForState(new int[]{android.R.attr.state_focused}, strokeColorNormal.getDefaultColor());
    }

    public void setVbackgroundSolidColor(int solidColor) {
        EditTextBackground attrInfo = styleHelper.strokeStyle;
        // Stores the custom color, then retints the fill drawable inside the round wrapper when
        // that drawable is a TintedDrawable; otherwise only the stored value changes.
        attrInfo.customBgColor = solidColor;
        DrawableWrapper strokeWrapper = attrInfo.getRoundDrawable();
        TintedDrawable strokeDrawable = null;
        if (strokeWrapper != null) {
            Drawable drawable = strokeWrapper.getDrawable();
            if (drawable instanceof TintedDrawable) {
                strokeDrawable = (TintedDrawable) drawable;
            }
        }
        if (strokeDrawable != null) {
            strokeDrawable.mutate();
            strokeDrawable.color = LayoutUtils.createTranslucentColorStateList(solidColor);
            strokeDrawable.applyTint();
            strokeDrawable.invalidateSelf();
        }
    }

    public int getVbackgroundStrokeBoundHideFlag() {
        return styleHelper.strokeStyle.hiddenEdges;
    }

    /**
     * 设置边框隐藏的位置
     * <code>android:vbackgroundStrokeBoundHide="1"</code>
     */
    public void setVbackgroundStrokeBoundHide(int strokeBoundHide) {
        // Nothing is changed, not even hiddenEdges, when no round drawable exists yet.
        EditTextBackground styleInfo = styleHelper.strokeStyle;
        StrokeInsetDrawable strokeDrawable = styleInfo.getRoundDrawable();
        if (strokeDrawable != null) {
            // 更新隐藏状态
            styleInfo.hiddenEdges = strokeBoundHide;

            // Bit flags: 8 left, 4 top, 2 right, 1 bottom. For example, 5 (4+1) hides the top and
            // bottom edges and keeps left and right.
            boolean hideLeft = (strokeBoundHide & 8) != 0;
            boolean hideTop = (strokeBoundHide & 4) != 0;
            boolean hideRight = (strokeBoundHide & 2) != 0;
            boolean hideBottom = (strokeBoundHide & 1) != 0;
            // 更新 Drawable 的隐藏设置
            strokeDrawable.strokeRect.hideLeft = hideLeft;
            strokeDrawable.strokeRect.hideTop = hideTop;
            strokeDrawable.strokeRect.hideRight = hideRight;
            strokeDrawable.strokeRect.hideBottom = hideBottom;
            strokeDrawable.updateBounds();
            strokeDrawable.invalidateSelf(); // 强制重绘
            // Copies the current stroke width into the drawable after the edge flags, then
            // recomputes bounds and redraws again with the width in place.
            int strokeWidth = styleInfo.getStrokeWidth();
            strokeDrawable.strokeRect.strokeWidth = strokeWidth;
            strokeDrawable.updateBounds();
            strokeDrawable.invalidateSelf(); // 强制重绘
        }
    }

    /**
     * 设置背景边框大小
     */
    public void setVbackgroundStrokeWidth(int strokeWidth) {
        // Stores the custom width, then rebuilds the stroke from getStrokeWidth() and
        // computeStrokeColor().
        styleHelper.strokeStyle.customStrokeWidth = strokeWidth;
        styleHelper.strokeStyle.setStroke(styleHelper.strokeStyle.getStrokeWidth(), styleHelper.strokeStyle.computeStrokeColor());

    }

    public int getVbackgroundStrokeWidth() {
        return styleHelper.strokeStyle.getStrokeWidth();
    }

    public void setVbackgroundStrokeColor(int newColor) {
        // Old color is captured before anything changes, so the pair in colors describes the
        // transition from the current color to the new one.
        int oldColor = getVbackgroundStrokeColor();
        Integer[] colors = new Integer[]{oldColor, newColor};
        EditTextStrokeHelper helper = styleHelper;
        // The animator is created once per helper and reused, with a duration of 0, so the change
        // is applied without a visible transition.
        if (helper.colorAnimator == null) {
            helper.colorAnimator = new ValueAnimator();
            helper.colorAnimator.setDuration(0L);
            helper.colorAnimator.setInterpolator(EditTextStrokeHelper.strokeColorInterpolator);
        }
        // Earlier listeners are removed before the new ones are added, so only this call's color
        // pair is used.
        helper.colorAnimator.removeAllListeners();
        helper.colorAnimator.removeAllUpdateListeners();
        // Each frame blends the stroke from the old color to the new; the end lands on the new one.
        helper.colorAnimator.addUpdateListener(animation -> EditTextStrokeHelper.applyGradientColors(helper,
                (Float) animation.getAnimatedValue("strokeColor"), (Float) animation.getAnimatedValue("solidColor"), colors));
        helper.colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls applyGradientColors with -1 for both fractions once the animation ends.
                EditTextStrokeHelper.applyGradientColors(helper, -1.0f, -1.0f, colors);
            }
        });
        // Cancelling a running animation fires onAnimationEnd on the listeners just added, so the
        // new color pair is applied even when the animation is cut short.
        if (helper.colorAnimator.isRunning()) {
            helper.colorAnimator.cancel();
        }
        ArrayList<PropertyValuesHolder> holders = new ArrayList<>();
        // Both properties run from 1 through 0 to -1.
        holders.add(PropertyValuesHolder.ofFloat("strokeColor", 1.0F, 0.0F, -1.0F));
        holders.add(PropertyValuesHolder.ofFloat("solidColor", 1.0F, 0.0F, -1.0F));
        ValueAnimator animator = helper.colorAnimator;
        animator.setValues(!CompatUtils.isEmpty(holders) ? holders.toArray(new PropertyValuesHolder[0]) : null);
        Integer.toHexString((Integer) CompatUtils.getArrayItemOrDefault(colors, 0, 0));
        Integer.toHexString((Integer) CompatUtils.getArrayItemOrDefault(colors, 1, 0));
        Integer.toHexString(Integer.valueOf(0));
        Integer.toHexString(Integer.valueOf(0));
        LogUtils.logInfo("VEditTextStyleHelper", "11112969:setVbackgroundStrokeSolidColor: ");
        // The stroke color change itself is carried out by these listeners.
        helper.colorAnimator.start();

    }



    public int getVbackgroundStrokeColor() {
        ColorStateList strokeColorFocused = styleHelper.getStrokeColorFocused();
        // Returns 0 (NONE) when no focused stroke color list exists.
        if (strokeColorFocused == null)
            return NONE;
        try {
            // Same compatibility guard as getVbackgroundSolidColor: an Error from the missing
            // hasState method is logged and the focused-state lookup is used.
            if (!strokeColorFocused.hasState(android.R.attr.state_focused)) {
                return strokeColorFocused.getDefaultColor();
            }
        } catch (Error error) {
            LogUtils.logWarning("VEditText","getVbackgroundStrokeColor No virtual method hasState(I)");
        }
        return strokeColorFocused.getColorForState(new int[]{android.R.attr.state_focused}, strokeColorFocused.getDefaultColor());
    }

    /**
     * 设置EditText背景是否跟随内容的Padding
     * <code>android:vbackgroundIsFitContentPadding="false"</code>
     *
     * @param backgroundIsFitContentPadding 背景是否跟随内容padding（true 跟随，false 不跟随）
     */
    public void setBackgroundFitContentPadding(boolean backgroundIsFitContentPadding) {
        styleHelper.strokeStyle.paddingRelative = backgroundIsFitContentPadding;
        // Bounds are recomputed right away so the new padding rule is applied without waiting for
        // the next padding change.
        styleHelper.strokeStyle.updateDrawableBounds(styleHelper.editText);
    }

    /**
     * 设置 EditText 的背景半径
     * <code>android:vbackgroundCornersRadius="11dp"</code>
     */
    public void setViewRadius(int viewRadius) {
        EditTextBackground styleInfo = styleHelper.strokeStyle;
        // Applies the radius and then clears rounded, so the explicit radius replaces the
        // system-fillet setting; setFollowSystemFillet(true) turns that setting back on.
        styleInfo.applyCornerRadius(viewRadius, styleHelper.editText);
        styleInfo.rounded = false;
    }

    public float getViewRadius() {
        EditTextBackground styleInfo = styleHelper.strokeStyle;
        float radius = 0f;
        // Returns 0 when there is no background or no round drawable; otherwise the first entry of
        // the drawable's cornerRadii.
        if (styleInfo.hasBackground()) {
            StrokeInsetDrawable strokeDrawable = styleInfo.getRoundDrawable();
            if (strokeDrawable != null) {
                radius = strokeDrawable.cornerRadii[0];
            }
        }
        return radius;
    }


    /**
     * 设置跟随系统圆角
     *
     * @param status 状态
     */
    public void setFollowSystemFillet(boolean status) {
        EditTextBackground styleInfo = styleHelper.strokeStyle;
        // Only an actual change reapplies the background, which rebuilds it on the view.
        if (styleInfo.rounded != status) {
            styleInfo.rounded = status;
            styleInfo.applyToView(styleHelper.editText);
        }
    }

    /**
     * 设置EditText的背景，并标记背景已被自定义
     *
     * @param background Drawable
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (styleHelper != null) {
            // Marks the background as changed whenever a drawable is set after construction;
            // during the superclass constructor styleHelper is still null and nothing is marked.
            styleHelper.strokeStyle.dirty=true;
        }

    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        // Uses the third entry of the system color array, so the array needs at least three
        // elements. The highlight is that color at 35 percent alpha.
        int mainColor = systemColors[2];
        applyColorInts(mainColor, ViewColorUtils.getColorWithAlpha(0.35f, mainColor), mainColor);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        // Same as the day-mode callback, but converts the color with getNightColor first.
        int mainColor = DynamicColorUtils.getNightColor(systemColors[2]);
        applyColorInts(mainColor, ViewColorUtils.getColorWithAlpha(0.35f, mainColor), mainColor);
    }

    @Override
    public void setSystemColorRom13AndLess(float propertyValue) {
        // Refreshes the cached system color before reading it; a value of -1 means none is
        // available and the tints are left unchanged.
        DynamicColorUtils.refreshRom13Color();
        int mainColor = DynamicColorUtils.systemColorValue;
        if (mainColor == -1) {
            return;
        }
        //设置光标颜色........
        applyColorInts(mainColor,
                ViewColorUtils.getColorWithAlpha(0.35f, mainColor),
                mainColor);
    }

    /**
     * 设置键盘引起焦点时用于定位的视图 id
     * @param onKeyboardFocusViewResId 视图的引用id
     */
    public void setKeyboardFocusViewResId(int onKeyboardFocusViewResId) {
        BackgroundState strokeColorState = styleHelper.levelError;
        // Stores the id in tintId and sets hidden, so the lookup and getKeyboardFocusViewResId use
        // it instead of the XML backgroundId. A focus view already cached in keyboardFocusView is
        // not cleared here.
        strokeColorState.tintId = onKeyboardFocusViewResId;
        strokeColorState.hidden =true;
    }

    /**
     * 获取键盘引起焦点的 View Res Id
     */
    public int getKeyboardFocusViewResId() {
        // Mirrors the choice in getKeyBoardFocusView: the runtime id once set, otherwise the XML
        // id.
        return styleHelper.levelError.hidden ? styleHelper.levelError.tintId : styleHelper.levelError.backgroundId;
    }

    /**
     * 设置键盘引起焦点的 View 开关
     *
     * @param enable 键盘引起焦点的 View 开关 ，true：开启
     */
    public void setKeyBoardFocusedViewEnabled(boolean enable) {
        keyBoardFocusedEnabled = enable;
    }

    /**
     * 设置VEditText指示器颜色。
     *
     * @param colorStateList ColorStateList
     */
    public void setEditTextCursorTint(ColorStateList colorStateList) {
        // Stores the list in all three tint fields so setViewDefaultColor keeps it instead of
        // replacing it with system colors.
        cursorTint = highlightTint = selectHandleTint = colorStateList;
        applyColorTints(colorStateList, colorStateList, colorStateList, false);
    }

    public void setEditTextCursorDrawableTint(ColorStateList colorStateList) {
        // Re-tints only when the default color differs from the last one applied; null always
        // re-tints. Because the field starts at 0, a first tint whose default color is 0 is
        // skipped.
        if (colorStateList == null || colorStateList.getDefaultColor() != editTextCursorColor) {
            Drawable drawable = ViewColorUtils.tintDrawable(getTextCursorDrawable(), colorStateList, PorterDuff.Mode.SRC_IN);
            // Goes through the overridden setTextCursorDrawable, so levelDisabled is flagged as
            // hidden.
            setTextCursorDrawable(drawable);
            // Records -1 after a null tint, otherwise the tint's default color, for the comparison
            // on the next call.
            editTextCursorColor = colorStateList == null ? NONE - 1 : colorStateList.getDefaultColor();
        }
    }



    /**
     * 设置VEditText 进入和退出焦点状态的监听。
     *
     * @param listener View.OnFocusChangeListener
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Stores the listener only; focus events still arrive through the wrapper installed in the
        // constructor, which calls it after its own cursor handling.
        focusChangeListener = listener;
    }

    /**
     * 设置VEditText 游标变化的监听。
     *
     * @param listener Animator.AnimatorListener
     */
    public void setOnCursorVisibleChangeListener(Animator.AnimatorListener listener) {

    }


    /**
     * 设置光标的 Drawable
     *
     * @param textCursorDrawable Drawable
     */
    @Override
    public void setTextCursorDrawable(Drawable textCursorDrawable) {
        super.setTextCursorDrawable(textCursorDrawable);
        if (styleHelper  != null) {
            // Flags levelDisabled, the state holding the XML cursor drawable id, once a cursor
            // drawable is set after construction.
            styleHelper.levelDisabled.hidden = true;
        }
    }

    @Override
    public final void setViewDefaultColor() {
        ContextBridge bridge = contextBridge;
        boolean roundStyle = isRoundStyle();
        // errorState comes from the warningType attribute read in applyBackgroundConfig and stays
        // at its default when no background was configured.
        int warningType = styleHelper.strokeStyle.errorState;
        ColorStateList[] tints = {cursorTint, highlightTint, selectHandleTint};
        int warningColor = ViewFinder.getColor(bridge, R.color.torviria_vedittext_line_color_red_rom13_5);
        int systemColorResId;
        // 警告类型为 2 时光标使用红色
        if (roundStyle && ViewFinder.isValidResourceId(systemColorResId = ColorRomUtils.getSystemResId(bridge, "title_btn_text_defualt_normal_light", "color", "vivo"))) {
            int mainColor = ViewFinder.getColor(bridge, systemColorResId);
            // Each tint left null by the caller is filled in: the cursor takes the main color, or
            // the red line color when the warning type is 2; the highlight takes the main color at
            // 35 percent alpha; the handles take the main color.
            tints[0] = tints[0] == null ? ColorStateList.valueOf(warningType != 2 ? mainColor : warningColor) : tints[0];
            tints[1] = tints[1] == null ? ColorStateList.valueOf(ViewColorUtils.getColorWithAlpha(0.35f, mainColor)) : tints[1];
            tints[2] = tints[2] == null ? ColorStateList.valueOf(mainColor) : tints[2];
        } else {
            int mainColor = DynamicColorUtils.getSystemColor(bridge);
            tints[0] = tints[0] == null ? ColorStateList.valueOf(warningType != 2 ? mainColor : warningColor) : tints[0];
            tints[1] = tints[1] == null ? ColorStateList.valueOf(ViewColorUtils.getColorWithAlpha(0.35f, mainColor)) : tints[1];
            tints[2] = tints[2] == null ? ColorStateList.valueOf(mainColor) : tints[2];
        }
        // force true means the highlight is applied only when levelHover.hasBackground() also
        // reports true, besides the color-distance check.
        applyColorTints(tints[0], tints[1], tints[2], true);
        // Reapplies the XML text and hint colors through the internal setters so these defaults do
        // not set any hidden flags.
        BackgroundState textColorState = styleHelper.levelNormal;
        boolean applyTextColor = textColorState.hasBackground();
        VEditText editText = styleHelper.editText;
        if (applyTextColor) {
            editText.setTextColorInternal(LayoutUtils.createTranslucentColorStateList(ViewFinder.getColor(editText.getContext(), textColorState.backgroundId)));
        }
        BackgroundState hintColorState = styleHelper.levelFocus;
        if (hintColorState.hasBackground()) {
            editText.setHintTextColorInternal(LayoutUtils.createTranslucentColorStateList(ViewFinder.getColor(editText.getContext(), hintColorState.backgroundId)));
        }
        // Rebuilds the stroke background from the current state.
        styleHelper.setupStrokeBackground();
    }

    private void applyTextSizeAndStyle(TypedArray ta) {
        // 处理文本大小
        float romVersion = getRomVersion();
        // The library default dimension is used when no text size attribute is given, which
        // enables the version and device substitution below.
        int textSize = ta.getResourceId(R.styleable.VEditText_android_textSize, R.dimen.torviria_vedittext_text_size_rom13_5);
        // Only the library default is substituted, and never on an old OS; an app-supplied size is
        // used as given.
        if (textSize == R.dimen.torviria_vedittext_text_size_rom13_5 && !ViewFinder.isOldOsVersion(romVersion)) {
            if (ViewFinder.isDeviceType("tablet")) {
                if (DisplayUtils.isBeforeRom15(romVersion)) {
                    textSize = R.dimen.torviria_vedittext_tablet_text_size_rom13_5;
                } else {
                    textSize = R.dimen.torviria_vedittext_tablet_text_size_rom15_0;
                }
            } else if (DisplayUtils.isBeforeRom15(romVersion)) {
                textSize = R.dimen.torviria_vedittext_text_size_rom13_5;
            } else {
                textSize = R.dimen.torviria_vedittext_text_size_rom15_0;
            }
        }
        if (ViewFinder.isValidResourceId(textSize)) {
            TypedValue tv = ViewFinder.getTypedValueSafe(getContext(),textSize);
            // Keeps the resource's own unit, such as sp or dp. With no TypedValue, unit 0 is
            // TypedValue.COMPLEX_UNIT_PX.
            setTextSize(tv == null ? 0 : tv.getComplexUnit(),
                    ViewFinder.getTypedValueFloat(tv));
        }

        // 应用字体权重
        applyFontWeight(ta);
    }

    private void applyFontWeight(TypedArray ta) {
        // Defaults to 0 when the attribute is absent; the value is passed on without any range
        // check here.
        int fontWeight = ta.getInteger(R.styleable.VEditText_android_textFontWeight, 0);
        FontWeightUtils.applyFontWeight(this, fontWeight);
    }

    /**
     * @param typedArray ta
     */
    private void applyBackgroundConfig(TypedArray typedArray) {
        int backgroundResId = typedArray.getResourceId(R.styleable.VEditText_android_background, -1);
        EditTextBackground attrInfo = styleHelper.strokeStyle;
        // 加载背景属性
        attrInfo.backgroundId = backgroundResId;
        // All background attributes below are read only when a background resource is set;
        // otherwise strokeStyle keeps its field defaults.
        if (attrInfo.hasBackground()) {
            // The warning type is read as an integer with NONE as the default. Type 2 is the
            // value setViewDefaultColor checks.
            attrInfo.errorState = typedArray.getInt(R.styleable.VEditText_vedittext_warningType,NONE);
            attrInfo.paddingRelative = typedArray.getBoolean(R.styleable.VEditText_vbackgroundIsFitContentPadding, false);
            attrInfo.hiddenEdges = typedArray.getInt(R.styleable.VEditText_vbackgroundStrokeBoundHide, NONE);
            attrInfo.topInset = typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingTop, NONE);
            float paddingRomVersion = getRomVersion();
            // Both the resource id and the pixel size are read, so that a reference to the library
            // default dimension can be swapped for a version or tablet variant.
            int paddingBottomId = typedArray.getResourceId(R.styleable.VEditText_vbackgroundPaddingBottom,NONE);
            int paddingBottom = typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingBottom, NONE);

            if (ViewFinder.isValidResourceId(paddingBottomId)) {
                // Rom13、Rom15底边线padding值需要做特殊处理，并且判断是否为tablet
                if (paddingBottomId != R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5) {
                    paddingBottom = ViewFinder.getDimensionPixelSize(contextBridge, paddingBottomId);
                } else if (ViewFinder.isOldOsVersion(paddingRomVersion)) {
                    paddingBottom = ViewFinder.getDimensionPixelSize(contextBridge, paddingBottomId);
                } else {
                    // The default bottom padding is swapped for a tablet variant (before or from
                    // version 15) on tablets; non-tablet devices resolve the version 13.5
                    // dimension in both branches.
                    paddingBottom = ViewFinder.getDimensionPixelSize(contextBridge,
                            ViewFinder.isDeviceType("tablet")
                            ? DisplayUtils.isBeforeRom15(paddingRomVersion)
                            ? R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5
                            : R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0
                            : DisplayUtils.isBeforeRom15(paddingRomVersion)
                            ? R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5
                            : R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5);
                }
            }
            // Stays the directly read pixel size when the attribute held no valid resource id.
            attrInfo.bottomInset = paddingBottom;
            attrInfo.cornerRadius= typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundCornersRadius, NONE);
            // -1 is the default height when the attribute is absent.
            attrInfo.sizeHeight = typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundSizeHeight, -1);
            float strokeRomVersion = getRomVersion();
            // As with the bottom padding, the id is read separately so default stroke dimensions
            // can be swapped.
            int attrStrokeWidth = typedArray.getResourceId(R.styleable.VEditText_vbackgroundStrokeWidth,NONE);
            // 描边宽度
            int strokeWidth = typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundStrokeWidth,NONE);
            // 按系统版本和设备类型选择描边宽度
            if (ViewFinder.isValidResourceId(attrStrokeWidth)) {
                if (ViewFinder.isOldOsVersion(strokeRomVersion)) {
                    strokeWidth = ViewFinder.getDimensionPixelSize(contextBridge, attrStrokeWidth);
                } else {
                    if (attrStrokeWidth == R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5) {
                        // The round-stroke default is switched by comparing the OS version with
                        // 15.0 directly, using contextBridge instead of the view's context.
                        if (DisplayUtils.getRomVersion(contextBridge) >= 15.0f) {
                            attrStrokeWidth = R.dimen.torviria_vedittext_bg_stroke_round_height_rom15_0;
                        } else {
                            attrStrokeWidth = R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5;
                        }
                    }
                    // The bottom-line default is swapped by device type and version; a dimension
                    // swapped by the round check above no longer matches here.
                    if (attrStrokeWidth == R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5) {
                        if (ViewFinder.isDeviceType("tablet")) {
                            if (DisplayUtils.isBeforeRom15(strokeRomVersion)) {
                                attrStrokeWidth = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5;
                            } else {
                                attrStrokeWidth = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
                            }
                        } else if (DisplayUtils.isBeforeRom15(strokeRomVersion)) {
                            attrStrokeWidth = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5;
                        } else {
                            attrStrokeWidth = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
                        }
                    }
                    strokeWidth = ViewFinder.getDimensionPixelSize(contextBridge, attrStrokeWidth);
                }
            }

            // Stored as the default width; setVbackgroundStrokeWidth writes customStrokeWidth
            // instead.
            attrInfo.defaultStrokeWidth = strokeWidth;

            float strokeColorRomVersion = getRomVersion();
            boolean strokeColorRoundStyle = isRoundStyle();
            // Defaults to android.R.color.transparent when no stroke color is given, so stroke
            // color, fill color and disabled fill always hold a resource id.
            int strokeColor = typedArray.getResourceId( R.styleable.VEditText_vbackgroundStrokeColor,android.R.color.transparent);
            // Same swapping rule as text color: only the two library defaults are replaced, and
            // round style asks for a system color with the round default as fallback.
            if (strokeColor == R.color.torviria_vedittext_bg_stroke_rom13_5 || strokeColor == R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5) {
                if (ViewFinder.isOldOsVersion(strokeColorRomVersion)) {
                    strokeColor = R.color.torviria_vedittext_bg_stroke_rom13_5;
                } else if (strokeColorRoundStyle) {
                    strokeColor = ColorRomUtils.getSystemResId(contextBridge, R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5, true,
                            "title_btn_text_defualt_normal_light", "color", "vivo");
                } else if (DisplayUtils.isBeforeRom15(strokeColorRomVersion)) {
                    strokeColor = R.color.torviria_vedittext_bg_stroke_rom13_5;
                } else {
                    strokeColor = R.color.torviria_vedittext_bg_stroke_rom15_0;
                }
            }
            attrInfo.strokeColorId = strokeColor;

            float solidColorRomVersion = getRomVersion();
            boolean solidColorRoundStyle = isRoundStyle();
            int solidColor = typedArray.getResourceId( R.styleable.VEditText_vbackgroundSolidColor,android.R.color.transparent);
            // Fill color follows the same order of checks as the stroke color.
            if (solidColor == R.color.torviria_vedittext_bg_solid_rom13_5 || solidColor == R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5) {
                if (ViewFinder.isOldOsVersion(solidColorRomVersion)) {
                    solidColor = R.color.torviria_vedittext_bg_solid_rom13_5;
                } else if (solidColorRoundStyle) {
                    solidColor = ColorRomUtils.getSystemResId(contextBridge, R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5, true,
                            "vigour_divider_horizontal_light", "color", "vivo");
                } else if (DisplayUtils.isBeforeRom15(solidColorRomVersion)) {
                    solidColor = R.color.torviria_vedittext_bg_solid_rom13_5;
                } else {
                    solidColor = R.color.torviria_vedittext_bg_solid_rom15_0;
                }
            }
            attrInfo.bgColorId = solidColor;

            // 填充颜色禁用
            float disableRomVersion = getRomVersion();
            boolean disableRoundStyle = isRoundStyle();
            int solidColorDisable =typedArray.getResourceId( R.styleable.VEditText_vbackgroundSolidColorDisenable,android.R.color.transparent);
            // For the disabled fill, round style uses the library round resource directly instead
            // of a system color lookup.
            if (solidColorDisable == R.color.torviria_vedittext_bg_solid_disenable_rom13_5 || solidColorDisable == R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5) {
                if (ViewFinder.isOldOsVersion(disableRomVersion)) {
                    solidColorDisable = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
                } else if (disableRoundStyle) {
                    solidColorDisable = R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5;
                } else if (DisplayUtils.isBeforeRom15(disableRomVersion)) {
                    solidColorDisable = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
                } else {
                    solidColorDisable = R.color.torviria_vedittext_bg_solid_disenable_rom15_0;
                }
            }

            // Stored in errorBgColorId, the field that holds the disabled fill color resource.
            attrInfo.errorBgColorId = solidColorDisable;
        }
    }
}
