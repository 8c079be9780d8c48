/*
 * Builds a dismissible tip card: a title, a content text, a close button and a button container,
 * all wrapped in a rounded, stroked card background. The constructor reads device traits and XML
 * attributes into fields, inflates one of three layouts and, when grid use is on, registers a
 * five-level responsive rule whose breakpoint callbacks set the card's side margins. Values stored
 * in fields are pushed to the child views once in onAttachedToWindow, then colours, corner radius
 * and close-icon tint are refreshed in onVisibilityChanged and onConfigurationChanged. When
 * isSupported fails, the constructor stops before inflating, the child views stay null and nearly
 * every public method returns early.
 */
package com.torviria.widget.tipscard;

import util.LogFormatter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.CardDrawable;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.button.VButton;

import accessibility.AccessibilityUtils;

import app.popup.helper.SharedHelper;

import app.pritadex.PritaDexHelper;
import app.pritadex.IconBuilder;

import app.grid.GridContainer;
import app.grid.GridDelegate;
import app.grid.GridMarginsLarge;
import app.grid.GridMarginsMedium;
import app.grid.GridMarginsXLarge;

import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.util.ViewFinder;

import java.util.ArrayList;

import report.ReportCallback;

import app.rule.GridRule;
import app.rule.GridRuleHost;

import app.grid2.BreakPointListener;
import app.grid2.GridCell;
import app.grid2.GridOp;

import app.util2.ReflectUtils;

/**
 * 功能概述：提示卡片
 */
public class TipsCard extends FrameLayout implements GridRuleHost, BreakPointListener {
    /**
     * Always true, because the constructor assigns it and nothing else can; onVisibilityChanged
     * only follows the system radius level when this holds and the device is not an overseas build
     * below ROM 7.
     */
    public final boolean radiusAdaptive;
    public RelativeLayout wrapView;
    public ImageView closeView;
    public TextView titleView;
    public TextView contentView;
    public String titleText;
    public float titleTextSize;
    public String contentText;
    public float contentTextSize;
    public int titleColor;
    public int contentColor;
    /**
     * Corner radius in pixels, 12dp by default; onVisibilityChanged recomputes it from the system
     * radius level before each background refresh.
     */
    public int cornerRadius = DensityUtils.dp2px(12.0F);
    public LinearLayout containerView;
    public int orientation;
    public int closeButtonRes;
    public int cardBackgroundRes;
    public boolean followSystemColor = true;
    public boolean largeFont = false;
    public boolean globalTheme;
    public boolean horizontal;
    public boolean useGrid = true;
    public GridDelegate gridContainer;
    public int cardBackgroundColor;
    public boolean tablet;
    public int closeButtonColor;
    /**
     * Handle returned by applySymbolToView in updateCloseButtonColor, kept so later colour changes
     * can recolour the same symbol; it stays null until that branch runs.
     */
    public Object closeIcon;
    /**
     * Set by bindGridRule from the rule's mode; when true, onLayout re-filters breakpoints after
     * every size change.
     */
    public boolean componentMode;
    /**
     * Created lazily on the first visible refresh and reused afterwards, so its stroke, solid
     * colour and radius are updated in place instead of rebuilt.
     */
    public CardDrawable cardDrawable;
    /**
     * Resource context used for every colour, dimension and string lookup; under a global theme it
     * loads an isolated colour mapping so themed values take priority.
     */
    public final ContextBridge resContext;
    /**
     * Only created on the unsupported path, where the early-return branches of the public methods
     * reference it.
     */
    public ReportCallback fallback;
    /**
     * Guards onAttachedToWindow so the initial push of stored values to the views runs once even
     * if the card is detached and re-attached.
     */
    public boolean attached = false;

