/*
 * Implements a list row that builds its title, subtitle, descriptive title, summary, icon,
 * navigation icon, arrow and badge child views on demand, then measures and places them itself.
 * onMeasure reads each visible text's natural width and splits the free horizontal space between
 * the start text column and the end summary by setting max widths. It then picks vertical padding
 * and a minimum height that fit every visible child. onLayout places the end widgets first, then
 * the summary, title, subtitle, descriptive title, badge and divider, because each later step
 * reads positions set by earlier ones. Most public methods return early when isNativeEnabled is
 * false for the context; the constructor then installs a DelegatingCallback and reads no
 * attributes.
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
import android.graphics.drawable.GradientDrawable;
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
import com.torviria.core.utils.TypefaceUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import app.sps.DisplayUtils;

import app.ui.text.ConfigReader;
import app.ui.text.LayoutUtils;

import app.pritadex.PritaDexHelper;
import app.pritadex.IconBuilder;

import app.route.DensityUtils;

import app.ui.anim.ClickSelectorDrawable;

import app.util2.ReflectUtils;

import java.util.Locale;

public class VListContent extends VListBase {

    private static final String TAG = "vlistitem_6.1.0.1";

    /**
     * When true, onMeasure compares the measured height with mFixItemHeight. It also keeps a
     * single-line row at mSingleLineWithIconMinHeight instead of letting it drop to
     * mSingleLineMinHeight.
     */
    public boolean mDisableHeightAdjust = false;
    /**
     * Read only while mDisableHeightAdjust is true; with the default 0 that comparison uses zero.
     */
    public int mFixItemHeight = 0;
    /**
     * When true, onMeasure still computes a minimum height but never passes it to
     * setMinimumHeight.
     */
    public boolean mDisableMinHeight = false;
    /** The divider starts at the text's start edge instead of the row's edge. */
    public boolean mDividerLeftSpecial;
    /**
     * Hold color resource ids, not color values: setCardBackground stores them and resolves them
     * through ViewFinder.getColor. onConfigurationChanged resolves them again so the selector
     * picks up theme changes.
     */
    public int mSelectorColor = 0;
    public int mSelectorPressColor = 0;

    /**
     * Created lazily by setCardBackground or setSelectorColor and reused by every later call. It
     * also receives the selected state in onVisibilityChanged.
     */
    public ClickSelectorDrawable mSelectorDrawable;
    /**
     * Gates every selector background: when false, updateItemSelector and setSelectorColor clear
     * the background. When the XML attribute is absent it stays true, but the constructor does not
     * install a selector.
     */
    public boolean mSelectable = true;
    /**
     * Language code captured at construction. onConfigurationChanged reapplies locale fonts only
     * when the new configuration reports a different, non-blank language.
     */
    public String mLanguage;
    /**
     * Bottom padding given to the title only while both title and subtitle are visible (see
     * refreshTitle).
     */
    public int mTitleSubtitleFontPadding = 0;
    /**
     * Vertical padding used by onMeasure when the row keeps one line per column; mMultiLinePadding
     * replaces it once text wraps or title and subtitle are stacked.
     */
    public int mSingleLinePadding;
    public int mMultiLinePadding;
    /**
     * Three floor heights chosen in onMeasure: mMultiLineMinHeight when title and subtitle show
     * together, otherwise one of the two single-line values depending on icons, widget type and
     * device class.
     */
    public int mSingleLineMinHeight;
    public int mSingleLineWithIconMinHeight;
    public int mMultiLineMinHeight;
    /**
     * Gap placed above and below the descriptive title. It is therefore counted twice in both
     * onMeasure and onLayout.
     */
    public int mDescriptiveTitlePaddingTop;
    /**
     * Card radius loaded from resources in initViews. updateCardRadius only reapplies corners
     * while baseCornerRadius still equals this value.
     */
    public float mCardCornerRadius;
    /**
     * Extra top offset passed only for the arrow to layoutCenteredVertically; because it enters
     * the centering formula, the arrow moves down by about half of it.
     */
    public int mArrowPaddingTop;
    /**
     * Large-font mode from DisplayUtils.isMaxSizeIgnored. It selects text sizes, a different width
     * split in onMeasure, omits the badge from used width and is the only mode in which a
     * descriptive title can exist.
     */
    public boolean isLargeFont = false;

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes defStyleRes 0 to the base class. In the native path every dimension below is read
     * before the TypedArray, so setters called from attributes can use them.
     */
    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Without native support the row swaps in a DelegatingCallback and returns before any
        // child view or attribute is touched, so later getters return null.
        if (!isNativeEnabled(context)) {
            compatDelegate = themeHelper = new DelegatingCallback(0);
            return;
        }
        // Evaluated here rather than lazily because ensureSummary, initViews-created title sizing,
        // setDescriptiveTitle and onMeasure all branch on it.
        isLargeFont = DisplayUtils.isMaxSizeIgnored(contextBridge);
        int defStyleRes = 0;
        // Each of these pairs picks a tablet-specific dimension when isTablet is set and the phone
        // dimension otherwise; the results feed onMeasure's padding and minimum height choice.
        mMultiLinePadding = ViewFinder.getDimensionPixelSize(context, isTablet
                ? R.dimen.torviria_vlistitem_content_muliline_pad_padding_rom16_0 : R.dimen.torviria_vlistitem_content_muliline_padding_rom13_5);
        mSingleLinePadding = ViewFinder.getDimensionPixelSize(context, isTablet
                ? R.dimen.torviria_vlistitem_content_singleline_pad_padding_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_padding_rom13_5);
        mSingleLineMinHeight = ViewFinder.getDimensionPixelSize(context, isTablet
                ? R.dimen.torviria_vlistitem_content_singleline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_min_height_rom13_5);
        mSingleLineWithIconMinHeight = ViewFinder.getDimensionPixelSize(context, isTablet
                ? R.dimen.torviria_vlistitem_content_singleline_with_icon_pad_min_height_rom16_0 : R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
        mMultiLineMinHeight = ViewFinder.getDimensionPixelSize(context, isTablet
                ? R.dimen.torviria_vlistitem_content_multiline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_multiline_min_height_rom13_5);
        mTitleSubtitleFontPadding = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        mDescriptiveTitlePaddingTop = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_content_descriptive_title_padding_top);
        mLanguage = Locale.getDefault().getLanguage();
        // Read through contextBridge rather than the raw context, matching how the arrow and other
        // children are built.
        mArrowPaddingTop = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_content_arrow_padding_top);

        // Must be recycled at the end of the constructor; every attribute read happens between
        // here and a.recycle().
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListContent, defStyleAttr, defStyleRes);

        // The isFastDraw attribute lands in lightArrowFlag and isAutoRefreshEnabled in
        // darkArrowFlag. Both flags are only passed to createSymbolDrawable below and logged.
        if (a.hasValue(R.styleable.VListContent_isFastDraw)) {
            lightArrowFlag = a.getBoolean(R.styleable.VListContent_isFastDraw, false);
        }
        if (a.hasValue(R.styleable.VListContent_isAutoRefreshEnabled)) {
            darkArrowFlag = a.getBoolean(R.styleable.VListContent_isAutoRefreshEnabled, false);
        }
        // Skipped when an arrow view already exists. The arrow starts GONE, so it takes no space
        // until a caller shows it.
        if (isNativeEnabled(contextBridge) && arrowView == null) {
            arrowView = new ImageView(contextBridge);
            arrowView.setId(R.id.arrow);
            arrowView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(arrowView, false);
            }
            int arrowResId;
            // Drawable priority: DisplayUtils.isVos first, then useFLayoutMeasure, otherwise the
            // default arrow.
            if (DisplayUtils.isVos(contextBridge)) {
                arrowResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0;
            } else if (useFLayoutMeasure) {
                arrowResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0;
            } else {
                arrowResId = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            }
            // Only a dark theme combined with useFLayoutMeasure builds a symbol drawable. Every
            // other case resolves a resource id through ColorRomUtils.getSystemResId, which
            // receives a system resource name as a second candidate.
            if (!isLightTheme && useFLayoutMeasure) {
                arrowIconResId = arrowResId;
                Drawable arrowDrawable = ViewFinder.getDrawable(contextBridge, arrowResId);
                Drawable fallbackDrawable;
                // The fallback drawable is tinted with the arrow color only when isMaxSizeIgnored
                // is false; otherwise the raw resource drawable is kept.
                if (!DisplayUtils.isMaxSizeIgnored(contextBridge)) {
                    arrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                    fallbackDrawable = ViewColorUtils.tintDrawable(arrowDrawable,
                            ColorStateList.valueOf(ViewFinder.getColor(contextBridge, arrowTintResId)),
                            PorterDuff.Mode.SRC_IN);
                } else {
                    fallbackDrawable = arrowDrawable;
                }
                // the arrow is drawn as a font symbol, the resource drawable is the fallback
                PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
                // The builder carries the symbol id, symbol and color tokens and the fallback;
                // createSymbolDrawable also receives both arrow flags.
                IconBuilder iconBuilder = new IconBuilder();
                iconBuilder.symbolId = 1074472;
                iconBuilder.symbolType = SymbolType.VLISTITEM_ARROW;
                iconBuilder.colorType = ColorType.ICON_G6;
                iconBuilder.defaultDrawable = fallbackDrawable;
                Drawable symbolDrawable = (Drawable) symbolHelper.createSymbolDrawable(contextBridge, iconBuilder, lightArrowFlag, darkArrowFlag);
                arrowView.setImageDrawable(symbolDrawable);
            } else {
                // Both branches record arrowIconResId, so code reading it later sees the resource
                // actually chosen.
                arrowIconResId = ColorRomUtils.getSystemResId(contextBridge, arrowResId, true,
                        "vigour_ic_btn_arrow_light", "drawable", "vivo");
                arrowView.setImageResource(arrowIconResId);
            }
            if (LogUtils.sDebug) {
                kotlin.collections.unsigned.DumpText.logTagged(TAG,
                        new StringBuilder("mFastDraw: ").append(lightArrowFlag).append(", mAutoRefreshEnabled: "), darkArrowFlag);
            }
            // Default layout params are enough because onLayout positions the arrow explicitly
            // from its measured size.
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(arrowView, layoutParams);
        }

        // setIcon makes the icon view visible only when the resolved drawable is non-null.
        if (a.hasValue(R.styleable.VListContent_icon)) {
            int drawableResId = a.getResourceId(R.styleable.VListContent_icon, 0);
            Drawable icon = ViewFinder.getDrawable(contextBridge, drawableResId);
            setIcon(icon);
        }

        // The attribute defaults to -1, so a missing or non-positive size leaves the icon at its
        // own size; setIconSize converts positive values with DensityUtils.toPx.
        if (a.hasValue(R.styleable.VListContent_icon_size)) {
            int size = a.getInt(R.styleable.VListContent_icon_size, -1);
            if (size > 0) {
                setIconSize(size);
            }
        }
        // Title and subtitle must be applied before the descriptive title: setDescriptiveTitle
        // only creates its view when both are already visible.
        if (a.hasValue(R.styleable.VListContent_title)) {
            setTitle(a.getText(R.styleable.VListContent_title));
        }
        if (a.hasValue(R.styleable.VListContent_subtitle)) {
            setSubtitle(a.getText(R.styleable.VListContent_subtitle));
        }
        if (a.hasValue(R.styleable.VListContent_descriptiveTitle)) {
            setDescriptiveTitle(a.getText(R.styleable.VListContent_descriptiveTitle));
        }
        // Called even when false. setBadgeVisible(false) creates no badge view and only hides one
        // if it already exists.
        boolean showBadge = a.getBoolean(R.styleable.VListContent_showBadge, false);
        setBadgeVisible(showBadge);
        if (a.hasValue(R.styleable.VListContent_summary)) {
            setSummary(a.getText(R.styleable.VListContent_summary));
        }
        // Type 4 needs a widgetLayout resource as well, and nothing happens without one. Any other
        // value, defaulting to 1, goes to setWidgetType.
        if (a.hasValue(R.styleable.VListContent_contentWidgetType)) {
            int widgetType = a.getInt(R.styleable.VListContent_contentWidgetType, 1);
            if (widgetType == 4) {
                if (a.hasValue(R.styleable.VListContent_widgetLayout)) {
                    int layoutRes = a.getResourceId(R.styleable.VListContent_widgetLayout, 0);
                    setWidgetLayout(widgetType, layoutRes);
                }
            } else {
                setWidgetType(widgetType);
            }
        }
        // A present attribute defaults to false, so declaring it without a true value turns
        // selection off. The selector is built only when the result is true.
        if (a.hasValue(R.styleable.VListContent_showItemSelector)) {
            mSelectable = a.getBoolean(R.styleable.VListContent_showItemSelector, false);
            if (mSelectable) {
                updateItemSelector();
            }
        }
        // A color value, not a resource id; the -1 default makes setSelectorColor build the
        // default selector drawable.
        if (a.hasValue(R.styleable.VListContent_showItemSelectorColor)) {
            int selectorColor = a.getColor(R.styleable.VListContent_showItemSelectorColor, -1);
            setSelectorColor(selectorColor);
        }
        // A non-zero card style hides the divider before setCardStyle runs; style 0 leaves both
        // unchanged.
        if (a.hasValue(R.styleable.VListContent_vlistitem_card_style)) {
            int cardStyle = a.getInt(R.styleable.VListContent_vlistitem_card_style, 0);
            if (cardStyle != 0) {
                showDivider = false;
                setCardStyle(cardStyle);
            }
        }
        // When true, title and summary switch to the android.R ids through setNativeId. A false
        // value only updates the initialized flag.
        if (a.hasValue(R.styleable.VListContent_isNativeId)) {
            initialized = a.getBoolean(R.styleable.VListContent_isNativeId, false);
            if (initialized) {
                setNativeId(initialized);
            }
        }

        if (a.hasValue(R.styleable.VListContent_vmarginIconAndNaviIcon)) {
            int marginIconAndNaviIcon = a.getDimensionPixelSize(R.styleable.VListContent_vmarginIconAndNaviIcon, 0);
            setMarginIconAndNaviIcon(marginIconAndNaviIcon);
        }
        a.recycle();
    }

    /**
     * Returns the child that the title's start edge follows: iconView whenever it is visible,
     * since it sits after the navigation icon. Otherwise it returns naviIconView if visible, or
     * null, in which case callers fall back to padding plus marginStart.
     */
    private View getTitleStartToEnd() {
        View titleStartToEnd = null;
        if (isViewVisible(iconView) && isViewVisible(naviIconView)) {
            titleStartToEnd = iconView;
        } else if (isViewVisible(iconView)) {
            titleStartToEnd = iconView;
        } else if (isViewVisible(naviIconView)) {
            titleStartToEnd = naviIconView;
        }
        return titleStartToEnd;
    }

    /**
     * When title and subtitle are both visible, the title drops its font padding and gets
     * mTitleSubtitleFontPadding at the bottom to set the gap to the subtitle. In every other case
     * both paddings are reset, so calling this after a visibility change keeps the title
     * consistent.
     */
    @Override
    public final void refreshTitle() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (LogUtils.sDebug) {
            LogUtils.debug(TAG, "updateTitlePosition " + titleView.getText() + ",mSubtitleView=" + subtitleView);
        }
        if (titleView != null && subtitleView != null) {
            boolean allShow = false;
            if (titleView.getVisibility() == View.VISIBLE && subtitleView.getVisibility() == View.VISIBLE) {
                allShow = true;
            }
            if (LogUtils.sDebug) {
                LogUtils.debug(TAG, "updateTitlePosition " + titleView.getText() + " allShow");
            }
            if (allShow) {
                titleView.setIncludeFontPadding(false);
                titleView.setPadding(0, 0, 0, mTitleSubtitleFontPadding);
            } else {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
        } else if (titleView != null) {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Vertical position is ((height - viewHeight - bleedStart - bleedEnd - paddingTop) / 2) +
     * bleedStart + paddingTop with integer division. For height 200, child 60, bleeds 10 each and
     * paddingTop 0 the top is 70; with paddingTop 8 it is 56 + 18 = 74.
     */
    public final void layoutCenteredVertically(View view, int left, int right, int height, int paddingTop) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        int viewHeight = view.getMeasuredHeight();
        view.getMeasuredWidth();
        int top = (height - viewHeight - bleedStart - bleedEnd - paddingTop) / 2 + bleedStart + paddingTop;
        // A custom widget whose height is MATCH_PARENT is not centered: it spans from the top
        // padding to the bottom padding. Those paddings are the ones onMeasure set through
        // setPaddingRelative.
        if (view == customWidget && view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            top = getPaddingTop();
            viewHeight = height - getPaddingTop() - getPaddingBottom();
        }
        view.layout(left, top, right, top + viewHeight);
    }

    /**
     * Stores the two color resource ids for onConfigurationChanged, then reuses the parameters for
     * the resolved colors. The first call makes the row clickable and creates the drawable with
     * the card style. Later calls only update corner mode and background.
     */
    public final void setCardBackground(int selectorColor, int selectorPressColor, boolean enabled) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        this.mSelectorColor = selectorColor;
        this.mSelectorPressColor = selectorPressColor;
        selectorColor = ViewFinder.getColor(contextBridge, this.mSelectorColor);
        selectorPressColor = ViewFinder.getColor(contextBridge, this.mSelectorPressColor);
        if (mSelectorDrawable == null) {
            setClickable(true);
            mSelectorDrawable = new ClickSelectorDrawable(contextBridge, cardStyle, enabled);
        } else {
            mSelectorDrawable.setCornerMode(cardStyle);
            mSelectorDrawable.updateBackgroundDrawable();
        }
        // Colors are pushed only in a dark theme and when at least one resolved color is non-zero;
        // otherwise the drawable keeps the colors it was built with.
        if (!isLightTheme && (selectorColor != 0 || selectorPressColor != 0)) {
            mSelectorDrawable.setPressColor(ColorStateList.valueOf(selectorColor));
            mSelectorDrawable.setBackgroundColor(ColorStateList.valueOf(selectorPressColor));
        }
        // Set on every call, so a selector created with one enabled state follows later changes
        // from setSelectable.
        mSelectorDrawable.pressEnabled = enabled;
        setBackground(mSelectorDrawable);
    }

    /**
     * selectorColor is a color value here, with -1 meaning the default drawable, unlike the
     * resource ids taken by setCardBackground. Only selectable rows get a clickable selector
     * background.
     */
    public final void setSelectorColor(int selectorColor) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (mSelectable) {
            setClickable(true);
            if (mSelectorDrawable == null) {
                if (selectorColor == -1) {
                    mSelectorDrawable = new ClickSelectorDrawable(contextBridge);
                } else {
                    mSelectorDrawable = new ClickSelectorDrawable(contextBridge, selectorColor);
                }
            } else if (!isLightTheme && selectorColor != -1) {
                mSelectorDrawable.setPressColor(ColorStateList.valueOf(selectorColor));
            }
            mSelectorDrawable.setBackgroundColor(ColorStateList.valueOf(ViewFinder.getColor(contextBridge, -1)));
            setBackground(mSelectorDrawable);
        } else {
            if (LogUtils.sDebug) {
                LogUtils.debug(TAG, "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    @Override
    public void setFollowFillet(boolean enabled) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // Recomputes corners only on an actual change, so repeated calls with the same flag do no
        // work.
        if (useFillet != enabled) {
            useFillet = enabled;
            updateCardRadius();
        }
    }

    /**
     * Does nothing unless fillet following is on. It computes a pixel radius, stores it in
     * cornerRadius only when it differs, and rounds the card only when the row has a card style
     * and the base radius still equals mCardCornerRadius.
     */
    public final void updateCardRadius() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (!useFillet) {
            return;
        }
        int newRadius;
        // When the style check fails and the reported ROM version is at least 15, or
        // DisplayUtils.isVos is true, the radius comes from DynamicColorUtils.getCornerRadius.
        // Every other case maps the refreshed corner level to a fixed dp size.
        if ((!ReflectUtils.isNewStyle() && DisplayUtils.getRomVersion(contextBridge) >= 15.0f) || DisplayUtils.isVos(contextBridge)) {
            newRadius = DynamicColorUtils.getCornerRadius(contextBridge, 100, useFillet, 3);
        } else {
            DynamicColorUtils.refreshCornerLevel();
            int engine = DynamicColorUtils.cornerLevel;
            // Level 0 gives 4dp, 2 gives 17dp, 3 gives 24dp, and any other level, including 1,
            // gives 12dp. For example, at density 3.0, level 2 yields about 51 px.
            switch (engine) {
                case 0:
                    newRadius = DensityUtils.dp2px(contextBridge, 4.0f);
                    break;
                case 2:
                    newRadius = DensityUtils.dp2px(contextBridge, 17.0f);
                    break;
                case 3:
                    newRadius = DensityUtils.dp2px(contextBridge, 24.0f);
                    break;
                default:
                    newRadius = DensityUtils.dp2px(contextBridge, 12.0f);
                    break;
            }
        }
        if (LogUtils.sDebug) {
            CommonCalls.logAppended(new StringBuilder("newRadius:").append(newRadius).append(" mCurrentRadius:").append(cornerRadius)
                    .append(" mCardStyle:"), cardStyle, TAG);
        }
        if (newRadius != cornerRadius) {
            cornerRadius = newRadius;
            if (cardStyle != 0 && baseCornerRadius == mCardCornerRadius) {
                // Style 1 sets all four corner flags, style 2 only the first two, style 3 only the
                // last two. Any other non-zero style passes four false flags.
                applyCardRound(cornerRadius, cardStyle == 2 || cardStyle == 1,
                        cardStyle == 2 || cardStyle == 1,
                        cardStyle == 3 || cardStyle == 1,
                        cardStyle == 3 || cardStyle == 1);
            }
        }
    }

    /**
     * Rebuilds the card background with -1 for both color ids and the current mSelectable as the
     * press-enabled flag.
     */
    public final void updateCardSelector() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        setCardBackground(-1, -1, mSelectable);
    }

    /**
     * Selectable rows get the default selector through setSelectorColor(-1); other rows lose their
     * background.
     */
    public final void updateItemSelector() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (mSelectable) {
            setSelectorColor(-1);
        } else {
            setBackground(null);
        }
    }

    /**
     * Creates the badge at most once, hidden and square at badgeSize. The background is expected
     * to be a GradientDrawable so it can be recolored. If the cast or recolor throws, the error is
     * logged and the drawable is set without the badge color.
     */
    @Override
    public final void ensureBadge() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (badgeView == null) {
            badgeView = new ImageView(contextBridge);
            badgeView.setId(R.id.badge);
            badgeView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(badgeView, false);
            }
            try {
                GradientDrawable background = (GradientDrawable) ViewFinder.getDrawable(contextBridge, R.drawable.torviria_vlistitem_badge_background_rom13_0);
                background.setColor(ViewFinder.getColor(contextBridge, R.color.torviria_vlistitem_badge_color_rom13_0));
                badgeView.setImageDrawable(background);
            } catch (Exception e) {
                LogUtils.logError(e, TAG, "addBadgeView error:");
                Drawable csl = ViewFinder.getDrawable(contextBridge, R.drawable.torviria_vlistitem_badge_background_rom13_0);
                badgeView.setImageDrawable(csl);
            }
            // Fixed width and height from badgeSize; onLayout reads these layout params to size
            // and center the badge beside the title.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(badgeSize, badgeSize);
            addView(badgeView, layoutParams);
        }
    }

    @Override
    public final void ensureIcon() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // Lazily created once and hidden. Callers such as setIcon and setIconSize call this first
        // and then control visibility and size.
        if (iconView == null) {
            iconView = new ImageView(contextBridge);
            iconView.setId(android.R.id.icon);
            iconView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(iconView, isEnabled());
            }
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconView, layoutParams);
        }
    }

    @Override
    public final void ensureNaviIcon() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // Same lazy pattern as the icon: one hidden view with the navi_icon id, added once.
        if (naviIconView == null) {
            naviIconView = new ImageView(contextBridge);
            naviIconView.setId(R.id.navi_icon);
            naviIconView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(naviIconView, false);
            }
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(naviIconView, layoutParams);
        }
    }

    @Override
    public final void ensureSubtitle() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // Built once on the first non-empty setSubtitle. The newer style uses 13sp on tablets and
        // 14sp otherwise; the older style always uses 11sp.
        if (subtitleView == null) {
            subtitleView = new ClickableSpanTextView(contextBridge, null);
            subtitleView.setId(R.id.subtitle);
            subtitleView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(subtitleView, false);
            }
            if (ReflectUtils.isNewStyle()) {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isTablet ? 13 : 14);
            } else {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            // The chosen color resource id is kept in subtitleColorResId before being resolved, so
            // the stored id and the displayed color start out equal.
            int subtitleColor = ColorRomUtils.getSystemResId(contextBridge, R.color.torviria_vlistitem_subtitle_color_rom13_0,
                    isLightTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            subtitleColorResId = subtitleColor;
            subtitleColor = ViewFinder.getColor(contextBridge, subtitleColor);
            subtitleView.setTextColor(subtitleColor);

            // Locale font first, then weight, so the weight setting applies on top of the locale
            // typeface; onConfigurationChanged repeats only the locale step.
            ConfigReader.applyLocaleFont(contextBridge, subtitleView);
            if (ReflectUtils.isNewStyle()) {
                TypefaceUtils.setFontWeight(subtitleView, 400);
            } else {
                TypefaceUtils.setSummaryFont(subtitleView);
            }
            subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            subtitleView.setTextDirection(TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(subtitleView, layoutParams);
        }
    }

    /**
     * All these getters return null when native support is off, so callers must null-check even
     * for views that would otherwise exist.
     */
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

    /**
     * Returns the field directly instead of asking the base class; it is null until a switch has
     * been set up.
     */
    @Override
    public View getSwitchView() {
        if (!isNativeEnabled(contextBridge)) {
            return null;
        }
        return switchView;
    }

    @Override
    public TextView getTitleView() {
        if (!isNativeEnabled(contextBridge)) {
            return null;
        }
        return titleView;
    }

    /**
     * Half of the width left after middleMargin, less marginEnd. For width 1080, middleMargin 40
     * and marginEnd 48 it returns 520 - 48 = 472.
     */
    public float getWidgetMaxWidth() {
        return (getMeasuredWidth() - middleMargin) * 0.5f - marginEnd;
    }

    @Override
    public final void ensureSummary() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // Created once and hidden. Its id follows the initialized flag, and setNativeId can later
        // swap it.
        if (summaryView == null) {
            summaryView = new ClickableSpanTextView(contextBridge, null);
            summaryView.setId(initialized ? android.R.id.summary : R.id.summary);
            summaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(summaryView, false);
            }
            // Large font uses 14sp only for the newer style on phones and 13sp otherwise. Normal
            // font uses 14sp for the newer style and 13sp or 12sp on tablets for the older one.
            if (isLargeFont) {
                if (ReflectUtils.isNewStyle() && !isTablet) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            } else {
                if (ReflectUtils.isNewStyle()) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isTablet ? 12 : 13);
                }
            }
            int summaryColor = ColorRomUtils.getSystemResId(contextBridge, isTablet
                            ? R.color.torviria_vlistitem_summary_color_pad_rom13_0
                            : DisplayUtils.isVos(contextBridge) ? R.color.torviria_vlistitem_summary_color_vos7_0
                                    : R.color.torviria_vlistitem_summary_color_rom13_0,
                    isLightTheme, "preference_summary_text_color",
                    "color", "vivo");
            summaryColorResId = summaryColor;
            summaryColor = ViewFinder.getColor(contextBridge, summaryColor);
            summaryView.setTextColor(summaryColor);

            ConfigReader.applyLocaleFont(contextBridge, summaryView);
            if (ReflectUtils.isNewStyle()) {
                TypefaceUtils.setFontWeight(summaryView, 400);
            } else {
                TypefaceUtils.setSummaryFont(summaryView);
            }
            // Gravity END keeps summary text against the widget side of the row, opposite the
            // title column.
            summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            summaryView.setTextDirection(TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(summaryView, layoutParams);
        }
    }

    /**
     * Sets cornerRadius and baseCornerRadius to the card dimension. updateCardRadius's equality
     * test against mCardCornerRadius holds until baseCornerRadius is changed elsewhere.
     */
    @Override
    public final void initViews() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        mCardCornerRadius = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_card_style_corner);
        cornerRadius = baseCornerRadius = mCardCornerRadius;
        if (isNativeEnabled(contextBridge) && titleView == null) {
            titleView = new ClickableSpanTextView(contextBridge, null);
            // The title takes android.R.id.title when the initialized flag or the context flag
            // from readNativeIdFlag is set; setNativeId only considers the first.
            if (initialized || readNativeIdFlag(contextBridge)) {
                titleView.setId(android.R.id.title);
            } else {
                titleView.setId(R.id.title);
            }
            titleView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(titleView, false);
            }
            // Large font uses 17sp for the newer style on phones and 16sp otherwise. Normal font
            // uses 17sp for the newer style, and 16sp on phones or 15sp on tablets for the older
            // one.
            if (isLargeFont) {
                if (ReflectUtils.isNewStyle() && !isTablet) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                if (ReflectUtils.isNewStyle()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isTablet ? 15 : 16);
                }
            }
            // Tablets and useFLayoutMeasure rows use the newer title color. The id is recorded in
            // titleColorResId before being resolved to a color.
            int titleColor = ColorRomUtils.getSystemResId(contextBridge, isTablet || useFLayoutMeasure ? R.color.torviria_vlistitem_content_title_color_rom14_0 : R.color.torviria_vlistitem_content_title_color_rom13_0,
                    isLightTheme, "vigour_text_color_primary_light",
                    "color", "vivo");
            titleColorResId = titleColor;
            titleColor = ViewFinder.getColor(contextBridge, titleColor);
            titleView.setTextColor(titleColor);

            ConfigReader.applyLocaleFont(contextBridge, titleView);
            if (ReflectUtils.isNewStyle()) {
                TypefaceUtils.setFontWeight(titleView, 400);
            } else {
                TypefaceUtils.setTitleFont(titleView);
            }
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            titleView.setTextDirection(TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(titleView, layoutParams);
        }
    }

    /**
     * The base class runs first, even without native support. The colorDirty flag is cleared
     * before use, so selector and divider colors are resolved at most once per dirty mark.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (colorDirty) {
            colorDirty = false;
            if (mSelectorDrawable != null) {
                int selectorColor = ViewFinder.getColor(contextBridge, mSelectorColor);
                int selectorPressColor = ViewFinder.getColor(contextBridge, mSelectorPressColor);
                // Stored custom colors win in a dark theme. Otherwise, with the system color flag
                // set and a card style active, the card click and default backgrounds are applied.
                // Other cases keep the drawable's colors.
                if (!isLightTheme && (selectorColor != 0 || selectorPressColor != 0)) {
                    mSelectorDrawable.setPressColor(ColorStateList.valueOf(selectorColor));
                    mSelectorDrawable.setBackgroundColor(ColorStateList.valueOf(selectorPressColor));
                } else {
                    if (!isLightTheme && DynamicColorUtils.systemColorFlag) {
                        if (cardStyle != 0) {
                            mSelectorDrawable.setPressColor(ColorStateList.valueOf(ViewFinder.getColor(contextBridge, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_click_background)));
                            mSelectorDrawable.setBackgroundColor(ColorStateList.valueOf(ViewFinder.getColor(contextBridge, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_default_background)));
                        }
                    }
                }
                // The listener is registered and the drawable set again on every pass through this
                // branch.
                mSelectorDrawable.registerListener(contextBridge);
                setBackground(mSelectorDrawable);
            }
            if (showDivider) {
                dividerPaint.setColor(ViewFinder.getColor(contextBridge, dividerColor));
            }
        }

        // Fonts are reapplied only when the language actually changes and is not blank. Each text
        // view that was never created is skipped.
        final String newLanguage = newConfig.locale.getLanguage();
        if (LayoutUtils.isNotBlank(newLanguage) && !newLanguage.equals(mLanguage)) {
            mLanguage = newLanguage;
            if (titleView != null) {
                ConfigReader.applyLocaleFont(contextBridge, titleView);
            }
            if (subtitleView != null) {
                ConfigReader.applyLocaleFont(contextBridge, subtitleView);
            }
            if (descriptiveTitleView != null) {
                ConfigReader.applyLocaleFont(contextBridge, descriptiveTitleView);
            }
            if (summaryView != null) {
                ConfigReader.applyLocaleFont(contextBridge, summaryView);
            }
        }
    }

    /**
     * Children are placed in a fixed order: navigation icon, icon, arrow, custom widget, switch,
     * summary, title, subtitle, descriptive title, badge, divider. Later steps read
     * getLeft/getRight of earlier ones, so reordering breaks alignment. In RTL, start items are
     * measured from the right edge and end items from the left.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        View titleStartToEnd = null;

        if (isViewVisible(naviIconView)) {
            if (isNativeEnabled(contextBridge)) {
                boolean layoutRtl = isLayoutRtl();
                if (layoutRtl) {
                    // RTL places the navigation icon against the right edge. For width 1080,
                    // paddingStart 0 and marginStart 48, it ends at 1032; in LTR it would start at
                    // 48.
                    int naviIconRight = getWidth() - getPaddingStart() - marginStart;
                    layoutCenteredVertically(naviIconView, naviIconRight - naviIconView.getMeasuredWidth(), naviIconRight, getMeasuredHeight(), 0);
                } else {
                    int naviIconLeft = getPaddingStart() + marginStart;
                    layoutCenteredVertically(naviIconView, naviIconLeft, naviIconLeft + naviIconView.getMeasuredWidth(), getMeasuredHeight(), 0);
                }
            }
        }
        if (isViewVisible(iconView)) {
            if (isNativeEnabled(contextBridge)) {
                // With a navigation icon visible, the icon starts after getNaviIconWidth from the
                // start margin; otherwise it takes the navigation icon's slot.
                if (isViewVisible(naviIconView)) {
                    boolean layoutRtl = isLayoutRtl();
                    if (layoutRtl) {
                        int iconRight = getWidth() - getPaddingStart() - marginStart - getNaviIconWidth();
                        layoutCenteredVertically(iconView, iconRight - iconView.getMeasuredWidth(), iconRight, getMeasuredHeight(), 0);
                    } else {
                        int iconLeft = getPaddingStart() + marginStart + getNaviIconWidth();
                        layoutCenteredVertically(iconView, iconLeft, iconLeft + iconView.getMeasuredWidth(), getMeasuredHeight(), 0);
                    }
                } else {
                    boolean layoutRtl = isLayoutRtl();
                    if (layoutRtl) {
                        int iconRight = getWidth() - getPaddingStart() - marginStart;
                        layoutCenteredVertically(iconView, iconRight - iconView.getMeasuredWidth(), iconRight, getMeasuredHeight(), 0);
                    } else {
                        int iconLeft = getPaddingStart() + marginStart;
                        layoutCenteredVertically(iconView, iconLeft, iconLeft + iconView.getMeasuredWidth(), getMeasuredHeight(), 0);
                    }
                }
            }
        }
        // The arrow, custom widget and switch are all anchored to the same end edge, so when
        // several are visible they share that slot.
        if (isViewVisible(arrowView)) {
            if (isNativeEnabled(contextBridge)) {
                boolean layoutRtl = isLayoutRtl();
                if (layoutRtl) {
                    int arrowLeft = getPaddingEnd() + marginEnd;
                    layoutCenteredVertically(arrowView, arrowLeft, arrowLeft + arrowView.getMeasuredWidth(), getMeasuredHeight(), mArrowPaddingTop);
                } else {
                    int arrowRight = getWidth() - getPaddingEnd() - marginEnd;
                    layoutCenteredVertically(arrowView, arrowRight - arrowView.getMeasuredWidth(), arrowRight, getMeasuredHeight(), mArrowPaddingTop);
                }
            }
        }
        if (isViewVisible(customWidget)) {
            if (isNativeEnabled(contextBridge)) {
                boolean layoutRtl = isLayoutRtl();
                if (layoutRtl) {
                    int customWidgetLeft = getPaddingEnd() + marginEnd;
                    layoutCenteredVertically(customWidget, customWidgetLeft, customWidgetLeft + customWidget.getMeasuredWidth(), getMeasuredHeight(), 0);
                } else {
                    int customWidgetRight = getWidth() - getPaddingEnd() - marginEnd;
                    layoutCenteredVertically(customWidget, customWidgetRight - customWidget.getMeasuredWidth(), customWidgetRight, getMeasuredHeight(), 0);
                }
            }
        }

        if (isViewVisible(switchView)) {
            if (isNativeEnabled(contextBridge)) {
                boolean layoutRtl = isLayoutRtl();
                if (layoutRtl) {
                    // The switch uses switchAdjust instead of marginEnd as its inset from the end
                    // padding.
                    int switchViewLeft = getPaddingEnd() + switchAdjust;
                    layoutCenteredVertically(switchView, switchViewLeft, switchViewLeft + switchView.getMeasuredWidth(), getMeasuredHeight(), 0);
                } else {
                    int switchViewRight = getWidth() - getPaddingEnd() - switchAdjust;
                    layoutCenteredVertically(switchView, switchViewRight - switchView.getMeasuredWidth(), switchViewRight, getMeasuredHeight(), 0);
                }
            }
        }
        // The summary sits before the first visible end widget, checked in the order arrow, custom
        // widget, switch, using summaryMarginEnd as the gap. INVISIBLE widgets still count because
        // only GONE is excluded. With no widget it keeps marginEnd from the padding edge.
        if (isViewVisible(summaryView)) {
            if (isNativeEnabled(contextBridge)) {
                int adjust = summaryMarginEnd;
                boolean layoutRtl = isLayoutRtl();
                if (layoutRtl) {
                    int widgetEdge = getPaddingEnd();
                    if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                        widgetEdge = arrowView.getRight();
                    } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                        widgetEdge = customWidget.getRight();
                    } else if (switchView != null && switchView.getVisibility() != View.GONE) {
                        widgetEdge = switchView.getRight();
                    } else {
                        // no widget at the end: keep the regular end margin
                        adjust = marginEnd;
                    }

                    int left = widgetEdge + adjust;
                    layoutCenteredVertically(summaryView, left, left + summaryView.getMeasuredWidth(), getMeasuredHeight(), 0);
                } else {
                    // LTR example: width 1080, paddingEnd 0, arrow left 1000 and summaryMarginEnd
                    // 12 give right 988. A 200 px summary then spans 788 to 988.
                    int widgetEdge = getWidth() - getPaddingEnd();
                    if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                        widgetEdge = arrowView.getLeft();
                    } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                        widgetEdge = customWidget.getLeft();
                    } else if (switchView != null && switchView.getVisibility() != View.GONE) {
                        widgetEdge = switchView.getLeft();
                    } else {
                        adjust = marginEnd;
                    }

                    int right = widgetEdge - adjust;
                    layoutCenteredVertically(summaryView, right - summaryView.getMeasuredWidth(), right, getMeasuredHeight(), 0);
                }
            }
        }

        // Gap between the icon or navigation icon and the title column; padding plus marginStart
        // is used when neither icon is visible.
        final int otherMarginStart = iconTitleMargin;
        // The title is first centered alone. The subtitle and descriptive title blocks below move
        // it again when they are visible.
        if (isViewVisible(titleView)) {
            if (isNativeEnabled(contextBridge)) {
                titleStartToEnd = getTitleStartToEnd();
                boolean layoutRtl = isLayoutRtl();
                int titleViewLeft;
                if (layoutRtl) {
                    int right = getWidth() - getPaddingStart();
                    if (titleStartToEnd != null) {
                        right = titleStartToEnd.getLeft() - otherMarginStart;
                    } else {
                        right -= marginStart;
                    }
                    titleViewLeft = right - titleView.getMeasuredWidth();
                    layoutCenteredVertically(titleView, titleViewLeft, right, getMeasuredHeight(), 0);
                } else {
                    int paddingStart = getPaddingStart();
                    if (titleStartToEnd != null) {
                        titleViewLeft = titleStartToEnd.getRight() + otherMarginStart;
                    } else {
                        titleViewLeft = paddingStart + marginStart;
                    }
                    layoutCenteredVertically(titleView, titleViewLeft, titleViewLeft + titleView.getMeasuredWidth(), getMeasuredHeight(), 0);
                }
            }
        }
        // Minimum gap kept between the subtitle's end edge and any visible end widget or summary.
        final int titleSubtitleMargin = middleMargin;

        // With the title hidden, the subtitle takes the title's start position and is centered
        // alone. Otherwise the title is moved so title plus subtitle are centered as one block,
        // and the subtitle starts at the title's bottom.
        if (isViewVisible(subtitleView)) {
            if (isNativeEnabled(contextBridge)) {
                boolean layoutRtl;
                titleStartToEnd = getTitleStartToEnd();
                layoutRtl = isLayoutRtl();
                boolean largeFont = isLargeFont;

                if (layoutRtl) {
                    int left = getPaddingEnd() + marginEnd;
                    int subtitleRight;
                    int subtitleTop;
                    if (!isViewVisible(titleView)) {
                        subtitleRight = getWidth() - getPaddingStart();
                        if (isViewVisible(titleStartToEnd)) {
                            subtitleRight = titleStartToEnd.getLeft() - otherMarginStart;
                        } else {
                            subtitleRight -= marginStart;
                        }
                        int subTitleHeight = subtitleView.getMeasuredHeight();
                        int pad = getMeasuredHeight() - subTitleHeight;
                        // Passes the free height less bleedStart, bleedEnd, divisor 2 and
                        // bleedStart to LogFormatter.centerOffset; the result is the subtitle's
                        // top.
                        subtitleTop = LogFormatter.centerOffset(pad - bleedStart, bleedEnd, 2, bleedStart);
                    } else {
                        subtitleRight = titleView.getRight();
                        int titleHeight = titleView.getMeasuredHeight();
                        int subTitleHeight = subtitleView.getMeasuredHeight();
                        int validHeight = getMeasuredHeight() - titleHeight - subTitleHeight;
                        int titleTop = LogFormatter.centerOffset(validHeight - bleedStart, bleedEnd, 2, bleedStart);
                        titleView.layout(titleView.getLeft(), titleTop, subtitleRight, titleTop + titleView.getMeasuredHeight());
                        subtitleTop = titleView.getBottom();
                    }

                    // In RTL the subtitle's left edge is pushed rightward past each visible end
                    // element plus titleSubtitleMargin. It never goes below paddingEnd plus
                    // marginEnd.
                    int subtitleLeft = subtitleRight - subtitleView.getMeasuredWidth();
                    int pad;
                    if (isViewVisible(arrowView)) {
                        pad = arrowView.getRight() + titleSubtitleMargin;
                        if (subtitleLeft < pad) {
                            subtitleLeft = pad;
                        }
                    }

                    // In large-font mode the custom widget does not limit the subtitle width.
                    if (!largeFont && isViewVisible(customWidget)) {
                        pad = customWidget.getRight() + titleSubtitleMargin;
                        if (subtitleLeft < pad) {
                            subtitleLeft = pad;
                        }
                    }

                    if (isViewVisible(summaryView)) {
                        pad = summaryView.getRight() + titleSubtitleMargin;
                        if (subtitleLeft < pad) {
                            subtitleLeft = pad;
                        }
                    }

                    if (isViewVisible(switchView)) {
                        pad = switchView.getRight() + titleSubtitleMargin;
                        if (subtitleLeft < pad) {
                            subtitleLeft = pad;
                        }
                    }
                    if (subtitleLeft < left) {
                        subtitleLeft = left;
                    }
                    subtitleView.layout(subtitleLeft, subtitleTop, subtitleRight, subtitleTop + subtitleView.getMeasuredHeight());
                } else {
                    // LTR example: subtitle left 48 with measured width 900 gives right 948. An
                    // arrow at 1000 with a 40 margin allows 960, but a summary starting at 788
                    // cuts the right edge to 748.
                    int subtitleTop;
                    int subtitleLeft;
                    int left = getPaddingEnd() + marginEnd;
                    if (!isViewVisible(titleView)) {
                        subtitleLeft = getPaddingStart();
                        if (isViewVisible(titleStartToEnd)) {
                            subtitleLeft = titleStartToEnd.getRight() + otherMarginStart;
                        } else {
                            subtitleLeft += marginStart;
                        }

                        int subTitleHeight = subtitleView.getMeasuredHeight();
                        int pad = getMeasuredHeight() - subTitleHeight;
                        subtitleTop = LogFormatter.centerOffset(pad - bleedStart, bleedEnd, 2, bleedStart);
                    } else {
                        subtitleLeft = titleView.getLeft();
                        int titleHeight = titleView.getMeasuredHeight();
                        int subTitleHeight = subtitleView.getMeasuredHeight();
                        int validHeight = getMeasuredHeight() - titleHeight - subTitleHeight;
                        int titleTop = LogFormatter.centerOffset(validHeight - bleedStart, bleedEnd, 2, bleedStart);
                        titleView.layout(subtitleLeft, titleTop, titleView.getRight(), titleTop + titleView.getMeasuredHeight());
                        subtitleTop = titleView.getBottom();
                    }

                    int subtitleRight = subtitleLeft + subtitleView.getMeasuredWidth();
                    if (isViewVisible(arrowView)) {
                        int pad = arrowView.getLeft() - titleSubtitleMargin;
                        if (subtitleRight > pad) {
                            subtitleRight = pad;
                        }
                    }
                    if (!largeFont && isViewVisible(customWidget)) {
                        int pad = customWidget.getLeft() - titleSubtitleMargin;
                        if (subtitleRight > pad) {
                            subtitleRight = pad;
                        }
                    }
                    if (isViewVisible(summaryView)) {
                        int pad = summaryView.getLeft() - titleSubtitleMargin;
                        if (subtitleRight > pad) {
                            subtitleRight = pad;
                        }
                    }
                    if (isViewVisible(switchView)) {
                        int pad = switchView.getLeft() - titleSubtitleMargin;
                        if (subtitleRight > pad) {
                            subtitleRight = pad;
                        }
                    }

                    // Final cap at the width less paddingEnd and marginEnd; for 1080, 0 and 48 the
                    // subtitle never extends past 1032.
                    if (subtitleRight > getWidth() - left) {
                        subtitleRight = getWidth() - left;
                    }
                    subtitleView.layout(subtitleLeft, subtitleTop, subtitleRight, subtitleTop + subtitleView.getMeasuredHeight());
                }
            }
        }
        // Stacks title, descriptive title and subtitle as one centered block, with
        // mDescriptiveTitlePaddingTop above and below the descriptive title. setDescriptiveTitle
        // only creates this view while title and subtitle exist, so both are used here without
        // null checks.
        if (isViewVisible(descriptiveTitleView)) {
            if (isNativeEnabled(contextBridge)) {
                boolean layoutRtl = isLayoutRtl();
                if (layoutRtl) {
                    int left = getPaddingEnd() + marginEnd;
                    int right = titleView.getRight();
                    // The block height subtracts all three measured heights and twice the
                    // descriptive gap. That matches the extra height onMeasure reserves for the
                    // same stack.
                    int top = getMeasuredHeight() - titleView.getMeasuredHeight() - subtitleView.getMeasuredHeight() - descriptiveTitleView.getMeasuredHeight() - mDescriptiveTitlePaddingTop * 2;
                    top = LogFormatter.centerOffset(top - bleedStart, bleedEnd, 2, bleedStart);
                    titleView.layout(titleView.getLeft(), top, right, top + titleView.getMeasuredHeight());

                    descriptiveTitleView.layout(right - descriptiveTitleView.getMeasuredWidth(), titleView.getBottom() + mDescriptiveTitlePaddingTop, right,
                            titleView.getBottom() + mDescriptiveTitlePaddingTop + descriptiveTitleView.getMeasuredHeight());
                    top = descriptiveTitleView.getBottom() + mDescriptiveTitlePaddingTop;
                    int pad;
                    int descriptiveTitleLeft = right - subtitleView.getMeasuredWidth();
                    // As in the subtitle block, the subtitle's left edge is kept clear of a
                    // visible arrow, summary or switch by middleMargin; the custom widget is not
                    // checked here.
                    if (isViewVisible(arrowView)) {
                        pad = arrowView.getRight() + middleMargin;
                        if (descriptiveTitleLeft < pad) {
                            descriptiveTitleLeft = pad;
                        }
                    }
                    if (isViewVisible(summaryView)) {
                        pad = summaryView.getRight() + middleMargin;
                        if (descriptiveTitleLeft < pad) {
                            descriptiveTitleLeft = pad;
                        }
                    }
                    if (isViewVisible(switchView)) {
                        pad = switchView.getRight() + middleMargin;
                        if (descriptiveTitleLeft < pad) {
                            descriptiveTitleLeft = pad;
                        }
                    }
                    if (descriptiveTitleLeft < left) {
                        descriptiveTitleLeft = left;
                    }
                    subtitleView.layout(descriptiveTitleLeft, top, right, top + subtitleView.getMeasuredHeight());
                } else {
                    // LTR mirror: the descriptive title and the subtitle line up on the title's
                    // left edge. The subtitle is moved below the descriptive title, and its right
                    // edge is clamped against the end widgets.
                    int left = getPaddingEnd() + marginEnd;
                    int titleViewLeft = titleView.getLeft();
                    int top = getMeasuredHeight() - titleView.getMeasuredHeight() - subtitleView.getMeasuredHeight() - descriptiveTitleView.getMeasuredHeight() - mDescriptiveTitlePaddingTop * 2;
                    top = LogFormatter.centerOffset(top - bleedStart, bleedEnd, 2, bleedStart);
                    titleView.layout(titleViewLeft, top, titleView.getRight(), top + titleView.getMeasuredHeight());
                    descriptiveTitleView.layout(titleViewLeft, titleView.getBottom() + mDescriptiveTitlePaddingTop, titleViewLeft + descriptiveTitleView.getMeasuredWidth(),
                            titleView.getBottom() + mDescriptiveTitlePaddingTop + descriptiveTitleView.getMeasuredHeight());
                    top = descriptiveTitleView.getBottom() + mDescriptiveTitlePaddingTop;
                    int subtitleRight = titleViewLeft + subtitleView.getMeasuredWidth();
                    int pad;
                    if (isViewVisible(arrowView)) {
                        pad = arrowView.getLeft() - middleMargin;
                        if (subtitleRight > pad) {
                            subtitleRight = pad;
                        }
                    }
                    if (isViewVisible(summaryView)) {
                        pad = summaryView.getLeft() - middleMargin;
                        if (subtitleRight > pad) {
                            subtitleRight = pad;
                        }
                    }
                    if (isViewVisible(switchView)) {
                        pad = switchView.getLeft() - middleMargin;
                        if (subtitleRight > pad) {
                            subtitleRight = pad;
                        }
                    }

                    if (subtitleRight > getWidth() - left) {
                        subtitleRight = getWidth() - left;
                    }
                    subtitleView.layout(titleViewLeft, top, subtitleRight, top + subtitleView.getMeasuredHeight());
                }
            }
        }

        // The badge follows the title's end edge with badgeMargin and is centered against the
        // title's measured height. Its size comes from the layout params set in ensureBadge.
        // Without a visible title the badge is not laid out.
        if (isViewVisible(badgeView)) {
            if (isNativeEnabled(contextBridge)) {
                boolean layoutRtl = isLayoutRtl();
                final int marginBage = badgeMargin;
                if (layoutRtl) {
                    ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
                    if (titleView != null && titleView.getVisibility() != View.GONE) {

                        // RTL puts the badge on the title's left: its right edge is title left
                        // minus badgeMargin, and it extends leftward by the layout width.
                        int titleViewLeft = titleView.getLeft() - marginBage;
                        int top = titleView.getTop();
                        int pad = titleView.getMeasuredHeight();
                        int viewHeight = layoutParams.height;
                        pad = LogFormatter.centerOffset(pad, viewHeight, 2, top);
                        badgeView.layout(titleViewLeft - layoutParams.width, pad, titleViewLeft, pad + viewHeight);
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
                    if (titleView != null && titleView.getVisibility() != View.GONE) {
                        int titleViewRight = titleView.getRight() + marginBage;
                        int top = titleView.getTop();
                        int pad = titleView.getMeasuredHeight();
                        int viewHeight = layoutParams.height;
                        pad = LogFormatter.centerOffset(pad, viewHeight, 2, top);
                        badgeView.layout(titleViewRight, pad, titleViewRight + layoutParams.width, pad + viewHeight);
                    }
                }
            }
        }

        if (isNativeEnabled(contextBridge)) {
            // Divider bounds are only recomputed once the row has a positive size. With
            // mDividerLeftSpecial set but neither title nor subtitle visible, the previous left or
            // right value is kept.
            if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                if (isLayoutRtl()) {
                    dividerLeft = 0;
                    if (mDividerLeftSpecial) {
                        if (titleView != null && titleView.getVisibility() != View.GONE) {
                            dividerRight = titleView.getRight();
                        } else if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
                            dividerRight = subtitleView.getRight();
                        }
                    } else {
                        dividerRight = getMeasuredWidth();
                    }
                } else {
                    dividerRight = getMeasuredWidth();
                    if (mDividerLeftSpecial) {
                        if (titleView != null && titleView.getVisibility() != View.GONE) {
                            dividerLeft = titleView.getLeft();
                        } else if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
                            dividerLeft = subtitleView.getLeft();
                        }
                    } else {
                        dividerLeft = 0;
                    }
                }
                // The divider band covers the last dividerLineHeight pixels of the row.
                dividerTop = getMeasuredHeight() - dividerLineHeight;
                dividerBottom = getMeasuredHeight();

                // clipToPadding is turned off while the divider view shows so it can draw over the
                // bottom padding, and turned back on when it is hidden.
                if (showDivider && dividerView != null) {
                    setClipToPadding(false);
                    dividerView.setVisibility(View.VISIBLE);
                    dividerView.layout((int) dividerLeft, getMeasuredHeight() - dividerView.getMeasuredHeight(), (int) dividerRight, getMeasuredHeight());
                } else if (dividerView != null) {
                    setClipToPadding(true);
                    dividerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Children are measured first, then natural text widths decide each text view's max width and
     * re-measure. Padding and a minimum height are then derived, and the final height is taken
     * from that minimum.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isNativeEnabled(contextBridge)) {
            // getDefaultSize returns the suggested size for a spec whose mode is none of the three
            // standard modes, which is the case for -2. The height therefore becomes the suggested
            // minimum height.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), -2));
            return;
        }
        if (isNativeEnabled(contextBridge)) {
            // Only visible children are measured, so hidden views keep stale sizes; later steps
            // check visibility before reading them.
            if (isViewVisible(summaryView)) {
                measureChildView(summaryView, widthMeasureSpec, heightMeasureSpec);
            }
            if (ViewColorUtils.isVisible(arrowView)) {
                measureChildView(arrowView, widthMeasureSpec, heightMeasureSpec);
            }
            if (ViewColorUtils.isVisible(switchView)) {
                measureChildView(switchView, widthMeasureSpec, heightMeasureSpec);
            }
            if (ViewColorUtils.isVisible(customWidget)) {
                measureChildView(customWidget, widthMeasureSpec, heightMeasureSpec);
            }
            if (ViewColorUtils.isVisible(naviIconView)) {
                measureChildView(naviIconView, widthMeasureSpec, heightMeasureSpec);
            }
            if (ViewColorUtils.isVisible(iconView)) {
                measureChildView(iconView, widthMeasureSpec, heightMeasureSpec);
            }
            if (ViewColorUtils.isVisible(badgeView)) {
                measureChildView(badgeView, widthMeasureSpec, heightMeasureSpec);
            }
            if (ViewColorUtils.isVisible(titleView)) {
                measureChildView(titleView, widthMeasureSpec, heightMeasureSpec);
            }
            if (ViewColorUtils.isVisible(subtitleView)) {
                measureChildView(subtitleView, widthMeasureSpec, heightMeasureSpec);
            }
            if (ViewColorUtils.isVisible(descriptiveTitleView)) {
                measureChildView(descriptiveTitleView, widthMeasureSpec, heightMeasureSpec);
            }
        }

        int badgeWidth = 0;
        int titleWidth = 0;
        int titleAndBadgeWidth = 0;
        int subtitleWidth = 0;
        int descriptiveTitleWidth = 0;
        int summaryWidth = 0;
        int leftTextWidth;

        final int otherMarginStart = iconTitleMargin;

        // Natural single-line widths via measureTextWidth. The badge adds its width plus
        // badgeMargin to the title; hidden views contribute 0.
        if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
            badgeWidth = badgeView.getMeasuredWidth() + badgeMargin;
        }
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            titleWidth = (int) measureTextWidth(titleView);
            titleAndBadgeWidth = titleWidth + badgeWidth;
        }
        if (subtitleView != null && subtitleView.getVisibility() == View.VISIBLE) {
            subtitleWidth = (int) measureTextWidth(subtitleView);
        }
        if (descriptiveTitleView != null && descriptiveTitleView.getVisibility() == View.VISIBLE) {
            descriptiveTitleWidth = (int) measureTextWidth(descriptiveTitleView);
        }
        if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
            summaryWidth = (int) measureTextWidth(summaryView);
            // The summary gets 1dp extra, and the left column gets the same below after taking the
            // widest of title-plus-badge, subtitle and descriptive title.
            summaryWidth += DensityUtils.dp2px(contextBridge, 1.0f);
        }
        // 标题的宽度
        leftTextWidth = Math.max(Math.max(titleAndBadgeWidth, subtitleWidth), descriptiveTitleWidth);
        leftTextWidth += DensityUtils.dp2px(contextBridge, 1.0f);
        if (sDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append("badgeWidth:");
            sb.append(badgeWidth);
            sb.append(" titleAndBadgeWidth:");
            sb.append(titleAndBadgeWidth);
            sb.append(" subtitleWidth:");
            sb.append(subtitleWidth);
            sb.append(" descriptiveTitleWidth:");
            sb.append(descriptiveTitleWidth);
            sb.append(" summaryWidth:");
            sb.append(summaryWidth);
            sb.append(" leftTextWidth:");
            sb.append(leftTextWidth);
            sb.append(", descriptiveTitleWidth:");
            sb.append(descriptiveTitleWidth);
            sb.append(" text:");
            sb.append(titleView.getText());
            LogUtils.debug(TAG, sb.toString());
        }

        // availableWidth is the row width less start icons, title margin, the widget, summary and
        // widget margins, the badge (except in large font) and horizontal padding. Example: width
        // 1080, icon 72 plus marginStart 48, title margin 24, widget 48, summaryMargin 48,
        // widgetMargin 40 leaves 800.
        int availableWidth = 0;
        if (isNativeEnabled(contextBridge)) {
            int iconWidth = isViewVisible(iconView) ? (iconView.getMeasuredWidth() + marginStart) : 0;
            int widthIcon = isViewVisible(naviIconView) ? getNaviIconWidth() : 0;
            int badgeViewWidth = isViewVisible(badgeView) ? (badgeView.getMeasuredWidth() + badgeMargin) : 0;
            int titleMarginStart = (isViewVisible(iconView) || isViewVisible(naviIconView)) ? otherMarginStart : marginStart;
            int widgetWidth = getWidgetWidth();
            int summaryMargin;
            int widgetMargin;
            if (isViewVisible(summaryView)) {
                // widgetType 1 uses marginEnd for the margin next to the summary, or next to the
                // widget when no summary shows; other types use summaryMarginEnd or middleMargin.
                summaryMargin = widgetType == 1 ? marginEnd : summaryMarginEnd;
                widgetMargin = middleMargin;
            } else {
                widgetMargin = widgetType == 1 ? marginEnd : middleMargin;
                summaryMargin = 0;
            }
            int usedWidth;
            if (isLargeFont) {
                usedWidth = iconWidth + widthIcon + titleMarginStart + widgetWidth + summaryMargin + widgetMargin; // 不显示Badge
            } else {
                usedWidth = iconWidth + widthIcon + titleMarginStart + widgetWidth + summaryMargin + widgetMargin + badgeViewWidth;
            }
            availableWidth = getMeasuredWidth() - usedWidth - getPaddingStart() - getPaddingEnd();
            if (sDebug) {
                StringBuffer sb = new StringBuffer();
                sb.append("iconWidth  = ").append(iconWidth).append(";");
                sb.append("naviIconWidth  = ").append(widthIcon).append(";");
                sb.append("titleMarginStart  = ").append(titleMarginStart).append(";");
                sb.append("widgetWidth  = ").append(widgetWidth).append(";");
                sb.append("badgeWidth  = ").append(badgeViewWidth).append(";");
                sb.append("summaryMarginEnd  = ").append(summaryMargin).append(";");
                sb.append("listContentWidth  = ").append(getMeasuredWidth()).append(";");
                sb.append("availableWidth  = ").append(availableWidth).append(";");
                sb.append("text  = ").append(titleView.getText()).append(";");
                kotlin.collections.unsigned.DumpText.logValue(new StringBuilder("calcAvailableWidth: sb = "), sb, TAG);
            }
        }

        if (isNativeEnabled(contextBridge)) {
            // Cap of 35% of available width for the side that gets cut back; for 800 it is 280.
            int mediumWeight = Math.round(0.35f * availableWidth);
            // Large font: if both columns fit, each keeps its natural width. Otherwise the summary
            // keeps its width when widget plus summary stays under half the row, or the left
            // column keeps its width when it stays under half. Failing both, each side is capped
            // near half the row.
            if (isLargeFont) {
                int summaryEndMargin;
                if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
                    summaryEndMargin = widgetType == 1 ? marginEnd : summaryMarginEnd;
                } else {
                    summaryEndMargin = 0;
                }
                int titleMarginStart = (isViewVisible(iconView) || isViewVisible(naviIconView)) ? otherMarginStart : marginStart;
                if (leftTextWidth + summaryWidth <= availableWidth) {
                    if (titleView != null) {
                        // The title's cap subtracts getBageWidth so the title plus badge stays
                        // within the left column width given to subtitle and descriptive title.
                        titleView.setMaxWidth(leftTextWidth - getBageWidth());
                        measureViewWithWidth(titleView, leftTextWidth - getBageWidth());
                    }
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(leftTextWidth);
                        measureViewWithWidth(subtitleView, leftTextWidth);
                    }
                    if (descriptiveTitleView != null) {
                        descriptiveTitleView.setMaxWidth(leftTextWidth);
                        measureViewWithWidth(descriptiveTitleView, leftTextWidth);
                    }
                    if (summaryView != null) {
                        summaryView.setMaxWidth(summaryWidth);
                        measureViewWithWidth(summaryView, summaryWidth);
                    }
                } else if (leftTextWidth + summaryWidth > availableWidth) {
                    if (getWidgetWidth() + (summaryWidth + summaryEndMargin) < getMeasuredWidth() * 0.5f) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureViewWithWidth(summaryView, summaryWidth);
                        }
                        int leftMaxWidth = availableWidth - summaryWidth;
                        if (titleView != null) {
                            titleView.setMaxWidth(leftMaxWidth - getBageWidth());
                            measureViewWithWidth(titleView, leftMaxWidth - getBageWidth());
                        }
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftMaxWidth);
                            measureViewWithWidth(subtitleView, leftMaxWidth);
                        }
                        if (descriptiveTitleView != null) {
                            descriptiveTitleView.setMaxWidth(leftMaxWidth);
                            measureViewWithWidth(descriptiveTitleView, leftMaxWidth);
                        }
                    } else {
                        if (getIconWidth() + leftTextWidth + titleMarginStart + getNaviIconWidth() < getMeasuredWidth() * 0.5f) {
                            if (titleView != null) {
                                titleView.setMaxWidth(leftTextWidth - getBageWidth());
                                measureViewWithWidth(titleView, leftTextWidth - getBageWidth());
                            }
                            if (subtitleView != null) {
                                subtitleView.setMaxWidth(leftTextWidth);
                                measureViewWithWidth(subtitleView, leftTextWidth);
                            }
                            if (descriptiveTitleView != null) {
                                descriptiveTitleView.setMaxWidth(leftTextWidth);
                                measureViewWithWidth(descriptiveTitleView, leftTextWidth);
                            }
                            int leftMaxWidth = availableWidth - leftTextWidth;
                            if (summaryView != null) {
                                summaryView.setMaxWidth(leftMaxWidth);
                                measureViewWithWidth(summaryView, leftMaxWidth);
                            }
                        } else {
                            // Both halves are based on round((width - middleMargin) / 2). For
                            // width 1080 and middleMargin 40 that is 520: the summary gets 520
                            // less widget and margin, the title 520 less icons and start margin.
                            int summaryMaxWidth = Math.round((getMeasuredWidth() - middleMargin) * 0.5f) - getWidgetWidth() - summaryEndMargin;
                            if (summaryView != null) {
                                summaryView.setMaxWidth(summaryMaxWidth);
                                measureViewWithWidth(summaryView, summaryMaxWidth);
                            }

                            int titleMaxWidth = Math.round((getMeasuredWidth() - middleMargin) * 0.5f) - getIconWidth() - getNaviIconWidth() - titleMarginStart;
                            if (titleView != null) {
                                titleView.setMaxWidth(titleMaxWidth - getBageWidth());
                                measureViewWithWidth(titleView, titleMaxWidth - getBageWidth());
                            }
                            if (subtitleView != null) {
                                subtitleView.setMaxWidth(titleMaxWidth);
                                measureViewWithWidth(subtitleView, titleMaxWidth);
                            }
                            if (descriptiveTitleView != null) {
                                descriptiveTitleView.setMaxWidth(titleMaxWidth);
                                measureViewWithWidth(descriptiveTitleView, titleMaxWidth);
                            }
                        }
                    }
                }
            } else {
                // Normal font chooses among three splits by comparing each column with
                // availableWidth. The descriptive title is not constrained here because it only
                // exists in large-font mode.
                boolean isSummaryLong = leftTextWidth >= availableWidth || summaryWidth >= availableWidth;
                if (leftTextWidth + summaryWidth > availableWidth && isSummaryLong) {
                    //如果leftTextWidth与summaryWidth均大于等于availableWidth，各取availableWidth一半的宽度显示
                    if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                        mediumWeight = Math.round(availableWidth * 0.5f);
                        titleView.setMaxWidth(mediumWeight);
                        measureViewWithWidth(titleView, mediumWeight);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(mediumWeight);
                            measureViewWithWidth(subtitleView, mediumWeight);
                        }
                        if (summaryView != null) {
                            summaryView.setMaxWidth(mediumWeight);
                            measureViewWithWidth(summaryView, mediumWeight);
                        }
                        if (sDebug) {
                            LogUtils.debug(TAG, "divide equally:" + mediumWeight + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                        }
                        //如果leftTextWidth小于availableWidth，则优先满足leftTextWidth，需要时再自动换行
                    } else if (leftTextWidth < availableWidth) {
                        int leftAvaiWidth = availableWidth - leftTextWidth;
                        int line = summaryWidth / leftAvaiWidth;
                        int mod = summaryWidth % leftAvaiWidth;
                        if (line > 2 || (line == 2 && mod != 0)) {
                            if (leftTextWidth > mediumWeight) {
                                titleView.setMaxWidth(mediumWeight);
                                measureViewWithWidth(titleView, mediumWeight);
                                if (subtitleView != null) {
                                    subtitleView.setMaxWidth(mediumWeight);
                                    measureViewWithWidth(subtitleView, mediumWeight);
                                }
                                leftAvaiWidth = availableWidth - mediumWeight;
                            } else {
                                titleView.setMaxWidth(leftTextWidth);
                                measureViewWithWidth(titleView, leftTextWidth);
                                if (subtitleView != null) {
                                    subtitleView.setMaxWidth(leftTextWidth);
                                    measureViewWithWidth(subtitleView, leftTextWidth);
                                }
                            }
                        } else {
                            titleView.setMaxWidth(leftTextWidth);
                            measureViewWithWidth(titleView, leftTextWidth);
                            if (subtitleView != null) {
                                subtitleView.setMaxWidth(leftTextWidth);
                                measureViewWithWidth(subtitleView, leftTextWidth);
                            }
                        }
                        if (summaryView != null) {
                            summaryView.setMaxWidth(leftAvaiWidth);
                            measureViewWithWidth(summaryView, leftAvaiWidth);
                        }
                        if (sDebug) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("summaryWidth >= availableWidth");
                            sb.append(" line:");
                            sb.append(line);
                            sb.append(" mod:");
                            sb.append(mod);
                            sb.append(" summaryWidth:");
                            sb.append(summaryWidth);
                            sb.append(" maxLength:");
                            sb.append(mediumWeight);
                            sb.append(" maxWidth:");
                            sb.append(leftAvaiWidth);
                            sb.append(" summaryHeight:");
                            sb.append(summaryView != null ? summaryView.getMeasuredHeight() : 0);
                            sb.append(" text:");
                            sb.append(titleView.getText());
                            LogUtils.debug(TAG, sb.toString());
                        }
                    } else {
                        //如果leftTextWidth大于availableWidth，summaryWidth小于availableWidth，则在leftTextWidth的case只满足maxLength范围内尽量自动换行
                        //如果能显示leftTextWidth则优先显示leftTextWidth
                        //如果不能显示leftTextWidth，则优先显示summaryWidth
                        int leftAvaiWidth = availableWidth - summaryWidth;
                        int line = leftTextWidth / leftAvaiWidth;
                        int mod = leftTextWidth % leftAvaiWidth;
                        if (line > 2 || (line == 2 && mod != 0)) {
                            if (summaryWidth > mediumWeight) {
                                if (summaryView != null) {
                                    summaryView.setMaxWidth(mediumWeight);
                                    measureViewWithWidth(summaryView, mediumWeight);
                                }
                                leftAvaiWidth = availableWidth - mediumWeight;
                            } else {
                                if (summaryView != null) {
                                    summaryView.setMaxWidth(summaryWidth);
                                    measureViewWithWidth(summaryView, summaryWidth);
                                }
                            }
                        } else {
                            if (summaryView != null) {
                                summaryView.setMaxWidth(summaryWidth);
                                measureViewWithWidth(summaryView, summaryWidth);
                            }
                        }
                        titleView.setMaxWidth(leftAvaiWidth);
                        measureViewWithWidth(titleView, leftAvaiWidth);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftAvaiWidth);
                            measureViewWithWidth(subtitleView, leftAvaiWidth);
                        }
                        if (sDebug) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("leftTextWidth >= availableWidth");
                            sb.append(" line:");
                            sb.append(line);
                            sb.append(" mod:");
                            sb.append(mod);
                            sb.append(" summaryWidth:");
                            sb.append(summaryWidth);
                            sb.append(" maxLength:");
                            sb.append(mediumWeight);
                            sb.append(" maxWidth:");
                            sb.append(leftAvaiWidth);
                            sb.append(" summaryHeight:");
                            sb.append(summaryView != null ? summaryView.getMeasuredHeight() : 0);
                            sb.append(" text:");
                            sb.append(titleView.getText());
                            LogUtils.debug(TAG, sb.toString());
                        }
                    }
                } else {
                    //若leftTextWidth与summaryWidth均小于availableWidth，则各自最多取availableWidth一半的宽度，剩余宽度给另一方
                    int halfWidth = Math.round(availableWidth * 0.5f);
                    boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
                    int summaryMaxWidth;
                    if (isTitleLayoutLonger) {
                        if (summaryWidth >= halfWidth) {
                            if (summaryView != null) {
                                summaryView.setMaxWidth(halfWidth);
                                measureViewWithWidth(summaryView, halfWidth);
                            }
                            summaryMaxWidth = availableWidth - halfWidth;
                        } else {
                            summaryMaxWidth = availableWidth - summaryWidth;
                            if (summaryView != null) {
                                summaryView.setMaxWidth(summaryWidth);
                                measureViewWithWidth(summaryView, summaryWidth);
                            }
                        }
                        titleView.setMaxWidth(summaryMaxWidth);
                        measureViewWithWidth(titleView, summaryMaxWidth);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(summaryMaxWidth);
                            measureViewWithWidth(subtitleView, summaryMaxWidth);
                        }
                        if (sDebug) {
                            LogUtils.debug(TAG, "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + halfWidth + " maxWidth:" + summaryMaxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                        }
                    } else {
                        //isTitleLayoutLess
                        if (leftTextWidth > halfWidth) {
                            titleView.setMaxWidth(halfWidth);
                            measureViewWithWidth(titleView, halfWidth);
                            if (subtitleView != null) {
                                subtitleView.setMaxWidth(halfWidth);
                                measureViewWithWidth(subtitleView, halfWidth);
                            }
                            summaryMaxWidth = availableWidth - halfWidth;
                        } else {
                            titleView.setMaxWidth(leftTextWidth);
                            measureViewWithWidth(titleView, leftTextWidth);
                            if (subtitleView != null) {
                                subtitleView.setMaxWidth(leftTextWidth);
                                measureViewWithWidth(subtitleView, leftTextWidth);
                            }
                            summaryMaxWidth = availableWidth - leftTextWidth;
                        }

                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryMaxWidth);
                            measureViewWithWidth(summaryView, summaryMaxWidth);
                        }
                        if (sDebug) {
                            LogUtils.debug(TAG, "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + halfWidth + " maxWidth:" + summaryMaxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                        }
                    }
                }
            }
        }

        // 设置view的minHeight
        if (isNativeEnabled(contextBridge)) {
            // True when no icon or navigation icon shows and the widget type is 1 or 2. Such rows
            // may use the plain single-line minimum instead of the with-icon one.
            boolean imageHasOthers =
                    (!isViewVisible(iconView) && !isViewVisible(naviIconView))
                            && (widgetType == 1 || widgetType == 2);
            int pad = mSingleLinePadding;
            int minHeight;
            //需要适配多行进行padding
            if (subtitleView != null && subtitleView.getVisibility() == View.VISIBLE && titleView.getVisibility() == View.VISIBLE) {
                minHeight = mMultiLineMinHeight;
                if (leftTextWidth + summaryWidth < availableWidth) {
                    if (subtitleView.getVisibility() != View.VISIBLE) {
                        pad = 0;
                    } else if (subtitleView.getText().toString().contains("\n")) {
                        pad = mMultiLinePadding;
                    }
                } else {
                    pad = mMultiLinePadding;
                }
            } else {
                // Single-column rows start from the with-icon minimum. Tablets in normal font
                // always switch to the single-line minimum; other rows switch only when
                // imageHasOthers is true and height adjustment is not disabled.
                minHeight = mSingleLineWithIconMinHeight;
                if (isLargeFont) {
                    if (imageHasOthers && !mDisableHeightAdjust) {
                        minHeight = mSingleLineMinHeight;
                    }
                } else {
                    if (isTablet) {
                        minHeight = mSingleLineMinHeight;
                    } else {
                        if (imageHasOthers && !mDisableHeightAdjust) {
                            minHeight = mSingleLineMinHeight;
                        }
                    }
                }

                boolean useMultiStyle = false;
                // A natural width larger than the max width just assigned means the text will
                // wrap, so the row switches to multi-line padding.
                if (titleWidth > titleView.getMaxWidth() || (summaryView != null && summaryWidth > summaryView.getMaxWidth())) {
                    useMultiStyle = true;
                }
                if (sDebug) {
                    LogUtils.info(TAG, "titleWidth:" + titleWidth + " title max:" + titleView.getMaxWidth() + " summaryWidth:" + summaryWidth + " summary max:" + ((summaryView != null) ? summaryView.getMaxWidth() : 0) + " hasMultiLine:" + useMultiStyle);
                }
                boolean isOpen = switchView != null && switchView.getVisibility() == View.VISIBLE;
                if (isLargeFont) {
                    if (useMultiStyle) {
                        pad = mMultiLinePadding;
                    } else {
                        // Unwrapped rows lose vertical padding in the older style or with a
                        // visible switch. In large font this also happens on tablets, leaving
                        // height to the minimum-height floors.
                        if (!ReflectUtils.isNewStyle() || isOpen || isTablet) {
                            pad = 0;
                        }
                    }
                } else {
                    if (useMultiStyle) {
                        pad = mMultiLinePadding;
                    } else {
                        if (!ReflectUtils.isNewStyle() || isOpen) {
                            pad = 0;
                        }
                    }
                }
            }

            // Applies the chosen padding top and bottom before the height checks.
            // layoutCenteredVertically later reads it for MATCH_PARENT custom widgets.
            this.setPaddingRelative(getPaddingStart(), pad, getPaddingEnd(), pad);
            // Each visible column raises the floor to its content height plus padding on both
            // sides. With pad 20, title 50 and subtitle 40 the stacked check needs 130, which wins
            // over any smaller floor.
            if (titleView.getVisibility() != View.GONE && (subtitleView == null || subtitleView.getVisibility() == View.GONE)) {
                int calculatedMinHeight = pad + titleView.getMeasuredHeight() + pad;
                minHeight = minHeight < calculatedMinHeight ? calculatedMinHeight : minHeight;
            }

            if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
                if (titleView.getVisibility() != View.GONE) {
                    int calculatedMinHeight = pad + titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight() + pad;
                    minHeight = minHeight < calculatedMinHeight ? calculatedMinHeight : minHeight;
                } else {
                    int calculatedMinHeight = pad + subtitleView.getMeasuredHeight() + pad;
                    minHeight = minHeight < calculatedMinHeight ? calculatedMinHeight : minHeight;
                }
            }

            if (descriptiveTitleView != null && descriptiveTitleView.getVisibility() != View.GONE) {
                int calculatedMinHeight = pad + titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight() + descriptiveTitleView.getMeasuredHeight() + mDescriptiveTitlePaddingTop * 2 + pad;
                minHeight = minHeight < calculatedMinHeight ? calculatedMinHeight : minHeight;
            }

            if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                int calculatedMinHeight = pad + summaryView.getMeasuredHeight() + pad;
                minHeight = minHeight < calculatedMinHeight ? calculatedMinHeight : minHeight;
            }

            if (isViewVisible(iconView)) {
                int calculatedMinHeight = pad + iconView.getMeasuredHeight() + pad;
                minHeight = minHeight < calculatedMinHeight ? calculatedMinHeight : minHeight;
            }

            if (isViewVisible(naviIconView)) {
                int calculatedMinHeight = pad + naviIconView.getMeasuredHeight() + pad;
                minHeight = minHeight < calculatedMinHeight ? calculatedMinHeight : minHeight;
            }
            if (isViewVisible(customWidget)) {
                int calculatedMinHeight = pad + customWidget.getMeasuredHeight() + pad;
                minHeight = minHeight < calculatedMinHeight ? calculatedMinHeight : minHeight;
            }
            // Bleeds are added after all comparisons. setMinimumHeight then feeds
            // getSuggestedMinimumHeight, which gives the height below in this same pass.
            minHeight += bleedStart + bleedEnd;
            if (!mDisableMinHeight) {
                setMinimumHeight(minHeight);
            }
        }

        int newIntHeightMeasureSpec = 0;
        if (mDisableHeightAdjust) {
            int integralHeight = getMeasuredHeight();
            if (integralHeight != mFixItemHeight) {
                newIntHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mFixItemHeight, MeasureSpec.EXACTLY);
            }
            if (sDebug) {
                StringBuilder sb = new StringBuilder();
                sb.append("getminHeight:");
                sb.append(getMinimumHeight());
                sb.append(" mDisableHeightAdjust:");
                sb.append(mDisableHeightAdjust);
                sb.append(" fixItemHeight:");
                sb.append(mFixItemHeight);
                sb.append(" currentHeight:");
                sb.append(integralHeight);
                sb.append(" title:");
                sb.append(titleView.getText());
                LogUtils.info(TAG, sb.toString());
            }
        }

        // Without a fixed-height override the measured height is the suggested minimum height, so
        // the value just passed to setMinimumHeight drives the row height unless the background
        // requires more.
        if (newIntHeightMeasureSpec == 0) {
            newIntHeightMeasureSpec = getDefaultSize(getSuggestedMinimumHeight(), -2);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), newIntHeightMeasureSpec);
        // The divider is measured last, after the row's own size is settled; onLayout places it at
        // the bottom using this measured height.
        if (dividerView != null) {
            measureChildView(dividerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Each time the row becomes visible, corner radius and preference colors are refreshed. A
     * selected row with a background passes its selected state to the selector when selection is
     * enabled.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (visibility == VISIBLE) {
            updateCardRadius();
            updatePreferenceColor();
            if (this.isSelected() && getBackground() != null) {
                if (mSelectorDrawable != null && mSelectable) {
                    mSelectorDrawable.setSelectorActive(this.isSelected());
                }
            }
        }
    }

    @Override
    public void setBadgeVisible(boolean visible) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // A badge view is only created when showing it; hiding a row that never had a badge
        // creates nothing.
        if (visible) {
            ensureBadge();
        }
        if (this.badgeView != null) {
            this.badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * These color setters are forwarded to the base class only with native support; otherwise they
     * are ignored.
     */
    @Override
    public void setSubTitleColorResId(int colorResId) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    @Override
    public void setSummaryColorResId(final int colorResId) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setSummaryColorResId(colorResId);
    }

    @Override
    public void setTitleColorResId(int colorResId) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setTitleColorResId(colorResId);
    }

    /**
     * This override does nothing, so calls on this class leave the row unchanged.
     */
    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
    }

    /**
     * Empty or null text hides an existing subtitle without creating one, and the text is still
     * stored. refreshTitle then recomputes the title padding for the new visibility.
     */
    @Override
    public void setSubtitle(CharSequence title) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            ensureSubtitle();
        }
        if (null != subtitleView) {
            subtitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            subtitleView.setText(title);
            refreshTitle();
        }
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setTitle(title);
    }

    /**
     * Creates the icon if needed and sizes it square with the DensityUtils.toPx result, scaling
     * the image with FIT_CENTER.
     */
    @Override
    public void setIconSize(int iconSize) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureIcon();
        int iconSizeDp = DensityUtils.toPx(iconSize);
        ViewColorUtils.setViewSize(iconView, iconSizeDp, iconSizeDp);
        ViewColorUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setNaviIconSize(int naviIconSize) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureNaviIcon();
        int naviIconSizeDp = DensityUtils.toPx(naviIconSize);
        ViewColorUtils.setViewSize(naviIconView, naviIconSizeDp, naviIconSizeDp);
        ViewColorUtils.setScaleType(naviIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Like setNaviIconSize but sizes through ViewColorUtils.setSymbolSize with an extra -1
     * argument.
     */
    public void setSymbolNaviIconSize(int naviIconSize) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureNaviIcon();
        int naviIconSizeDp = DensityUtils.toPx(naviIconSize);
        ViewColorUtils.setSymbolSize(naviIconView, naviIconSizeDp, naviIconSizeDp, -1);
        ViewColorUtils.setScaleType(naviIconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void setSymbolIconSize(int iconSize) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureIcon();
        int iconSizeDp = DensityUtils.toPx(iconSize);
        ViewColorUtils.setSymbolSize(iconView, iconSizeDp, iconSizeDp, -1);
        ViewColorUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * A null drawable hides the icon view, so it drops out of measure and layout.
     */
    @Override
    public void setIcon(Drawable icon) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureIcon();
        ViewColorUtils.setVisibility(icon != null ? View.VISIBLE : View.GONE, iconView);
        ViewColorUtils.setImageDrawable(iconView, icon);
    }

    @Override
    public void setNaviIcon(Drawable naviIcon) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureNaviIcon();
        ViewColorUtils.setVisibility(naviIcon != null ? View.VISIBLE : View.GONE, naviIconView);
        ViewColorUtils.setImageDrawable(naviIconView, naviIcon);
    }

    @Override
    public void setLoadingVisible(boolean loadingVisible) {
    }

    @Override
    public void setTextWidgetStr(String string) {
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt value) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (titleView != null) {
            titleView.setMaxLines(1);
            titleView.setEllipsize(value);
        }
    }

    /**
     * ensureNaviIcon guarantees an old view exists to remove. The replacement keeps its own id
     * unless it has none, is forced visible and is added again with default params.
     */
    @Override
    public void setCustomNaviIconView(ImageView view) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureNaviIcon();
        if (naviIconView != null) {
            removeView(naviIconView);
            naviIconView = view;
            naviIconView.setId(naviIconView.getId() == ViewGroup.NO_ID ? R.id.navi_icon : naviIconView.getId());
            naviIconView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(naviIconView, layoutParams);
        }
    }

    @Override
    public void setCustomIconView(ImageView view) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureIcon();
        if (iconView != null) {
            removeView(iconView);
            iconView = view;
            iconView.setId(iconView.getId() == ViewGroup.NO_ID ? android.R.id.icon : iconView.getId());
            iconView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconView, layoutParams);
        }
    }

    /**
     * Only swaps ids on views that already exist. Views created later read the initialized flag
     * themselves, and works even without native support.
     */
    public void setNativeId(boolean isNative) {
        this.initialized = isNative;
        if (null != titleView) {
            titleView.setId(initialized ? android.R.id.title : R.id.title);
        }
        if (null != summaryView) {
            summaryView.setId(initialized ? android.R.id.summary : R.id.summary);
        }
    }

    /**
     * Only acts in large-font mode and while both title and subtitle are visible, so title and
     * subtitle must be set first. The view is created once, on the first non-empty text. Later
     * empty text hides it.
     */
    @Override
    public void setDescriptiveTitle(CharSequence descriptiveTitle) {
        if (!isLargeFont) {
            return;
        }
        if (titleView != null && titleView.getVisibility() == View.VISIBLE && subtitleView != null && subtitleView.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(descriptiveTitle) && descriptiveTitleView == null) {
                ContextBridge mContext = contextBridge;
                descriptiveTitleView = new ClickableSpanTextView(mContext, null);
                descriptiveTitleView.setId(R.id.descriptiveTitle);
                descriptiveTitleView.setVisibility(View.GONE);
                if (!isEnabled()) {
                    setViewEnabled(descriptiveTitleView, false);
                }
                // Text size is 15sp for the newer style on phones and 12sp otherwise, with weight
                // 500 in the newer style.
                if (ReflectUtils.isNewStyle() && !isTablet) {
                    descriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    descriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }

                int subtitleColor = ColorRomUtils.getSystemResId(mContext, R.color.torviria_vlistitem_subtitle_color_rom13_0, isLightTheme,
                        "vigour_preference_summary_ex_text_color", "color", "vivo");
                descriptiveTitleColorResId = subtitleColor;
                subtitleColor = ViewFinder.getColor(mContext, subtitleColor);
                descriptiveTitleView.setTextColor(subtitleColor);

                ConfigReader.applyLocaleFont(mContext, descriptiveTitleView);
                if (ReflectUtils.isNewStyle()) {
                    TypefaceUtils.setFontWeight(descriptiveTitleView, 500);
                } else {
                    TypefaceUtils.setTitleFont(descriptiveTitleView);
                }
                descriptiveTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                descriptiveTitleView.setTextDirection(TEXT_DIRECTION_LOCALE);
                ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
                addView(descriptiveTitleView, layoutParams);
            }
            if (descriptiveTitleView != null) {
                descriptiveTitleView.setVisibility(TextUtils.isEmpty(descriptiveTitle) ? View.GONE : View.VISIBLE);
                descriptiveTitleView.setText(descriptiveTitle);
            }
        }
    }

    /**
     * Acts only on a change: mSelectable is updated and the card selector rebuilt, which also
     * updates the drawable's press-enabled flag.
     */
    public void setSelectable(boolean selectable) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (mSelectable != selectable) {
            mSelectable = selectable;
            updateCardSelector();
        }
    }

}
