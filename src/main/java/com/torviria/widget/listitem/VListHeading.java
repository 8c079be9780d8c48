/*
 * A list-row heading view that puts a title at the start and, toward the end, a summary, a right
 * arrow, an optional end widget (blue, up or down arrow, or an outlined button) and a loading
 * spinner. The constructor reads dimensions and styled attributes and builds the arrow and the
 * chosen widget, while initViews and ensureSummary create the title and summary views once, on
 * demand. onMeasure measures the children, splits the spare row width between title and summary by
 * their text widths, and sets the minimum height from the tallest child. onLayout then places
 * children from the end edge inward, each using the edges of those placed before it. Most methods
 * first check isNativeEnabled on the context bridge and return early when it is false.
 */
package com.torviria.widget.listitem;

import app.util.ViewFinder;

import util.LogFormatter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.CommonCalls;

import ui.listitem.DelegatingCallback;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DrawableColorUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;

import app.sps.DisplayUtils;

import java.util.HashMap;

import app.util2.ReflectUtils;

import access.hightext.AccessHighTextManager;

import app.pritadex.PritaDexHelper;
import app.pritadex.IconBuilder;

import app.route.DensityUtils;

/**
 * VListItem_heading布局样式，左边展示标题，右边展示summary或小部件（箭头、按钮等）。
 * 使用时外层需要使用VListContent提供白色背景。
 */
public class VListHeading extends VListBase {

    /**
     * Also used as the width of the arrow widgets built in createWidgetView, so it must be loaded
     * before any widget is created.
     */
    public int arrowSize; //箭头尺寸
    /**
     * Also the height given to the arrow widgets; onMeasure adds bleedStart and bleedEnd to it
     * when either is non-zero.
     */
    public int minHeight; //控件最小高度
    /**
     * Applied when the summary view is created; every native onMeasure pass then sets its own max
     * width on the summary.
     */
    public int summaryMaxWidth; //summary最大宽度
    /**
     * Line cap for both the title and the summary in adaptive mode, where longer text ends with an
     * ellipsis.
     */
    private static final int MAX_ITEM_SUMMARY = 2;
    /**
     * The progress bar is created as a square with this size on each side.
     */
    public int loadingSize; //加载等待状态进度条尺寸
    /**
     * Vertical offsets loaded in initViews and passed to layoutViewCentered by onLayout:
     * titlePaddingTop for the title, the summary and the outlined button, arrowPaddingTop for the
     * right arrow, loadPaddingTop for the progress bar and arrowBluePaddingTop for the blue arrow.
     */
    public int titlePaddingTop;
    public int arrowPaddingTop;
    public int loadPaddingTop;
    public int arrowBluePaddingTop;
    /**
     * Added, together with the bleeds, to each child height when onMeasure computes the minimum
     * row height; the constructor picks the tablet dimension when isTablet is set.
     */
    public int paddingTop;
    public int paddingBottom;
    /**
     * Read once in the constructor; it selects the VOS drawables, the summary text size and the
     * summary and arrow colours.
     */
    public boolean isVosStyle = false; //VOS风格样式标志位
    /**
     * createWidgetView sets this to whatever type it is asked for, even one it does not build;
     * onLayout reads it to choose end offsets for types 16 to 19.
     */
    public int headWidgetType;  //当前列表项的widget类型
    public ImageView arrowUpView;  //向上箭头
    public ImageView arrowDownView;  //向下箭头
    public VButton textWidgetButton;  //字符形式的widget：button
    /**
     * When true, setWidgetType and updatePreferenceColor treat the row like widget types 2 and 16.
     */
    public boolean contentHeading = false;  //是否是作为内容标题使用,默认false
    public ImageView arrowBlueView; //蓝色箭头
    /**
     * Can be set from the showLoading attribute before the view is attached; updateLoadingView
     * applies it once attached.
     */
    public boolean loadingVisible = false; //数据加载等待状态(是否展示等待进度)控制标志位,默认false
    /**
     * Read once in the constructor; initViews and ensureSummary use it for text size and style,
     * while the other adaptive checks call DisplayUtils.isAdaptiveMode each time.
     */
    public boolean isAdaptive = false; //当前控件是否是适老化模式
    /**
     * Resource ids are kept so that onConfigurationChanged can reload the arrow images after a
     * theme change.
     */
    public int arrowBlueResId;

    public int arrowUpResId;

    public int arrowDownResId;
    /**
     * Starts as the dynamic theme colour in the constructor; setArrowBlueWidgetColor replaces it
     * and falls back to the theme colour on null.
     */
    public ColorStateList arrowBlueColorList;//箭头颜色
    /**
     * Colour map for the down-arrow drawable in adaptive VOS mode; cleared and refilled with a
     * single entry each time a down arrow is built.
     */
    public final HashMap<String, Integer> arrowColorMap = new HashMap<>();


