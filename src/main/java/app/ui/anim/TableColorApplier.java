/*
 * Supplies the system-colour callbacks for a ClickSelectorDrawable, writing the pressed-state
 * colour, and in one case the background, into that drawable. The Rom14 day and night callbacks
 * both defer to setViewDefaultColor. That method picks a press colour from the applied theme
 * package, from a custom colour or from the drawable's base colour, then calls
 * ClickSelectorDrawable.applyColors. setSystemColorRom13AndLess also ends with applyColors, while
 * the two dynamic-colour callbacks only set the colours.
 */
package app.ui.anim;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14;
import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.SystemColors;
import com.torviria.widget.vclickdrawable.R;

import app.util.ViewFinder;

public final class TableColorApplier implements ISystemColorRom14 {
    public final ClickSelectorDrawable color;
    public final Context context;

    public TableColorApplier(ClickSelectorDrawable drawable, Context context) {
        color = drawable;
        this.context = context;
    }

    @Override
    public final void setMyDynamicColor() {
        // On Vos6, card mode or modes 1 to 3 also get their background set to colour 0 (fully
        // transparent); every path in this method then sets the press colour to 0.
        if (ClickSelectorDrawable.isVos6(color.context)) {
            if (color.cardMode || color.mode == 1 ||
                    color.mode == 2 || color.mode == 3) {
                boolean flag = SystemColors.systemColorsOn;
                color.backgroundColor = (ColorStateList.valueOf(0));
                color.setBackgroundColor(color.backgroundColor);
            }
            boolean flag = SystemColors.systemColorsOn;
            color.setPressColor(ColorStateList.valueOf(0));
        } else {
            boolean flag = SystemColors.systemColorsOn;
            color.setPressColor(ColorStateList.valueOf(0));
        }
        Color.alpha(0);
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        // Night mode sets the press colour to 0 only on Vos6; elsewhere it falls back to the
        // drawable's base colour.
        if (ClickSelectorDrawable.isVos6(color.context)) {
            boolean flag = SystemColors.systemColorsOn;
            boolean sameFlag = SystemColors.systemColorsOn;
            color.setPressColor(ColorStateList.valueOf(0));
        } else {
            color.setPressColor(color.baseColor);
        }
        boolean flag = SystemColors.systemColorsOn;
        boolean sameFlag = SystemColors.systemColorsOn;
        Color.alpha(0);
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] co) {
        // The press colour comes from setViewDefaultColor, not from co, yet co[2] is still read,
        // so co needs at least three entries.
        setViewDefaultColor();
        Color.alpha(SystemColors.opaque(co[2]));
    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] co) {
        setViewDefaultColor();
        Color.alpha(co[2]);
    }

    @Override
    public final void setSystemColorRom13AndLess(float percent) {
        color.setPressColor(color.baseColor);
        ClickSelectorDrawable.applyColors(color);
    }

    @Override
    public final void setViewDefaultColor() {
        if (GlobalThemePackage.isApplied(context)) {
            // k is used only by the fallback in the catch block, choosing the rom13_5 or rom15_0
            // background colour by legacyRom.
            int k = color.legacyRom ?
                    R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0;
            try {
                // The decoded bitmap is cached on the drawable, so the theme resource is decoded
                // once and reused by later calls.
                if (color.bitmap == null) {
                    color.bitmap = BitmapFactory.decodeResource(color.context.getResources(),
                            GlobalThemePackage.colorOf(color.context, R.color.torviria_vclickdrawable_background_rom13_5, true,
                                    "vigour_preference_unround_bg_selected_light", "drawable", "vivo"));
                }
                // press color is sampled from the theme's selected background bitmap
                color.setPressColor(ColorStateList.valueOf(ClickSelectorDrawable.centralPixelColor(color, color.bitmap)));
            } catch (Exception e) {
                // Any exception while decoding or sampling lands here and is logged; the press
                // colour then comes from the theme's list-selector background colour state list
                // instead.
                WidgetLog.logError(e, "vclickdrawable_6.0.0.5", "vigour_preference_unround_light not found:");
                int themePreferenceBgColor = GlobalThemePackage.color(context, k, true, "vigour_color_list_selector_background");
                color.setPressColor(context.getColorStateList(themePreferenceBgColor));
            }
        } else {
            int colors = color.customColor;
            // A customColor of 0 means no custom colour, so the base colour is used.
            if (colors != 0) {
                // customColor is first resolved through ViewFinder.getColor; a result of 0 makes
                // the raw customColor value itself the press colour.
                int colorRomUtils = ViewFinder.getColor(context, colors);
                colorRomUtils = colorRomUtils == 0 ? color.customColor : colorRomUtils;
                color.setPressColor(ColorStateList.valueOf(colorRomUtils));
            } else {
                color.setPressColor(color.baseColor);
            }
        }
        // Runs after every branch above, including the catch fallback, so the chosen press colour
        // is applied in each case.
        ClickSelectorDrawable.applyColors(color);
    }
}
