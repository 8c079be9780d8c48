/*
 * A touchable layer-choice item in a bottom sheet that colors its icon, icon background and title.
 * On its first attach it walks up to four ancestors to find the item container, then looks up the
 * image, the image background and the title inside it. On attach and on configuration change it
 * passes itself to SystemColors.applyColors as the ISystemColorRom14 target, and its color methods
 * set the background stroke and the title color. updateIconTint fills the background based on
 * mapFragment's night flag, so setMapFragment must run before attach. All touches are intercepted
 * here, shown as press feedback on the icon, and a release clicks the parent.
 */
package com.vivo.libvmap.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.StrokedRoundRectDrawable;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemColors;
import com.torviria.core.utils.NullSafeViews;
import com.vivo.libvmap.R;
import com.vivo.walkietalkie.biz_common.map.MapResponsiveView;

import mapfragment.ColorConfig;

import app.util.ViewFinder;

import app.ui.theme.CompatUtils;

public class VMapLayerItemIconBgRelativelayout extends RelativeLayout implements VThemeIconUtils.ISystemColorRom14 {
    public View itemContainer;
    public final boolean useDynamicColor = true;
    public ImageView layerImage;
    public View layerImageBg;
    public TextView layerTitle;
    /**
     * Read from resources once per instance, when the field is initialized. It is used both for
     * the stroke on an existing background and for a newly created one.
     */
    public final int strokeWidth = ViewFinder.getDimensionPixelSize(mContext, R.dimen.torviria_vmapviewgaode_bottomsheet_choose_layer_bg_strokewidth_rom16_0);
    public final int tintMask = 0x0F000000;

    public ColorConfig mapFragment;

    public VMapLayerItemIconBgRelativelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMapLayerItemIconBgRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        boolean ignored = SystemColors.systemColorsOn;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SystemColors.applyColors(mContext, useDynamicColor, this);
        updateIconTint(layerImageBg);
        updateIconTint(layerImage);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The lookup runs only on the first attach; later attaches reuse the cached views.
        if (itemContainer == null) {
            View itemContainerV = this;
            int count = 0;
            // itemContainer 是当前view通过逐级向上查询得到 id 为 bottomsheet_choose_layer_item_container 的view。当前上级查询最大树层 4 级。
            while (count < 4 && itemContainerV.getId() != R.id.bottomsheet_choose_layer_item_container) {
                ViewParent parent = itemContainerV.getParent();
                if (parent instanceof View view) {
                    itemContainerV = view;
                    count++;
                } else {
                    break;
                }
            }
            // If no ancestor within four steps has the container id, or a parent is not a View,
            // the container is whichever view the walk stopped on. The finds below then search
            // that subtree.
            itemContainer = itemContainerV;
            layerImage = (ImageView) NullSafeViews.find(R.id.layer_img, itemContainer);
            layerImageBg = NullSafeViews.find(R.id.layer_img_bg, itemContainer);
            layerTitle = (TextView) NullSafeViews.find(R.id.layer_title, itemContainer);
            FontWeights.setWeightLevel(layerTitle, 50);
        }
        NullSafeViews.t0(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14, layerImage, false);
        NullSafeViews.t0(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_animType_rom14, layerImage, 2);
        // Colors are applied only after the views are found, because the color methods and
        // updateIconTint write into layerTitle, layerImageBg and layerImage.
        SystemColors.applyColors(mContext, useDynamicColor, this);
        updateIconTint(layerImageBg);
        updateIconTint(layerImage);
    }

    @Override
    public final void setMyDynamicColor() {
        boolean ignored = SystemColors.systemColorsOn;
        updateTitleColor();
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        updateTitleColor();
    }

    @Override
    public final void setViewDefaultColor() {
        // Default colors: the stroke takes the theme primary color.
        updateStrokeColor(SystemColors.themePrimary(mContext));
        updateTitleColor();
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        SystemColors.refresh();
        int colorPrimaryRom13 = SystemColors.primaryColor;
        // A primary color of -1 or 0 is treated as unusable, so neither the stroke nor the title
        // changes.
        if (colorPrimaryRom13 != -1 && colorPrimaryRom13 != 0) {
            updateStrokeColor(colorPrimaryRom13);
            updateTitleColor();
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Day mode takes entry 2 of colors, with -1 passed as the default. Only a 0 skips the
        // stroke update, and the title color is refreshed in every case.
        int colorPrimaryRom14 = CompatUtils.getIntOrDefault(colors, 2, -1);
        if (colorPrimaryRom14 != 0) {
            updateStrokeColor(colorPrimaryRom14);
        }
        updateTitleColor();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Night mode does the same with entry 1.
        int colorPrimaryRom14 = CompatUtils.getIntOrDefault(colors, 1, -1);
        if (colorPrimaryRom14 != 0) {
            updateStrokeColor(colorPrimaryRom14);
        }
        updateTitleColor();
    }

    /**
     * 设置颜色，icon点击前后颜色不一致的二态icon选中效果
     */
    public final void updateIconTint(View iconView) {
        // mapFragment is cast to MapResponsiveView and its night flag picks the radiusAtLevel
        // color. A null mapFragment throws here.
        boolean selected = ((MapResponsiveView) mapFragment).isModelNight;
        // With a null iconView the color stays 0 and is still written to the background drawable
        // below.
        int selectedBackgroundColor = 0;
        if (iconView != null) {
            selectedBackgroundColor = SystemColors.radiusAtLevel(iconView.getContext(), 100, selected, 3);
            // 二态效果
            NullSafeViews.clipToRoundRect(iconView, selectedBackgroundColor);
        }

        // 底座背景
        StrokedRoundRectDrawable layerImgBgDrawable = getLayerBgDrawable(layerImageBg);
        if (layerImgBgDrawable == null) {
            return;
        }
        // Both tint calls edit layerImageBg's drawable, so whichever of the two calls runs last
        // decides the background fill.
        layerImgBgDrawable.e(selectedBackgroundColor);
    }

    /**
     * 状态颜色
     */
    public final void updateStrokeColor(int levelColor) {
        ColorStateList colorStateList = NullSafeViews.stateColors(0, 0, 0, levelColor, tintMask);
        StrokedRoundRectDrawable layerImgBgDrawable = getLayerBgDrawable(layerImageBg);
        if (layerImgBgDrawable == null) {
            return;
        }

        int strokeWidthDp = this.strokeWidth;
        // Writes the new color list and width straight into the drawable's fields, then calls a()
        // and invalidateSelf so the change is drawn.
        layerImgBgDrawable.j = colorStateList;
        layerImgBgDrawable.m = strokeWidthDp;
        layerImgBgDrawable.a();
        layerImgBgDrawable.invalidateSelf();
    }

    /**
     * 更新title颜色
     */
    public final void updateTitleColor() {
        int textNormalColor = ViewFinder.getColor(mContext, R.color.torviria_vmapviewgaode_maplayer_item_textcolor_rom16_0);
        NullSafeViews.setTextColor(layerTitle, textNormalColor);
    }

    public final StrokedRoundRectDrawable getLayerBgDrawable(View iv) {
        if (iv == null) {
            return null;
        }
        // An existing StrokedRoundRectDrawable background is reused. Any other background,
        // including none, is replaced by a new one with the theme primary stroke and strokeWidth.
        Drawable backgroundBaseDrawable = NullSafeViews.mutated(iv.getBackground());
        StrokedRoundRectDrawable layerImgBgDrawable;
        if (backgroundBaseDrawable instanceof StrokedRoundRectDrawable) {
            layerImgBgDrawable = (StrokedRoundRectDrawable) backgroundBaseDrawable;
        } else {
            layerImgBgDrawable = new StrokedRoundRectDrawable(0, 0, SystemColors.themePrimary(mContext), strokeWidth);
            layerImgBgDrawable.d();
        }
        // The drawable is always set back as the background, so the one returned and edited is the
        // one the view shows.
        NullSafeViews.setBackground(iv, layerImgBgDrawable);
        return layerImgBgDrawable;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every gesture away from the children, and onTouchEvent handles it.
        // Passing false lets the parents keep their own interception.
        requestDisallowInterceptTouchEvent(false);
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getAction();
        // DOWN and MOVE keep the icon pressed, while UP and CANCEL release it. Only UP clicks the
        // parent, so a cancelled gesture produces no click.
        if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_MOVE) {
            NullSafeViews.showPressed(layerImage);
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            NullSafeViews.showReleased(layerImage);
        }

        if (actionMasked == MotionEvent.ACTION_UP) {
            // The click is forwarded to the parent, so the item's click listener belongs on the
            // parent view.
            View parent = (View) this.getParent();
            parent.performClick();
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setMapFragment(ColorConfig mapFragment) {
        this.mapFragment = mapFragment;
    }
}
