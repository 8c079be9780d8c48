/*
 * Toolbar edit button built on a font-limited text view that paints two drawables of its own under
 * its text: a mode background shape and an icon. curMenuViewUIMode selects the margins, the
 * padding and which cached shape is shown. It also decides how onMeasure sizes the width, which is
 * capped at 30 percent of the toolbar's free width, and which tint branch runs. onMeasure then
 * fills iconCanvasRect and uiModeBgCanvasRect, and draw paints from them. Palette colors arrive
 * through the ISystemColorRom14 overrides and the default color methods, with tinting gated by
 * colorEnabled and each pass ending in applyColorMap for the two named icon paths. Icon and text
 * swaps can be animated through a lazily built SymbolAnimator, and animatable icons are started
 * and stopped as attachment and visibility change.
 */
package com.torviria.widget.toolbar;

import app.util.ViewFinder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.view.VFontLimitedTextView;

import app.pritadex.PritaDexHelper;
import app.sps.DisplayUtils;
import app.symbol.IconHolder;
import app.symbol.MenuTintUtils;
import app.symbol.TextUpdateListener;
import app.symbol.ButtonStepListener;
import app.symbol.AnimConfig;
import app.symbol.SymbolAnimator;
import app.symbol.ToolbarHelper;
import app.ui.text.LayoutUtils;
import app.ui.theme.CompatUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AnimatedVectorCallback;
import com.torviria.core.utils.AnimatorSetListener;
import com.torviria.core.utils.ColorMapUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ViewColorUtils;

