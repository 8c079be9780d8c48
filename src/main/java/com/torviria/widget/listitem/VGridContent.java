/*
 * A grid-cell list item that builds on VGridContentBaseLayout. The constructor reads styled XML
 * attributes and passes each one to the public setters, and the setters create the title,
 * subtitle, icon and arrow child views the first time they are needed. Most public operations
 * return at once unless isNativeEnabled(mContext) holds. The selectable flag, selectorDrawable and
 * cardStyle together decide the background: onShow, onHide and showListItemSelector install or
 * clear the ClickSelectorDrawable, while updateCornerRadius and onConfigurationChanged keep its
 * corners and colours in step with font scale, theme and locale. When layoutMode is 1, the widget
 * setters and onEvent skip the base-class handling, and initViews creates no arrow.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.TextFontUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import app.sps.DisplayUtils;

import app.ui.text.ConfigReader;

import app.ui.text.LayoutUtils;

import app.route.DensityUtils;

import app.pritadex.PritaDexHelper;

import app.pritadex.IconBuilder;

import app.ui.anim.ClickSelectorDrawable;

import ui.listitem.ListItemLayoutParams;

import app.util2.ReflectUtils;

import app.util.ViewFinder;

import java.util.Locale;

/**
 * The fields are public and mutable, so callers can change them outside the setters;
 * cardStartColor and cardEndColor are passed as the colour argument to ViewFinder.getColor, not
 * used as ARGB values directly.
 */
public class VGridContent extends VGridContentBaseLayout {
    /**
     * Zero marks "not set" for the colour and padding fields below.
     */
    public static final int DEFAULT_INT = 0;
    public int cardStartColor = DEFAULT_INT;
    public int cardEndColor = DEFAULT_INT;
    public ClickSelectorDrawable selectorDrawable;
    /**
     * Card corner radius read in initViews; updateCornerRadius applies card rounding only while
     * baseCornerRadius still equals this value.
     */
    public float baseCornerRadius2;

    /**
     * Bottom padding in pixels that refreshTitle puts under the title, but only while both title
     * and subtitle are visible.
     */
    public int titleSubtitlePadding = DEFAULT_INT;
    /**
     * Language code the fonts were last applied for; onConfigurationChanged reapplies fonts only
     * when the new locale's language differs from it.
     */
    public String currentLanguage;
    /**
     * Controls whether a pressed/selected background is drawn; it starts true, the
     * showItemSelector attribute can override it, and setSelectable rebuilds the selector through
     * onShow.
     */
    public boolean selectable = true;

