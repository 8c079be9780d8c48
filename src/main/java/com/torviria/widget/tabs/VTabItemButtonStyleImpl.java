/*
 * Shows a tab item as a filled button whose text and fill colors change with selection. The
 * constructor picks four colors from resources, with a separate path for legacy ROMs, and hands
 * them to the inherited ButtonStyler before setting size, padding, text size and accessibility
 * flags. setSelected updates the styler's fillet, switches font weight and runs the select or
 * unselect animation. Most TabIndicatorView indicator methods have empty bodies. setColors
 * rewrites only the normal and selected fill fields and leaves the styler's colors untouched.
 */
package com.torviria.widget.tabs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;

import app.sps.DisplayUtils;

import app.tabs.helper.TabIndicatorView;

import animation2.ButtonStyler;

import app.util2.ReflectUtils;

import app.util.ViewFinder;

import effect.StartOverEffectCallback;

import ambient.effect.EffectDrawable;

public class VTabItemButtonStyleImpl extends VButton implements TabIndicatorView {
    /**
     * Context used for every resource lookup; on non-legacy ROMs it is replaced by the mapping
     * from ResMapManager.byRomVer.
     */
    public Context tabContext;

    /**
     * 文字模式
     */
    public final TextView textView;
    /**
     * Fill when unselected; selectedColor is the fill when selected, normalTextColor the
     * unselected text color, and primaryColor the selected text color.
     */
    public int normalColor;
    public int selectedColor;
    /**
     * Pixel size from the item text size dimension, applied through setButtonTextSize.
     */
    public float textSize;
    public int primaryColor;
    public int normalTextColor;

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.VTabItem_Button_Style);
        tabContext = context;
        if (!ColorRomUtils.isLegacyRom(tabContext)) {
            tabContext = ResMapManager.byRomVer(tabContext);
        }
        textView = getButtonTextView();
        normalTextColor = ViewFinder.getColorSafe(tabContext, R.color.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        primaryColor = DynamicColorUtils.getPrimaryColor(tabContext);
        normalColor = ViewFinder.getColorSafe(tabContext, R.color.torviria_vtablayout_button_item_normal_color_rom15_0);
        // The selected fill is the primary color with an alpha factor of 0.15.
        selectedColor = ViewColorUtils.applyAlpha(0.15F, primaryColor);
        // Legacy ROMs replace all four colors; which set is used depends on whether the blue
        // button text color resource resolves to that one fixed value.
        if (ColorRomUtils.isLegacyRom(tabContext)) {
            primaryColor = ViewFinder.getColorSafe(tabContext, com.torviria.widget.button.R.color.torviria_button_fill_alpha_blue_text_color_rom13_0);
            if (primaryColor == Color.parseColor("#579CF8")) {
                // Both replacement colors are looked up by name through
                // ColorRomUtils.getIdentifier.
                int defaultColorId = ColorRomUtils.getIdentifier(tabContext, "title_btn_text_defualt_normal_light", "color", "vivo");
                primaryColor = ViewFinder.getColorSafe(tabContext, defaultColorId);
                int defaultTextColorId = ColorRomUtils.getIdentifier(tabContext, "text_menu_color", "color", "vivo");
                normalTextColor = ViewFinder.getColorSafe(tabContext, defaultTextColorId);
                // In this branch both fills are derived colors with an alpha factor of 0.2.
                selectedColor = ViewColorUtils.applyAlpha(0.2F, primaryColor);
                normalColor = ViewColorUtils.applyAlpha(0.2F, normalTextColor);
            } else {
                normalTextColor = ViewFinder.getColorSafe(tabContext, com.torviria.widget.button.R.color.torviria_button_fill_gray_text_color_rom13_0);
                normalColor = ViewFinder.getColorSafe(tabContext, com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                selectedColor = ViewFinder.getColorSafe(tabContext, com.torviria.widget.button.R.color.torviria_button_fill_alpha_blue_color_rom13_0);
            }
        }
        textSize = ViewFinder.getDimensionSizeSafe(tabContext, R.dimen.torviria_vtablayout_button_item_normal_text_size);

        // hand the fill and text colors to the styler, a zero color keeps the styler's current one
        int fillNormal = normalColor;
        int fillSelected = selectedColor;
        int textNormal = normalTextColor;
        int textSelected = primaryColor;
        ButtonStyler styler = buttonStyler;
        if (fillNormal == 0) {
            fillNormal = styler.originNormalFillColor;
        }
        // The origin field and the current field receive the same value for each of the four
        // colors.
        styler.originNormalFillColor = fillNormal;
        styler.normalFillColor = fillNormal;
        if (fillSelected == 0) {
            fillSelected = styler.originSelectedFillColor;
        }
        styler.originSelectedFillColor = fillSelected;
        styler.selectedFillColor = fillSelected;
        if (textNormal == 0) {
            textNormal = styler.originNormalTextColor;
        }
        styler.originNormalTextColor = textNormal;
        styler.normalTextColor = textNormal;
        if (textSelected == 0) {
            textSelected = styler.originSelectedTextColor;
        }
        styler.originSelectedTextColor = textSelected;
        styler.selectedTextColor = textSelected;
        // Running select and deselect animators are ended before the colors below are applied, so
        // no later animation frame overwrites them.
        ValueAnimator selectAnimator = styler.selectAnimator;
        if (selectAnimator != null && selectAnimator.isStarted()) {
            styler.selectAnimator.end();
        }
        ValueAnimator deselectAnimator = styler.deselectAnimator;
        if (deselectAnimator != null && deselectAnimator.isStarted()) {
            styler.deselectAnimator.end();
        }
        // Applies the fill and text colors for the styler's current selection state at once.
        styler.applyFillColor(styler.selected ? styler.selectedFillColor : styler.normalFillColor);
        styler.applyTextColor(styler.selected ? styler.selectedTextColor : styler.normalTextColor);

        // Tablets get a wider minimum width dimension.
        setMinWidth(ViewFinder.getDimensionSizeSafe(tabContext, ViewFinder.isDeviceType("tablet") ?
                R.dimen.torviria_vtablayout_button_item_pad_min_width : R.dimen.torviria_vtablayout_button_item_min_width));
        setMinHeight(ViewFinder.getDimensionSizeSafe(tabContext, R.dimen.torviria_vtablayout_button_item_min_height_rom16_0));
        setMarqueeIsCoverCN(true);
        // The item itself does not take clicks.
        setClickable(false);
        styler.interceptFastClick = true;
        setIsInterceptStateColorComp(false);
        int paddingStartEnd = ViewFinder.getDimensionSizeSafe(tabContext, R.dimen.torviria_vtablayout_button_item_padding_start_end);
        // Where vertical padding is needed, all four sides get the start/end padding; otherwise
        // the existing top and bottom padding is kept.
        if (DisplayUtils.needsVerticalPadding(tabContext)) {
            setPaddingRelative(paddingStartEnd, paddingStartEnd, paddingStartEnd, paddingStartEnd);
        } else {
            setPaddingRelative(paddingStartEnd, getPaddingTop(), paddingStartEnd, getPaddingBottom());
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is read as pixels.
        setButtonTextSize(0, textSize);
        // Both the button and its inner text view are hidden from accessibility services.
        this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public ImageView getIconView() {
        // The item has no icon view, so callers receive null.
        return null;
    }

    @Override
    public TextView getTextView() {
        // Returns the same view stored in textView.
        return super.getButtonTextView();
    }

    @Override
    public void setIcon(Drawable icon) {
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    public void setStartOverEffectCallback(StartOverEffectCallback startOverEffectCallback) {

    }

    public void setLineWidth(int indicatorWidth) {}

    @Override
    public void setIndicatorColor(int indicatorColor) {
    }

    @Override
    public void setIndicatorHeight(int indicatorheight) {
    }

    @Override
    public void setIndicatorOffsetY(int indicatorOffsetY) {
    }

    @Override
    public final void setIndicatorPosition(float position, float positionOffset) {
        textSize = position;
    }

    @Override
    public final void setIndicatorVisible(boolean isVisible) {
    }

    @Override
    public void setAnimationDuration(int duration) {
    }

    public void setTabLayoutBorderDrawable(final EffectDrawable tabLayoutBorderDrawable) {
    }

    public void setTabLayoutAmbientDrawable(final EffectDrawable tabLayoutAmbientDrawable) {
    }

    @Override
    public void setTabLayoutArea(int tabLayoutArea) {
    }

    @Override
    public void setLightEffectEnable(boolean enable) {

    }

    @Override
    public void setSelected(boolean selected) {
        ButtonStyler styler = buttonStyler;
        // The fillet is updated before any font or animation change on every call.
        styler.updateFillet();
        // Overseas builds use one pair of font weights and other builds another; only selecting
        // applies the marquee.
        if (ReflectUtils.isOverSeas()) {
            if (selected) {
                styler.applyMarquee();
                setFontWeight(600);
                animateSelected();
            } else {
                setFontWeight(400);
                animateUnselected();
            }
        } else {
            if (selected) {
                styler.applyMarquee();
                setFontWeight(70);
                animateSelected();
            } else {
                setFontWeight(60);
                animateUnselected();
            }
        }
        // The base selected state is set after the weight change and animation have started.
        super.setSelected(selected);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        super.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setFollowNightSystemColor(boolean followSystemColor) {
        super.setFollowNightSystemColor(followSystemColor);
    }

    @Override
    public void setColors(final ColorStateList colorStateList) {
        // Each state falls back to the current text color when the list has no entry for it; the
        // new values stay in the fields and do not reach the styler.
        normalColor = colorStateList.getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = colorStateList.getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
    }

}