    /**
     * Delegates with a zero default style attribute, so only the XML attributes and the theme
     * supply styled values.
     */
    public TipsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: resContext must exist before isSupported and the attribute reads, and
     * the views must be inflated before the grid delegate is created, since the delegate receives
     * this view.
     */
    public TipsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before the support check so the final field is set on both the supported and
        // the early-return path.
        radiusAdaptive = true;
        // The global-theme check runs against the plain context because resContext does not exist
        // yet; its result picks between the isolated theme colour set and the plain ROM mapping.
        resContext = ColorRomUtils.isGlobalThemeApplied(context)
                ? ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.vtips_card_global_theme_color)
                : ResMapManager.byRomVer(context);
        // Unsupported devices keep all view fields null; nothing past this point runs, so layout,
        // grid and attributes are never read.
        if (!isSupported(context)) {
            fallback = new ReportCallback();
            return;
        }
        LogUtils.info("vtipscard_6.1.0.1_TipsCard", "init");
        // Large-font spacing applies on ROM 15 or newer or on a large display, for example ROM 14
        // on a large display still sets it true.
        largeFont = DisplayUtils.getRomVersion(resContext) >= 15.0F || DisplayUtils.isLargeDisplay(resContext);
        globalTheme = ColorRomUtils.isGlobalThemeApplied(resContext);
        // The legacy horizontal layout and its colours are used only on a legacy ROM of a domestic
        // build; overseas builds always take the newer layout.
        horizontal = DisplayUtils.isLegacyRom(DisplayUtils.getRomVersion(resContext)) && !ReflectUtils.isOverSeas();
        tablet = ViewFinder.isDeviceType("tablet");
        // Attributes are read through the resource map so styled values resolve against resContext
        // rather than the raw context.
        TypedArray typedArray = ResMapManager.obtainTypedArray(resContext, attrs, R.styleable.TipsCard, defStyleAttr, 0);
        // Colours are read as raw ints; when the attribute is absent the default is resolved
        // immediately, choosing the tablet variant when tablet is set.
        titleColor = typedArray.getInt(R.styleable.TipsCard_titleTextColor, resContext.getColor(tablet ? R.color.torviria_vtipscard_title_color_pad_vos7_0 : R.color.torviria_vtipscard_title_color));
        contentColor = typedArray.getInt(R.styleable.TipsCard_contentTextColor, resContext.getColor(horizontal ? R.color.torviria_vtipscard_horizontal_content_color : R.color.torviria_vtipscard_horizontal_content_color_rom15_0));
        cardBackgroundRes = typedArray.getResourceId(R.styleable.TipsCard_cardBackgroundRes, 0);
        // Unlike the colour fields above, this holds a colour resource id, not a resolved colour;
        // it is resolved with ViewFinder.getColor when the background is drawn.
        cardBackgroundColor = horizontal ? R.color.torviria_vtipscard_bg_solid_color : R.color.torviria_vtipscard_bg_color_rom_15_0;
        useGrid = typedArray.getBoolean(R.styleable.TipsCard_isUseGrid, true);
        // Sizes are read in pixels and later applied with COMPLEX_UNIT_PX, so they must not be
        // passed to setTitleTextSize, which takes scaled-pixel units.
        titleTextSize = typedArray.getDimensionPixelSize(R.styleable.TipsCard_titleTextSize, resContext.getResources().getDimensionPixelSize(tablet ? R.dimen.torviria_tip_card_horizontal_title_textsize_pad_vos7_0 : R.dimen.torviria_tip_card_horizontal_title_textsize_rom16_0));
        contentTextSize = typedArray.getDimensionPixelSize(R.styleable.TipsCard_contentTextSize, resContext.getResources().getDimensionPixelSize(tablet ? R.dimen.torviria_tip_card_horizontal_content_textsize_pad_vos7_0 : R.dimen.torviria_tip_card_horizontal_content_textsize_rom16_0));
        titleText = typedArray.getString(R.styleable.TipsCard_titleText);
        contentText = typedArray.getString(R.styleable.TipsCard_contentText);
        // Defaults to a horizontal button row when the attribute is absent; the value reaches the
        // container in onAttachedToWindow through setOrientation.
        orientation = typedArray.getInt(R.styleable.TipsCard_buttonOrientation, LinearLayout.HORIZONTAL);
        // Close icon resource defaults to the legacy or newer drawable, matching the layout chosen
        // below.
        closeButtonRes = typedArray.getResourceId(R.styleable.TipsCard_closeButton, horizontal ? R.drawable.torviria_vtipscard_help_guide_close : R.drawable.torviria_vtipscard_help_guide_close_rom15_0);
        typedArray.recycle();

        // Inflating with this as root attaches the layout to the card, so mView is the card itself
        // and the lookups below search its new children.
        View mView;
        if (horizontal) {
            mView = LayoutInflater.from(context).inflate(R.layout.torviria_help_guide_horizontal, this);
        } else {
            if (ViewFinder.isDeviceType("tablet")) {
                mView = LayoutInflater.from(context).inflate(R.layout.torviria_help_guide_horizontal_pad_rom_15_0, this);
            } else {
                mView = LayoutInflater.from(context).inflate(R.layout.torviria_help_guide_horizontal_rom_15_0, this);
            }
        }

        // All five views are looked up by id; if the inflated layout lacks an id the field stays
        // null, which is why most setters check for null.
        wrapView = mView.findViewById(R.id.rl_wrap);
        titleView = mView.findViewById(R.id.tv_title);
        contentView = mView.findViewById(R.id.tv_content);
        closeView = mView.findViewById(R.id.iv_close);
        containerView = mView.findViewById(R.id.ll_container);
        // Tags this view with its component version so shared styling utilities can tell which
        // widget generation they are handling.
        ThemeVersionUtils.setComponentVersion(this, true, "6.1.0.1");

        // With isUseGrid false no delegate or rule exists, getGridContainer returns null and the
        // card keeps its layout margins.
        if (useGrid) {
            // The delegate is created before the rule so getGridContainer is non-null when
            // bindGridRule runs at the end.
            gridContainer = new GridDelegate(this, context, attrs, defStyleAttr);
            //创建响应式模型
            GridRule gridRule = new GridRule();
            // Each of the five cells shares the same column and width tables (2/4/8 columns
            // against 480/920/2400 widths); only its level and the level-specific values chosen by
            // the switch differ.
            GridCell gridLevelBuilder = new GridCell();
            gridLevelBuilder.level = 1;
            gridLevelBuilder.defaultColumns = 2;
            gridLevelBuilder.columnList = new ArrayList<>();
            gridLevelBuilder.widthList = new ArrayList<>();
            // The level assigned last decides the switch branch; for this first cell it is 1.
            gridLevelBuilder.level = 1;
            gridLevelBuilder.columnList.add(2);
            gridLevelBuilder.columnList.add(4);
            gridLevelBuilder.columnList.add(8);
            gridLevelBuilder.widthList.add(480);
            gridLevelBuilder.widthList.add(920);
            gridLevelBuilder.widthList.add(2400);
            // Picks width cap, column count and spacing from the level: level 1 gives a 200 cap, 2
            // columns and 8 for card margin, margin and gutter.
            switch (gridLevelBuilder.level) {
                case 1:
                    gridLevelBuilder.maxWidth = 200;
                    gridLevelBuilder.columnCount = 2;
                    gridLevelBuilder.cardMargin = 8;
                    gridLevelBuilder.margin = 8;
                    gridLevelBuilder.gutter = 8;
                    break;
                case 2:
                    gridLevelBuilder.maxWidth = 524;
                    gridLevelBuilder.columnCount = 4;
                    gridLevelBuilder.cardMargin = GridMarginsMedium.mediumCardIndent;
                    gridLevelBuilder.margin = GridMarginsMedium.mediumIndent;
                    gridLevelBuilder.gutter = 8;
                    break;
                case 4:
                    gridLevelBuilder.maxWidth = 920;
                    gridLevelBuilder.columnCount = 8;
                    gridLevelBuilder.cardMargin = GridMarginsLarge.largeCardIndent;
                    gridLevelBuilder.margin = GridMarginsLarge.largeIndent;
                    gridLevelBuilder.gutter = 8;
                    break;
                // Level 16 falls through to the level 8 branch, so both get a 2400 cap and 12
                // columns with the extra-large indents.
                case 8:
                case 16:
                    gridLevelBuilder.maxWidth = 2400;
                    gridLevelBuilder.columnCount = 12;
                    gridLevelBuilder.cardMargin = GridMarginsXLarge.xLargeCardIndent;
                    gridLevelBuilder.margin = GridMarginsXLarge.xLargeIndent;
                    gridLevelBuilder.gutter = 8;
                    break;
            }
            // Every op gets its own transformer and validator instance built with the same
            // arguments, so ops do not share these objects.
            androidx.viewpager2.widget.GridPair transformer = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper validator = new SharedHelper(14);

            GridCell gridLevelBuilder1 = new GridCell();
            gridLevelBuilder1.level = 1;
            gridLevelBuilder1.defaultColumns = 2;
            gridLevelBuilder1.columnList = new ArrayList<>();
            gridLevelBuilder1.widthList = new ArrayList<>();
            // Second cell is level 2: the switch gives a 524 cap, 4 columns and the medium
            // indents.
            gridLevelBuilder1.level = 2;
            gridLevelBuilder1.columnList.add(2);
            gridLevelBuilder1.columnList.add(4);
            gridLevelBuilder1.columnList.add(8);
            gridLevelBuilder1.widthList.add(480);
            gridLevelBuilder1.widthList.add(920);
            gridLevelBuilder1.widthList.add(2400);
            switch (gridLevelBuilder1.level) {
                case 1:
                    gridLevelBuilder1.maxWidth = 200;
                    gridLevelBuilder1.columnCount = 2;
                    gridLevelBuilder1.cardMargin = 8;
                    gridLevelBuilder1.margin = 8;
                    gridLevelBuilder1.gutter = 8;
                    break;
                case 2:
                    gridLevelBuilder1.maxWidth = 524;
                    gridLevelBuilder1.columnCount = 4;
                    gridLevelBuilder1.cardMargin = GridMarginsMedium.mediumCardIndent;
                    gridLevelBuilder1.margin = GridMarginsMedium.mediumIndent;
                    gridLevelBuilder1.gutter = 8;
                    break;
                case 4:
                    gridLevelBuilder1.maxWidth = 920;
                    gridLevelBuilder1.columnCount = 8;
                    gridLevelBuilder1.cardMargin = GridMarginsLarge.largeCardIndent;
                    gridLevelBuilder1.margin = GridMarginsLarge.largeIndent;
                    gridLevelBuilder1.gutter = 8;
                    break;
                case 8:
                case 16:
                    gridLevelBuilder1.maxWidth = 2400;
                    gridLevelBuilder1.columnCount = 12;
                    gridLevelBuilder1.cardMargin = GridMarginsXLarge.xLargeCardIndent;
                    gridLevelBuilder1.margin = GridMarginsXLarge.xLargeIndent;
                    gridLevelBuilder1.gutter = 8;
                    break;
            }
            androidx.viewpager2.widget.GridPair transformer1 = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper validator1 = new SharedHelper(14);

            GridCell gridLevelBuilder2 = new GridCell();
            gridLevelBuilder2.level = 1;
            gridLevelBuilder2.defaultColumns = 2;
            gridLevelBuilder2.columnList = new ArrayList<>();
            gridLevelBuilder2.widthList = new ArrayList<>();
            // Third cell is level 4: 920 cap, 8 columns and the large indents.
            gridLevelBuilder2.level = 4;
            gridLevelBuilder2.columnList.add(2);
            gridLevelBuilder2.columnList.add(4);
            gridLevelBuilder2.columnList.add(8);
            gridLevelBuilder2.widthList.add(480);
            gridLevelBuilder2.widthList.add(920);
            gridLevelBuilder2.widthList.add(2400);
            switch (gridLevelBuilder2.level) {
                case 1:
                    gridLevelBuilder2.maxWidth = 200;
                    gridLevelBuilder2.columnCount = 2;
                    gridLevelBuilder2.cardMargin = 8;
                    gridLevelBuilder2.margin = 8;
                    gridLevelBuilder2.gutter = 8;
                    break;
                case 2:
                    gridLevelBuilder2.maxWidth = 524;
                    gridLevelBuilder2.columnCount = 4;
                    gridLevelBuilder2.cardMargin = GridMarginsMedium.mediumCardIndent;
                    gridLevelBuilder2.margin = GridMarginsMedium.mediumIndent;
                    gridLevelBuilder2.gutter = 8;
                    break;
                case 4:
                    gridLevelBuilder2.maxWidth = 920;
                    gridLevelBuilder2.columnCount = 8;
                    gridLevelBuilder2.cardMargin = GridMarginsLarge.largeCardIndent;
                    gridLevelBuilder2.margin = GridMarginsLarge.largeIndent;
                    gridLevelBuilder2.gutter = 8;
                    break;
                case 8:
                case 16:
                    gridLevelBuilder2.maxWidth = 2400;
                    gridLevelBuilder2.columnCount = 12;
                    gridLevelBuilder2.cardMargin = GridMarginsXLarge.xLargeCardIndent;
                    gridLevelBuilder2.margin = GridMarginsXLarge.xLargeIndent;
                    gridLevelBuilder2.gutter = 8;
                    break;
            }
            androidx.viewpager2.widget.GridPair transformer2 = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper validator2 = new SharedHelper(14);

            GridCell gridLevelBuilder3 = new GridCell();
            gridLevelBuilder3.level = 1;
            gridLevelBuilder3.defaultColumns = 2;
            gridLevelBuilder3.columnList = new ArrayList<>();
            gridLevelBuilder3.widthList = new ArrayList<>();
            // Fourth cell is level 8: 2400 cap, 12 columns and the extra-large indents.
            gridLevelBuilder3.level = 8;
            gridLevelBuilder3.columnList.add(2);
            gridLevelBuilder3.columnList.add(4);
            gridLevelBuilder3.columnList.add(8);
            gridLevelBuilder3.widthList.add(480);
            gridLevelBuilder3.widthList.add(920);
            gridLevelBuilder3.widthList.add(2400);
            switch (gridLevelBuilder3.level) {
                case 1:
                    gridLevelBuilder3.maxWidth = 200;
                    gridLevelBuilder3.columnCount = 2;
                    gridLevelBuilder3.cardMargin = 8;
                    gridLevelBuilder3.margin = 8;
                    gridLevelBuilder3.gutter = 8;
                    break;
                case 2:
                    gridLevelBuilder3.maxWidth = 524;
                    gridLevelBuilder3.columnCount = 4;
                    gridLevelBuilder3.cardMargin = GridMarginsMedium.mediumCardIndent;
                    gridLevelBuilder3.margin = GridMarginsMedium.mediumIndent;
                    gridLevelBuilder3.gutter = 8;
                    break;
                case 4:
                    gridLevelBuilder3.maxWidth = 920;
                    gridLevelBuilder3.columnCount = 8;
                    gridLevelBuilder3.cardMargin = GridMarginsLarge.largeCardIndent;
                    gridLevelBuilder3.margin = GridMarginsLarge.largeIndent;
                    gridLevelBuilder3.gutter = 8;
                    break;
                case 8:
                case 16:
                    gridLevelBuilder3.maxWidth = 2400;
                    gridLevelBuilder3.columnCount = 12;
                    gridLevelBuilder3.cardMargin = GridMarginsXLarge.xLargeCardIndent;
                    gridLevelBuilder3.margin = GridMarginsXLarge.xLargeIndent;
                    gridLevelBuilder3.gutter = 8;
                    break;
            }
            androidx.viewpager2.widget.GridPair transformer3 = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper validator3 = new SharedHelper(14);

            GridCell gridLevelBuilder4 = new GridCell();
            gridLevelBuilder4.level = 1;
            gridLevelBuilder4.defaultColumns = 2;
            gridLevelBuilder4.columnList = new ArrayList<>();
            gridLevelBuilder4.widthList = new ArrayList<>();
            // Fifth cell is level 16, which takes the same values as level 8 through the shared
            // case.
            gridLevelBuilder4.level = 16;
            gridLevelBuilder4.columnList.add(2);
            gridLevelBuilder4.columnList.add(4);
            gridLevelBuilder4.columnList.add(8);
            gridLevelBuilder4.widthList.add(480);
            gridLevelBuilder4.widthList.add(920);
            gridLevelBuilder4.widthList.add(2400);
            switch (gridLevelBuilder4.level) {
                case 1:
                    gridLevelBuilder4.maxWidth = 200;
                    gridLevelBuilder4.columnCount = 2;
                    gridLevelBuilder4.cardMargin = 8;
                    gridLevelBuilder4.margin = 8;
                    gridLevelBuilder4.gutter = 8;
                    break;
                case 2:
                    gridLevelBuilder4.maxWidth = 524;
                    gridLevelBuilder4.columnCount = 4;
                    gridLevelBuilder4.cardMargin = GridMarginsMedium.mediumCardIndent;
                    gridLevelBuilder4.margin = GridMarginsMedium.mediumIndent;
                    gridLevelBuilder4.gutter = 8;
                    break;
                case 4:
                    gridLevelBuilder4.maxWidth = 920;
                    gridLevelBuilder4.columnCount = 8;
                    gridLevelBuilder4.cardMargin = GridMarginsLarge.largeCardIndent;
                    gridLevelBuilder4.margin = GridMarginsLarge.largeIndent;
                    gridLevelBuilder4.gutter = 8;
                    break;
                case 8:
                case 16:
                    gridLevelBuilder4.maxWidth = 2400;
                    gridLevelBuilder4.columnCount = 12;
                    gridLevelBuilder4.cardMargin = GridMarginsXLarge.xLargeCardIndent;
                    gridLevelBuilder4.margin = GridMarginsXLarge.xLargeIndent;
                    gridLevelBuilder4.gutter = 8;
                    break;
            }
            androidx.viewpager2.widget.GridPair transformer4 = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper validator4 = new SharedHelper(14);

            //组件模式下才需要使用的属性赋值
            gridRule.mode = "component";
            // The cells get the same mode as the rule; bindGridRule later reads the rule's mode to
            // set componentMode.
            gridLevelBuilder.mode = "component";
            gridLevelBuilder1.mode = "component";
            gridLevelBuilder2.mode = "component";
            gridLevelBuilder3.mode = "component";
            gridLevelBuilder4.mode = "component";

            // Ops are chained in ascending level order 1, 2, 4, 8, 16, each pairing one cell with
            // its transformer and validator.
            GridOp op = new GridOp();
            op.cell = gridLevelBuilder;
            op.transformer = transformer;
            op.validator = validator;
            ArrayList<GridOp> ops = gridRule.ops;
            GridOp op1 = kotlin.collections.unsigned.DumpText.k(ops, op);
            op1.cell = gridLevelBuilder1;
            op1.transformer = transformer1;
            op1.validator = validator1;
            GridOp op2 = kotlin.collections.unsigned.DumpText.k(ops, op1);
            op2.cell = gridLevelBuilder2;
            op2.transformer = transformer2;
            op2.validator = validator2;
            GridOp op3 = kotlin.collections.unsigned.DumpText.k(ops, op2);
            op3.cell = gridLevelBuilder3;
            op3.transformer = transformer3;
            op3.validator = validator3;
            GridOp op4 = kotlin.collections.unsigned.DumpText.k(ops, op3);
            op4.cell = gridLevelBuilder4;
            op4.transformer = transformer4;
            op4.validator = validator4;
            // Only the last op is added here directly; the earlier ones are passed to DumpText.k
            // along with the op list.
            ops.add(op4);
            //绑定响应式规则
            if (getGridContainer() != null) {
                // Binding registers this card as the breakpoint listener, so onBreakPointChange
                // starts receiving the matching op.
                bindGridRule(gridRule);
            }
        }
    }

    /**
     * Domestic builds are always supported; overseas builds need a ROM version strictly above 6.0,
     * so exactly 6.0 returns false.
     */
    public final boolean isSupported(Context context) {
        if (!ReflectUtils.isOverSeas()) {
            return true;
        }
        // The second overseas check repeats the one above; only the version test decides the
        // result here.
        return ReflectUtils.isOverSeas() && DisplayUtils.getRomVersion(context) > 6.0F;
    }

    /**
     * Places the close button at the end edge, either vertically centred or pinned to the top with
     * a small margin; the end margin depends on layout type and device.
     */
    private void setCloseRule(boolean isCenter) {
        RelativeLayout.LayoutParams params;
        int paddingRight;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Legacy horizontal layouts use the end padding dimension, tablets the start padding, and
        // other devices the newer start padding.
        int resId = horizontal ? R.dimen.torviria_tip_card_horizontal_paddingend : ViewFinder.isDeviceType("tablet") ? R.dimen.torviria_tip_card_horizontal_paddingstart : R.dimen.torviria_tip_card_horizontal_padding_start_rom15_0;
        paddingRight = resContext.getResources().getDimensionPixelSize(resId);
        // Centering is chosen by updateContentLayout only when there is no title and the button
        // container is hidden, so the close icon sits beside the single content line.
        if (isCenter) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.topMargin = 0;
            params.setMarginEnd(paddingRight);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.topMargin = resContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_margin_2dp);
            params.setMarginEnd(paddingRight);
        }
        closeView.setLayoutParams(params);
    }

    /**
     * 卡片顶部显示的文本
     *
     * @param title 要显示的文本
     */
    public void setTitleText(String title) {
        // Stored before the support check so the value survives and can be re-applied in
        // onAttachedToWindow.
        titleText = title;
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (titleView == null) {
            return;
        }
        // An empty or null title hides the title view entirely, which lets updateContentLayout
        // move the content beside the close button.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        this.titleText = title;
        updateContentLayout();
    }

    /**
     * Resolves the resource through resContext to decide visibility and layout, while setText(int)
     * lets the title view resolve the same id itself.
     */
    public void setTitleText(int title) {
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (titleView == null) {
            return;
        }
        // Must be set before updateContentLayout, which reads titleText to pick the content layout
        // rule.
        this.titleText = resContext.getString(title);
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        updateContentLayout();
    }

    /**
     * 内容文本
     *
     * @param content 要显示的内容
     */
    public void setContentText(String content) {
        // Stored first, like the title, so onAttachedToWindow can push it later even if the view
        // is not ready now.
        contentText = content;
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (contentView == null) {
            return;
        }
        contentText = content;
        contentView.setText(content);
        updateContentLayout();
    }

    /**
     * Unlike the string overload, the field is only updated once the support and null checks pass.
     */
    public void setContentText(int content) {
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (contentView == null) {
            return;
        }
        // Looks the string up through this view's own resources, not resContext.
        contentText = getResources().getString(content);
        contentView.setText(contentText);
        updateContentLayout();
    }

    /**
     * Rearranges content and close button depending on whether a title is shown; called after
     * every title, content or button-visibility change so the layout stays consistent.
     */
    public final void updateContentLayout() {
        RelativeLayout.LayoutParams params;
        if (contentView == null) {
            if (LogUtils.isDebug) {
                LogUtils.debug("vtipscard_6.1.0.1_TipsCard", "mContentView is null");
            }
            return;
        }
        params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Without a title the content shares the top row with the close button, so it is placed to
        // the close button's start with an end margin to keep them apart.
        if (TextUtils.isEmpty(titleText)) {
            params.addRule(RelativeLayout.START_OF, R.id.iv_close);
            params.setMarginEnd(resContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_content_marginend));
            contentView.setLayoutParams(params);
            // The close button centres vertically only when the button container is GONE; with
            // buttons visible it stays at the top.
            setCloseRule(containerView.getVisibility() == View.GONE);
        } else {
            // With a title, the title occupies the row beside the close button, so the content no
            // longer needs the start-of rule and spans the width.
            params.removeRule(RelativeLayout.START_OF);
            // Legacy and tablet layouts use the start padding dimension as end margin; other
            // devices use the newer one.
            int resId = horizontal || ViewFinder.isDeviceType("tablet") ? R.dimen.torviria_tip_card_horizontal_paddingstart : R.dimen.torviria_tip_card_horizontal_padding_start_rom15_0;
            params.setMarginEnd(resContext.getResources().getDimensionPixelSize(resId));
            contentView.setLayoutParams(params);
            setCloseRule(false);
        }
    }

    /**
     * 卡片中展示的垂直或水平按钮布局LinearLayout.HORIZONTAL / LinearLayout.VERTICAL
     *
     * @param orientation 按钮布局方向
     */
    public void setOrientation(int orientation) {
        // Stored before the support check so the initial value from XML can be applied later.
        this.orientation = orientation;
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (containerView != null) {
            containerView.setOrientation(orientation);
        }
    }

    /**
     * 设置关闭按钮图标资源图片
     *
     * @param resId 资源图片
     */
    public void setCloseButton(int resId) {
        // Unlike most setters, the resource id is stored only when the close view exists, and
        // updateCloseButtonColor reuses it as the symbol fallback.
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (closeView != null) {
            closeButtonRes = resId;
            closeView.setImageResource(resId);
            // Turns off automatic night-mode treatment of the close icon so the explicit tint from
            // updateCloseButtonColor stays in control.
            ViewColorUtils.setNightMode(closeView, false);
        }
    }

    /**
     * 获取关闭按钮View
     *
     * @return 关闭按钮View
     */
    public ImageView getCloseView() {
        // Returns null on unsupported devices and when the layout has no close view, so callers
        // must null-check.
        if (!isSupported(resContext)) {
            fallback.getClass();
            return null;
        }
        return closeView;
    }

    /**
     * 获取内容view
     *
     * @return 内容view
     */
    public TextView getContentView() {
        if (!isSupported(resContext)) {
            fallback.getClass();
            return null;
        }
        return contentView;
    }

    /**
     * 获取标题view
     *
     * @return 标题view
     */
    public TextView getTitleView() {
        if (!isSupported(resContext)) {
            fallback.getClass();
            return null;
        }
        return titleView;
    }

    /**
     * 内容文本颜色
     *
     * @param color 颜色值
     */
    public void setContentTextColor(int color) {
        // The colour is stored even on unsupported devices; onAttachedToWindow reapplies it
        // through this setter.
        contentColor = color;
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }

    /**
     * 主文本文字大小
     *
     * @param size 文字大小
     */
    public void setContentTextSize(float size) {
        // TextView.setTextSize(float) interprets the value as scaled pixels, unlike the
        // pixel-based size read from XML; the size is not stored in contentTextSize.
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (contentView != null) {
            // A later attach does not override this, because onAttachedToWindow applies the stored
            // pixel size only on its first run.
            contentView.setTextSize(size);
        }
    }

    /**
     * 标题文本颜色
     *
     * @param color 颜色值
     */
    public void setTitleTextColor(int color) {
        // Theme refreshes in onVisibilityChanged and onConfigurationChanged route through this
        // setter, so the field always tracks the last applied title colour.
        titleColor = color;
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * 文本文字大小
     *
     * @param size 文字大小
     */
    public void setTitleTextSize(float size) {
        // Same unit rule as the content size: scaled pixels, not stored in titleTextSize.
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    /**
     * 卡片的背景资源
     *
     * @param cardBackground 背景资源
     */
    public void setCardBackgroundRes(int cardBackground) {
        // A zero id means no resource; it is stored but not applied, and only a debug log is
        // written.
        cardBackgroundRes = cardBackground;
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        // When the layout lacks the wrapper view, the call falls into the same log branch as a
        // zero id.
        if (wrapView != null && cardBackground != 0) {
            cardBackgroundRes = cardBackground;
            wrapView.setBackgroundResource(cardBackground);
        } else {
            if (LogUtils.isDebug) {
                LogUtils.info("vtipscard_6.1.0.1_TipsCard", "setCardBackgroundRes resid is null");
            }
        }
    }

    /**
     * 卡片的背景drawable
     *
     * @param drawable 背景drawable
     */
    public void setCardBackgroundDrawable(Drawable drawable) {
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (wrapView != null) {
            wrapView.setBackground(drawable);
        }
    }

    /**
     * Padding goes to the inner wrapper instead of this frame, so the card background and its
     * content move together; the frame's own padding is untouched.
     */
    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (wrapView != null) {
            wrapView.setPaddingRelative(start, top, end, bottom);
        }
    }

    /**
     * 图标设置资源文件
     *
     * @param icon 图标资源文件
     */
    @Deprecated(since = "仅在外销版本6.0以下生效，高于6.0版本设置无效")
    public void setLeftIcon(int icon) {
        if (!isSupported(resContext)) {
            fallback.getClass();
        }
    }

    /**
     * 获取左边图标
     */
    @Deprecated(since = "仅在外销版本6.0以下返回view，高版本返回null")
    public ImageView getLeftIconView() {
        if (!isSupported(resContext)) {
            fallback.getClass();
        }
        return null;
    }

    /**
     * 跟随系统颜色
     *
     * @param follow 是否跟随
     */
    public void setFollowSystemColor(boolean follow) {
        // Stores the flag and re-runs the colour scheme so the change shows immediately instead of
        // waiting for the next visibility change.
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (LogUtils.isDebug) {
            CommonCalls.logTagged("follow = ", "vtipscard_6.1.0.1_TipsCard", follow);
        }
        followSystemColor = follow;
        applyColorScheme();
    }

    /**
     * 关闭按钮图片
     *
     * @param drawable 关闭按钮drawable
     */
    public void setCloseButtonDrawable(Drawable drawable) {
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (closeView != null) {
            closeView.setImageDrawable(drawable);
        }
    }

    /**
     * 关闭按钮的点击监听
     *
     * @param onClickListener 点击监听
     */
    public void setCloseButtonClick(View.OnClickListener onClickListener) {
        // Only the close view gets the listener; dismissing or hiding the card is left to the
        // caller.
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        if (closeView != null) {
            closeView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 获取内容布局
     */
    public LinearLayout getContainerView() {
        if (!isSupported(resContext)) {
            fallback.getClass();
            return null;
        }
        return containerView;
    }

    /**
     * 主按钮设置图标
     */
    public void setMainButton(int icon) {
        if (!isSupported(resContext)) {
            fallback.getClass();
        }
    }

    /**
     * 获取主按钮
     */
    public VButton getMainButton() {
        if (!isSupported(resContext)) {
            fallback.getClass();
        }
        return null;
    }

    /**
     * 次按钮设置图标
     */
    public void setSecondaryButton(int icon) {
        if (!isSupported(resContext)) {
            fallback.getClass();
        }
    }

    /**
     * 获取次按钮
     */
    public VButton getSecondaryButton() {
        if (!isSupported(resContext)) {
            fallback.getClass();
        }
        return null;
    }

    /**
     * 设置卡片类型
     */
    @Deprecated(since = "仅在外销版本6.0以下生效，高于6.0版本设置无效")
    public void setCardType(boolean cardType) {
        if (!isSupported(resContext)) {
            fallback.getClass();
        }
    }

    /**
     * 是否显示底部按钮区域
     *
     * @param visible 是否显示
     */
    public void setBottomButtonVisible(boolean visible) {
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        // Returns silently when the layout has no button container, so updateContentLayout is not
        // reached.
        if (containerView == null) {
            return;
        }
        if (LogUtils.isDebug) {
            CommonCalls.logTagged("setBottomButtonVisible ", "vtipscard_6.1.0.1_TipsCard", visible);
        }
        // GONE rather than INVISIBLE, so the hidden area takes no space and updateContentLayout
        // can centre the close button.
        if (visible) {
            containerView.setVisibility(VISIBLE);
        } else {
            containerView.setVisibility(GONE);
        }
        // Re-run so the close button moves between centred and top placement to match the new
        // visibility.
        updateContentLayout();
    }

    private void setBottomColor(int color) {
        isSupported(resContext);
    }

    /**
     * Only overseas builds apply dynamic system colours; on domestic builds this returns before
     * touching any view.
     */
    public final void applyColorScheme() {
        if (!ReflectUtils.isOverSeas()) {
            return;
        }
        boolean follow = followSystemColor;
        // The callback object carries a reference to this card into applySystemColor together with
        // the follow flag.
        androidx.preference.d_2 callback = new androidx.preference.d_2(6, this);
        DynamicColorUtils.applySystemColor(resContext, follow, callback, 0);
    }

    /**
     * Initial push of every stored value into the views; it runs on the first attach only, after
     * the constructor and any setter calls made before attach.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped on later attaches so values changed through setters since then are not
        // overwritten by the XML values.
        if (!attached) {
            // Overseas builds take a numeric weight of 500, other builds the compat helper with a
            // value of 50, for both title and content.
            if (ReflectUtils.isOverSeas()) {
                FontWeightUtils.setFontWeight(titleView, 500);
            } else {
                FontWeightUtils.setFontWeightCompat(titleView, 50);
            }
            if (ReflectUtils.isOverSeas()) {
                FontWeightUtils.setFontWeight(contentView, 500);
            } else {
                FontWeightUtils.setFontWeightCompat(contentView, 50);
            }

            // The close view is skipped on layouts without it, and so are its mode and
            // description.
            if (closeView != null) {
                ReflectUtils.setViewMode(0, closeView);
                try {
                    // The description comes from the framework package; if the name is missing,
                    // getIdentifier returns 0 and getString throws NotFoundException, which is
                    // caught and logged.
                    String closeDescription = getContext().getString(getContext().getResources().getIdentifier("close_button_text", "string", "android"));
                    closeView.setContentDescription(closeDescription);
                } catch (Resources.NotFoundException e) {
                    LogUtils.error("vtipscard_6.1.0.1_TipsCard", "closeDescription: NotFoundException");
                }
            }
            // Going through the setters reuses their visibility and layout logic, so a null title
            // from XML hides the title view here.
            setTitleText(titleText);
            setTitleTextColor(titleColor);
            // 文字大小以像素为单位
            if (!isSupported(resContext)) {
                fallback.getClass();
            } else if (titleView != null) {
                // The XML size is in pixels, so it is applied with COMPLEX_UNIT_PX instead of
                // setTitleTextSize, which would read it as scaled pixels.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
            setContentText(contentText);
            setContentTextColor(contentColor);
            if (!isSupported(resContext)) {
                fallback.getClass();
            } else if (contentView != null) {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            }
            setOrientation(orientation);
            setCardBackgroundRes(cardBackgroundRes);
            // Large-font devices get bigger start, top and bottom padding; the existing end
            // padding is kept so the close button's spacing does not change.
            if (largeFont) {
                int paddingStart = resContext.getResources().getDimensionPixelOffset(ViewFinder.isDeviceType("tablet") ? R.dimen.torviria_tip_card_horizontal_padding_start_pad_vos7_0 : R.dimen.torviria_tip_card_horizontal_padding_start_rom15_0);
                int paddingTop = resContext.getResources().getDimensionPixelOffset(ViewFinder.isDeviceType("tablet") ? R.dimen.torviria_tip_card_horizontal_padding_top_pad_vos7_0 : R.dimen.torviria_tip_card_horizontal_padding_top_rom15_0);
                int paddingBottom = resContext.getResources().getDimensionPixelSize(ViewFinder.isDeviceType("tablet") ? R.dimen.torviria_tip_card_horizontal_padding_bottom_pad_vos7_0 : R.dimen.torviria_tip_card_horizontal_padding_bottom_rom15_0);
                // Reads the wrapper's current end padding so only the other three sides change.
                int paddingEnd = wrapView.getPaddingEnd();
                wrapView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);

                // 设置按钮区域的上间距
                int topMargin = resContext.getResources().getDimensionPixelSize(ViewFinder.isDeviceType("tablet") ? R.dimen.torviria_tip_card_button_top_margin_pad_vos7_0 : R.dimen.torviria_tip_card_button_top_margin_rom15_0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
                layoutParams.topMargin = topMargin;
            }
            // Applied after all colours above so the system colour scheme, when active, has the
            // final say.
            applyColorScheme();
            // Set last, so an exception earlier would let the next attach retry the whole
            // sequence.
            attached = true;
        }
    }

    /**
     * Each time the card becomes visible, the corner radius and the whole card background are
     * recomputed so theme and radius setting changes since the last showing are picked up.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        // Only the VISIBLE transition refreshes anything; INVISIBLE and GONE just call through to
        // the superclass.
        if (visibility == VISIBLE) {
            if (LogUtils.isDebug) {
                LogUtils.debug("vtipscard_6.1.0.1_TipsCard", "onVisibilityChanged VISIBLE");
            }

            // Overseas builds below ROM 7 keep the fixed 12dp radius regardless of the system
            // setting.
            boolean lowCard = ReflectUtils.isOverSeas() && DisplayUtils.getRomVersion(resContext) < 7.0F;
            if (radiusAdaptive && !lowCard) {
                DynamicColorUtils.refreshRadiusLevel();
                // Maps the system radius level to a radius: 0 gives 4dp, 2 gives 17dp, 3 gives
                // 24dp, and 1 or any other value gives 12dp.
                switch (DynamicColorUtils.radiusLevel) {
                    case 0:
                        cornerRadius = DensityUtils.dp2px(4.0F);
                        break;
                    case 2:
                        cornerRadius = DensityUtils.dp2px(17.0F);
                        break;
                    case 3:
                        cornerRadius = DensityUtils.dp2px(24.0F);
                        break;
                    default:
                        cornerRadius = DensityUtils.dp2px(12.0F);
                        break;
                }
            } else {
                cornerRadius = DensityUtils.dp2px(12.0F);
            }

            // Everything below draws on the wrapper, so it is skipped when the layout has no
            // wrapper.
            if (wrapView != null) {
                int strokeColorRes = horizontal ? R.color.torviria_vtipscard_bg_stroke_color : R.color.torviria_vtipscard_bg_stroke_color_rom_15_0;
                int mStrokeWidth = ViewFinder.getDimensionPixelSize(resContext, R.dimen.torviria_tip_card_bg_stroke_width);
                int mContentColorRes = horizontal ? R.color.torviria_vtipscard_horizontal_content_color : R.color.torviria_vtipscard_horizontal_content_color_rom15_0;
                int mBottomColorRes = horizontal ? R.color.torviria_vtipscard_learn_more_color : R.color.torviria_vtipscard_learn_more_color_rom_15_0;
                // The drawable is built once with the current radius and colours; later calls only
                // update its stroke, fill and radius.
                if (cardDrawable == null) {
                    int cornerSize = cornerRadius;
                    int solidColor = ViewFinder.getColor(resContext, cardBackgroundColor);
                    int strokeColor = ViewFinder.getColor(resContext, strokeColorRes);
                    cardDrawable = new CardDrawable(solidColor, (float) cornerSize, strokeColor, mStrokeWidth);
                }
                // With a global theme the fill, stroke, title, content and close colours come from
                // the theme; otherwise the default resources for the layout type are used.
                if (globalTheme) {
                    int cardColor;
                    // The field is switched to the global theme background so
                    // updateCloseButtonColor later reads the same colour.
                    cardBackgroundColor = R.color.torviria_vtipscard_global_theme_bg_color;
                    cardColor = ViewFinder.getColor(resContext, cardBackgroundColor);
                    // A zero colour means the theme supplies no card colour, so one is derived
                    // from the system gray value and the title colour's brightness.
                    if (cardColor == 0) {//OS4.0主题
                        if (LogUtils.isDebug) {
                            LogUtils.debug("vtipscard_6.1.0.1_TipsCard", "OS4.0 theme");
                        }
                        int titleColorGray = ViewFinder.getColor(resContext, ColorRomUtils.getIdentifier(resContext, "vigour_text_color_primary_light", "color", "vivo"));
                        // Stays -1 when the setting is absent or reading it fails, which sends the
                        // choice to the default light or dark colour.
                        int windowBgDrawableGray = -1;
                        try {
                            windowBgDrawableGray = Settings.System.getInt(resContext.getContentResolver(), "theme_gray_value", -1);
                        } catch (Exception e) {
                            if (LogUtils.isDebug) {
                                CommonCalls.logErrorAppended(e, new StringBuilder("getWindowBgDrawableGray"), "CardStyleUtils");
                            }
                        }
                        // The brightness threshold of 215 decides light or dark; for example gray
                        // 200 with brightness 230 picks the light colour of the 190 to 255 band.
                        int titleColorLuminance = (int) DensityUtils.getGrayLevel(titleColorGray);
                        //判断背景灰度值是否在190和255之间
                        if (windowBgDrawableGray >= 190 && windowBgDrawableGray <= 255) {
                            if (titleColorLuminance > 215) {
                                cardColor = ViewFinder.getColor(resContext, R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
                            } else {
                                cardColor = ViewFinder.getColor(resContext, R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
                            }
                        } else if (windowBgDrawableGray >= 140 && windowBgDrawableGray < 190) {
                            if (titleColorLuminance > 215) {
                                cardColor = ViewFinder.getColor(resContext, R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
                            } else {
                                cardColor = ViewFinder.getColor(resContext, R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
                            }
                        } else if (titleColorLuminance > 215) {
                            cardColor = ViewFinder.getColor(resContext, R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0);
                        } else {
                            cardColor = ViewFinder.getColor(resContext, R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
                        }

                        if (LogUtils.isDebug) {
                            LogUtils.info("CardStyleUtils", LogFormatter.format(windowBgDrawableGray, titleColorLuminance,
                                    "getCardColor windowBgDrawableGray:", " titleColorGray:", " cardColor:")
                                    .append(Integer.toHexString(cardColor)).toString());
                        }
                        // The theme's primary text colour replaces the stored title colour, and
                        // the content and bottom colours are mapped through the global theme by
                        // name.
                        titleColor = titleColorGray;
                        setTitleTextColor(titleColorGray);
                        contentColor = ViewFinder.getColor(resContext, ColorRomUtils.getGlobalColorRes(resContext, mContentColorRes, globalTheme, "preference_summary_text_color"));
                        setContentTextColor(contentColor);
                        // The mapped id is only passed on to setBottomColor below.
                        mBottomColorRes = ColorRomUtils.getGlobalColorRes(resContext, mBottomColorRes, globalTheme, "title_btn_text_defualt_normal_light");
                        cardDrawable.strokeColor = ColorStateList.valueOf(cardColor);
                        cardDrawable.strokeWidth = mStrokeWidth;
                        cardDrawable.updateStroke();
                        cardDrawable.invalidateSelf();
                    } else { //OS5.0主题
                        if (LogUtils.isDebug) {
                            LogUtils.debug("vtipscard_6.1.0.1_TipsCard", "OS5.0 theme");
                        }
                        // Under a global theme that supplies a card colour, the themed close
                        // drawable replaces the default one; updateCloseButtonColor later tints
                        // it.
                        setCloseButton(R.drawable.torviria_vtipscard_apply_global_help_guide_close);
                        titleColor = tablet ? R.color.torviria_vtipscard_title_color_pad_vos7_0 : R.color.torviria_vtipscard_title_color;
                        titleColor = ViewFinder.getColor(resContext, titleColor);
                        setTitleTextColor(titleColor);
                        contentColor = R.color.torviria_vtipscard_horizontal_content_color;
                        contentColor = ViewFinder.getColor(resContext, contentColor);
                        setContentTextColor(contentColor);

                        mBottomColorRes = R.color.torviria_vtipscard_learn_more_color_rom_15_0;
                        strokeColorRes = R.color.torviria_vtipscard_bg_stroke_color_rom_15_0;
                        cardDrawable.strokeColor = ColorStateList.valueOf(ViewFinder.getColor(resContext, strokeColorRes));
                        cardDrawable.strokeWidth = mStrokeWidth;
                        cardDrawable.updateStroke();
                        cardDrawable.invalidateSelf();
                    }
                    // Fill is set after either branch, so the derived or themed card colour always
                    // ends up as the solid colour.
                    cardDrawable.setSolidColor(cardColor);
                } else {
                    // Without a global theme the background colour id is reset, undoing any
                    // earlier switch to the theme colour, and stroke and fill come from the
                    // layout-specific resources.
                    cardBackgroundColor = horizontal ? R.color.torviria_vtipscard_bg_solid_color : R.color.torviria_vtipscard_bg_color_rom_15_0;
                    cardDrawable.strokeColor = ColorStateList.valueOf(ViewFinder.getColor(resContext, strokeColorRes));
                    cardDrawable.strokeWidth = mStrokeWidth;
                    cardDrawable.updateStroke();
                    cardDrawable.invalidateSelf();
                    cardDrawable.setSolidColor(ViewFinder.getColor(resContext, cardBackgroundColor));
                }
                setBottomColor(ViewFinder.getColor(resContext, mBottomColorRes));

                // Radius is applied after fill and stroke so a reused drawable also picks up a new
                // radius level.
                cardDrawable.setCornerRadius(cornerRadius);
                wrapView.setBackground(cardDrawable);
                // Runs after the background is set because it reads cardBackgroundColor to choose
                // the close tint under a global theme.
                updateCloseButtonColor();
            }

            // Re-applied after the theme colours so system dynamic colours, when active, override
            // the text colours set above.
            applyColorScheme();
        }
    }

    /**
     * Uses the layout's changed flag to re-run breakpoint filtering only when the card's bounds
     * actually change.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // componentMode is only true after bindGridRule with a component rule, so cards without a
        // grid skip this.
        if (changed && componentMode) {
            filterBreakPoint(-2, null, null, null);
        }
    }

    /**
     * Passes the configuration to the grid delegate first, then, without a global theme, reloads
     * colours so a night-mode or density switch shows new values.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate gets the new configuration even on unsupported devices, because this call
        // comes before the support check.
        if (getGridRule() != null) {
            gridContainer.onConfigurationChanged(newConfig);
        }
        if (!isSupported(resContext)) {
            fallback.getClass();
            return;
        }
        // Global-theme colours are left to onVisibilityChanged; here only the default resource
        // colours are reloaded.
        if (!globalTheme) {
            titleColor = tablet ? R.color.torviria_vtipscard_title_color_pad_vos7_0 : R.color.torviria_vtipscard_title_color;
            titleColor = ViewFinder.getColor(resContext, titleColor);
            setTitleTextColor(titleColor);

            contentColor = R.color.torviria_vtipscard_horizontal_content_color_rom15_0;
            contentColor = ViewFinder.getColor(resContext, contentColor);
            setContentTextColor(contentColor);

            cardBackgroundColor = horizontal ? R.color.torviria_vtipscard_bg_solid_color : R.color.torviria_vtipscard_bg_color_rom_15_0;
            int cardColor = ViewFinder.getColor(resContext, cardBackgroundColor);
            int strokeColorRes = horizontal ? R.color.torviria_vtipscard_bg_stroke_color : R.color.torviria_vtipscard_bg_stroke_color_rom_15_0;
            int typeStrokeWidth = ViewFinder.getDimensionPixelSize(resContext, R.dimen.torviria_tip_card_bg_stroke_width);
            // Only a background built by onVisibilityChanged is updated; if the card has never
            // been shown, or a caller set its own background, it is left alone.
            Drawable wrapDrawable = wrapView.getBackground();
            if (wrapDrawable instanceof CardDrawable) {
                CardDrawable gradientDrawable = (CardDrawable) wrapDrawable;
                int strokeColor = ViewFinder.getColor(resContext, strokeColorRes);
                gradientDrawable.strokeColor = ColorStateList.valueOf(strokeColor);
                gradientDrawable.strokeWidth = typeStrokeWidth;
                gradientDrawable.updateStroke();
                gradientDrawable.invalidateSelf();
                gradientDrawable.setSolidColor(cardColor);
                wrapView.setBackground(gradientDrawable);
            }

            int bottomColor = horizontal ? R.color.torviria_vtipscard_learn_more_color : R.color.torviria_vtipscard_learn_more_color_rom_15_0;
            bottomColor = ViewFinder.getColor(resContext, bottomColor);
            setBottomColor(bottomColor);
            // A symbol icon created by updateCloseButtonColor is recoloured with the icon colour
            // type, skipped when that type has no colour resource.
            if (closeIcon != null) {
                PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
                ColorType type = ColorType.ICON_G6;
                if (type.getColorRes() != 0) {
                    symbolHelper.setSymbolColor(0, closeIcon, resContext.getResources().getColor(type.getColorRes()));
                }
            }
        }
        // Called after the default colours so dynamic system colours override them on overseas
        // builds.
        applyColorScheme();
        updateCloseButtonColor();
    }

    /**
     * Chooses the close-icon tint resource, applies it to the close view and, on ROM 16 without a
     * global theme, swaps the image for a tinted symbol icon.
     */
    public final void updateCloseButtonColor() {
        // Legacy layouts take the base colour; newer ones pick the ROM 16 or ROM 15 variant.
        closeButtonColor = horizontal ? R.color.torviria_vtipscard_close_button_color : DisplayUtils.isRom16(resContext) ? R.color.torviria_vtipscard_close_button_color_rom16_0 : R.color.torviria_vtipscard_close_button_color_rom15_0;
        // An overseas build with accessibility enabled on a large display overrides the choice
        // above with the accessibility colour.
        closeButtonColor = (AccessibilityUtils.isAccessibilityEnabled(resContext) && ReflectUtils.isOverSeas() && DisplayUtils.isLargeDisplay(resContext)) ? R.color.torviria_vtipscard_close_button_accessibility_color_rom16_0 : closeButtonColor;
        // Under a global theme the tint follows the card colour: with no themed card colour it
        // maps a named theme colour, otherwise it uses the ROM 15 close colour.
        if (globalTheme) {
            int cardColor = ViewFinder.getColor(resContext, cardBackgroundColor);
            if (cardColor == 0) {
                closeButtonColor = ColorRomUtils.getGlobalColorRes(resContext, closeButtonColor, globalTheme, "vigour_title_horizontal_line_color_light");
            } else {
                closeButtonColor = R.color.torviria_vtipscard_close_button_color_rom_15_0;
            }
        }
        // From here closeButtonColor is a resource id resolved once into the colour used by both
        // the view filter and the symbol.
        int buttonColor = ViewFinder.getColor(resContext, closeButtonColor);
        if (closeView != null) {
            // The old filter is cleared before setting SRC_IN, which keeps the icon's shape and
            // paints it in the resolved colour.
            closeView.clearColorFilter();
            closeView.setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN);
        }
        // A stored symbol is recoloured when still valid or when the symbol font version is 1 or
        // lower.
        if (closeIcon != null && (PritaDexHelper.getInstance().isValidSymbol(closeIcon) || PritaDexHelper.readFontVersion() <= 1)) {
            PritaDexHelper.getInstance().setSymbolColor(0, closeIcon, buttonColor);
        }
        // Skipped when there is no close view or no close resource, which covers a close resource
        // of 0.
        if (closeView != null && closeButtonRes != 0) {
            if (DisplayUtils.isRom16(resContext) && !globalTheme) {
                ViewColorUtils.setNightMode(closeView, false);
                PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
                // The builder names the symbol, its colour type and animation style, and falls
                // back to the stored close resource.
                IconBuilder iconBuilder = new IconBuilder();
                iconBuilder.symbolType = SymbolType.VBANNERTIP_CLOSE;
                iconBuilder.symbolId = 1060978;
                iconBuilder.colorType = ColorType.ICON_G6;
                iconBuilder.animStyle = 3;
                iconBuilder.defaultResId = closeButtonRes;
                // The returned handle is kept so onConfigurationChanged and later calls can
                // recolour the same symbol.
                closeIcon = symbolHelper.applySymbolToView(closeView, iconBuilder);
            } else {
                // Otherwise the plain drawable is set again, which also turns off night-mode
                // handling for the close view.
                setCloseButton(closeButtonRes);
            }
        }
    }

    /**
     * Converts the active breakpoint's card margin and gutter from dp to pixels and sets equal
     * start and end margins on the wrapper, narrowing the card on wider levels.
     */
    @Override
    public final void onBreakPointChange(GridOp rule) {
        GridCell gridLevel = rule.cell;
        int showLevel = gridLevel.level;
        int cardMargin = gridLevel.cardMargin;
        int cardGridWidth = rule.size.width;
        int gutter = gridLevel.gutter;
        // Example at 3 pixels per dp: a card margin of 8 becomes 24 pixels and a gutter of 8 also
        // 24.
        int cardMarginPx = DensityUtils.dp2px(cardMargin);
        int gutterPx = DensityUtils.dp2px(gutter);
        int wrapViewMarginStartEnd;
        // Level 2 indents by the card margin alone; every other level starts at zero.
        if (showLevel == 2) {
            wrapViewMarginStartEnd = cardMarginPx;
        } else {
            wrapViewMarginStartEnd = 0;
        }
        // Level 4 skips one column: with the numbers above and a column width of 100, this gives
        // 24 + 100 + 24 = 148 on each side.
        if (showLevel == 4) {
            wrapViewMarginStartEnd = cardMarginPx + cardGridWidth + gutterPx;
        }
        // Level 8 skips two columns and two gutters: 2 × 100 + 24 + 2 × 24 = 272; levels 1 and 16
        // keep 0.
        if (showLevel == 8) {
            wrapViewMarginStartEnd = cardGridWidth * 2 + cardMarginPx + gutterPx * 2;
        }
        if (LogUtils.isDebug) {
            StringBuilder builder = LogFormatter.format(showLevel, cardMarginPx, "level=", ",cardMargin=", ",cardGridWidth=");
            CommonCalls.appendTwoPairs(builder, cardGridWidth, ",gutter=", gutterPx, ",wrapViewMarginStartEnd=");
            CommonCalls.logAppended(builder, wrapViewMarginStartEnd, "vtipscard_6.1.0.1_TipsCard");
        }
        // The wrapper's parameters are assumed to be margin-capable; setting them back requests a
        // new layout with the new margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wrapView.getLayoutParams();
        layoutParams.setMarginStart(wrapViewMarginStartEnd);
        layoutParams.setMarginEnd(wrapViewMarginStartEnd);
        wrapView.setLayoutParams(layoutParams);
    }

    /**
     * Registers this card as the breakpoint listener before handing the rule to the grid
     * container, so no early callback is missed.
     */
    @Override
    public final void bindGridRule(GridRule gridRule) {
        if (getGridContainer() != null) {
            // Does nothing when no grid container exists, leaving componentMode unchanged.
            gridRule.setBreakPointListener(getBreakPointChangeListener());

            getGridContainer().bindGridRule(gridRule);
            // Read after binding; the constructor's rule uses mode component, which makes onLayout
            // re-filter breakpoints.
            componentMode = TextUtils.equals(gridRule.mode, "component");
        }
    }

    /**
     * Returns null when grid use was turned off in XML or the constructor stopped on an
     * unsupported device.
     */
    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    public View getView() {
        return this;
    }

    /**
     * The card listens to its own grid rule, and onBreakPointChange updates its margins.
     */
    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }
}