    public VGridContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridContent(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleRes is always 0 here, so only defStyleAttr and the XML attributes affect
        // styling.
        super(context, attrs, defStyleAttr, 0);
        // Default mode 1 turns off widgets, events and the arrow view; the ui_type attribute below
        // may replace it.
        layoutMode = 1;
        DisplayUtils.isNightMode(mContext);
        cardStartColor = DEFAULT_INT;
        cardEndColor = DEFAULT_INT;
        // Resolved once at construction; refreshTitle reads this cached pixel value.
        titleSubtitlePadding = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        // Recording the language now means a later configuration change with the same language
        // does not reapply fonts.
        currentLanguage = Locale.getDefault().getLanguage();
        // The TypedArray must be recycled at the end of the constructor; every read below is
        // guarded by hasValue, so an attribute that is absent leaves the current state untouched.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VGridContent, defStyleAttr, 0);
        if (a.hasValue(R.styleable.VGridContent_ui_type)) {
            layoutMode = a.getInt(R.styleable.VGridContent_ui_type, 1);
            //ui_type 为 2 时需要改标题字号
            if (layoutMode == 2 && titleView != null) {
                // Applies only if titleView already exists at this point: 16sp in big-font mode,
                // otherwise 14sp. This replaces the 14/12sp that initViews sets for other modes.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReflectUtils.isBigFontMode() ? 16F: 14F);
                if (ReflectUtils.isBigFontMode()) {
                    TextFontUtils.setFontWeight(titleView, 500);
                } else {
                    TextFontUtils.setMediumFont(titleView);
                }
            }
        }
        if (a.hasValue(R.styleable.VGridContent_icon)) {
            int imageRes = a.getResourceId(R.styleable.VGridContent_icon, 0);
            // setIcon shows the icon view only when the resolved drawable is non-null; otherwise
            // the view stays hidden.
            setIcon(ViewFinder.getDrawable(mContext, imageRes));
        }
        if (a.hasValue(R.styleable.VGridContent_icon_size)) {
            int iconSize = a.getInt(R.styleable.VGridContent_icon_size, -1);
            // Zero, negative and the default -1 are ignored; a positive value is converted to
            // pixels by DensityUtils.iconSizeToPx inside setIconSize.
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        if (a.hasValue(R.styleable.VGridContent_title)) {
            CharSequence text = a.getText(R.styleable.VGridContent_title);
            setTitle(text);
        }
        if (a.hasValue(R.styleable.VGridContent_subtitle)) {
            CharSequence text = a.getText(R.styleable.VGridContent_subtitle);
            setSubtitle(text);
        }
        if (a.hasValue(R.styleable.VGridContent_contentWidgetType)) {
            int type = a.getInt(R.styleable.VGridContent_contentWidgetType, 1);
            // Type 4 needs a widgetLayout resource; without one, the attribute is dropped. In
            // layoutMode 1, both setWidgetType and setWidgetLayout are no-ops.
            if (type != 4) {
                setWidgetType(type);
            } else {
                // 类型 4 使用自定义布局
                int layoutId = 0;
                if (a.hasValue(R.styleable.VGridContent_widgetLayout)) {
                    layoutId = a.getResourceId(R.styleable.VGridContent_widgetLayout, layoutId);
                    setWidgetLayout(type, layoutId);
                }
            }
        }
        if (a.hasValue(R.styleable.VGridContent_showItemSelector)) {
            // A missing value defaults to false. When true, onHide runs and, because selectable is
            // set, installs the default selector through showListItemSelector(-1).
            selectable = a.getBoolean(R.styleable.VGridContent_showItemSelector, false);
            if (selectable) {
                onHide();
            }
        }

        if (a.hasValue(R.styleable.VGridContent_showItemSelectorColor)) {
            // Runs after the selectable flag is final, so when showItemSelector is false the
            // background is cleared instead of coloured; -1 means "use the drawable's default
            // colours".
            showListItemSelector(a.getColor(R.styleable.VGridContent_showItemSelectorColor, -1));
        }
        if (a.hasValue(R.styleable.VGridContent_vlistitem_card_style)) {
            int cardMode = a.getInt(R.styleable.VGridContent_vlistitem_card_style, 0);
            // Card mode 0 means a plain item. Any other value hides the divider and hands the mode
            // to setCardStyle.
            if (cardMode != 0) {
                showDivider = false;
                setCardStyle(cardMode);
            }

        }
        if (a.hasValue(R.styleable.VGridContent_isNativeId)) {
            // When true, setNativeId switches the existing title and summary views to the
            // framework ids android.R.id.title and android.R.id.summary.
            initialized = a.getBoolean(R.styleable.VGridContent_isNativeId, false);
            if (initialized) {
                setNativeId(true);
            }
        }
        // Recycling here returns the TypedArray to the framework pool, so it must not be read
        // after this point.
        a.recycle();
    }

    private void setAutoTextChange(final TextView textView) {
        if (null == textView) {
            return;
        }
        textView.post(() -> VisualUtils.refreshText(textView, isTitleAdapterFont));
    }

    /**
     * Creates the selector on first call, which also makes the view clickable, or refreshes the
     * existing one's corner mode for the current cardStyle. It then passes the selectable flag to
     * the drawable and sets it as the background. It does not check selectable, so a background is
     * installed either way.
     */
    @Override
    public final void onShow() {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        // Captured once so the constructor flag and dispatchStates below see the same value.
        boolean fastClick = selectable;
        ContextBridge context = this.mContext;
        if (!isNativeEnabled(context)) {
            return;
        }
        cardStartColor = -1;
        cardEndColor = -1;

        int backGroundColor = ViewFinder.getColor(context, cardStartColor);
        int pressColor = ViewFinder.getColor(context, cardEndColor);

        if (selectorDrawable == null) {
            setClickable(true);
            selectorDrawable = new ClickSelectorDrawable(context, cardStyle, fastClick);
        } else {
            selectorDrawable.setCornerMode(cardStyle);
            selectorDrawable.updateBackgroundDrawable();
        }
        // Custom colours override the drawable's defaults only in a dark theme, and only when at
        // least one resolved value is non-zero.
        if (!isLightTheme && (pressColor != 0 || backGroundColor != 0)) {
            selectorDrawable.setPressColor(ColorStateList.valueOf(backGroundColor));
            selectorDrawable.setBackgroundColor(ColorStateList.valueOf(pressColor));
        }
        // Set on every call so that toggling selectable through setSelectable reaches a drawable
        // that already exists.
        selectorDrawable.dispatchStates = fastClick;
        setBackground(selectorDrawable);

    }

    @Override
    public final void onHide() {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        if (selectable) {
            showListItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    @Override
    public final void onEvent(int event, View view) {
        if (layoutMode == 1) {
            return;
        }
        super.onEvent(event, view);
    }

    @Override
    public final void ensureBadge() {

    }

    @Override
    public final void ensureNaviIcon() {

    }

    @Override
    public final void ensureSubtitle() {
        if (subtitleView != null) {
            return;
        }
        final ClickableSpanTextView subtitle = new ClickableSpanTextView(mContext, null);
        this.subtitleView = subtitle;
        subtitle.setId(R.id.subtitle);
        subtitle.setVisibility(GONE);
        // A new view is enabled by default, so only the disabled state needs copying from this
        // item.
        if (!isEnabled()) {
            setViewEnabled(subtitle, isEnabled());
        }
        // 12sp with weight 400 in big-font mode, otherwise 10sp with the regular font.
        float subTitleFontSize = ReflectUtils.isBigFontMode() ? 12.0f : 10.0f;
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTitleFontSize);
        // resolveColor picks a colour resource id for the current theme, falling back to the
        // library resource. The id is kept in subtitleColorResId and only then turned into a
        // colour.
        subtitleColorResId = ColorRomUtils.resolveColor(this.mContext, R.color.torviria_vlistitem_subtitle_color_rom13_0, isLightTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
        subtitle.setTextColor(ViewFinder.getColor(this.mContext, subtitleColorResId));
        ConfigReader.applyFont(mContext, subtitle);
        if (ReflectUtils.isBigFontMode()) {
            TextFontUtils.setFontWeight(subtitleView, 400);
        } else {
            TextFontUtils.setRegularFont(subtitleView);
        }
        subtitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        subtitle.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        ListItemLayoutParams lp = VGridContentBaseLayout.createWrapContentParams();
        addView(subtitle, lp);
    }

    @Override
    public final void ensureIcon() {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        if (this.iconView != null) {
            return;
        }
        final ContextBridge context = this.mContext;
        final ImageView img = new ImageView(context);
        this.iconView = img;
        img.setId(android.R.id.icon);
        img.setVisibility(View.GONE);
        if (!isEnabled()) {
            setViewEnabled(img, isEnabled());
        }
        ListItemLayoutParams lp = VGridContentBaseLayout.createWrapContentParams();
        addView(img, lp);
    }


    @Override
    public final void ensureSummary() {

    }

    @Override
    public final void initViews() {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        float cornerRadius = ViewFinder.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_style_corner);
        baseCornerRadius2 = cornerRadius;
        this.cornerRadius = cornerRadius;
        baseCornerRadius = baseCornerRadius2;
        if (this.titleView == null) {
            this.titleView = new ClickableSpanTextView(this.mContext, null);
            // The framework title id is used if either the isNativeId attribute has already set
            // initialized or readNativeIdFlag reports it for the context.
            if (initialized || readNativeIdFlag(this.mContext)) {
                this.titleView.setId(android.R.id.title);
            } else {
                this.titleView.setId(R.id.title);
            }
            this.titleView.setVisibility(View.GONE);

            if (!isEnabled()) {
                setViewEnabled(this.titleView, isEnabled());
            }
            float mTitleFontSize;//12  14
            //计算列表标题字号
            mTitleFontSize = ReflectUtils.isBigFontMode() ? 14.0f : 12.0f;
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleFontSize);
            int titleColorId = R.color.torviria_vlistitem_content_title_color_rom13_0;
            // Tablet or F-layout text selects the rom14 title colour in place of the rom13 one.
            if (VListBase.isTablet || VListBase.useFLayoutText) {
                titleColorId = R.color.torviria_vlistitem_content_title_color_rom14_0;
            }
            titleColorResId = ColorRomUtils.resolveColor(this.mContext, titleColorId, isLightTheme, "vigour_text_color_primary_light", "color", "vivo");
            this.titleView.setTextColor(ViewFinder.getColor(this.mContext, titleColorResId));
            ConfigReader.applyFont(mContext, this.titleView);
            if (ReflectUtils.isBigFontMode()) {
                TextFontUtils.setFontWeight(this.titleView, 500);
            } else {
                TextFontUtils.setMediumFont(this.titleView);
            }
            this.titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            this.titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ListItemLayoutParams linearLp = createWrapContentParams();
            addView(this.titleView, linearLp);
        }
        if (this.isNativeEnabled(mContext)) {
            // The arrow exists only outside layoutMode 1 and is built once; later calls leave an
            // existing arrow untouched.
            if (this.layoutMode != 1) {
                if (this.arrowView == null) {
                    final ImageView arrowView = new ImageView(mContext);
                    this.arrowView = arrowView;
                    arrowView.setId(R.id.arrow);
                    arrowView.setVisibility(GONE);
                    if (!isEnabled()) {
                        setViewEnabled(arrowView, isEnabled());
                    }
                    // The DisplayUtils.isVos7 check takes priority over useFLayoutText; the rom13
                    // arrow is the fallback when neither applies.
                    int arrowResId = DisplayUtils.isVos7(mContext) ? R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 :
                            (VListBase.useFLayoutText ? R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 :
                                    R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0);
                    // Light theme, or no F-layout text, uses a plain image resource. The dark
                    // F-layout case instead builds a symbol drawable through PritaDexHelper.
                    if (isLightTheme || !VListBase.useFLayoutText) {
                        arrowIconResId = ColorRomUtils.resolveColor(this.mContext, arrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                        this.arrowView.setImageResource(arrowIconResId);
                    } else {
                        arrowIconResId = arrowResId;
                        Drawable createSymbolDrawable = ViewFinder.getDrawable(mContext, arrowIconResId);
                        // The tint is applied only outside night mode; in night mode the fallback
                        // drawable keeps its own colours.
                        if (!DisplayUtils.isNightMode(mContext)) {
                            arrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                            createSymbolDrawable = ViewColorUtils.tintDrawable(createSymbolDrawable, ColorStateList.valueOf(ViewFinder.getColor(mContext, arrowTintResId)), PorterDuff.Mode.SRC_IN);
                        }
                        PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
                        // 箭头符号图标的参数
                        IconBuilder iconBuilder = new IconBuilder();
                        iconBuilder.symbolId = 1074472;
                        iconBuilder.symbolType = SymbolType.VLISTITEM_ARROW;
                        iconBuilder.colorType = ColorType.ICON_G6;
                        iconBuilder.autoMirror = true;
                        iconBuilder.defaultDrawable = createSymbolDrawable;
                        // createSymbolDrawable receives the drawable prepared above as
                        // defaultDrawable, and its result is cast to Drawable before use.
                        Drawable symbolDrawable = (Drawable) symbolHelper.createSymbolDrawable(mContext, iconBuilder, false, false);
                        arrowView.setImageDrawable(symbolDrawable);
                    }
                    ListItemLayoutParams lp = createWrapContentParams();
                    addView(this.arrowView, lp);
                }
            }
        }
    }

    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        return super.getCustomWidget();
    }

    @Override
    public TextView getSubtitleView() {
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    @Override
    public View getSwitchView() {
        return switchView;
    }


    @Override
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Half the measured width left after middleMargin, minus marginEnd; e.g. width 400,
     * middleMargin 40, marginEnd 20 gives (400-40)*0.5-20 = 160. It is meaningful only after
     * measure.
     */
    public float getWidgetMaxWidth() {
        return (getMeasuredWidth() - middleMargin) * 0.5f - marginEnd;
    }


    @Override
    public void setFollowFillet(boolean use) {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        if (useFillet != use) {
            useFillet = use;
            updateCornerRadius();
        }
    }

    /**
     * Does nothing unless fillet following is on. A new radius is chosen and, if it differs from
     * cornerRadius, stored; card corners are reapplied only for a non-zero cardStyle whose base
     * radius is unchanged.
     */
    public final void updateCornerRadius() {
        ContextBridge context = mContext;
        if (!isNativeEnabled(context)) {
            return;
        }
        if (!useFillet) {
            return;
        }

        int newRadius = 0;
        // 按钮区域要跟随字体大小变化
        if ((ReflectUtils.isBigFontMode() || DisplayUtils.getFontScale(context) < 15) && !DisplayUtils.isVos7(context)) {
            // romVersion is read right after this call, so initRomVersion must run first.
            DynamicColorUtils.initRomVersion();
            // For example, romVersion 2 gives 17dp, and an unknown version falls through to the
            // 12dp default.
            switch (DynamicColorUtils.romVersion) {
                case 3:
                    newRadius = DensityUtils.dpToPx(context, 24);
                    break;
                case 2:
                    newRadius = DensityUtils.dpToPx(context, 17);
                    break;
                case 0:
                    newRadius = DensityUtils.dpToPx(context, 4);
                    break;
                case 1:
                default:
                    newRadius = DensityUtils.dpToPx(context, 12);
                    break;
            }
        } else {
            // With DisplayUtils.isVos7 true, or when neither big-font mode nor a font scale below
            // 15 holds, the radius comes from DynamicColorUtils.computeRadius.
            newRadius = DynamicColorUtils.computeRadius(context, 100, useFillet, 3);
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("vlistitem_6.1.0.1", "newRadius:" + newRadius + " mCurrentRadius:" + cornerRadius + " mCardStyle:" + cardStyle);
        }
        // 圆角有变化且按钮样式为默认时，设置按钮圆角
        if (newRadius != cornerRadius) {
            cornerRadius = newRadius;
            if (cardStyle != 0 && baseCornerRadius == baseCornerRadius2) {
                // cardStyle 1 passes true for all four corner flags, 2 only for the first two, and
                // 3 only for the last two; e.g. cardStyle 2 calls applyCardRound(r, true, true,
                // false, false).
                applyCardRound(cornerRadius, cardStyle == 2 || cardStyle == 1, cardStyle == 2 || cardStyle == 1, cardStyle == 3 || cardStyle == 1, cardStyle == 3 || cardStyle == 1);
            }
        }
    }

    /**
     * Only a real change rebuilds the background, by way of onShow.
     */
    public void setSelectable(boolean selectable) {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        if (this.selectable != selectable) {
            this.selectable = selectable;
            onShow();
        }
    }

    @Override
    public void setCustomIconView(ImageView img) {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        this.ensureIcon();
        if (this.iconView == null) {
            return;
        }
        removeView(this.iconView);
        iconView = img;
        img.setId(img.getId() == -1 ? android.R.id.icon : img.getId());
        this.iconView.setVisibility(View.VISIBLE);

        ListItemLayoutParams lp = VGridContentBaseLayout.createWrapContentParams();
        addView(this.iconView, lp);
    }

    @Override
    public void setIconSize(int size) {
        if (!this.isNativeEnabled(mContext)) {
            return;
        }
        this.ensureIcon();
        final int iconSizeAfterApplyRelativeDP = DensityUtils.iconSizeToPx(size);
        ViewColorUtils.setLayoutSize(this.iconView, iconSizeAfterApplyRelativeDP, iconSizeAfterApplyRelativeDP);
        ViewColorUtils.setScaleTypeSafe(this.iconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Same as setIconSize, except the layout size goes through setLayoutSizeWithFlag with a flag
     * of -1.
     */
    public void setSymbolIconSize(int size) {
        if (!this.isNativeEnabled(mContext)) {
            return;
        }
        this.ensureIcon();
        final int iconSizeAfterApplyRelativeDP = DensityUtils.iconSizeToPx(size);
        ViewColorUtils.setLayoutSizeWithFlag(this.iconView, iconSizeAfterApplyRelativeDP, iconSizeAfterApplyRelativeDP, -1);
        ViewColorUtils.setScaleTypeSafe(this.iconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setCustomNaviIconView(ImageView img) {
    }

    @Override
    public void setCustomWidgetView(View custom) {
        if (this.layoutMode != 1) {
            super.setCustomWidgetView(custom);
        }
    }

    @Override
    public void setDescriptiveTitle(CharSequence description) {
    }

    @Override
    public void setIcon(Drawable icon) {
        if (!this.isNativeEnabled(mContext)) {
            return;
        }
        this.ensureIcon();
        ViewColorUtils.setViewVisibility(icon != null ? View.VISIBLE : View.GONE, this.iconView);
        ViewColorUtils.setImageDrawableSafe(this.iconView, icon);
    }

    @Override
    public void setLoadingVisible(boolean value) {
    }

    /**
     * Changes the ids of views that already exist; a title created later in initViews reads
     * initialized itself. The subtitle id is not affected.
     */
    public void setNativeId(boolean enable) {
        initialized = enable;
        if (titleView != null) {
            titleView.setId(initialized ? android.R.id.title : R.id.title);
        }
        if (summaryView != null) {
            summaryView.setId(initialized ? android.R.id.summary : R.id.summary);
        }
    }

    @Override
    public void setNaviIcon(Drawable drawable) {

    }

    @Override
    public void setNaviIconSize(int size) {
    }

    @Override
    public void setSubTitleColorResId(int resId) {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        super.setSubTitleColorResId(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            this.ensureSubtitle();
        }
        if (this.subtitleView == null) {
            return;
        }
        this.subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        this.subtitleView.setText(subtitle);

        refreshTitle();
    }

    @Override
    public void setTextWidgetStr(String value) {

    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleColorResId(int resId) {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        super.setTitleColorResId(resId);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        if (this.titleView == null) {
            return;
        }
        this.titleView.setMaxLines(1);
        this.titleView.setEllipsize(where);
    }


    @Override
    public void setBadgeVisible(boolean visible) {
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList color) {
    }

    @Override
    public void setTextWidgetColor(ColorStateList color) {
    }


    @Override
    public void setWidgetType(int type) {
        if (layoutMode != 1) {
            super.setWidgetType(type);
        }
    }

    @Override
    public final void setWidgetLayout(int type, int layoutId) {
        if (layoutMode != 1) {
            super.setWidgetLayout(type, layoutId);
        }
    }


    /**
     * -1 means default colours. A new drawable uses the colour given, while an existing one takes
     * a new press colour only in a dark theme with an explicit colour. When the item is not
     * selectable, the background is cleared.
     */
    public final void showListItemSelector(int color) {
        ContextBridge context = this.mContext;
        if (!isNativeEnabled(context)) {
            return;
        }
        if (selectable) {
            setClickable(true);
            if (selectorDrawable == null) {
                //选中时的背景色
                if (color == -1) {
                    selectorDrawable = new ClickSelectorDrawable(context);
                } else {
                    selectorDrawable = new ClickSelectorDrawable(context, color);
                }
            } else if (!isLightTheme && color != -1) {
                selectorDrawable.setPressColor(ColorStateList.valueOf(color));
            }
            selectorDrawable.setBackgroundColor(ColorStateList.valueOf(ViewFinder.getColor(context, -1)));
            setBackground(this.selectorDrawable);
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.d("vlistitem_6.1.0.1", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    @Override
    public final void refreshTitle() {
        if (!isNativeEnabled(mContext)) {
            return;
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + "," + "mSubtitleView=" + subtitleView);
        }
        if (titleView == null || subtitleView == null) {
            if (titleView != null) {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
            return;
        }
        boolean bothVisible = titleView.getVisibility() == View.VISIBLE && subtitleView.getVisibility() == View.VISIBLE;
        if (LogUtils.DEBUG) {
            LogUtils.d("vlistitem_6.1.0.1", "updateTitlePosition " + this.titleView.getText() + " allShow");
        }
        if (bothVisible) {
            titleView.setIncludeFontPadding(false);
            titleView.setPadding(0, 0, 0, titleSubtitlePadding);
        } else {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextBridge context = this.mContext;
        if (!isNativeEnabled(context)) {
            return;
        }
        if (colorDirty) {
            // The flag is cleared first, so later configuration changes skip the colour work until
            // it is set again.
            colorDirty = false;
            if (selectorDrawable != null) {
                int cardStartColor = ViewFinder.getColor(context, this.cardStartColor);
                int cardEndColor = ViewFinder.getColor(context, this.cardEndColor);
                if (!isLightTheme && (cardStartColor != Color.TRANSPARENT || cardEndColor != Color.TRANSPARENT)) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(cardStartColor));
                    selectorDrawable.setBackgroundColor(ColorStateList.valueOf(cardEndColor));
                } else if (!isLightTheme && DisplayUtils.isDynamicColorEnabled(context) && cardStyle != 0) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(ViewFinder.getColor(context, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_click_background)));
                    selectorDrawable.setBackgroundColor(ColorStateList.valueOf(ViewFinder.getColor(context, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_default_background)));
                }
                selectorDrawable.registerListener(context);
                this.setBackground(selectorDrawable);
            }
            if (showDivider) {
                dividerPaint.setColor(ViewFinder.getColor(context, dividerColor));
            }
        }
        String language = newConfig.locale.getLanguage();
        // A blank language is ignored and keeps the recorded one.
        if (LayoutUtils.isNotBlank(language) && !language.equals(currentLanguage)) {
            currentLanguage = language;
            ConfigReader.applyFont(context, titleView);
            ConfigReader.applyFont(context, subtitleView);
            ConfigReader.applyFont(context, summaryView);
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isNativeEnabled(mContext)) {
            return;
        }
        if (visibility != View.VISIBLE) {
            return;
        }
        updateCornerRadius();
        updatePreferenceColor();
        if (isSelected() && getBackground() != null && selectorDrawable != null && selectable) {
            selectorDrawable.setSelectorActive(isSelected());
        }

    }

}
