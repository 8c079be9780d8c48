/*
 * An image view whose tint follows the system theme colors. On attach and on every configuration
 * change it passes itself to SystemColors.applyColors with dynamic color off. The default path
 * tints with the title text color, the ROM 13 path with the refreshed primary color, and the ROM
 * 14 day and night paths with entries 2 and 1 of the given colors. The two dynamic-color methods
 * leave the tint as it is.
 */
package com.vivo.libvmap.view;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

import androidx.appcompat.widget.AppCompatImageView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.SystemColors;
import com.torviria.core.utils.NullSafeViews;

import app.ui.text.LayoutUtils;

import app.ui.theme.CompatUtils;

public class VMapPoiSelectedView extends AppCompatImageView implements VThemeIconUtils.ISystemColorRom14 {

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        SystemColors.applyColors(mContext, false, this);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SystemColors.applyColors(mContext, false, this);
    }

    @Override
    public final void setMyDynamicColor() {
        boolean ignored = SystemColors.systemColorsOn;
        boolean ignoredAgain = SystemColors.systemColorsOn;
    }

    @Override
    public final void setMyDynamicColorNightMode() {

    }

    @Override
    public final void setViewDefaultColor() {
        int textNormalColor = LayoutUtils.getTitleTextColor(mContext);
        // Wrapping one color in a ColorStateList gives the same tint in every state.
        NullSafeViews.setTint(this, ColorStateList.valueOf(textNormalColor));
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        SystemColors.refresh();
        int colorPrimaryRom13 = SystemColors.primaryColor;
        // -1 and 0 are treated as no color, so the previous tint stays.
        if(colorPrimaryRom13 != -1 && colorPrimaryRom13 != 0) {
            NullSafeViews.setTint(this, ColorStateList.valueOf(colorPrimaryRom13));
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        int colorPrimaryRom14 = CompatUtils.getIntOrDefault(colors, 2, -1);
        // Only 0 skips the tint. The -1 passed as the default still gets applied.
        if (colorPrimaryRom14 != 0) {
            NullSafeViews.setTint(this, ColorStateList.valueOf(colorPrimaryRom14));
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        int colorPrimaryRom14 = CompatUtils.getIntOrDefault(colors, 1, -1);
        // Same rule as day mode, but it reads entry 1.
        if (colorPrimaryRom14 != 0) {
            NullSafeViews.setTint(this, ColorStateList.valueOf(colorPrimaryRom14));
        }
    }

    protected VMapPoiSelectedView() {
        super(null, null);
    }
}
