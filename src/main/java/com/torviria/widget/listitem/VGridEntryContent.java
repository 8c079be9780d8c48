/*
 * Builds a grid entry that creates its title, subtitle, icon, delete icon and function button only
 * when first needed, sizing them from dimension resources loaded in the constructor and from
 * styled attributes. Most public entry points first call isNativeEnabled on the context bridge and
 * do nothing when it returns false. Subtitle changes feed updateTitlePosition, which spaces the
 * title above the subtitle. Selection and card style share one ClickSelectorDrawable that is set
 * as the background. Becoming visible recomputes the card corner radius, and a configuration
 * change refreshes selector and divider colors and, on a language switch, fonts.
 */
package com.torviria.widget.listitem;

import app.util.ViewFinder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;

import app.sps.DisplayUtils;

import app.ui.text.ConfigReader;

import ui.listitem.HeaderLayoutParams;

import app.ui.anim.ClickSelectorDrawable;

import app.ui.text.LayoutUtils;

import java.util.Locale;

import app.route.DensityUtils;

import app.util2.ReflectUtils;

/**
 * The child view fields (titleView, iconView and the others) and the padding fields it fills in
 * are inherited from VGridEntryContentBaseLayout; this class adds the selector and corner state.
 */
public class VGridEntryContent extends VGridEntryContentBaseLayout{
    public static final int DEFAULT_MODE = 0;
    /**
     * Created by showItemSelectorWithColor when selectable is true, or by
     * updateSelectorBackground, and reused afterwards; it stays null until then, so later users
     * check it for null.
     */
    public ClickSelectorDrawable selectorDrawable;
    /**
     * Set in ensureTitleView to the card-style corner dimension; updateCardRadius reapplies
     * rounding only while baseCornerRadius still equals it.
     */
    public float defaultCornerRadius;
    /**
     * Resolved to colors in onConfigurationChanged to recolor an existing selector;
     * updateSelectorBackground sets both ids to -1.
     */
    public int fillColorResId = 0;
    public int strokeColorResId = 0;
    /**
     * Defaults to true, so the selector stays available unless the showItemSelector attribute or
     * setSelectable turns it off.
     */
    public boolean selectable = true;
    public VGridEntryContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public VGridEntryContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        titleMaxWidth = 0;
        topBottomPadding = 0;
        startEndPadding = 0;
        titlePaddingTop = 0;
        subtitlePaddingTop = 0;
        functionPaddingTop = 0;
        deleteSize = 0;
        // Initialises DisplayUtils from the context bridge, which updateCardRadius later queries
        // for the ROM version and radius settings.
        DisplayUtils.initDisplay(contextBridge);
        titleMaxWidth = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_title_max_width);
        topBottomPadding = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_top_bottom_padding);
        startEndPadding = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_start_end_padding);
        titlePaddingTop = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_title_padding_top);
        subtitlePaddingTop = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_subtitle_padding_top);
        functionPaddingTop = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_function_padding_top);
        // Read through contextBridge rather than the constructor context; it gives both sides of
        // the delete icon built in setDeleteViewVisible.
        deleteSize = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_gridentry_delete_size);
        // Attributes are read last, so the setters they trigger, such as setDeleteViewVisible, see
        // the dimension fields already loaded.
        readWithAttributeSet(context, attrs, defStyle);
    }
    /**
     * Routes each attribute that is present through the same public setter a caller would use, so
     * each one inherits that setter's isNativeEnabled check.
     */
    private void readWithAttributeSet(Context context, AttributeSet attrs, int defStyle) {
        // Loaded before any setter runs, because setSubtitle calls updateTitlePosition, which uses
        // this value as the title's bottom padding.
        titleSubtitlePadding = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        // Stored so onConfigurationChanged can tell a real language switch apart from other
        // configuration changes.
        currentLanguage = Locale.getDefault().getLanguage();
        //参数设置
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VGridEntry, defStyle, 0);
        if (a.hasValue(R.styleable.VGridEntry_icon)) {//图标
            int iconId = a.getResourceId(R.styleable.VGridEntry_icon, 0);
            setIcon(ViewFinder.getDrawable(contextBridge, iconId));
        }
        if (a.hasValue(R.styleable.VGridEntry_icon_size)) { //图标大小
            // icon_size is taken as dp; zero, negatives and the -1 default are ignored and leave
            // the icon size unchanged.
            int iconSize = a.getInt(R.styleable.VGridEntry_icon_size, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        if (a.hasValue(R.styleable.VGridEntry_title)) {//标题
            setTitle(a.getText(R.styleable.VGridEntry_title));
        }
        if (a.hasValue(R.styleable.VGridEntry_subtitle)) {//副标题
            setSubtitle(a.getText(R.styleable.VGridEntry_subtitle));
        }
        if (a.hasValue(R.styleable.VGridEntry_showItemSelector)) {//是否支持点按状态
            // selectable is overwritten only when the attribute exists; without it the field keeps
            // its default of true.
            selectable = a.getBoolean(R.styleable.VGridEntry_showItemSelector, false);
            if (selectable) {
                showItemSelector();//列表项初次点按状态
            }
        }
        if (a.hasValue(R.styleable.VGridEntry_showItemSelectorColor)) {//自定义点按背景颜色
            // Runs after the plain selector so a custom press color can replace the default one on
            // the same drawable.
            showItemSelectorWithColor(a.getColor(R.styleable.VGridEntry_showItemSelectorColor, -1));//列表项初次点按状态
        }
        if (a.hasValue(R.styleable.VGridEntry_vlistitem_card_style)) {//列表卡片圆角风格
            final int cardStyle = a.getInt(R.styleable.VGridEntry_vlistitem_card_style, 0);
            // A card style of 0 keeps the plain look; any other value turns the divider off before
            // the style is applied.
            if (cardStyle != 0) {
                showDivider = false;
                setCardStyle(cardStyle);//列表项初次卡片风格
            }
        }
        if (a.hasValue(R.styleable.VGridEntry_isNativeId)) {//是否使用系统原生id
            // The initialized field holds the native-id choice; ensureTitleView reads it when it
            // creates the title.
            initialized = a.getBoolean(R.styleable.VGridEntry_isNativeId, false);
            if (initialized) {
                setNativeId(true);//列表项初次设置系统id
            }
        }
        if (a.hasValue(R.styleable.VGridEntry_showDelete)) {//是否显示删除图标
            setDeleteViewVisible(a.getBoolean(R.styleable.VGridEntry_showDelete, false));
        }
        if (a.hasValue(R.styleable.VGridEntry_function_title)) {//是否设置功能按钮文本
            setFunctionButtonTitle(a.getText(R.styleable.VGridEntry_function_title));
        }
        // The TypedArray is recycled once every attribute has been read and must not be used after
        // this.
        a.recycle();
    }

    /**
     * Empty, like onLayoutReady, onStateReset, onChildViewAttached and onSelectionReset; being
     * final, subclasses cannot add behaviour to these hooks.
     */
    @Override
    public final void onSizeChanged(int w, int h) {
    }

    @Override
    public final void onLayoutReady() {

    }

    /**
     * Set subtitle text view auto change ellipsize.
     *
     * @param tv the subtitle text view need to change ellipsize.
     */
    private void setAutoTextChange(final TextView tv) {
        if (tv != null) {
            // Posted to the view's message queue, so the width is read on a later pass rather than
            // during this call, when the view may not have been measured yet.
            tv.post(() -> {
                if (tv instanceof ClickableSpanTextView) {
                    ((ClickableSpanTextView) tv).setTextLimitWidth((int) getWidgetMaxWidth());
                }
            });
        }
    }

    /**
     * 返回单个文本控件的最大宽度
     *
     * @return float 单个文本控件的最大宽度
     */
    public float getWidgetMaxWidth() {
        // Half of the width left after horizontal padding, minus widgetSpacing. Example: measured
        // width 1000, horizontalPadding 40 and widgetSpacing 20 give (1000 - 40) * 0.5 - 20 = 460.
        // Before measurement the measured width is 0, so the result is negative.
        return (getMeasuredWidth() - horizontalPadding) * 0.5f - widgetSpacing;
    }

    /**
     * Resets all three corner-radius fields to the card-style corner dimension on every call, even
     * when the title already exists, then builds the title only once.
     */
    @Override
    public final void ensureTitleView() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        float radius = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_card_style_corner);
        defaultCornerRadius = radius;
        cornerRadius = radius;
        baseCornerRadius = radius;
        if (titleView == null) {
            titleView = new ClickableSpanTextView(contextBridge, null);
            // Uses the platform android.R.id.title when native ids were requested through the
            // attribute or setNativeId, or when readNativeIdFlag reports it for the context;
            // otherwise the library's own id.
            if (initialized || readNativeIdFlag(contextBridge)) {
                titleView.setId(android.R.id.title);
            } else {
                titleView.setId(R.id.title);
            }
            // Starts hidden, so an entry with no title text lays out as if the title were absent.
            titleView.setVisibility(View.GONE);
            // Only a disabled parent passes its state on; a new child is already enabled, so
            // nothing is needed in the enabled case.
            if (!isEnabled()) {
                setViewEnabled(titleView, isEnabled());
            }
            // 14sp in the new ROM style, 12sp otherwise.
            float fontSize = ReflectUtils.isNewRomStyle() ? 14f : 12f;
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // Tablet or F-layout text mode picks the rom14_0 color and other modes the rom13_0
            // one; ColorRomUtils then resolves the id with isLightTheme, and the result is kept in
            // titleColorResId.
            int fontColorSerial = (VListBase.isTablet || VListBase.useFLayoutText) ? R.color.torviria_vlistitem_content_title_color_rom14_0 : R.color.torviria_vlistitem_content_title_color_rom13_0;
            titleColorResId = ColorRomUtils.getThemeColorResId(contextBridge, fontColorSerial, isLightTheme, "vigour_text_color_primary_light", "color", "vivo");
            int regularFontColor = ViewFinder.getColor(contextBridge, titleColorResId);
            titleView.setTextColor(regularFontColor);
            ConfigReader.applyFontConfig(contextBridge, titleView);
            if (ReflectUtils.isNewRomStyle()) {
                // Weight 500 in the new ROM style, otherwise the helper's medium weight.
                FontWeightUtils.setFontWeight(titleView, 500);
            } else {
                FontWeightUtils.setMediumWeight(titleView);
            }
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            HeaderLayoutParams lp = VGridEntryContentBaseLayout.createLayoutParams();
            addView(titleView, lp);
        }
    }

    /**
     * Unlike the title and icon, this has no isNativeEnabled check and always uses R.id.subtitle,
     * whatever the native-id setting.
     */
    @Override
    public final void ensureSubtitleView() {
        if (subtitleView == null) {
            subtitleView = new ClickableSpanTextView(contextBridge, null);

            subtitleView.setId(R.id.subtitle);
            subtitleView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(subtitleView, isEnabled());
            }
            // Two sp smaller than the title in both styles: 12sp new, 10sp old.
            float fontSize = ReflectUtils.isNewRomStyle() ? 12f : 10f;
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            subtitleColorResId = ColorRomUtils.getThemeColorResId(contextBridge, R.color.torviria_vlistitem_subtitle_color_rom13_0, isLightTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            int summaryColor = ViewFinder.getColor(contextBridge, subtitleColorResId);
            subtitleView.setTextColor(summaryColor);
            ConfigReader.applyFontConfig(contextBridge, subtitleView);
            if (ReflectUtils.isNewRomStyle()) {
                // Weight 400 in the new ROM style, otherwise the helper's regular weight.
                FontWeightUtils.setFontWeight(subtitleView, 400);
            } else {
                FontWeightUtils.setRegularWeight(subtitleView);
            }
            subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            subtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            HeaderLayoutParams lp = VGridEntryContentBaseLayout.createLayoutParams();
            addView(subtitleView, lp);
        }
    }

    /**
     * Creates the icon once, hidden and with the platform android.R.id.icon; the icon setters call
     * this first, so iconView exists whenever isNativeEnabled is true.
     */
    @Override
    public final void ensureIconView() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (iconView == null) {
            iconView = new ImageView(contextBridge);
            iconView.setId(android.R.id.icon);
            iconView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(iconView, isEnabled());
            }
            HeaderLayoutParams lp = VGridEntryContentBaseLayout.createLayoutParams();
            addView(iconView, lp);
        }
    }

    /**
     * Bottom padding given to the title when both title and subtitle are shown; set in
     * readWithAttributeSet.
     */
    public int titleSubtitlePadding = 0;
    /**
     * Language code the fonts were last applied for; compared against in onConfigurationChanged.
     */
    public String currentLanguage;

    /**
     * 根据副标题是否显示调整标题文本的下内边距
     */
    @Override
    public final void updateTitlePosition() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (LogUtils.isDebug) {
            // The title view may not exist yet, so its text is logged only when it does.
            LogUtils.debug("vlistitem_6.1.0.1", "updateTitlePosition " + (titleView != null ? titleView.getText() : null) + ",mSubtitleView=" + subtitleView);
        }
        // With either view missing there is nothing to space; a lone title gets its font padding
        // back and no bottom padding.
        if (titleView == null || subtitleView == null) {
            if (titleView != null) {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
            return;
        }
        // Both views must be VISIBLE; GONE or INVISIBLE on either counts as not shown.
        final boolean allShow = titleView.getVisibility() == View.VISIBLE && subtitleView.getVisibility() == View.VISIBLE;
        if (LogUtils.isDebug) {
            LogUtils.debug("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + " allShow");
        }
        // With both shown, font padding is dropped and titleSubtitlePadding is put under the
        // title, so the gap comes from that dimension rather than from font metrics.
        if (allShow) {
            titleView.setIncludeFontPadding(false);
            titleView.setPadding(0, 0, 0, titleSubtitlePadding);
        } else {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }

    }
    /**
     * Creates or refreshes the selector for the current cardStyle, copies selectable into the
     * drawable and sets it as the background; setSelectable calls this when the value changes.
     */
    @Override
    public final void updateSelectorBackground() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        if (isNativeEnabled(contextBridge)) {
            boolean dispatchState = selectable;
            ContextBridge context = contextBridge;
            if (isNativeEnabled(context)) {
                fillColorResId = -1;
                strokeColorResId = -1;
                int fillColor = ViewFinder.getColor(context, fillColorResId);
                int strokeColor = ViewFinder.getColor(context, strokeColorResId);
                // The first call creates the drawable with the card style and makes the view
                // clickable; later calls only update the corner mode and the background drawable.
                if (selectorDrawable == null) {
                    setClickable(true);
                    selectorDrawable = new ClickSelectorDrawable(context, cardStyle, dispatchState);
                } else {
                    selectorDrawable.setCornerMode(cardStyle);
                    selectorDrawable.updateBackgroundDrawable();
                }
                // Custom colors are applied only in a dark theme, and only when at least one
                // resolved color is nonzero.
                if (!isLightTheme && (fillColor != 0 || strokeColor != 0)) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(fillColor));
                    selectorDrawable.setBackgroundColor(ColorStateList.valueOf(strokeColor));
                }
                // Set on every call, because a reused drawable may still hold the previous
                // selectable value.
                selectorDrawable.dispatchStates = dispatchState;
                setBackground(selectorDrawable);
            }
        }
    }

    /**
     * Does something only when useFillet is true; otherwise cornerRadius is left as it was.
     */
    public final void updateCardRadius() {
        ContextBridge context = contextBridge;
        if (!isNativeEnabled(context)) {
            return;
        }
        int newRadius = 0;
        if (useFillet) {
            // The older ROM style on ROM version 15 or later, or a system-radius setting, takes
            // the radius from DynamicColorUtils; otherwise the refreshed radius level maps to
            // fixed dp values below.
            boolean isCorner13_5 = !ReflectUtils.isNewRomStyle() && DisplayUtils.getRomVersion(context) >= 15.0f;
            if (isCorner13_5 || DisplayUtils.useSystemRadius(context)) {
                newRadius = DynamicColorUtils.getCardRadius(context, 100, useFillet, 3);
            } else {
                DynamicColorUtils.refreshRadiusLevel();
                int level = DynamicColorUtils.radiusLevel;
                // Level 0 gives 4dp, 2 gives 17dp and 3 gives 24dp; any other level, including 1,
                // falls to the 12dp default.
                switch (level) {
                    case 0:
                        newRadius = DensityUtils.dp2px(context, 4.0f);
                        break;
                    case 2:
                        newRadius = DensityUtils.dp2px(context, 17f);
                        break;
                    case 3:
                        newRadius = DensityUtils.dp2px(context, 24f);
                        break;
                    default:
                        newRadius = DensityUtils.dp2px(context, 12f);
                        break;
                }
            }
            if (LogUtils.isDebug) {
                StringBuilder sb = new StringBuilder();
                sb.append("newRadius:")
                        .append(newRadius)
                        .append(" mCurrentRadius:")
                        .append(cornerRadius)
                        .append(" mCardStyle:")
                        .append(cardStyle);
                LogUtils.debug("vlistitem_6.1.0.1", sb.toString());
            }
            // Nothing changes when the radius is the same, so repeated visibility changes do not
            // reapply rounding.
            if (newRadius != cornerRadius) {
                cornerRadius = newRadius;
                // Rounding is reapplied only for a card style and only while baseCornerRadius
                // still equals the default. The first two flags are true for styles 1 and 2 and
                // the last two for styles 1 and 3, so style 1 rounds all four corners, style 2 the
                // first pair and style 3 the second pair.
                if (cardStyle != 0 && baseCornerRadius == defaultCornerRadius) {
                    applyCardRound(
                            cornerRadius,
                            cardStyle == 2 || cardStyle == 1,
                            cardStyle == 2 || cardStyle == 1,
                            cardStyle == 3 || cardStyle == 1,
                            cardStyle == 3 || cardStyle == 1);
                }
            }
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // On becoming VISIBLE the radius and colors are refreshed, and a selected item that has a
        // background reactivates its selector if selectable.
        if (visibility == View.VISIBLE) {
            updateCardRadius();
            updatePreferenceColor();
            if (isSelected() && getBackground() != null) {
                if (selectorDrawable != null && selectable) {
                    selectorDrawable.setSelectorActive(isSelected());
                }
            }
        }
    }

    @Override
    public final void onStateReset() {

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextBridge context = contextBridge;
        if (!isNativeEnabled(context)) {
            themeHelper.getClass();
            return;
        }
        // colorDirty gates the color work, so it runs once per dirty mark; the flag is cleared
        // before the update.
        if (colorDirty) {
            colorDirty = false;
            if (selectorDrawable != null) {
                int fillColor = ViewFinder.getColor(context, fillColorResId);
                int strokeColor = ViewFinder.getColor(context, strokeColorResId);
                // Same dark-theme rule as updateSelectorBackground. When both resolved colors are
                // 0, a dark-theme card item with card colors enabled falls back to the click
                // drawable's card colors instead.
                if (!isLightTheme && (fillColor != 0 || strokeColor != 0)) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(fillColor));
                    selectorDrawable.setBackgroundColor(ColorStateList.valueOf(strokeColor));
                } else if (!isLightTheme && DisplayUtils.useCardColor(context) && cardStyle != 0) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(ViewFinder.getColor(context, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_click_background)));
                    selectorDrawable.setBackgroundColor(ColorStateList.valueOf(ViewFinder.getColor(context, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_default_background)));
                }
                // The listener is registered and the background reset each time the colors are
                // dirty, even if neither color branch ran.
                selectorDrawable.registerListener(context);
                setBackground(selectorDrawable);
            }
            // The divider is recolored only when it is shown; a card style turns it off in
            // readWithAttributeSet.
            if (showDivider) {
                dividerPaint.setColor(ViewFinder.getColor(context, dividerColor));
            }
        }
        Locale newLocale = newConfig.locale;
        String newLanguage = newLocale.getLanguage();
        // Fonts are reapplied to the title, subtitle and summary views only for a valid language
        // that differs from the stored one, which is then updated.
        if (LayoutUtils.isValidLanguage(newLanguage) && !newLanguage.equals(currentLanguage)) {
            currentLanguage = newLanguage;
            ConfigReader.applyFontConfig(context, titleView);
            ConfigReader.applyFontConfig(context, subtitleView);
            ConfigReader.applyFontConfig(context, summaryView);
        }
    }

    @Override
    public final void showItemSelector() {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // -1 asks showItemSelectorWithColor for the drawable's default press color; a view that is
        // not selectable loses its background.
        if (selectable) {
            showItemSelectorWithColor(-1);
        } else {
            setBackground(null);
        }
    }

    /**
     * A fillColor of -1 means the default colors. Any other value becomes the press color: at
     * creation, or for an existing drawable only in a dark theme.
     */
    public final void showItemSelectorWithColor(int fillColor) {
        ContextBridge context = contextBridge;
        if (!isNativeEnabled(context)) {
            return;
        }
        if (selectable) {
            setClickable(true);
            if (selectorDrawable == null) {
                if (fillColor == -1) {
                    selectorDrawable = new ClickSelectorDrawable(context);
                } else {
                    selectorDrawable = new ClickSelectorDrawable(context, fillColor);
                }
            } else {
                if (!isLightTheme && fillColor != -1) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(fillColor));
                }
            }
            // The background color is set on every call, whether the drawable is new or reused.
            selectorDrawable.setBackgroundColor(ColorStateList.valueOf(ViewFinder.getColor(context, -1)));
            setBackground(selectorDrawable);
        } else {
            if (LogUtils.isDebug) {
                LogUtils.debug("vlistitem_6.1.0.1", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    /**
     * Null until setDeleteViewVisible(true) creates the view.
     */
    public ImageView getDeleteView() {
        return deleteView;
    }

    /**
     * Null until setFunctionButtonTitle receives nonempty text.
     */
    public VButton getFunctionButton() {
        return functionButton;
    }

    @Override
    public TextView getTitleView(){
        return titleView;
    }

    @Override
    public TextView getSubtitleView() {
        return super.getSubtitleView();
    }

    @Override
    public View getSwitchView() {
        return switchView;
    }

    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }

    @Override
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    @Override
    public View getCustomWidget() {
        return super.getCustomWidget();
    }


    /**
     * Has no effect on this entry, like setNaviIcon, setNaviIconSize, setArrowBlueWidgetColor,
     * setWidgetType, setTextWidgetStr, setTextWidgetColor, setLoadingVisible, setCustomWidgetView,
     * setCustomNaviIconView and setBadgeVisible.
     */
    @Override
    public void setDescriptiveTitle(CharSequence text) {
    }

    @Override
    public void setIcon(Drawable icon) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureIconView();
        // A null drawable hides the icon; any drawable shows it.
        ViewColorUtils.setVisibility((icon == null) ? View.GONE : View.VISIBLE, iconView);
        ViewColorUtils.setImageDrawable(iconView, icon);
    }

    @Override
    public void setIconSize(int sizedp) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureIconView();
        // sizedp is converted to pixels and used for both width and height, so the icon stays
        // square, and FIT_CENTER scales the drawable inside it.
        int iconSizepx = DensityUtils.toPx(sizedp);
        ViewColorUtils.setViewSize(iconView, iconSizepx, iconSizepx);
        ViewColorUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }
    @Override
    public void setNaviIcon(Drawable naviIcon) {
    }

    @Override
    public void setNaviIconSize(int sizedp) {
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList color) {
    }

    @Override
    public void setWidgetType(int widgetType) {
    }

    /**
     * Ignored when isNativeEnabled is false; otherwise the base class applies the color, as it
     * does for the subtitle color and the title.
     */
    @Override
    public void setTitleColorResId(int titleColorResId) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setTitleColorResId(titleColorResId);
    }

    @Override
    public void setSubTitleColorResId(int subtitleColorResId) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setSubTitleColorResId(subtitleColorResId);
    }

    @Override
    public void setTitle(CharSequence titleText) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        super.setTitle(titleText);
    }

    @Override
    public void setSubtitle(CharSequence subtitleText) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // The view is created only for nonempty text, so clearing a subtitle that was never set
        // creates nothing.
        if (!TextUtils.isEmpty(subtitleText)) {
            ensureSubtitleView();
        }
        // An existing view is hidden for null or empty text, and the title spacing is recomputed
        // either way.
        if (subtitleView != null) {
            subtitleView.setVisibility(TextUtils.isEmpty(subtitleText) ? View.GONE : View.VISIBLE);
            subtitleView.setText(subtitleText);
            updateTitlePosition();
        }
    }

    @Override
    public void setTextWidgetStr(String content) {
    }

    @Override
    public void setTextWidgetColor(ColorStateList color) {
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt truncateAt) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // Has no effect before the title exists; the title is limited to one line and then given
        // the truncation mode.
        if (titleView != null) {
            titleView.setMaxLines(1);
            titleView.setEllipsize(truncateAt);
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
    }

    @Override
    public void setFollowFillet(final boolean useFillet) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // Returns when the value is unchanged, so updateCardRadius runs only on a real change.
        if (this.useFillet == useFillet) {
            return;
        }
        this.useFillet = useFillet;
        updateCardRadius();
    }

    @Override
    public void setCustomWidgetView(View view) {
    }

    @Override
    public void setCustomNaviIconView(ImageView view) {
    }

    /**
     * Replaces the current icon with the caller's view, keeps the view's own id or gives it
     * android.R.id.icon when it has none, and shows it; the view must not be null, since its id is
     * read.
     */
    @Override
    public void setCustomIconView(ImageView view) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureIconView();
        if (iconView == null) {
            return;
        }
        // The old icon is removed first, so only one icon child remains.
        removeView(iconView);
        iconView = view;
        iconView.setId(iconView.getId() == View.NO_ID ? android.R.id.icon : iconView.getId());
        iconView.setVisibility(View.VISIBLE);
        HeaderLayoutParams lp = VGridEntryContentBaseLayout.createLayoutParams();
        addView(iconView, lp);
    }

    @Override
    public void setBadgeVisible(boolean visible) {
    }

    /**
     * Same as setIconSize, but sized through setSymbolViewSize with an extra -1 argument.
     */
    public void setSymbolIconSize(int sizedp) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        ensureIconView();
        int iconSizepx = DensityUtils.toPx(sizedp);
        ViewColorUtils.setSymbolViewSize(iconView, iconSizepx, iconSizepx, -1);
        ViewColorUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 是否使用系统原生id
     *
     * @param isNative 是否使用系统原生id
     */
    public void setNativeId(boolean isNative) {
        // There is no isNativeEnabled check here. Existing title and summary views switch ids at
        // once, a title created later picks the flag up in ensureTitleView, and the subtitle id
        // never changes.
        initialized = isNative;
        if (titleView != null) {
            titleView.setId(initialized ? android.R.id.title : R.id.title);
        }
        if (summaryView != null) {
            summaryView.setId(initialized ? android.R.id.summary : R.id.summary);
        }
    }

    @Override
    public final void onChildViewAttached(int index, View child) {

    }

    @Override
    public final void onSelectionReset() {

    }

    public void setSelectable(boolean selectable) {
        if (!isNativeEnabled(contextBridge)) {
            return;
        }
        // The selector is rebuilt only when the value actually changes.
        if (this.selectable != selectable) {
            this.selectable = selectable;
            updateSelectorBackground();
        }
    }

    public void setDeleteViewVisible(boolean visible) {
        ContextBridge context = contextBridge;
        if (!isNativeEnabled(context)) {
            return;
        }
        // The icon is created only when showing is requested, so hiding before creation does
        // nothing.
        if (visible && isNativeEnabled(context) && deleteView == null) {
            deleteView = new ImageView(context);
            deleteView.setId(R.id.delete);
            deleteView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(deleteView, isEnabled());
            }
            deleteView.setImageDrawable(ViewFinder.getDrawable(context, R.drawable.torviria_vlistitem_icon_delete));
            // Plain ViewGroup.LayoutParams, deleteSize on each side, unlike the other children,
            // which use HeaderLayoutParams.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(deleteSize, deleteSize);
            addView(deleteView, lp);
        }
        if (deleteView != null) {
            deleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setFunctionButtonTitle(CharSequence text) {
        ContextBridge context = contextBridge;
        if (!isNativeEnabled(context)) {
            return;
        }
        // The button is created only for nonempty text, with the small VButton style; afterwards,
        // empty text hides it and nonempty text shows it with that label.
        if (!TextUtils.isEmpty(text) && isNativeEnabled(context) && functionButton == null) {
            functionButton = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_S);
            functionButton.setId(R.id.function);
            functionButton.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(functionButton, isEnabled());
            }
            HeaderLayoutParams lp = VGridEntryContentBaseLayout.createLayoutParams();
            addView(functionButton, lp);
        }
        if (functionButton != null) {
            functionButton.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
            functionButton.setText(text);
        }
    }


}