import app.util2.ReflectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VEditLayoutButton extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Shared by every in and out phase that initAnimators configures, so text and icon transitions
     * ease the same way.
     */
    public static final PathInterpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);
    public final Context context;
    /**
     * When false, applyIconColor, applyBackgroundTint, updateIconTint and the tint steps of
     * setViewDefaultColor skip their work, and setBackgroundColors clears the background instead.
     * This lets colors chosen by a caller survive later theme and palette passes.
     */
    public boolean colorEnabled = true; // 是否支持着色

    /**
     * Copied from the toolbar once; decides whether color resources are swapped through
     * ColorRomUtils.getGlobalThemeColorRes and is passed along to the default text color lookups.
     */
    public boolean applyGlobalTheme = false;
    /**
     * Created lazily from a default color the first time a background mode is entered, in
     * setCurMenuViewUIMode or setViewDefaultColor, then reused as the tint for the capsule and
     * rect shapes.
     */
    public ColorStateList iconTint;
    /**
     * Cache of the full, un-faded text colors. The public setTextColor overrides refresh it, while
     * fade steps write through superSetTextColor so a partly transparent color never replaces it.
     */
    public ColorStateList textColors;
    /**
     * Resolved once in the constructor. textColorRes is the stroke-only text and background
     * fallback, iconColorRes is the icon fallback for stroke-only and mode 3, and iconTintColorRes
     * is the icon tint for the remaining modes.
     */
    public final int textColorRes;
    public final int iconTintColorRes;
    public final int iconColorRes;
    // 图标是否布局完成
    public boolean imageLaidOut = false;
    // 图标资源
    public int imageResId = 0;

    /**
     * Either capsuleBackground, rectBackground or null. setUIModeBackground owns its callback, and
     * draw paints it inside uiModeBgCanvasRect before the icon and text.
     */
    public GradientDrawable uiModeBackground; // uimode设置背景凸起
    /**
     * Each shape is built at most once per instance and kept, so switching modes back and forth
     * reuses the same objects; onVisibilityChanged keeps their corner radius in sync.
     */
    public GradientDrawable capsuleBackground;
    public GradientDrawable rectBackground;
    /**
     * Replaced only through setIcon. While it is non-null its callback is this view, so its
     * invalidateSelf reaches invalidateDrawable.
     */
    public Drawable imageDrawable = null; // 按钮图标
    /**
     * paddingRect comes from the toolbar once, in the constructor. marginRect is reloaded on each
     * mode change, and in background modes it is added to the view padding.
     */
    public final Rect paddingRect = new Rect(); // 内边距
    public final Rect marginRect = new Rect(); // 外边距
    public SymbolAnimator animator;
    public ButtonStepListener imageShowListener;
    public TextUpdateListener textChangeListener;
    public ButtonStepListener imageHideListener;
    public ButtonStepListener textFadeListener;
    /**
     * Full alpha of the icon, captured by setImageDrawableByAnim; setDrawableAlpha scales it by
     * fade progress and restores it when the icon is dropped.
     */
    public int imageAlpha = 255;
    /**
     * Drives layout, drawing and tinting. It starts at 4, the mode setTextWithEmptyCheck switches
     * to for text, and setCurMenuViewUIMode ignores values of -1 and below.
     */
    public int curMenuViewUIMode = 4; // 填充、描边
    /**
     * Both rects are in view coordinates and recomputed at the end of each onMeasure; draw
     * translates the canvas to their top-left corners.
     */
    public final Rect iconCanvasRect = new Rect(); // 图标绘制区域
    public final Rect uiModeBgCanvasRect = new Rect(); // 胶囊背景模式绘制区域
    /**
     * Size of the bounds setIcon last gave the icon, not its intrinsic size; draw skips the icon
     * while either value is 0.
     */
    public int iconWidth; // 图标宽度
    public int iconHeight; // 图标高度

    public int circleColor;  //转圈颜色
    public int pointColor;   //端点颜色
    /**
     * Keys that applyColorMap hands to ColorMapUtils.setPathColors; the paths with these names
     * receive circleColor and pointColor.
     */
    public String circlePathName = "_R_G_L_1_G_D_0_P_0";
    public String pointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";

    /**
     * Colors picked in the constructor. setSystemColorRom13AndLess and setViewDefaultColor restore
     * circleColor and pointColor to these.
     */
    public final int defaultCircleColor;  //默认转圈颜色
    public final int defaultPointColor;   //默认端点颜色
    /**
     * Integer.MAX_VALUE means no explicit size. Any other value, set through
     * setImageDrawableHeight or setImageDrawableWidth, overrides the limit in
     * getRealIconSizeLimited and forces both scaling passes in calcIconRect.
     */
    public int imageDrawableSize = Integer.MAX_VALUE; //原始图标限制，单个图标大小限制
    /**
     * Square limit used when no explicit size is set; calcIconRect also returns it as the default
     * bounds before layout.
     */
    public int iconSizeLimit = Integer.MAX_VALUE; //图标限制，大小判定的参考
    /**
     * Replaces iconSizeLimit as the icon limit in modes 2 and 3.
     */
    public final int menuIconHeight; // 原始高度

    public boolean attachedToWindow = false;
    /**
     * updateAnimationState reads these fields. visibility holds the last value reported by
     * setVisibility, onWindowVisibilityChanged or onVisibilityChanged, and visibleState holds the
     * last state pushed to the icon, so repeated reports with no change do nothing.
     */
    public int visibility = View.GONE;
    public boolean visibleState = false;
    /**
     * Set when an icon animation is started and cleared when one is stopped; updateAnimationState
     * only resumes or stops the icon while this is set.
     */
    public boolean animationPending = false;

    public final VToolbar toolbar;
    public final float romVersion;
    public final int minHeightValue;
    /**
     * Night bits of the configuration last seen; onConfigurationChanged compares against them to
     * tell a day/night switch from other changes.
     */
    public int lastUiMode;

    public VEditLayoutButton(int themeId, Context context, VToolbar toolbar) {
        super(context, null, themeId, 0);
        this.context = context;
        applyGlobalTheme = toolbar.isApplyGlobalTheme();
        this.toolbar = toolbar;
        romVersion = toolbar.getRomVersion();
        int uiMode = getResources().getConfiguration().uiMode;
        // Only the night bits are kept; for example, uiMode 0x21 masked with UI_MODE_NIGHT_MASK
        // (0x30) gives 0x20.
        lastUiMode = uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int materialUIMode = toolbar.getMaterialUIMode();
        // Non-material styles take one fixed resource. Otherwise materialUIMode 0, 2, -1 and 1
        // each pick their own resource, in an isRom15Style or older form, and any other mode
        // leaves 0.
        int defColor = !DisplayUtils.isMaterialStyle(context) ? R.color.torviria_vtoolbar_circle_color_black_style_rom15_0 : (materialUIMode == 0 ? (DisplayUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_black_style_rom15_0 : R.color.torviria_vtoolbar_circle_color_black_style_rom14_0) : (materialUIMode == 2 ? (DisplayUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0) : (materialUIMode == -1 ? (DisplayUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_white_style_rom15_0 : R.color.torviria_vtoolbar_circle_color_white_style_rom14_0) : (materialUIMode == 1 ? (DisplayUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0) : 0))));
        // Same selection as the circle color, applied to the point color resources.
        int pointColorRid = !DisplayUtils.isMaterialStyle(context) ? R.color.torviria_vtoolbar_point_color_black_style_rom15_0 : (materialUIMode == 0 ? (DisplayUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_black_style_rom15_0 : R.color.torviria_vtoolbar_point_color_black_style_rom14_0) : (materialUIMode == 2 ? (DisplayUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0) : (materialUIMode == -1 ? (DisplayUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_white_style_rom15_0 : R.color.torviria_vtoolbar_point_color_white_style_rom14_0) : (materialUIMode == 1 ? (DisplayUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0) : 0))));
        // With applyGlobalTheme set, the picked resource may be swapped for the named global theme
        // resource.
        defColor = ColorRomUtils.getGlobalThemeColorRes(context, defColor, applyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        pointColorRid = ColorRomUtils.getGlobalThemeColorRes(context, pointColorRid, applyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        // Fills both the working and the default colors. The working pair is overwritten by
        // palette passes, while the default pair stays for resets.
        circleColor = defaultCircleColor = applyGlobalTheme ? ViewFinder.getColor(context, defColor) : ViewFinder.getColor(context, defColor);
        pointColor = defaultPointColor = applyGlobalTheme ? ViewFinder.getColor(context, pointColorRid) : ViewFinder.getColor(context, pointColorRid);

        // 解析样式属性
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vToolBarEditButtonStyle, 0);
        // The style's tint resource, or the default when the style has none, is mapped through
        // ToolbarHelper for this toolbar before the global theme swap.
        int color = ToolbarHelper.getMenuIconColorRes(toolbar, a.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        iconTintColorRes = ColorRomUtils.getGlobalThemeColorRes(context, color, applyGlobalTheme, "window_Title_Color_light", "color", "vivo");

        textColorRes = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        iconColorRes = a.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);

        // Margins match the starting mode 4; setCurMenuViewUIMode reloads them on each later
        // change.
        marginRect.set(ToolbarHelper.getMenuUimodePadding(toolbar, curMenuViewUIMode));
        paddingRect.set(ToolbarHelper.getEditStartPadding(toolbar));
        // Recycled only after the last attribute read above.
        a.recycle();

        // 加载顶层按钮的边距、图标尺寸等资源
        int[] resources = ToolbarHelper.getMenuItemIconSizeRes(toolbar);
        // Index 0 is the general icon limit and index 2 the height used in modes 2 and 3; index 1
        // is not read.
        iconSizeLimit = resources[0];
        menuIconHeight = resources[2];
        // Picks the menu item width and height by platform check and romVersion; only index 1, the
        // height, is used, as the minimum height.
        int[] itemResources = ViewFinder.isVos() ? (romVersion >= 7.0f ? new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos7_0)} : new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos5_0)}) : (romVersion >= 16.0f ? new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom16_0)} : new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5)});

        // Minimum width is the horizontal padding alone, so a button with no text and no icon
        // still keeps it; for example, 24 + 24 gives 48 px.
        int minWidthValue = paddingRect.left + paddingRect.right;
        this.minHeightValue = itemResources[1];
        setMinWidth(minWidthValue);
        setMinHeight(minHeightValue);
        // Horizontal padding is replaced while the inherited vertical padding is kept.
        ViewColorUtils.setViewPadding(this, paddingRect.left, getPaddingTop(), paddingRect.right, getPaddingBottom());

        // Centers the text only; the icon and background are placed by the canvas-rect methods.
        setGravity(Gravity.CENTER);
        ToolbarHelper.applyToolbarStyle(this, toolbar);
        ToolbarHelper.applyMarqueeEllipsize(toolbar, this);
        setFontLimitedLevel(ToolbarHelper.getTitleFontScaleLevel(toolbar));
        ToolbarHelper.applyButtonFontWeight(this, toolbar);

        setVerticalScrollBarEnabled(false);
        ViewColorUtils.setViewFlag(this, true);
        ThemeVersionUtils.setVersion(this, true, "6.1.0.7");
    }

    /**
     * The public setters keep textColors current. Internal fades go through superSetTextColor so a
     * faded color never replaces the cached list.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textColors = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColors = getTextColors();
    }

    /**
     * Bypasses the overriding setters so the textColors cache keeps the un-faded colors.
     */
    private void superSetTextColor(ColorStateList colors) {
        super.setTextColor(colors);
    }

    private void superSetTextColor(int color) {
        super.setTextColor(color);
    }

    public String getCirclePathName() {
        return circlePathName;
    }

    public String getPointPathName() {
        return pointPathName;
    }

    public int getCurMenuViewUIMode() {
        return curMenuViewUIMode;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    /**
     * Computes where draw places the icon from the measured size, so it must run after
     * setMeasuredDimension. With no icon and matchesUiMode(mode, true) false, the rect is emptied.
     */
    private void getIcon_canvasRect() {
        if (!ToolbarHelper.matchesUiMode(curMenuViewUIMode, true) && imageDrawable == null) {
            iconCanvasRect.set(0, 0, 0, 0);
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int iconW = iconWidth;
        int iconH = iconHeight;
        int left;
        // Modes 3 and 2 inset the icon by the margin as well as the padding, because the shape
        // surrounds it there. For example, width 200, right padding 20, icon 48 and right margin 8
        // give left = 200 - 76 = 124.
        if (curMenuViewUIMode == 3 || curMenuViewUIMode == 2) {
            // 以外边距和内边距为参考系
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = paddingRect.right + marginRect.right;
            } else {
                left = width - (paddingRect.right + iconW + marginRect.right);
            }
        } else {
            // 以内边距为参考系
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = paddingRect.right;
            } else {
                left = width - (paddingRect.right + iconW);
            }
        }
        // Vertically centered: height 100 and icon 48 give top 26, and an odd remainder rounds
        // toward the top.
        int top = (height - iconH) / 2;
        iconCanvasRect.set(left, top, left + iconW, top + iconH);
    }

    /**
     * Places the mode background and sets the shape's bounds to its own size at the origin,
     * because draw moves the canvas to uiModeBgCanvasRect rather than moving the bounds.
     */
    private void getUIModeBg_canvasRect() {
        if (!ToolbarHelper.isBackgroundMode(curMenuViewUIMode)) {
            uiModeBgCanvasRect.set(0, 0, 0, 0);
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int left;
        int top;
        int bgWidth;
        int bgHeight;
        // 计算背景的边界位置
        if (ToolbarHelper.matchesUiMode(curMenuViewUIMode, true)) {
            Rect rect = new Rect();
            bgWidth = iconWidth + marginRect.left + marginRect.right;
            bgHeight = iconHeight + marginRect.top + marginRect.bottom;
            rect.set(0, 0, bgWidth, bgHeight);
            uiModeBackground.setBounds(rect);

            left = iconCanvasRect.left - marginRect.left;
            top = iconCanvasRect.top - marginRect.top;
        } else {
            Rect rect = new Rect();
            bgWidth = width - paddingRect.left - paddingRect.right;
            bgHeight = getLayout().getHeight() + marginRect.top + marginRect.bottom;
            rect.set(0, 0, bgWidth, bgHeight);
            uiModeBackground.setBounds(rect);

            left = paddingRect.left;
            top = (height - getLayout().getHeight()) / 2 - marginRect.top;
        }
        uiModeBgCanvasRect.set(left, top, left + bgWidth, top + bgHeight);
    }

    /**
     * An explicit imageDrawableSize wins. Otherwise modes 3 and 2 use menuIconHeight and other
     * modes use iconSizeLimit, which is enlarged by LayoutUtils.getScaledSize only under a large,
     * non-default font scale and only for animatable drawables that are not symbol drawables.
     */
    public int getRealIconSizeLimited() {
        int imgDrawableSize = imageDrawableSize;
        if (imageDrawableSize == Integer.MAX_VALUE) {
            if (curMenuViewUIMode == 3 || curMenuViewUIMode == 2) {
                imgDrawableSize = menuIconHeight;
            } else {
                imgDrawableSize = iconSizeLimit;
                if (DisplayUtils.isLargeFontScale(getContext()) && !ColorRomUtils.isFontScaleDefault(getContext())) {
                    if (!IconHolder.isSymbolDrawable(imageDrawable) && imageDrawable instanceof Animatable) {
                        imgDrawableSize = (int) LayoutUtils.getScaledSize(getContext(), 5, imgDrawableSize);
                    }
                }
            }
        }
        return imgDrawableSize;
    }

    // 判断View是否有重叠渲染
    @Override
    public final boolean hasOverlappingRendering() {
        // Reports overlap only when a background with a current drawable exists, so a fade without
        // one can skip an offscreen layer.
        return getBackground() != null && getBackground().getCurrent() != null;
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the TextView has built its Layout, which measureTextWidth and the
        // background rect read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int targetWidth = 0;

        // 计算宽度
        if (ToolbarHelper.isBackgroundMode(curMenuViewUIMode)) {
            if (ToolbarHelper.matchesUiMode(curMenuViewUIMode, true)) {
                targetWidth = getRealIconSizeLimited() + paddingRect.left + paddingRect.right + marginRect.left + marginRect.right;
            } else {
                targetWidth = measureTextWidth(getLayout()) + paddingRect.left + paddingRect.right + marginRect.left + marginRect.right;
            }
        } else if (ToolbarHelper.matchesUiMode(curMenuViewUIMode, true)) {
            targetWidth = getRealIconSizeLimited() + paddingRect.left + paddingRect.right;
            if (!LayoutUtils.isEmpty(getText() + "")) {
                int textWidth = measureTextWidth(getLayout());
                targetWidth = Math.max(targetWidth, textWidth + paddingRect.left + paddingRect.right);
            }
        } else {
            targetWidth = measureTextWidth(getLayout()) + paddingRect.left + paddingRect.right;
        }

        // AT_MOST with the target itself caps the resolved width at targetWidth.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.AT_MOST);
        int toolbarWidth = toolbar.getWidth();
        int toolbarMeasuredWidth = toolbar.getMeasuredWidth();
        // Falls back to the measured width before the toolbar's first layout; when neither is
        // known, the 30 percent cap is skipped.
        toolbarWidth = toolbarWidth > 0 ? toolbarWidth : toolbarMeasuredWidth;
        if (toolbarWidth > 0) {
            int maxWidth = toolbarWidth;
            View editLayout = toolbar.getVEditLayout();
            int[] editPadding = new int[2];
            if (editLayout != null) {
                editPadding[0] = editLayout.getPaddingStart();
                editPadding[1] = editLayout.getPaddingEnd();
            }
            Rect editMargin = ViewColorUtils.getViewMargin(toolbar.getVEditLayout());
            // Takes 30 percent of the toolbar width left after this button's padding and the edit
            // layout's margins and padding, then adds the padding back. For example, toolbar 1080,
            // padding 24 + 24, margins 0 and edit padding 16 + 16 give round(1000 * 0.3) + 48 =
            // 348.
            int otherItemWidthRom14 = Math.round((maxWidth - (paddingRect.left + paddingRect.right + editMargin.left + editMargin.right + editPadding[0] + editPadding[1])) * 0.3f);
            maxWidth = otherItemWidthRom14 + paddingRect.left + paddingRect.right;
            // Also limits the TextView itself to the same width, so its text layout respects the
            // cap.
            ViewColorUtils.setViewMaxWidth(maxWidth, this);
            targetWidth = Math.min(targetWidth, maxWidth);
        }

        // Height takes the parent spec size whatever its mode. Afterwards the icon rect is
        // computed before the background rect, because in icon modes the background is placed from
        // iconCanvasRect.
        setMeasuredDimension(resolveSizeAndState(targetWidth, childWidthSpec, 0), resolveSizeAndState(heightSpecSize, heightMeasureSpec, 0));

        // 重新计算图标绘制区域
        getIcon_canvasRect();
        // 重新计算背景边界
        getUIModeBg_canvasRect();
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        // Marks that a frame exists, which lets calcIconRect size from the drawable instead of
        // returning the default square.
        boolean changed = super.setFrame(l, t, r, b);
        imageLaidOut = true;
        calcIconRect(imageDrawable);
        return changed;
    }

    @Override
    public final void drawableStateChanged() {
        // TextView only updates its own drawables, so the icon and mode background get the new
        // state here and are redrawn when they report a change.
        super.drawableStateChanged();
        if (imageDrawable != null && imageDrawable.isStateful() && imageDrawable.setState(getDrawableState())) {
            invalidateDrawable(imageDrawable);
        }
        if (uiModeBackground != null && uiModeBackground.isStateful() && uiModeBackground.setState(getDrawableState())) {
            invalidateDrawable(uiModeBackground);
        }
    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        // Forwards the touch point so hotspot-aware extra drawables follow it as well.
        super.drawableHotspotChanged(x, y);

        if (imageDrawable != null) {
            imageDrawable.setHotspot(x, y);
        }

        if (uiModeBackground != null) {
            uiModeBackground.setHotspot(x, y);
        }
    }

    @Override
    public final void invalidateDrawable(@NonNull Drawable drawable) {
        // Reacts only to the two extra drawables. Each is mutated so state changes stay off other
        // users of its constant state, given the current state, and the view is redrawn.
        super.invalidateDrawable(drawable);
        if (drawable == imageDrawable) {
            if (imageDrawable != null) {
                imageDrawable = imageDrawable.mutate();
                if (imageDrawable.isStateful()) {
                    imageDrawable.setState(getDrawableState());
                }
            }
            invalidate();
        }
        if (drawable == uiModeBackground) {
            if (uiModeBackground != null) {
                uiModeBackground = (GradientDrawable) uiModeBackground.mutate();
                if (uiModeBackground.isStateful()) {
                    uiModeBackground.setState(getDrawableState());
                }
            }
            invalidate();
        }
    }

    /**
     * Framework animated vectors count as running while the listener tag is stored on this view;
     * other Animatable drawables answer isRunning themselves.
     */
    public final boolean isIconAnimating() {
        if (!(imageDrawable instanceof Animatable)) {
            return false;
        }
        if (ViewColorUtils.isAnimatedVector(imageDrawable)) {
            if (ViewColorUtils.isAnimatedVector(imageDrawable)) {
                Object tag = ViewColorUtils.getViewTag(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this, null);
                return tag != null;
            }
            return false;
        } else {
            return ((Animatable) imageDrawable).isRunning();
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        // Extends the jump past running state transitions to the icon and mode background, which
        // TextView does not know about.
        super.jumpDrawablesToCurrentState();
        if (imageDrawable != null) {
            imageDrawable.jumpToCurrentState();
        }
        if (uiModeBackground != null) {
            uiModeBackground.jumpToCurrentState();
        }
    }

    @Override
    public final boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the icon and mode background keeps their invalidation and scheduled frames
        // working, since View only accepts its own drawables.
        boolean verified = super.verifyDrawable(who);
        if (!verified && imageDrawable != null && who == imageDrawable) {
            return true;
        }
        if (!verified && uiModeBackground != null && who == uiModeBackground) {
            return true;
        }
        return verified;
    }

    @Override
    public final boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable foreground) {
        // The default focus highlight is drawn only when neither extra drawable has its own
        // focused state.
        boolean imageNotStateful = imageDrawable == null || !imageDrawable.isStateful();
        boolean imageHasNotFocusState = imageNotStateful || !imageDrawable.hasFocusStateSpecified();

        boolean bgNotStateful = uiModeBackground == null || !uiModeBackground.isStateful();
        boolean bgNotFocusState = bgNotStateful || !uiModeBackground.hasFocusStateSpecified();
        return super.isDefaultFocusHighlightNeeded(background, foreground) && imageHasNotFocusState && bgNotFocusState;
    }

    // 确保 imageDrawable 绘制在背景之上
    @Override
    public final void draw(Canvas canvas) {
        // Adding scrollX offsets the canvas shift for the view's scroll position, so the
        // background and icon stay put in the view's frame.
        int scrollX = getScrollX();
        if (uiModeBackground != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            // The canvas is moved instead of the drawable bounds, because the shape's bounds stay
            // at the origin with its own size.
            canvas.translate(scrollX + uiModeBgCanvasRect.left, uiModeBgCanvasRect.top);
            uiModeBackground.draw(canvas);
            canvas.translate(-(scrollX + uiModeBgCanvasRect.left), -uiModeBgCanvasRect.top);
            canvas.restoreToCount(saveCount);
        }
        if (imageDrawable != null && iconWidth != 0 && iconHeight != 0) {
            int saveCount = canvas.getSaveCount();
            // Same translation as the background, using the icon rect; the icon's bounds stay at
            // the origin from setIcon.
            canvas.translate(scrollX + iconCanvasRect.left, iconCanvasRect.top);
            imageDrawable.draw(canvas);
            canvas.translate(-(scrollX + iconCanvasRect.left), -iconCanvasRect.top);
            canvas.restoreToCount(saveCount);
        }
        // super.draw runs last, so the text is painted over the mode background and icon.
        super.draw(canvas);
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stored for updateAnimationState; the same field also receives window and parent
        // visibility reports.
        this.visibility = visibility;
        updateAnimationState();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment is half of the visibility test, so detaching hides the icon and stops a
        // pending animation.
        attachedToWindow = true;
        updateAnimationState();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        updateAnimationState();
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        // Aggregated visibility is not stored; it only triggers a re-check of the stored fields.
        super.onVisibilityAggregated(isVisible);
        updateAnimationState();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility overwrites the same field as the view's own visibility, so whichever
        // was reported last decides.
        this.visibility = visibility;
        updateAnimationState();
    }

    public final void updateAnimationState() {
        // Visible means attached and the latest reported visibility is VISIBLE; work is done only
        // when that result changes, under this view's lock.
        boolean isVisible = attachedToWindow && visibility == VISIBLE;
        synchronized (this) {
            if (visibleState != isVisible) {
                visibleState = isVisible;
                if (imageDrawable != null) {
                    // Restart false lets the drawable pause or resume without restarting its own
                    // animation.
                    imageDrawable.setVisible(isVisible, false);
                }
                // A recorded animation is resumed on becoming visible and stopped on becoming
                // hidden. animationPending is then left set so the next switch to visible resumes
                // it again.
                if (animationPending && (imageDrawable instanceof Animatable)) {
                    if (isVisible) {
                        startIconAnimation();
                    } else {
                        stopIconAnimation();
                    }
                    animationPending = true;
                }
            }
        }
    }

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Besides the animation state, this reapplies system colors, refreshes a symbol icon when
        // shown, and syncs the corner radius of the cached shapes.
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
        updateAnimationState();
        if (toolbar != null) {
            ToolbarHelper.applySystemColor(context, toolbar, this);
        }
        if (visibility == View.VISIBLE) {
            IconHolder.refreshSymbol(imageDrawable);
        }
        // The radius is read only when the view becomes visible, and only shapes whose radius
        // differs are changed.
        if (this.visibility == View.VISIBLE && !ReflectUtils.isCornerRadiusFixed()) {
            int r = DynamicColorUtils.getCornerRadius(context, 100, true, 3);
            if (capsuleBackground != null && capsuleBackground.getCornerRadius() != r) {
                capsuleBackground.setCornerRadius(r);
            }
            if (rectBackground != null && rectBackground.getCornerRadius() != r) {
                rectBackground.setCornerRadius(r);
            }
        }
    }

    public final void setButtonTextColor(ColorStateList textColors, boolean isColorControl) {
        // Applies the caller's colors, chooses whether later system color passes may still tint
        // this button, then runs one such pass.
        setTextColor(textColors);
        colorEnabled = isColorControl;
        ToolbarHelper.applySystemColor(context, getVToolBar(), this);
    }

    public final void restoreColorControl() {
        // Turns tinting back on and immediately reapplies the toolbar's system colors.
        colorEnabled = true;
        ToolbarHelper.applySystemColor(context, getVToolBar(), this);
    }

    public void setButtonAppearance(int resid) {
        // Tinting is disabled first so the appearance's colors are not replaced by the next
        // palette pass; setTextAppearance also refreshes the textColors cache through
        // setTextColor.
        colorEnabled = false;
        setTextAppearance(context, resid);
    }

    public void setButtonIconColor(ColorStateList tints) {
        // The tint is applied before disabling, because applyIconTintMode is not itself gated by
        // colorEnabled.
        applyIconTintMode(tints, PorterDuff.Mode.SRC_IN);
        colorEnabled = false;
    }

    public void setButtonBackground(int resid) {
        setBackgroundResource(resid);
    }

    // 按进度设置文本和背景透明度
    public static void applyAlphaToTextAndBackground(VEditLayoutButton button, float alpha) {
        // Maps fade progress onto text and background. Below 0 the text is cleared, the full
        // colors are restored and the background is hidden; 1 or more restores the full colors; in
        // between, the cached default color is drawn at that alpha, so 0.5 gives half alpha text
        // and a 0.5 background. textColors must have been set by setTextColor before a fade runs.
        int textColorInt = button.textColors.getDefaultColor();
        if (alpha < 0) {
            button.setTextWithEmptyCheck(true, null);
            button.superSetTextColor(button.textColors);
        } else if (alpha >= 1) {
            button.superSetTextColor(button.textColors);
        } else {
            button.superSetTextColor(ViewColorUtils.applyAlphaToColor(alpha, textColorInt));
        }
        Drawable bg = button.getBackground();
        ViewColorUtils.setDrawableAlphaFloat(bg, alpha < 0 ? 0f : alpha);
    }

    public static void applyDrawableAlpha(VEditLayoutButton button, float alpha) {
        // Static entry point for the instance-private setDrawableAlpha.
        button.setDrawableAlpha(alpha);
    }

    public final void setTextWithEmptyCheck(boolean isStart, CharSequence text) {
        // With isStart and non-empty text the icon is dropped first, and imageResId is reset so a
        // later setImageDrawable with the old id loads it again. Null text never takes this
        // branch, which keeps the call from setImageDrawableInternal from recursing.
        if (isStart && text != null && !LayoutUtils.isEmpty(text + "")) {
            // 文本非空时清空图标
            setImageDrawableInternal(null, false);
            imageResId = 0;
        }
        super.setText(text);
        // Non-empty text switches the button to mode 4 unless matchesUiMode(curMenuViewUIMode,
        // false) already holds.
        if (text != null && !LayoutUtils.isEmpty(text + "") && !ToolbarHelper.matchesUiMode(curMenuViewUIMode, false)) {
            setCurMenuViewUIMode(4);
        }
    }

    public void setImageDrawable(int resId) {
        // The requested id is stored before any substitution, so repeated calls with one id return
        // here without reloading.
        if (imageResId == resId) {
            return;
        }

        imageResId = resId;

        // A non-zero result replaces the resource to load; 0 keeps the requested one.
        int tintColor = MenuTintUtils.getTintIconRes(context, resId, romVersion);
        if (tintColor != 0) {
            resId = tintColor;
        }

        IconHolder iconHolder = IconHolder.getInstance();
        Drawable drawable = iconHolder.loadDrawable(context, resId);
        // true clears the current text before the icon is set.
        setImageDrawableInternal(drawable, true);

        // Only a substituted icon gets the system colors reapplied at once.
        if (tintColor != 0) {
            ToolbarHelper.applySystemColor(context, getVToolBar(), this);
        }
    }

    public final void applyIconTintMode(ColorStateList colorStateList, PorterDuff.Mode tintMode) {
        // Symbol drawables take their color through PritaDexHelper rather than a tint list; other
        // drawables are tinted with the given mode.
        if (IconHolder.isSymbolDrawable(imageDrawable)) {
            PritaDexHelper.getInstance().setSymbolColorStateList(imageDrawable, 0, colorStateList);
            imageDrawable.invalidateSelf();
        } else {
            // 重点功能：着色
            ViewColorUtils.tintDrawable(imageDrawable, colorStateList, tintMode);
        }
        Drawable drawable = imageDrawable;
        // If the icon's state differs from the view's, refreshDrawableState pushes the view state
        // again so the new tint resolves for the right state.
        if (drawable != null && !Arrays.equals(drawable.getState(), getDrawableState())) {
            refreshDrawableState();
        }
    }

    public final void applyIconColor(int color, int textColor, int innerOutLineColor) {
        // With tinting off, palette colors are ignored. When no tint substitute exists for
        // imageResId, the original drawable is reloaded untinted and the colors are also ignored.
        if (!colorEnabled) {
            return;
        }
        int tintColor = MenuTintUtils.getTintIconRes(context, imageResId, romVersion);
        if (tintColor == 0) {
            if (ViewFinder.isValidResourceId(imageResId)) {
                Drawable icon = ViewFinder.getDrawable(context, imageResId);
                setIcon(icon);
            }
            return;
        }
        // Icon-background modes use the palette color when it is non-zero. Mode 3 with
        // matchesUiMode true uses textColor, or iconColorRes when textColor is 0, and mode 0 with
        // matchesUiMode true falls back to updateIconTint; other modes are left alone.
        if (ToolbarHelper.isIconBgMode(curMenuViewUIMode)) {
            if (color != 0) {
                ColorStateList tints = ToolbarHelper.buildColorStateList(color, innerOutLineColor);
                applyIconTintMode(tints, PorterDuff.Mode.SRC_IN);
            }
        } else if (!ToolbarHelper.matchesUiMode(curMenuViewUIMode, true) || curMenuViewUIMode != 3) {
            if (ToolbarHelper.matchesUiMode(curMenuViewUIMode, true) && curMenuViewUIMode == 0) {
                updateIconTint();
            }
        } else {
            ColorStateList tints;
            if (textColor == 0) {
                tints = ToolbarHelper.buildColorStateList(ViewFinder.getColor(context, iconColorRes), innerOutLineColor);
            } else {
                tints = ToolbarHelper.buildColorStateList(textColor, innerOutLineColor);
            }
            applyIconTintMode(tints, PorterDuff.Mode.SRC_IN);
        }
    }

    public final void applyBackgroundTint(int normalColor, int pressedColor, int innerOutLineColor) {
        if (!colorEnabled) {
            return;
        }
        // Tint for the view's own background, by mode. Filled uses normalColor; stroke-only uses
        // pressedColor, or the textColorRes color when that is 0; non-background modes use
        // normalColor; any other background mode is left untouched.
        if (ToolbarHelper.isFilledMode(curMenuViewUIMode)) {
            ColorStateList stateList = ToolbarHelper.buildColorStateList(normalColor, innerOutLineColor);
            ViewColorUtils.setViewTintList(this, stateList);
        } else if (ToolbarHelper.isStrokeOnlyMode(curMenuViewUIMode)) {
            ColorStateList stateList;
            if (pressedColor == 0) {
                int textColor = ViewFinder.getColor(context, textColorRes);
                stateList = ToolbarHelper.buildColorStateList(textColor, innerOutLineColor);
            } else {
                stateList = ToolbarHelper.buildColorStateList(pressedColor, innerOutLineColor);
            }
            ViewColorUtils.setViewTintList(this, stateList);
        } else if (!ToolbarHelper.isBackgroundMode(curMenuViewUIMode)) {
            ColorStateList stateList = ToolbarHelper.buildColorStateList(normalColor, innerOutLineColor);
            ViewColorUtils.setViewTintList(this, stateList);
        }
    }

    private void setDrawableAlpha(float alpha) {
        if (imageDrawable == null) {
            return;
        }
        // Below 0 ends the fade-out: the animation stops and the icon is detached, with its saved
        // alpha restored so the same drawable can be shown again later.
        if (alpha < 0) {
            stopIconAnimation();
            Drawable tempImageDrawable = imageDrawable;
            setImageDrawableInternal(null, true);
            tempImageDrawable.setAlpha(imageAlpha);
            return;
        }
        // Exactly 0 starts the icon animation as the fade-in begins.
        if (alpha == 0) {
            startIconAnimation();
        }
        // Scales the saved alpha by progress; for example, 255 * 0.4 gives 102.
        imageDrawable.setAlpha((int) (imageAlpha * alpha));
    }

    public void setImageDrawableByAnim(Drawable drawable) {
        // Clears imageResId so tint passes do not reload a resource over this drawable; a null
        // drawable removes the icon at once without animation.
        imageResId = 0;
        if (drawable == null) {
            setImageDrawableInternal(drawable, false);
            return;
        }
        // Colors the named paths before the drawable is shown.
        applyColorMap(drawable);
        // The drawable's own alpha is saved as the full value, and the drawable starts transparent
        // until setDrawableAlpha scales imageAlpha back in.
        imageAlpha = drawable.getAlpha();
        drawable.setAlpha(0);
        setImageDrawableInternal(drawable, false);
        // Step listeners are created once, with steps 1 and 2, and reused across calls.
        if (imageShowListener == null) {
            imageShowListener = new ButtonStepListener(this, 1);
        }
        if (imageHideListener == null) {
            imageHideListener = new ButtonStepListener(this, 2);
        }
        // Builds the shared animator on first use, before its config is read.
        initAnimators();
        AnimConfig config = animator.config;
        config.imageShowListener = imageShowListener;
        config.imageHideListener = imageHideListener;
        animator.startImageAnimation(true, true, true);
    }

    // 着色
    public final void applyColorMap(Drawable drawable) {
        // Built fresh on each call from the current circleColor and pointColor, so callers update
        // those fields before calling.
        HashMap<String, Integer> colorMape = new HashMap<String, Integer>();
        colorMape.put(circlePathName, circleColor);
        colorMape.put(pointPathName, pointColor);
        ColorMapUtils.setPathColors(drawable, colorMape, 1);
    }

    public void setTextByAnim(CharSequence text) {
        // The text listener is made again for each call, so it always holds the latest text.
        textChangeListener = new TextUpdateListener(this, text);
        if (textFadeListener == null) {
            textFadeListener = new ButtonStepListener(this, 0);
        }
        // Must come before animator.config is read, as animator stays null until the first
        // animated change.
        initAnimators();
        AnimConfig config = animator.config;
        config.textChangeListener = textChangeListener;
        config.textFadeListener = textFadeListener;
        animator.startTextAnimation();
    }

    public final void initAnimators() {
        // Built once; later calls keep the existing animator, and callers replace its listeners in
        // the config for each animation.
        if (animator != null) {
            return;
        }
        // Every in and out phase starts immediately and lasts 250 ms, for both movement and alpha.
        AnimConfig config = new AnimConfig();
        config.outDelay = 0L;
        config.outDuration = 250L;
        config.outAlphaDuration = 250L;
        config.outInterpolator = DEFAULT_INTERPOLATOR;
        config.outAlphaInterpolator = DEFAULT_INTERPOLATOR;
        config.inDelay = 0L;
        config.inDuration = 250L;
        config.inAlphaDuration = 250L;
        config.inInterpolator = DEFAULT_INTERPOLATOR;
        config.inAlphaInterpolator = DEFAULT_INTERPOLATOR;
        animator = new SymbolAnimator(config);
    }

    // 设置胶囊背景模式
    public void setCurMenuViewUIMode(int curMenuViewUIMode) {
        // The same mode, or any value of -1 or below, is ignored, so relayout and recoloring run
        // only on a real change.
        if (this.curMenuViewUIMode == curMenuViewUIMode || curMenuViewUIMode <= -1) {
            return;
        }
        this.curMenuViewUIMode = curMenuViewUIMode;
        // Margins are reloaded for the new mode. In background modes they are added to the padding
        // so text and icon sit inside the shape; for example, padding 16 and margin 8 give 24 per
        // side.
        Rect macthRect = ToolbarHelper.getMenuUimodePadding(getVToolBar(), this.curMenuViewUIMode);
        marginRect.set(macthRect);
        if (ToolbarHelper.isBackgroundMode(this.curMenuViewUIMode)) {
            if (iconTint == null) {
                iconTint = ViewColorUtils.createColorStateList(ToolbarHelper.getWindowTitleColor(context, applyGlobalTheme));
            }
            ViewColorUtils.setViewPadding(this, paddingRect.left + marginRect.left, paddingRect.top + marginRect.top, paddingRect.right + marginRect.right, paddingRect.bottom + marginRect.bottom);
        } else {
            ViewColorUtils.setViewPadding(this, paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
        }
        // Filled and stroke-only modes each get their own cached shape, built on first use with
        // iconTint; other modes drop the background.
        if (ToolbarHelper.isFilledMode(this.curMenuViewUIMode)) {
            if (capsuleBackground == null) {
                capsuleBackground = ToolbarHelper.createBackgroundDrawable(context, this.curMenuViewUIMode, iconTint);
            }
            setUIModeBackground(capsuleBackground);
        } else if (ToolbarHelper.isStrokeOnlyMode(this.curMenuViewUIMode)) {
            if (rectBackground == null) {
                rectBackground = ToolbarHelper.createBackgroundDrawable(context, this.curMenuViewUIMode, iconTint);
            }
            setUIModeBackground(rectBackground);
        } else {
            setUIModeBackground(null);
        }
        // Setting the current icon again recomputes its bounds against the new mode's size limit,
        // such as menuIconHeight in modes 2 and 3.
        if (imageDrawable != null && ToolbarHelper.matchesUiMode(this.curMenuViewUIMode, true)) {
            setIcon(imageDrawable);
        }
        // Colors are reapplied last, because the tint branches depend on the new mode and
        // background.
        ToolbarHelper.applySystemColor(context, getVToolBar(), this);
    }

    private VToolbar getVToolBar() {
        return toolbar;
    }

    public void setEditButtonMarqueeCount(int repeatLimit) {
        setMarqueeRepeatLimit(repeatLimit);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Switching from day to night changes the masked value, for example from 0x10 to 0x20.
        // That path recolors only if the toolbar follows configuration night changes; any change
        // with unchanged night bits always recolors.
        int curUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (lastUiMode != curUiMode) {
            lastUiMode = curUiMode;
            if (toolbar.isNightModeFollowwConfigurationChange()) {
                ToolbarHelper.applySystemColor(context, getVToolBar(), this);
            }
        } else {
            ToolbarHelper.applySystemColor(context, getVToolBar(), this);
        }
    }

    @Override
    public final void setMyDynamicColor() {
        // Passes 0 for every palette color, so the tint methods fall back to resource colors where
        // they have one; the circle and point colors depend on romVersion.
        applyIconColor(0, 0, 0);
        applyBackgroundTint(0, 0, 0);
        setBackgroundColors(0, 0);
        if (romVersion >= 7.0f) {
            circleColor = 0;
            pointColor = 0;
        } else {
            pointColor = 0;
            circleColor = ViewColorUtils.applyAlphaToColor(0.1f, 0);
        }
        applyColorMap(getImageDrawable());
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        // Night variant passes -1 as the second color of each state list and a higher alpha for
        // the older circle color.
        applyIconColor(0, 0, -1);
        applyBackgroundTint(0, 0, -1);
        setBackgroundColors(0, -1);
        if (romVersion >= 7.0f) {
            circleColor = 0;
            pointColor = 0;
        } else {
            pointColor = 0;
            circleColor = ViewColorUtils.applyAlphaToColor(0.2f, 0);
        }
        applyColorMap(getImageDrawable());
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] lightArray) {
        // Index 2 of the light palette is the main color for icon, background tint and shape tint,
        // and also the point color; index 0 is the circle color, with -1 as the fallback passed to
        // CompatUtils.getColorAt.
        int mainColor = CompatUtils.getColorAt(lightArray, 2, -1);

        applyIconColor(mainColor, 0, 0);
        applyBackgroundTint(mainColor, 0, 0);
        setBackgroundColors(mainColor, 0);

        circleColor = CompatUtils.getColorAt(lightArray, 0, -1);
        pointColor = CompatUtils.getColorAt(lightArray, 2, -1);
        applyColorMap(getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] darkArray) {
        int bgColor;
        int mainFontColorNight;

        // A full palette gives the background from index 1 and the text from index 5. Otherwise
        // index 2 is adjusted for night and the text is 0, which makes applyIconColor use
        // iconColorRes in mode 3 and applyBackgroundTint use textColorRes in stroke-only mode.
        if (DynamicColorUtils.isFullPalette(darkArray)) {
            bgColor = CompatUtils.getColorAt(darkArray, 1, 0);
            mainFontColorNight = CompatUtils.getColorAt(darkArray, 5, 0);
        } else {
            bgColor = DynamicColorUtils.adjustNightColor(CompatUtils.getColorAt(darkArray, 2, 0));
            mainFontColorNight = 0;
        }

        // 夜间模式
        applyIconColor(bgColor, mainFontColorNight, 0);
        applyBackgroundTint(bgColor, mainFontColorNight, 0);
        setBackgroundColors(bgColor, 0);

        // Circle color from index 3 and point color from index 1, with -1 as the fallback.
        circleColor = CompatUtils.getColorAt(darkArray, 3, -1);
        pointColor = CompatUtils.getColorAt(darkArray, 1, -1);
        applyColorMap(getImageDrawable());
    }

    // 适配色板rom13以及以下版本
    @Override
    public void setSystemColorRom13AndLess(float rom) {
        // Refreshes the cached system color first. A result of 0 returns with all colors
        // unchanged.
        DynamicColorUtils.refreshSystemColor();
        int bgColor = DynamicColorUtils.systemColor;
        if (bgColor == 0)
            return;

        applyIconColor(bgColor, 0, 0);
        applyBackgroundTint(bgColor, 0, 0);
        setBackgroundColors(bgColor, 0);

        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        applyColorMap(getImageDrawable());
    }

    public final void setBackgroundColors(int mainColor, int mixNightColor) {
        // In background modes with tinting on, both cached shapes are tinted, whichever one is in
        // use; otherwise the view's own background is removed.
        if (colorEnabled && ToolbarHelper.isBackgroundMode(curMenuViewUIMode)) {
            ColorStateList backgroundTint = ToolbarHelper.buildColorStateList(mainColor, mixNightColor);
            ToolbarHelper.applyBackgroundTint(context, rectBackground, curMenuViewUIMode, backgroundTint);
            ToolbarHelper.applyBackgroundTint(context, capsuleBackground, curMenuViewUIMode, backgroundTint);
            return;
        }
        setBackground(null);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        // Keeps the extra drawables' layout direction in step with the view, since setIcon and
        // setUIModeBackground set it only when a drawable is attached.
        super.onRtlPropertiesChanged(layoutDirection);
        if (imageDrawable != null) {
            imageDrawable.setLayoutDirection(layoutDirection);
        }
        if (uiModeBackground != null) {
            uiModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    @Override
    public final void setViewDefaultColor() {
        // Restores resource-based defaults: the icon tint, the text tint per mode (null in other
        // background modes), the matching shape tint with a lazily built iconTint, and the default
        // circle and point colors.
        updateIconTint();
        ColorStateList textViewColors = null;
        if (colorEnabled) {
            if (ToolbarHelper.isFilledMode(curMenuViewUIMode)) {
                int childTextColor = ToolbarHelper.getDefaultButtonTextColor(context, applyGlobalTheme);
                textViewColors = ViewColorUtils.createColorStateList(childTextColor);
            } else if (ToolbarHelper.isStrokeOnlyMode(curMenuViewUIMode)) {
                textViewColors = ViewColorUtils.getColorStateListRes(context, textColorRes);
            } else if (!ToolbarHelper.isBackgroundMode(curMenuViewUIMode)) {
                int childTextColor = ToolbarHelper.getDefaultButtonTextColor(context, applyGlobalTheme);
                textViewColors = ViewColorUtils.createColorStateList(childTextColor);
            }
            ViewColorUtils.setViewTintList(this, textViewColors);
        }
        if (colorEnabled && ToolbarHelper.isBackgroundMode(curMenuViewUIMode)) {
            if (iconTint == null) {
                iconTint = ViewColorUtils.createColorStateList(ToolbarHelper.getDefaultButtonTextColor(context, applyGlobalTheme));
            }
            if (ToolbarHelper.isFilledMode(curMenuViewUIMode)) {
                ToolbarHelper.applyBackgroundTint(context, capsuleBackground, curMenuViewUIMode, iconTint);
            } else if (ToolbarHelper.isStrokeOnlyMode(curMenuViewUIMode)) {
                ToolbarHelper.applyBackgroundTint(context, rectBackground, curMenuViewUIMode, iconTint);
            }
        } else {
            setBackground(null);
        }
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        applyColorMap(getImageDrawable());
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports Button to accessibility services, so the view is announced as a button.
        return Button.class.getName();
    }

    public final Rect calcIconRect(Drawable icon) {
        Rect targetRect = new Rect();
        // Before the first frame, with no icon, or for a symbol drawable, the result is the
        // iconSizeLimit square. An unchanged icon keeps its current bounds; otherwise the
        // intrinsic size is scaled to getRealIconSizeLimited, width first, then height.
        int drawableLimitedSize = iconSizeLimit;
        targetRect.set(0, 0, drawableLimitedSize, drawableLimitedSize);
        boolean iconTypefaceChanged = IconHolder.isSymbolDrawable(icon);
        if (imageDrawable == null || !imageLaidOut || iconTypefaceChanged) {
            return targetRect;
        }
        int[] preferSize = ToolbarHelper.getDrawableSize(icon);
        int[] currentSize = ToolbarHelper.getDrawableSize(imageDrawable);
        Rect currentBounds = ToolbarHelper.getDrawableBounds(imageDrawable);
        if (icon == imageDrawable && preferSize[0] == currentSize[0] && preferSize[1] == currentSize[1] && currentBounds.width() == preferSize[0] && currentBounds.height() == preferSize[1]) {
            targetRect.set(currentBounds);
            return targetRect;
        }

        // 按宽高等比缩放到限制尺寸
        int defaultSize = getRealIconSizeLimited();
        // Width pass: 96 x 64 with limit 48 gives ratio 0.5, so 48 x 32, and the height pass
        // leaves it. With an explicit size of 40 both passes run, giving 40 x 26 and then 61 x 40,
        // so the height ends at the limit.
        if (preferSize[0] > defaultSize || imageDrawableSize != Integer.MAX_VALUE) {
            float ratio0 = (float) defaultSize / preferSize[0];
            preferSize[0] = defaultSize;
            preferSize[1] = (int) (preferSize[1] * ratio0);
        }

        if (preferSize[1] > defaultSize || imageDrawableSize != Integer.MAX_VALUE) {
            float ratio1 = (float) defaultSize / preferSize[1];
            preferSize[1] = defaultSize;
            preferSize[0] = (int) (preferSize[0] * ratio1);
        }

        int left = 0;
        int top = 0;
        int right = preferSize[0];
        int bottom = preferSize[1];
        targetRect.set(left, top, right, bottom);
        return targetRect;
    }

    /**
     * 设置图标
     *
     * @param icon icon资源
     */
    private void setIcon(Drawable icon) {
        // preferSize and iconBounds describe the new icon; the same drawable with identical size
        // and bounds returns without a relayout.
        int[] preferSize = ToolbarHelper.getDrawableSize(icon);
        Rect iconBounds = calcIconRect(icon);
        int[] currentSize = ToolbarHelper.getDrawableSize(imageDrawable);
        Rect currentBounds = ToolbarHelper.getDrawableBounds(imageDrawable);
        if (icon == imageDrawable && preferSize[0] == currentSize[0] && preferSize[1] == currentSize[1] && iconBounds.equals(currentBounds)) {
            return;
        }
        // Null detaches the old icon's callback so it can no longer invalidate this view, then
        // redraws without it.
        if (icon == null) {
            if (imageDrawable != null) {
                imageDrawable.setCallback(null);
                imageDrawable = null;
            }
            invalidate();
            return;
        }
        icon.setBounds(iconBounds);

        if (imageDrawable != null) {
            imageDrawable.setCallback(null);
            imageDrawable = null;
        }
        imageDrawable = icon;
        imageDrawable.setCallback(this);
        imageDrawable.setLayoutDirection(getLayoutDirection());
        // The icon's visibility matches the view's present state, with restart true.
        boolean isVisible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
        imageDrawable.setVisible(isVisible, true);
        // Cached for onMeasure's canvas rects and for draw.
        iconWidth = iconBounds.width();
        iconHeight = iconBounds.height();
        if (imageDrawable != null) {
            // mutate keeps tint and state changes local to this view's copy of the drawable.
            imageDrawable = imageDrawable.mutate();
            if (imageDrawable.isStateful()) {
                imageDrawable.setState(getDrawableState());
            }
        }
        // A relayout is needed because the measured width and the icon rect depend on the icon's
        // size.
        requestLayout();
        invalidate();
    }

    /**
     * 计算文本自适应宽度
     */
    public final int measureTextWidth(Layout t) {
        // The first text line's width plus 0.4999, then Math.round; for example, 120.3 becomes
        // 121. When that line is ellipsized, the ellipsized width is added.
        float textWidth = t.getLineWidth(0) + 0.4999f;
        if (getLayout().getEllipsisCount(0) > 0) {
            textWidth += getLayout().getEllipsizedWidth();
        }
        return Math.round(textWidth);
    }

    public void setImageDrawableHeight(int imageDrawableSize) {
        // This method and setImageDrawableWidth write the single imageDrawableSize field; a change
        // requests layout and a redraw.
        if (this.imageDrawableSize != imageDrawableSize) {
            this.imageDrawableSize = imageDrawableSize;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableWidth(int imageDrawableSize) {
        if (this.imageDrawableSize != imageDrawableSize) {
            this.imageDrawableSize = imageDrawableSize;
            requestLayout();
            invalidate();
        }
    }

    public void setIsStartLoading(boolean start) {
    }

    public final void setImageDrawableInternal(Drawable drawable, boolean resetText) {
        // Text is cleared only for a non-null icon when asked. The same drawable returns here, the
        // old icon's animation is stopped before it is replaced, and a mode that fails
        // matchesUiMode(mode, true) is switched to 0.
        if (resetText && drawable != null) {
            setTextWithEmptyCheck(true, null);
        }
        if (imageDrawable == drawable) {
            return;
        }
        stopIconAnimation();
        setIcon(drawable);
        if ((drawable != null && !ToolbarHelper.matchesUiMode(curMenuViewUIMode, true))) {
            setCurMenuViewUIMode(0);
        }
    }

    public void setUIModeBackground(GradientDrawable newBackgroundDrawable) {
        // Mirrors setIcon for the shape: the old one loses its callback, and the new one takes
        // this view as callback along with the layout direction, visibility and current state.
        if (uiModeBackground == newBackgroundDrawable) {
            return;
        }

        if (newBackgroundDrawable == null) {
            if (uiModeBackground != null) {
                uiModeBackground.setCallback(null);
                uiModeBackground = null;
            }
            invalidate();
            return;
        }

        if (uiModeBackground != null) {
            uiModeBackground.setCallback(null);
            uiModeBackground = null;
        }
        uiModeBackground = newBackgroundDrawable;
        uiModeBackground.setCallback(this);
        uiModeBackground.setLayoutDirection(getLayoutDirection());
        boolean isVisible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
        uiModeBackground.setVisible(isVisible, true);
        if (uiModeBackground != null) {
            // GradientDrawable.mutate returns the drawable itself, so the cast holds.
            uiModeBackground = (GradientDrawable) uiModeBackground.mutate();
            if (uiModeBackground.isStateful()) {
                uiModeBackground.setState(getDrawableState());
            }
        }

        // Layout is requested because uiModeBgCanvasRect is computed in onMeasure.
        requestLayout();
        invalidate();
    }

    public final void updateIconTint() {
        // Resource-driven counterpart of applyIconColor, with the same colorEnabled gate and the
        // same untinted reload when there is no substitute. Icon-background modes then use the
        // default button text color, stroke-only uses iconColorRes and the rest use
        // iconTintColorRes.
        if (!colorEnabled) {
            return;
        }
        int tintColor = MenuTintUtils.getTintIconRes(context, imageResId, romVersion);
        if (tintColor == 0) {
            if (ViewFinder.isValidResourceId(imageResId)) {
                Drawable icon = ViewFinder.getDrawable(context, imageResId);
                setIcon(icon);
            }
            return;
        }
        ColorStateList iconStateList;
        if (ToolbarHelper.isIconBgMode(curMenuViewUIMode)) {
            int color = ToolbarHelper.getDefaultButtonTextColor(context, applyGlobalTheme);
            iconStateList = ViewColorUtils.createColorStateList(color);
        } else if (ToolbarHelper.isStrokeOnlyMode(curMenuViewUIMode)) {
            iconStateList = ViewColorUtils.getColorStateListRes(context, iconColorRes);
        } else {
            iconStateList = ViewColorUtils.getColorStateListRes(context, iconTintColorRes);
        }
        applyIconTintMode(iconStateList, PorterDuff.Mode.SRC_IN);
    }

    public final void startIconAnimation() {
        // Returns if already animating or not Animatable. animationPending is recorded first, so
        // updateAnimationState can stop and resume the animation.
        if (isIconAnimating()) {
            return;
        }

        if (!(imageDrawable instanceof Animatable)) {
            return;
        }

        animationPending = true;
        if (ViewColorUtils.isAnimatedVector(imageDrawable)) {
            if (!ViewColorUtils.isAnimatedVector(imageDrawable)) {
                return;
            }
            Animatable animatable = (Animatable) imageDrawable;
            // For a framework AnimatedVectorDrawable, an existing callback in the tag only needs
            // start. Otherwise an AnimatedVectorCallback is registered and stored in the tag,
            // whose presence isIconAnimating treats as running.
            if (animatable instanceof AnimatedVectorDrawable) {
                Object tag = ViewColorUtils.getViewTag(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this, null);
                if (tag instanceof Animatable2.AnimationCallback) {
                    animatable.start();
                } else {
                    AnimatedVectorCallback animatedVectorCallback = new AnimatedVectorCallback(this, animatable);
                    ((AnimatedVectorDrawable) animatable).registerAnimationCallback(animatedVectorCallback);
                    setTag(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, animatedVectorCallback);
                    animatable.start();
                }
            } else {
                // Other animated vectors: a stored AnimatorSet is restarted. Otherwise the
                // drawable's animators are read by reflection and played together in a new set
                // stored in the tag, falling back to a plain start when either field is missing or
                // not a List.
                Object tag = ViewColorUtils.getViewTag(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this, null);
                if (tag instanceof AnimatorSet) {
                    ((AnimatorSet) tag).start();
                } else {
                    Object mAnimatedVectorState = ReflectUtils.getFieldValue(animatable, "mAnimatedVectorState");
                    if (mAnimatedVectorState == null) {
                        animatable.start();
                        return;
                    }
                    Object animators = ReflectUtils.getFieldValue(mAnimatedVectorState, "mAnimators");
                    if (!(animators instanceof List)) {
                        animatable.start();
                        return;
                    }
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether((ArrayList<Animator>) animators);
                    animatorSet.addListener(new AnimatorSetListener(animatable, this, animatorSet));
                    setTag(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, animatorSet);
                    animatorSet.start();
                }
            }
        } else {
            ((Animatable) imageDrawable).start();
        }
    }

    public final void stopIconAnimation() {
        // Reverse of startIconAnimation: clears animationPending and removes the tag so
        // isIconAnimating reports false. It then unregisters the callback and stops a framework
        // drawable, pauses a stored AnimatorSet, or calls stop when neither applies.
        if (!isIconAnimating()) {
            return;
        }

        if (!(imageDrawable instanceof Animatable)) {
            return;
        }
        animationPending = false;
        if (ViewColorUtils.isAnimatedVector(imageDrawable)) {
            if (!ViewColorUtils.isAnimatedVector(imageDrawable)) {
                return;
            }
            Animatable animatable = (Animatable) imageDrawable;
            Object tag = ViewColorUtils.getViewTag(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this, null);
            if (tag == null) {
                animatable.stop();
            } else {
                setTag(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, null);
                if (animatable instanceof AnimatedVectorDrawable) {
                    if (!(tag instanceof Animatable2.AnimationCallback)) {
                        animatable.stop();
                    } else {
                        ((AnimatedVectorDrawable) animatable).unregisterAnimationCallback((Animatable2.AnimationCallback) tag);
                        animatable.stop();
                    }
                } else {
                    if (!(tag instanceof AnimatorSet)) {
                        animatable.stop();
                    } else {
                        ((AnimatorSet) tag).pause();
                    }
                }
            }
        } else {
            ((Animatable) imageDrawable).stop();
        }
    }
}