    /**
     * Inflation constructor; passes 0 as the default style attribute.
     */
    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the row from XML attributes. Dimensions are loaded first because createWidgetView
     * sizes the arrow widgets with arrowSize and minHeight. The two arrow flags are read before
     * any symbol drawable is made, since each createSymbolDrawable call in this class receives
     * them.
     */
    public VListHeading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        // Without native support the view only installs a delegating callback in both fields and
        // skips all setup below, so the guarded methods later return early.
        if (!isNativeEnabled(context)) {
            compatDelegate = themeHelperAlt = new DelegatingCallback(1);
            return;
        }
        isAdaptive = DisplayUtils.isAdaptiveMode(contextBridge);
        isVosStyle = DisplayUtils.isVosStyle(contextBridge);
        // Tablets use their own minimum-height dimension; the same isTablet check picks paddingTop
        // and paddingBottom below.
        minHeight = ViewFinder.getDimensionPixelSize(contextBridge, isTablet ? R.dimen.torviria_vlistitem_heading_min_height_pad_rom13_5 : R.dimen.torviria_vlistitem_heading_min_height_rom13_5);
        arrowSize = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_arrow_size_rom13_5);
        loadingSize = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_loading_size_rom13_5);
        summaryMaxWidth = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_summary_max_width_rom13_5);
        paddingTop = ViewFinder.getDimensionPixelSize(contextBridge, isTablet ? R.dimen.torviria_vlistitem_heading_min_height_padding_top_pad_rom16_0 : R.dimen.torviria_vlistitem_heading_min_height_padding_top_rom13_5);
        paddingBottom = ViewFinder.getDimensionPixelSize(contextBridge, isTablet ? R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_pad_rom16_0 : R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_rom13_5);
        // Base minimum height; onMeasure later adds the bleeds or replaces it with values derived
        // from the children's heights.
        setMinimumHeight(minHeight);
        // The array is recycled at the end of the constructor, so every read from it must happen
        // before that.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VListHeading, defStyle, 0);
        // Each flag is read only when its attribute is present and otherwise keeps its earlier
        // value; both are forwarded to the symbol-drawable calls.
        if (array.hasValue(R.styleable.VListHeading_isFastDraw)) {
            lightArrowFlag = array.getBoolean(R.styleable.VListHeading_isFastDraw, false);
        }
        if (array.hasValue(R.styleable.VListHeading_isAutoRefreshEnabled)) {
            darkArrowFlag = array.getBoolean(R.styleable.VListHeading_isAutoRefreshEnabled, false);
        }
        //初始化箭头
        ContextBridge contextBridge = this.contextBridge;
        if (isNativeEnabled(contextBridge)) {
            // The arrow is built once; a non-null arrowView is left as it is.
            if (arrowView == null) {
                arrowView = new ImageView(contextBridge);
                arrowView.setId(R.id.arrow);
                arrowView.setVisibility(View.GONE);
                if (!isEnabled()) {
                    setViewEnabled(arrowView, false);
                }
                // Icon priority: VOS style first, then the useFLayoutMeasure variant, then the
                // default arrow.
                int arrowResId = isVosStyle
                        ? R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0
                        : useFLayoutMeasure
                        ? R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0
                        : R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
                //非亮色主题且os13及以上或VOS风格时使用符号图标
                if (!isLightTheme && (!(DisplayUtils.getOsVersion(contextBridge) < 13.0F) || isVosStyle)) {
                    // In a non-light theme on OS 13 or later, or in VOS style, the arrow becomes a
                    // symbol drawable that uses the resource drawable as its default.
                    arrowIconResId = arrowResId;
                    Drawable arrowDrawable = ViewFinder.getDrawable(contextBridge, arrowIconResId);
                    //==============适老化逻辑=========
                    arrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                    // In adaptive mode the default drawable is tinted first with SRC_IN, which
                    // keeps the icon's shape and replaces its colour with the arrow colour.
                    if (DisplayUtils.isAdaptiveMode(contextBridge)) {
                        ColorStateList arrowColorList = ColorStateList.valueOf(ViewFinder.getColor(contextBridge, arrowTintResId));
                        arrowDrawable = ViewColorUtils.tintDrawable(arrowDrawable, arrowColorList, PorterDuff.Mode.SRC_IN);//箭头进行着色
                    }
                    PritaDexHelper fontSymbolhelper = PritaDexHelper.getInstance();
                    IconBuilder iconBuilderSymbol = new IconBuilder();
                    iconBuilderSymbol.symbolId = 1049896;
                    iconBuilderSymbol.symbolType = SymbolType.VLISTHEADING_ARROW;
                    iconBuilderSymbol.colorType = ColorType.ICON_G6;
                    iconBuilderSymbol.fixedDrawableSize = true;
                    iconBuilderSymbol.defaultDrawable = arrowDrawable;
                    // The flags read from the attributes above are passed through here.
                    Drawable symbolArrowDrawable = (Drawable) fontSymbolhelper.createSymbolDrawable(contextBridge, iconBuilderSymbol, lightArrowFlag, darkArrowFlag);
                    arrowView.setImageDrawable(symbolArrowDrawable);
                } else {//其它情况使用新背景图或者是颜色：
                    // Otherwise the id is resolved through ColorRomUtils, with a named system
                    // drawable as the alternative, and the resolved id is stored in
                    // arrowIconResId.
                    int resId = ColorRomUtils.getRomColorResId(contextBridge, arrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                    arrowIconResId = resId;
                    arrowView.setImageResource(resId);
                }
                // Added with default params and visibility GONE; its size and position come from
                // onMeasure and onLayout.
                ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
                addView(arrowView, layoutParams);
            }
        }

        if (array.hasValue(R.styleable.VListHeading_title)) {
            setTitle(array.getString(R.styleable.VListHeading_title));
        }
        if (array.hasValue(R.styleable.VListHeading_showLoading)) {
            loadingVisible = array.getBoolean(R.styleable.VListHeading_showLoading, false);
        }
        if (array.hasValue(R.styleable.VListHeading_summary)) {
            setSummary(array.getString(R.styleable.VListHeading_summary));
        }
        // Types 16 to 19 are built here and handed to onEvent with mode 4. Type 4 instead uses the
        // widgetLayout resource when that attribute exists, and any other type goes to
        // setWidgetType. Example: headWidgetType 18 gives a down arrow; headWidgetType 4 without
        // widgetLayout sets no widget. The default of 1 applies only if the attribute cannot be
        // read as an int.
        if (array.hasValue(R.styleable.VListHeading_headWidgetType)) {
            int headViewwidgetType = array.getInt(R.styleable.VListHeading_headWidgetType, 1);
            View widgetView = createWidgetView(headViewwidgetType, array);
            if (widgetView != null) {
                onEvent(4, widgetView);
            } else {
                if (headViewwidgetType == 4) {
                    if (array.hasValue(R.styleable.VListHeading_widgetLayout)) {
                        setWidgetLayout(headViewwidgetType, array.getResourceId(R.styleable.VListHeading_widgetLayout, 0));
                    }
                } else {
                    setWidgetType(headViewwidgetType);
                }
            }
        }
        if (array.hasValue(R.styleable.VListHeading_isContentHeading)) {
            contentHeading = array.getBoolean(R.styleable.VListHeading_isContentHeading, false);
        }
        // The blue-arrow colour defaults to the current dynamic theme colour.
        arrowBlueColorList = ColorStateList.valueOf(DynamicColorUtils.getThemeColor(contextBridge));
        // Marks the row as an accessibility heading, so screen readers announce it as a heading.
        setAccessibilityHeading(true);
        if (array.hasValue(R.styleable.VListHeading_vmarginIconAndNaviIcon)) {
            int marginIconAndNaviIcon = array.getDimensionPixelSize(R.styleable.VListHeading_vmarginIconAndNaviIcon, 0);
            setMarginIconAndNaviIcon(marginIconAndNaviIcon);
        }
        array.recycle();
    }

    //箭头着色逻辑
    public static void tintArrowView(VListHeading mVListHeading, ColorStateList mTintColor) {
        // Recolours only the blue arrow, replacing its drawable with a SRC_IN tinted copy. The up,
        // down and right arrows are left alone, and nothing happens if no blue arrow has been
        // built.
        if (!mVListHeading.isNativeEnabled(mVListHeading.contextBridge)) {
            return;
        }
        if (mVListHeading.arrowBlueView != null) {  // 使用tint的方式着色
            Drawable tintDrawable = ViewColorUtils.tintDrawable(mVListHeading.arrowBlueView.getDrawable(), mTintColor, PorterDuff.Mode.SRC_IN);
            mVListHeading.arrowBlueView.setImageDrawable(tintDrawable);
        }
    }

    //箭头使用颜色影响逻辑：按下时使用半透明颜色
    public static ColorStateList createArrowColorList(VListHeading mVListHeading, int localColor) {
        // Returns a two-entry list: enabled and pressed gives the colour with its alpha set to 77,
        // and every other state gives the colour unchanged. The empty state set must stay last,
        // because ColorStateList returns the first entry that matches and an empty set matches any
        // state. Returns null when native support is off.
        if (!mVListHeading.isNativeEnabled(mVListHeading.contextBridge)) {
            return null;
        }
        int[][] states = {{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[0]};
        int[] colors = {ViewFinder.withAlpha(localColor, 77), localColor};
        return new ColorStateList(states, colors);
    }

    @Override
    public final void refreshTitle() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
    }

    /*
     * Description: 控制加载进度展示显示隐藏
     */
    public final void updateLoadingView() {
        // Creates the progress bar lazily, and only when loading is wanted, then shows or hides
        // it. Before attach it returns at once, which is why onAttachedToWindow calls it. A hidden
        // bar is kept as GONE rather than removed, and if loading was never shown no bar exists
        // and the method returns without work.
        if (!isAttachedToWindow()) {
            return;
        }
        if (loadingVisible) {
            // 准备加载进度(progressBar)视图
            ContextBridge contextBridge = this.contextBridge;
            if (isNativeEnabled(contextBridge)) {
                if (progressBar == null) {
                    progressBar = new VProgressBar(contextBridge, null);
                    progressBar.setId(R.id.loading);
                    progressBar.setVisibility(View.GONE);
                    if (!isEnabled()) {
                        setViewEnabled(progressBar, false);
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(loadingSize, loadingSize);
                    addView(progressBar, layoutParams);
                }
            }
        }
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a new view for type 16 (blue arrow), 17 (up arrow), 18 (down arrow) or 19 (outlined
     * button) and returns it; any other type returns null, so callers fall back to other handling.
     * headWidgetType is updated before the switch, so an unsupported type is still recorded. The
     * arrows are arrowSize wide and minHeight tall, centred, clickable, not focusable and hidden
     * from accessibility services. The array may be null, as in setWidgetType, and then the button
     * gets no text.
     */
    public final View createWidgetView(int localHeadWidgetType, TypedArray array) {
        View widgetView = null;
        ContextBridge contextBridge = this.contextBridge;
        if (!isNativeEnabled(contextBridge)) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        headWidgetType = localHeadWidgetType;
        int viewWidth = arrowSize;
        int viewHeight = minHeight;
        switch (localHeadWidgetType) {
            case 17: { // 向上箭头
                arrowUpView = new ImageView(contextBridge);
                arrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
                arrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                Drawable arrowDrawable = ViewFinder.getDrawable(contextBridge, arrowUpResId);
                // The up arrow is tinted with the arrow colour only outside adaptive mode. In a
                // non-light theme it is then wrapped as a symbol drawable with the tinted image as
                // its default.
                if (!DisplayUtils.isAdaptiveMode(contextBridge)) {
                    //==============适老化逻辑=========
                    ColorStateList arrowColorList = ColorStateList.valueOf(ViewFinder.getColor(contextBridge, arrowTintResId));
                    arrowDrawable = ViewColorUtils.tintDrawable(arrowDrawable, arrowColorList, PorterDuff.Mode.SRC_IN);//箭头进行着色
                }
                if (!isLightTheme) {
                    PritaDexHelper fontSymbolhelper = PritaDexHelper.getInstance();
                    IconBuilder iconBuilderSymbol = new IconBuilder();
                    iconBuilderSymbol.symbolId = 1049897;
                    iconBuilderSymbol.symbolType = SymbolType.VLISTHEADING_ARROW;
                    iconBuilderSymbol.colorType = ColorType.ICON_G6;
                    iconBuilderSymbol.defaultDrawable = arrowDrawable;
                    Drawable symbolArrowDrawable = (Drawable) fontSymbolhelper.createSymbolDrawable(contextBridge, iconBuilderSymbol, lightArrowFlag, darkArrowFlag);
                    arrowUpView.setImageDrawable(symbolArrowDrawable);
                } else {
                    arrowUpView.setImageDrawable(arrowDrawable);
                }
                arrowUpView.setClickable(true);
                arrowUpView.setScaleType(ImageView.ScaleType.CENTER);
                layoutParams.height = viewHeight;
                layoutParams.width = viewWidth;
                arrowUpView.setLayoutParams(layoutParams);
                widgetView = arrowUpView;
                widgetView.setFocusableInTouchMode(false);
                widgetView.setFocusable(false);
                //当前控件不被talkback识别
                widgetView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            }
            // The down arrow uses its own drawable in VOS style.
            case 18: { // 向下箭头
                arrowDownView = new ImageView(contextBridge);
                arrowDownView.setClickable(true);
                arrowDownView.setScaleType(ImageView.ScaleType.CENTER);
                arrowDownResId = isVosStyle ? R.drawable.torviria_vlistitem_icon_arrow_down_normal_vos7_0 : R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
                // With high-contrast text on in VOS style, the tint switches to an accessibility
                // colour.
                boolean isHighTextOpen = AccessHighTextManager.getInstance().isHighTextOpen(contextBridge);
                arrowTintResId = isVosStyle && isHighTextOpen ? R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom13_0;
                Drawable arrowDrawable = ViewFinder.getDrawable(contextBridge, arrowDownResId);
                // In adaptive mode the drawable is recoloured through the colour map only in VOS
                // style, so adaptive non-VOS mode keeps the drawable's own colours. Outside
                // adaptive mode it is SRC_IN tinted, as the up arrow is.
                if (DisplayUtils.isAdaptiveMode(contextBridge)) {
                    if (isVosStyle) {
                        //增加颜色配置逻辑动态获取ArrowView 颜色
                        if (arrowColorMap != null) {
                            arrowColorMap.clear();
                            arrowColorMap.put("ARROW_DOWN_NORMAL", contextBridge.getResources().getColor(arrowTintResId));
                        }
                        DrawableColorUtils.applyColorMap(arrowDrawable, arrowColorMap, 0);
                    }
                } else {
                    //==============适老化逻辑=========
                    ColorStateList arrowColorList = ColorStateList.valueOf(ViewFinder.getColor(contextBridge, arrowTintResId));
                    arrowDrawable = ViewColorUtils.tintDrawable(arrowDrawable, arrowColorList, PorterDuff.Mode.SRC_IN);//箭头进行着色
                }
                if (!isLightTheme) {
                    PritaDexHelper fontSymbolhelper = PritaDexHelper.getInstance();
                    IconBuilder iconBuilderSymbol = new IconBuilder();
                    iconBuilderSymbol.symbolId = 1049898;
                    iconBuilderSymbol.symbolType = SymbolType.VLISTHEADING_ARROW;
                    iconBuilderSymbol.colorType = ColorType.ICON_G6;
                    iconBuilderSymbol.defaultDrawable = arrowDrawable;
                    Drawable symbolArrowDrawable = (Drawable) fontSymbolhelper.createSymbolDrawable(contextBridge, iconBuilderSymbol, lightArrowFlag, darkArrowFlag);
                    arrowDownView.setImageDrawable(symbolArrowDrawable);
                } else {
                    arrowDownView.setImageDrawable(arrowDrawable);
                }
                layoutParams.height = viewHeight;
                layoutParams.width = viewWidth;
                arrowDownView.setLayoutParams(layoutParams);
                widgetView = arrowDownView;
                widgetView.setFocusableInTouchMode(false);
                widgetView.setFocusable(false);
                //当前控件不被talkback识别
                widgetView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            }
            case 16: { // 蓝色箭头
                arrowBlueView = new ImageView(contextBridge);
                arrowBlueResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
                Drawable normalDrawable = ViewFinder.getDrawable(contextBridge, arrowBlueResId);
                // A light theme shows the drawable as it is; other themes get a symbol drawable
                // that has a palette token assigned after creation.
                if (isLightTheme) {
                    arrowBlueView.setImageDrawable(normalDrawable);
                } else {
                    //暗黑主题使用符号
                    PritaDexHelper pritaDexHelper = PritaDexHelper.getInstance();
                    IconBuilder iconBuilderSymbol = new IconBuilder();
                    iconBuilderSymbol.symbolId = 1048887;
                    iconBuilderSymbol.symbolType = SymbolType.VLISTHEADING_ICON;
                    iconBuilderSymbol.colorType = ColorType.ICON_G2;
                    iconBuilderSymbol.defaultDrawable = normalDrawable;
                    Drawable symbolArrowDrawable = (Drawable) pritaDexHelper.createSymbolDrawable(contextBridge, iconBuilderSymbol, lightArrowFlag, darkArrowFlag);
                    PritaDexHelper.getInstance().setSymbolToken(symbolArrowDrawable, "palette/systemBlue#100%_default#100%_systemBlue#10%");
                    arrowBlueView.setImageDrawable(symbolArrowDrawable);
                }
                // Only the blue arrow calls setHighlightEnabled; the up and down arrows built
                // above do not.
                arrowBlueView.setClickable(true);
                //设置光圈样式
                ViewColorUtils.setHighlightEnabled(arrowBlueView, true);
                arrowBlueView.setScaleType(ImageView.ScaleType.CENTER);
                layoutParams.height = viewHeight;
                layoutParams.width = viewWidth;
                arrowBlueView.setLayoutParams(layoutParams);
                widgetView = arrowBlueView;
                widgetView.setFocusableInTouchMode(false);
                widgetView.setFocusable(false);
                //当前控件不被talkback识别
                widgetView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            }
            // Outlined button with 13sp text, font weight 65 and the button stroke colour as its
            // text colour.
            case 19: { // 描边样式按钮
                textWidgetButton = new VButton(contextBridge, null);
                textWidgetButton.setDrawType(1);
                textWidgetButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textWidgetButton.setFontWeight(65);
                int colorResId = com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0;
                int textColor = ViewFinder.getColor(contextBridge, colorResId);
                textWidgetButton.setTextColor(textColor);
                widgetView = textWidgetButton;
                widgetView.setClickable(true);
                // The label is read only when an attribute array is supplied, which happens on the
                // constructor path.
                if (array != null && array.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                    VButton targetView = textWidgetButton;
                    String str = array.getString(R.styleable.VListHeading_textWidgetStr);
                    if (targetView != null) {
                        targetView.setText(str);
                    }
                }
                // The button keeps default params, so its size comes from its own measure;
                // onMeasure caps its width at half the spare row width.
                widgetView.setLayoutParams(layoutParams);
                break;
            }
            default: {
            }
        }
        return widgetView;
    }

    /**
     * Places a measured child between the given left and right edges and centres it vertically in
     * the band that starts resPaddingTop below bleedStart and ends bleedEnd above the bottom.
     * Example: height 200, child 40, bleedStart 10, bleedEnd 10 and resPaddingTop 20 give (200 -
     * 40 - 10 - 10 - 20) / 2 = 60, so top = 10 + 60 + 20 = 90 and bottom = 130. The width comes
     * from the caller's edges, not from the measured width.
     */
    public final void layoutViewCentered(View view, int viewLeft, int viewRight, int height, int resPaddingTop) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        int viewHeight = view.getMeasuredHeight();
        int viewWidth = view.getMeasuredWidth();
        int viewTop = bleedStart + (height - viewHeight - bleedStart - bleedEnd - resPaddingTop) / 2 + resPaddingTop;
        int viewBottom = viewTop + viewHeight;
        view.layout(viewLeft, viewTop, viewRight, viewBottom);
    }

    @Override
    public final void onEvent(int mode, View v) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.onEvent(mode, v);
    }

    @Override
    public ImageView getArrowView() {
        if (!isNativeEnabled(contextBridge)) {
            return null;
        }
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        if (!isNativeEnabled(contextBridge)) {
            return null;
        }
        return super.getCustomWidget();
    }

    @Override
    public View getSwitchView() {
        // ListHeading not currently supporting Switch mode
        return null;
    }

    @Override
    public TextView getSubtitleView() {
        if (!isNativeEnabled(contextBridge)) {
            return null;
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        if (!isNativeEnabled(contextBridge)) {
            return null;
        }
        return super.getSummaryView();
    }

    @Override
    public TextView getTitleView() {
        if (!isNativeEnabled(contextBridge)) {
            return null;
        }
        return super.getTitleView();
    }

    /**
     * Creates the summary view once; later calls find it set and return. The text is 13sp in VOS
     * style and 12sp otherwise, end-aligned and vertically centred, and its colour is resolved
     * through ColorRomUtils and stored in summaryColorResId.
     */
    @Override
    public final void ensureSummary() {
        ContextBridge contextBridge = this.contextBridge;
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (summaryView == null) {
            summaryView = new ClickableSpanTextView(contextBridge, null);
            summaryView.setId(R.id.summary);
            summaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(summaryView, false);
            }
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isVosStyle ? 13.0F : 12.0F);
            int summaryTextColor = isVosStyle ? R.color.torviria_vlistitem_summary_color_vos7_0 : R.color.torviria_vlistitem_summary_color_rom13_0;
            summaryColorResId = ColorRomUtils.getRomColorResId(contextBridge, summaryTextColor, isLightTheme, "preference_summary_text_color", "color", "vivo");
            int resultColor = ViewFinder.getColor(contextBridge, summaryColorResId);
            summaryView.setTextColor(resultColor);
            //设置summary字重
            if (isAdaptive) {
                TextStyleUtils.applyAdaptiveStyle(summaryView);
            } else {
                TextStyleUtils.applyDefaultStyle(summaryView);  //Summary：Normal字重
            }
            summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            summaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            // This cap holds only until the next native onMeasure pass, which sets the summary's
            // max width again.
            summaryView.setMaxWidth(summaryMaxWidth);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(summaryView, layoutParams);
            //适老化模式下最多显示两行
            if (DisplayUtils.isAdaptiveMode(contextBridge)) {
                summaryView.setMaxLines(MAX_ITEM_SUMMARY);
                summaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    // 初始化vlistitem View结构
    @Override
    public final void initViews() {
        // Loads the vertical offsets that onLayout uses, then creates the title view once. Title
        // size: in adaptive mode it is 14sp when isMaxSizeIgnored on a phone and 13sp otherwise;
        // in normal mode it is 14sp when isMaxSizeIgnored, else 12sp on tablets and 13sp on
        // phones.
        ContextBridge contextBridge = this.contextBridge;
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        titlePaddingTop = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_title_padding_top);
        arrowPaddingTop = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_arrow_padding_top);
        loadPaddingTop = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_load_padding_top);
        arrowBluePaddingTop = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_arrow_blue_padding_top);
        if (isNativeEnabled(contextBridge)) {
            if (titleView == null) {
                titleView = new ClickableSpanTextView(contextBridge, null);
                // readNativeIdFlag chooses between the platform title id and this library's own
                // id, which decides the id that findViewById callers must use.
                if (readNativeIdFlag(contextBridge)) {
                    titleView.setId(android.R.id.title);
                } else {
                    titleView.setId(R.id.title);
                }
                titleView.setVisibility(View.GONE);
                if (isAdaptive) {
                    //标题字号根据大字体、是否平板定义
                    if (DisplayUtils.isMaxSizeIgnored(contextBridge) && !isTablet) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                    } else {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                    }
                } else {
                    //大字体下标题字号统一定义为14，否则，平板定义为12，其它定义为13
                    if (DisplayUtils.isMaxSizeIgnored(contextBridge)) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                    } else {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isTablet ? 12.0F : 13.0F);
                    }
                }
                if (!isEnabled()) {
                    setViewEnabled(titleView, false);
                }
                // Adaptive mode uses its own title colour; the id then goes through ColorRomUtils
                // and is stored in titleColorResId.
                int titleColorId = DisplayUtils.isAdaptiveMode(contextBridge) ? R.color.torviria_vlistitem_heading_title_color_rom15_0 : R.color.torviria_vlistitem_heading_title_color_rom13_0;
                int fianlColorId = ColorRomUtils.getRomColorResId(contextBridge, titleColorId, isLightTheme, "vigour_text_color_primary_light", "color", "vivo");
                titleColorResId = fianlColorId;
                int resultColorValue = ViewFinder.getColor(contextBridge, fianlColorId);
                titleView.setTextColor(resultColorValue);
                // Font weight 500 when isMaxSizeIgnored, otherwise the medium style.
                if (DisplayUtils.isMaxSizeIgnored(contextBridge)) {
                    TextStyleUtils.applyWeight(titleView, 500);
                } else {
                    TextStyleUtils.applyMediumStyle(titleView);  // Title：Medium字重
                }
                titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
                // Width 0 in the params; onMeasure decides the title's width through setMaxWidth
                // and measureViewWithWidth.
                layoutParams.width = 0;
                addView(titleView, layoutParams);
                //适老化模式下最多显示两行
                if (DisplayUtils.isAdaptiveMode(contextBridge)) {
                    titleView.setMaxLines(MAX_ITEM_SUMMARY);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
    }

    /**
     * updateLoadingView runs after attach because it ignores earlier calls, and showLoading may
     * already have been read in the constructor.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLoadingView();
    }

    /**
     * Acts only when colorDirty is set, and clears it first so each theme change is handled once.
     * Only arrows that are currently VISIBLE are reloaded. arrowTintResId holds the tint chosen by
     * whichever arrow was built last, and both the up and the down arrow use it here.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextBridge contextBridge = this.contextBridge;
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        //主题切换刷新
        if (colorDirty) {
            colorDirty = false;
            // The blue arrow goes back to its plain resource here, not to the symbol drawable used
            // at creation in non-light themes.
            if (null != arrowBlueView && arrowBlueView.getVisibility() == VISIBLE) {
                arrowBlueView.setImageResource(arrowBlueResId);
            }
            if (null != arrowUpView && arrowUpView.getVisibility() == VISIBLE) {
                Drawable arrowDrawable = ViewFinder.getDrawable(contextBridge, arrowUpResId);
                if (!isLightTheme) {
                    ColorStateList arrowColorList = ColorStateList.valueOf(ViewFinder.getColor(contextBridge, arrowTintResId));
                    Drawable tintDrawable = ViewColorUtils.tintDrawable(arrowDrawable, arrowColorList, PorterDuff.Mode.SRC_IN);
                    arrowUpView.setImageDrawable(tintDrawable);
                } else {
                    arrowUpView.setImageDrawable(arrowDrawable);
                }
            }
            if (null != arrowDownView && arrowDownView.getVisibility() == VISIBLE) {
                Drawable arrowDrawable = ViewFinder.getDrawable(contextBridge, arrowDownResId);
                if (!isLightTheme) {
                    ColorStateList arrowColorList = ColorStateList.valueOf(ViewFinder.getColor(contextBridge, arrowTintResId));
                    Drawable tintDrawable = ViewColorUtils.tintDrawable(arrowDrawable, arrowColorList, PorterDuff.Mode.SRC_IN);
                    arrowDownView.setImageDrawable(tintDrawable);
                } else {
                    arrowDownView.setImageDrawable(arrowDrawable);
                }
            }
        }
    }

    /**
     * The order matters. The arrow and the custom widget go first; the summary is then placed
     * beside whichever of them is visible, using its getLeft or getRight; the title is clipped
     * against the summary or the widget; and the progress bar is placed against the title. The l,
     * t, r and b arguments are not used: positions come from getWidth and getMeasuredHeight.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // Position the widgets, if needed
        if (arrowView != null && arrowView.getVisibility() != GONE) {
            if (isNativeEnabled(contextBridge)) {
                // In RTL the arrow sits at the left, marginEnd in from the padding.
                if (isLayoutRtl()) {  //适配一次RTL布局
                    int arrowViewLeft = getPaddingEnd() + marginEnd;
                    int arrowViewRight = arrowViewLeft + arrowView.getMeasuredWidth();
                    layoutViewCentered(arrowView, arrowViewLeft, arrowViewRight, getMeasuredHeight(), arrowPaddingTop);
                } else {
                    // In LTR the arrow's right edge is marginEnd in from the right padding.
                    int arrowViewRight = getWidth() - getPaddingEnd() - marginEnd;
                    int arrowViewLeft = arrowViewRight - arrowView.getMeasuredWidth();
                    layoutViewCentered(arrowView, arrowViewLeft, arrowViewRight, getMeasuredHeight(), arrowPaddingTop);
                }
            }
        }

        // Top offset for the custom widget: arrowBluePaddingTop for the blue arrow,
        // titlePaddingTop for the button, and 0 for the other types.
        int lItemIncreasePaddingTop = 0;  //widget额外padding
        if (customWidget != null && customWidget.getVisibility() != GONE) {
            if (isNativeEnabled(contextBridge)) {
                if (isLayoutRtl()) {//适配一次RTL布局
                    int customWidgetLeft = getPaddingEnd() + marginEnd;
                    int customWidgetRight = customWidgetLeft + customWidget.getMeasuredWidth();
                    // Mirrors the LTR offsets: the blue arrow uses marginEnd minus 14dp and the up
                    // and down arrows marginEnd minus 18dp, never below 0.
                    if (headWidgetType == 16) {
                        customWidgetLeft = getPaddingEnd() + Math.max(0, marginEnd - DensityUtils.dpToPx(contextBridge, 14.0F));
                        customWidgetRight = customWidgetLeft + customWidget.getMeasuredWidth();
                        lItemIncreasePaddingTop = arrowBluePaddingTop;
                    } else if (headWidgetType == 18) {
                        customWidgetLeft = getPaddingEnd() + Math.max(0, marginEnd - DensityUtils.dpToPx(contextBridge, 18.0F));
                        customWidgetRight = customWidgetLeft + customWidget.getMeasuredWidth();
                    } else if (headWidgetType == 17) {
                        customWidgetLeft = getPaddingEnd() + Math.max(0, marginEnd - DensityUtils.dpToPx(contextBridge, 18.0F));
                        customWidgetRight = customWidgetLeft + customWidget.getMeasuredWidth();
                    } else if (headWidgetType == 19) {
                        lItemIncreasePaddingTop = titlePaddingTop;
                    }
                    layoutViewCentered(customWidget, customWidgetLeft, customWidgetRight, getMeasuredHeight(), lItemIncreasePaddingTop);
                } else {
                    int customWidgetRight = getWidth() - getPaddingEnd() - marginEnd;
                    int customWidgetLeft = customWidgetRight - customWidget.getMeasuredWidth();
                    // Example: with marginEnd 60px and 14dp converting to 42px, the blue arrow's
                    // right edge sits 18px in from the padding; with marginEnd 30px the max with 0
                    // puts it right at the padding.
                    if (headWidgetType == 16) {
                        customWidgetRight = getWidth() - getPaddingEnd() - Math.max(0, marginEnd - DensityUtils.dpToPx(contextBridge, 14.0F));
                        customWidgetLeft = customWidgetRight - customWidget.getMeasuredWidth();
                        lItemIncreasePaddingTop = arrowBluePaddingTop;
                    } else if (headWidgetType == 18) {
                        customWidgetRight = getWidth() - getPaddingEnd() - Math.max(0, marginEnd - DensityUtils.dpToPx(contextBridge, 18.0F));
                        customWidgetLeft = customWidgetRight - customWidget.getMeasuredWidth();
                    } else if (headWidgetType == 17) {
                        customWidgetRight = getWidth() - getPaddingEnd() - Math.max(0, marginEnd - DensityUtils.dpToPx(contextBridge, 18.0F));
                        customWidgetLeft = customWidgetRight - customWidget.getMeasuredWidth();
                    } else if (headWidgetType == 19) {
                        lItemIncreasePaddingTop = titlePaddingTop;
                    }
                    layoutViewCentered(customWidget, customWidgetLeft, customWidgetRight, getMeasuredHeight(), lItemIncreasePaddingTop);
                }
            }
        }

        if (summaryView != null && summaryView.getVisibility() != GONE) {
            if (isNativeEnabled(contextBridge)) {
                if (isLayoutRtl()) {//适配一次RTL布局
                    int summaryViewLeft = getPaddingEnd();
                    // In RTL the summary starts summaryMarginEnd to the right of the arrow,
                    // otherwise of the custom widget, otherwise marginEnd from the padding. The
                    // arrow wins when both are visible.
                    if (arrowView != null && arrowView.getVisibility() != GONE) { // Arrow是RTL的左
                        summaryViewLeft = arrowView.getRight() + summaryMarginEnd;
                    } else if (customWidget != null && customWidget.getVisibility() != GONE) {
                        summaryViewLeft = customWidget.getRight() + summaryMarginEnd;
                    } else { // 单独出现时使用距离右margin
                        summaryViewLeft = getPaddingEnd() + marginEnd;
                    }
                    int summaryViewRight = summaryViewLeft + summaryView.getMeasuredWidth();
                    layoutViewCentered(summaryView, summaryViewLeft, summaryViewRight, getMeasuredHeight(), titlePaddingTop);
                } else {
                    // LTR mirror: the summary ends summaryMarginEnd before the arrow or the
                    // widget, or marginEnd from the right padding when neither is shown.
                    int summaryViewRight = getWidth() - getPaddingEnd();
                    if (arrowView != null && arrowView.getVisibility() != GONE) {
                        summaryViewRight = arrowView.getLeft() - summaryMarginEnd;
                    } else if (customWidget != null && customWidget.getVisibility() != GONE) {
                        summaryViewRight = customWidget.getLeft() - summaryMarginEnd;
                    } else { // 单独出现时使用距离右margin
                        summaryViewRight = getWidth() - getPaddingEnd() - marginEnd;
                    }
                    int summaryViewLeft = summaryViewRight - summaryView.getMeasuredWidth();
                    layoutViewCentered(summaryView, summaryViewLeft, summaryViewRight, getMeasuredHeight(), titlePaddingTop);
                }
            }
        }
        if (titleView != null && titleView.getVisibility() != GONE) {
            if (isNativeEnabled(contextBridge)) {
                if (isLayoutRtl()) {//适配一次RTL布局
                    // In RTL the title's right edge is fixed at the start margin. Its left edge
                    // moves right so that it stays middleMargin clear of the summary, or
                    // iconTitleMargin clear of the widget; the summary check wins when both are
                    // visible.
                    final int maxRight = getWidth() - getPaddingStart() - marginStart;
                    int titleViewLeft = maxRight - titleView.getMeasuredWidth();
                    if (summaryView != null && summaryView.getVisibility() != GONE) {
                        titleViewLeft = Math.max(titleViewLeft, summaryView.getRight() + middleMargin);
                    } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                        titleViewLeft = Math.max(titleViewLeft, customWidget.getRight() + iconTitleMargin);
                    }
                    int titleViewRight = maxRight;
                    layoutViewCentered(titleView, titleViewLeft, titleViewRight, getMeasuredHeight(), titlePaddingTop);
                } else {
                    int titleViewLeft = getPaddingStart() + marginStart;
                    // The right edge is the smallest of the measured end, the row's end margin and
                    // the gap before the summary or widget. Example: left 48, measured width 500,
                    // row 1080 with 48 of end padding and margin gives min(548, 1032) = 548; a
                    // summary starting at 500 with middleMargin 24 cuts it to 476.
                    int titleViewRight = Math.min(titleViewLeft + titleView.getMeasuredWidth(), getWidth() - getPaddingEnd() - marginEnd);
                    if (summaryView != null && summaryView.getVisibility() != GONE) {
                        titleViewRight = Math.min(titleViewRight, summaryView.getLeft() - middleMargin);
                    } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                        titleViewRight = Math.min(titleViewRight, customWidget.getLeft() - iconTitleMargin);
                    }
                    layoutViewCentered(titleView, titleViewLeft, titleViewRight, getMeasuredHeight(), titlePaddingTop);
                }
            }
        }

        if (progressBar != null && progressBar.getVisibility() != GONE) {
            if (isNativeEnabled(contextBridge)) {
                if (isLayoutRtl()) {//适配一次RTL布局
                    int progreessBarViewLeft;
                    // Without useFLayoutMeasure the bar sits summaryMarginEnd beyond the title's
                    // end edge; with it, the bar sits at the end edge, like the arrow.
                    if (!useFLayoutMeasure) {
                        progreessBarViewLeft = titleView.getLeft() - summaryMarginEnd - progressBar.getMeasuredWidth();
                    } else {
                        progreessBarViewLeft = getPaddingEnd() + marginEnd;
                    }
                    int progreessBarViewRight = progreessBarViewLeft + progressBar.getMeasuredWidth();
                    layoutViewCentered(progressBar, progreessBarViewLeft, progreessBarViewRight, getMeasuredHeight(), loadPaddingTop);
                } else {
                    int progreessBarViewRight;
                    // In LTR without useFLayoutMeasure the bar starts summaryMarginEnd after the
                    // title's right edge and extends by its measured width.
                    if (!useFLayoutMeasure) {
                        progreessBarViewRight = titleView.getRight() + summaryMarginEnd;
                        int progreessBarViewLeft = progreessBarViewRight + progressBar.getMeasuredWidth();
                        layoutViewCentered(progressBar, progreessBarViewRight, progreessBarViewLeft, getMeasuredHeight(), loadPaddingTop);
                    } else {
                        progreessBarViewRight = getWidth() - getPaddingEnd() - marginEnd;
                        int progreessBarViewLeft = progreessBarViewRight - progressBar.getMeasuredWidth();
                        layoutViewCentered(progressBar, progreessBarViewLeft, progreessBarViewRight, getMeasuredHeight(), loadPaddingTop);
                    }
                }
            }
        }
    }

    /**
     * Measures the visible children, then divides the width left after margins, widget, arrow,
     * progress bar and gaps between the title and the summary according to their text widths. It
     * then derives the minimum height from the title, summary and widget heights plus paddings and
     * bleeds.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isNativeEnabled(contextBridge)) {
            // Without native support the size is the suggested minimum width under the width spec
            // and the suggested minimum height.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), -2));
            return;
        }

        // Measure the widgets first as their sizes will influence the remaining views
        if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
            measureChildView(summaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
            measureChildView(arrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (customWidget != null && customWidget.getVisibility() != GONE) {
            // The custom widget may take at most half the row left after middleMargin and both
            // margins. Example: measured width 1000, middleMargin 40 and margins of 60 each give
            // (1000 - 160) * 0.5 = 420 as an AT_MOST width.
            int customWidgetMaxWidth = (int) ((getMeasuredWidth() - middleMargin - marginStart - marginEnd) * 0.5f);
            int customWidgetWidthMeasureSpec = MeasureSpec.makeMeasureSpec(customWidgetMaxWidth, MeasureSpec.AT_MOST);
            measureChildView(customWidget, customWidgetWidthMeasureSpec, heightMeasureSpec);
        }

        if (progressBar != null && progressBar.getVisibility() != GONE) {
            measureChildView(progressBar, widthMeasureSpec, heightMeasureSpec);
        }

        if (titleView != null && titleView.getVisibility() != GONE) {
            measureChildView(titleView, widthMeasureSpec, heightMeasureSpec);
        }

        int availableWidth = 0;
        int leftTextWidth = 0;
        int mSummaryTextWidth = 0;
        if (titleView != null && titleView.getVisibility() != GONE) {
            // The split uses text widths from measureTextWidth rather than measured view widths,
            // which can already be capped by a max width set on an earlier pass.
            leftTextWidth = (int) measureTextWidth(titleView); //重新进行一次宽度计算
        }
        if (summaryView != null && summaryView.getVisibility() != GONE) {
            mSummaryTextWidth = (int) measureTextWidth(summaryView);
        }
        if (sDebug) {
            LogUtils.debug("vlistitem_6.1.0.1", LogFormatter.format(leftTextWidth, mSummaryTextWidth, " leftTextWidth:", " summaryWidth:", " text:").append(titleView.getText()).toString());
        }

        // usedWidth sums the progress bar width (plus summaryMarginEnd unless useFLayoutMeasure),
        // both margins, getWidgetWidth(), summaryMarginEnd when the summary is visible and
        // widgetType is not 1, and one middleMargin if a progress bar, widget or summary is
        // visible. Example: no bar, margins 48 each, widget width 60, visible summary with
        // widgetType 1 and middleMargin 24 give 180, so a 1080 row leaves 900.
        int usedWidth = (progressBar != null && progressBar.getVisibility() == VISIBLE)
                ? (useFLayoutMeasure ? (progressBar.getMeasuredWidth()) : (summaryMarginEnd + progressBar.getMeasuredWidth())) : 0;
        usedWidth += marginStart + marginEnd + getWidgetWidth(); // 加上左右margin
        if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
            usedWidth += (widgetType == 1 ? 0 : summaryMarginEnd);
        }
        if (progressBar != null && progressBar.getVisibility() != GONE) {
            usedWidth += middleMargin;
        } else if (customWidget != null && customWidget.getVisibility() != GONE) {
            usedWidth += middleMargin;
        } else if (summaryView != null && summaryView.getVisibility() != GONE) { //为summaryView添加Margin
            usedWidth += middleMargin;
        }
        int listContentWidth = getMeasuredWidth();
        availableWidth = listContentWidth - usedWidth;
        if (sDebug) {
            LogUtils.debug("vlistitem_6.1.0.1", LogFormatter.formatShort(usedWidth, "usedWidth:", " listContentWidth:").append(listContentWidth).append(" availableWidth:").append(availableWidth).append(" text:").append(titleView.getText()).toString());
        }

        // 35% of the available width, used below to cap the text that gets squeezed when the other
        // would need more than two rows. Example: 600 available gives 210.
        final int remainSpilt = Math.round(availableWidth * 0.35f);

        // The texts do not fit together and at least one fills the row alone. If neither reaches
        // availableWidth alone, the else branch below splits by halves instead.
        if (leftTextWidth + mSummaryTextWidth > availableWidth
                && (leftTextWidth >= availableWidth || mSummaryTextWidth >= availableWidth)) {
            if (leftTextWidth >= availableWidth && mSummaryTextWidth >= availableWidth) {
                // 标题和summary都超出可用宽度，平分空间
                int maxWidth = Math.round(availableWidth * 0.5f);
                // Example: 600 available gives each text a 300 cap.
                titleView.setMaxWidth(maxWidth);
                measureViewWithWidth(titleView, maxWidth);
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxWidth);
                    measureViewWithWidth(summaryView, maxWidth);
                }
                if (sDebug) {
                    StringBuilder builder = LogFormatter.formatShort(maxWidth, "divide equally:", " summaryHeight:");
                    LogUtils.debug("vlistitem_6.1.0.1", builder.append(summaryView != null ? summaryView.getMeasuredHeight() : 0).append(" text:").append(titleView.getText()).toString());
                }
            } else if (leftTextWidth >= availableWidth) {
                // 标题超出可用宽度：标题超过两行时压缩summary
                int maxWidth = availableWidth - mSummaryTextWidth;
                int line = leftTextWidth / maxWidth;
                int mod = leftTextWidth % maxWidth;
                if (line <= 2 && (line != 2 || mod == 0)) {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(mSummaryTextWidth);
                        measureViewWithWidth(summaryView, mSummaryTextWidth);
                    }
                } else if (mSummaryTextWidth > remainSpilt) {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(remainSpilt);
                        measureViewWithWidth(summaryView, remainSpilt);
                    }
                    maxWidth = availableWidth - remainSpilt;
                } else {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(mSummaryTextWidth);
                        measureViewWithWidth(summaryView, mSummaryTextWidth);
                    }
                }
                titleView.setMaxWidth(maxWidth);
                measureViewWithWidth(titleView, maxWidth);
                if (sDebug) {
                    StringBuilder builder = LogFormatter.format(line, mod, "leftTextWidth >= availableWidth line:", " mod:", " summaryWidth:");
                    CommonCalls.appendTwoPairs(builder, mSummaryTextWidth, " maxLength:", remainSpilt, " maxWidth:");
                    LogUtils.debug("vlistitem_6.1.0.1", builder.append(maxWidth).append(" summaryHeight:").append(summaryView != null ? summaryView.getMeasuredHeight() : 0).append(" text:").append(titleView.getText()).toString());
                }
            } else {
                // summary超出可用宽度：summary超过两行时压缩标题
                int maxWidth = availableWidth - leftTextWidth;
                int line = mSummaryTextWidth / maxWidth;
                int mod = mSummaryTextWidth % maxWidth;
                if (line <= 2 && (line != 2 || mod == 0)) {
                    titleView.setMaxWidth(leftTextWidth);
                    measureViewWithWidth(titleView, leftTextWidth);
                } else if (leftTextWidth > remainSpilt) {
                    titleView.setMaxWidth(remainSpilt);
                    measureViewWithWidth(titleView, remainSpilt);
                    maxWidth = availableWidth - remainSpilt;
                } else {
                    titleView.setMaxWidth(leftTextWidth);
                    measureViewWithWidth(titleView, leftTextWidth);
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxWidth);
                    measureViewWithWidth(summaryView, maxWidth);
                }
                if (sDebug) {
                    StringBuilder builder = LogFormatter.format(line, mod, "summaryWidth >= availableWidth line:", " mod:", " summaryWidth:");
                    CommonCalls.appendTwoPairs(builder, mSummaryTextWidth, " maxLength:", remainSpilt, " maxWidth:");
                    LogUtils.debug("vlistitem_6.1.0.1", builder.append(maxWidth).append(" summaryHeight:").append(summaryView != null ? summaryView.getMeasuredHeight() : 0).append(" text:").append(titleView.getText()).toString());
                }
            }
        } else {
            // Neither text fills the row alone. The shorter text keeps its own width, capped at
            // half the available width, and the longer text gets the rest; equal widths count as
            // the title being longer. Example: 600 available, title 400, summary 350 give
            // maxLength 300, so the summary is capped at 300 and the title gets 300.
            boolean isTitleLayoutLonger = (leftTextWidth >= mSummaryTextWidth);
            final int maxLength = Math.round(availableWidth * 0.5f);
            if (isTitleLayoutLonger) {
                int maxWidth;
                if (mSummaryTextWidth > maxLength) { //summary文字过长，进行压缩，与标题1:1分配空间
                    if (summaryView != null) {
                        summaryView.setMaxWidth(maxLength);
                        measureViewWithWidth(summaryView, maxLength);
                    }
                    maxWidth = availableWidth - maxLength;
                } else { //summary无需压缩
                    if (summaryView != null) {
                        summaryView.setMaxWidth(mSummaryTextWidth);
                        measureViewWithWidth(summaryView, mSummaryTextWidth);
                    }
                    maxWidth = availableWidth - mSummaryTextWidth;
                }
                titleView.setMaxWidth(maxWidth);
                measureViewWithWidth(titleView, maxWidth);
                if (sDebug) {
                    LogUtils.debug("vlistitem_6.1.0.1", LogFormatter.format(mSummaryTextWidth, maxLength, "isTitleLayoutLonger summaryWidth:", " maxLength:", " maxWidth:").
                            append(maxWidth).append(" summaryHeight:").append(summaryView != null ? summaryView.getMeasuredHeight() : 0).append(" text:").append(titleView.getText()).toString());
                }
            } else {
                int maxWidth;
                if (leftTextWidth > maxLength) {
                    titleView.setMaxWidth(maxLength);
                    measureViewWithWidth(titleView, maxLength);
                    maxWidth = availableWidth - maxLength;
                } else {
                    titleView.setMaxWidth(leftTextWidth);
                    measureViewWithWidth(titleView, leftTextWidth);
                    maxWidth = availableWidth - leftTextWidth;
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxWidth);
                    measureViewWithWidth(summaryView, maxWidth);
                }
                if (sDebug) {
                    LogUtils.debug("vlistitem_6.1.0.1", LogFormatter.format(leftTextWidth, maxLength, "TitleLayoutLess leftTextWidth:", " maxLength:", " maxWidth:").
                            append(maxWidth).append(" summaryHeight:").append(summaryView != null ? summaryView.getMeasuredHeight() : 0).append(" text:").
                            append(titleView.getText()).append(" titleWidth:").append(titleView.getMeasuredWidth()).toString());
                }
            }
        }
        // Non-zero bleeds are added to the base minimum height; for example minHeight 120 with
        // bleeds of 8 and 8 gives 136.
        if (bleedStart != 0 || bleedEnd != 0) {
            setMinimumHeight(minHeight + bleedStart + bleedEnd);
            if (sDebug) {
                LogUtils.i("vlistitem_6.1.0.1", "increasePaddingTop: " + DensityUtils.formatPx(bleedStart) + "mItemIncreasePaddingBottom: " + DensityUtils.formatPx(bleedEnd) + " getMinimumHeight:" + DensityUtils.formatPx(getMinimumHeight()));
            }
        }
        // The title height replaces, rather than raises, the minimum set above: the measured title
        // height plus the view's own paddings, the bleeds, paddingTop and paddingBottom. Example:
        // title 40, view paddings 0, bleeds 0 and paddings of 12 and 12 give 64.
        if (titleView.getVisibility() != GONE) {
            int titleHeight = titleView.getMeasuredHeight();
            int itemHeight = titleHeight + getPaddingTop() + getPaddingBottom();
            setMinimumHeight(itemHeight + bleedStart + bleedEnd + paddingTop + paddingBottom);
        }
        // The summary and widget heights can only raise the minimum, and each gets the same bleeds
        // and paddings added.
        if (summaryView != null && summaryView.getVisibility() != GONE) {
            int summaryHeight = summaryView.getMeasuredHeight();
            int tempMinHeight = summaryHeight + bleedStart + bleedEnd + paddingTop + paddingBottom;
            setMinimumHeight(Math.max(tempMinHeight, getMinimumHeight()));
        }
        if (customWidget != null && customWidget.getVisibility() != GONE) {
            int customWidgetHeight = customWidget.getMeasuredHeight();
            int tempMinHeight = customWidgetHeight + bleedStart + bleedEnd + paddingTop + paddingBottom;
            setMinimumHeight(Math.max(tempMinHeight, getMinimumHeight()));
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height comes from the suggested minimum height built above; the incoming height spec
        // is not consulted.
        int height = getDefaultSize(getSuggestedMinimumHeight(), -2);
        setMeasuredDimension(width, height);
    }

    /**
     * Colours are applied again each time the view becomes VISIBLE.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (View.VISIBLE == visibility) {
            updatePreferenceColor();
        }
    }

    /**
     * Acts only after a blue arrow has been built; a null list means the current theme colour. The
     * stored list is followed by updatePreferenceColor.
     */
    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (arrowBlueView != null) {
            if (colorStateList == null) { // 未指定时使用主题色
                colorStateList = ColorStateList.valueOf(DynamicColorUtils.getThemeColor(contextBridge));
            }
            arrowBlueColorList = colorStateList;
            updatePreferenceColor();
        }
    }

    @Override
    public void setBadgeVisible(boolean visible) {

    }

    /**
     * Only card style 500 is handled: large screens set the start and end margins to 0, other
     * screens use defaultMargin, and any other style is ignored.
     */
    @Override
    public void setCardStyle(int cardStyle) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        switch (cardStyle) {
            case 500: {
                if (DisplayUtils.isLargeScreen(contextBridge)) {
                    setMarginStartAndEnd(0);
                } else {
                    setMarginStartAndEnd(defaultMargin);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setCustomIconView(ImageView iconView) {

    }

    @Override
    public void setCustomNaviIconView(ImageView iconView) {

    }

    @Override
    public void setDescriptiveTitle(CharSequence descriptiveTitle) {

    }

    /**
     * After the base class updates the enabled state, widget types 2, 16, 17 and 18 get the
     * enabled or disabled alpha on the custom widget; the outlined button, type 19, does not.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        //设置控件的禁用状态下的透明度
        int localHeadWidgetType = getWidgetType();
        if (customWidget != null && (localHeadWidgetType == 2
                || localHeadWidgetType == 16
                || localHeadWidgetType == 17
                || localHeadWidgetType == 18)) {
            setViewAlpha(customWidget, enabled);
        }
    }

    @Override
    public void setIcon(Drawable drawable) {

    }

    @Override
    public void setIconSize(int size) {

    }

    /**
     * 设置当前列表项是否作为标题使用
     *
     * @param isContentHeading true 用作标题使用，否则只是用于普通项
     */
    public void setIsContentHeading(boolean isContentHeading) {
        // Stores the flag, which setWidgetType and updatePreferenceColor read later. In a
        // non-light theme it switches the title to the content-heading colour at once; in a light
        // theme the title colour is left unchanged here.
        this.contentHeading = isContentHeading;
        TextView title = titleView;
        if (title != null && !isLightTheme) { // 暗黑下设置内容标题颜色
            title.setTextColor(ViewFinder.getColor(contextBridge, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
            if (!isEnabled()) {
                setViewAlpha(customWidget, false);  // 由于在设置文字颜色之前面已设置了不可用状态，这里调用alpha增加一不可用状态值
            }
        }
    }

    /**
     * 控制是否展示数据加载状态。
     *
     * @param visible 数据加载等待进度显示隐藏控制,true 展示进度动画，否则隐藏
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        // Returns early when the value is unchanged. Before attach only the flag is stored, and
        // onAttachedToWindow applies it.
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (loadingVisible == visible) {
            return;
        }
        loadingVisible = visible;
        updateLoadingView();
    }

    @Override
    public void setNaviIcon(Drawable drawable) {

    }

    @Override
    public void setNaviIconSize(int iconSize) {

    }

    @Override
    public void setSubTitleColorResId(int color) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setSubTitleColorResId(color);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setSummaryColorResId(int color) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setSummaryColorResId(color);
    }

    /**
     * Has an effect only when the custom widget is a VButton, which createWidgetView builds for
     * type 19.
     */
    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (customWidget != null && customWidget instanceof VButton) {
            ((VButton) customWidget).setTextColor(colorStateList);
        }
    }

    /**
     * As with the colour, only a VButton custom widget takes the text; other widgets ignore it.
     */
    @Override
    public void setTextWidgetStr(String textWidgetStr) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (customWidget != null && customWidget instanceof VButton) {
            ((VButton) customWidget).setText(textWidgetStr);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleColorResId(int color) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setTitleColorResId(color);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {

    }

    /**
     * 配置当前列表项使用的widget类型：
     * 16 蓝色箭头，17 向上箭头，18 向下箭头，19 描边样式按钮，其它类型交由父类处理。
     *
     * @param widgetType 小部件样式
     */
    @Override
    public void setWidgetType(int widgetType) {
        // Types 16 to 19 are built here and handed to the base onEvent with mode 4, and other
        // types go to the base setWidgetType; each call for 16 to 19 builds a fresh view. For type
        // 2, type 16 or a content heading in a non-light theme, the title switches to the
        // content-heading colour.
        ContextBridge contextBridge = this.contextBridge;
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        View widgetView = createWidgetView(widgetType, null);
        if (widgetView != null) {
            super.onEvent(4, widgetView);
        } else {
            super.setWidgetType(widgetType);
        }
        if (widgetType == 2 || widgetType == 16 || contentHeading) {
            TextView title = titleView;
            if (title != null && !isLightTheme) { // 暗黑下设置内容标题颜色
                title.setTextColor(ViewFinder.getColor(contextBridge, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
                if (!isEnabled()) {
                    setViewAlpha(customWidget, false);  // 由于在设置文字颜色之前面已设置了不可用状态，这里调用alpha增加一不可用状态值
                }
            }
        }
    }

    /**
     * Type 2, type 16 and content headings use the base colouring. Every other type goes through
     * DynamicColorUtils with followSystemColor, and the callback below only invalidates.
     */
    @Override
    public final void updatePreferenceColor() {
        ContextBridge contextBridge = this.contextBridge;
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        int localHeadWidgetType = getWidgetType();
        if (localHeadWidgetType == 2 || localHeadWidgetType == 16 || contentHeading) {
            super.updatePreferenceColor();
            return;
        }
        DynamicColorUtils.applyDynamicColor(contextBridge, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            // Without a system colour service the heading keeps the colours it was given: redraw.
            @Override
            public void setViewDefaultColor() {
                invalidate();
            }
        }, 0);
    }
}
