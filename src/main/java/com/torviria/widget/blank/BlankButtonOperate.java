/*
 * Applies a width limit and text or stroke colors to a second VButton held alongside the
 * BlankButtonFactory base. setButtonColor sets the fillet and follow flags, then uses an explicit
 * non-zero color or, when default coloring is on, falls back to applyDefaultTextColor. The stroke
 * is painted only on the older button style.
 */
package com.torviria.widget.blank;

import android.content.Context;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;

import app.util2.ReflectUtils;

public final class BlankButtonOperate extends BlankButtonFactory {
    public VButton button2;

    @Override
    public final void setStyle(int maxWidth) {
        // The width setter and setButtonColor do nothing while button2 is null.
        if (this.button2 != null) {
            this.button2.setMaxWidth(maxWidth);
        }
    }

    public final void setButtonColor(int color, boolean follow) {
        if (this.button2 != null) {
            this.button2.setFollowFillet(true);
            this.button2.setFollowColor(follow);
            if (this.useDefaultButtonColor) {
                // A non-zero color wins outright; zero falls back to the default text color,
                // whichever way follow is set.
                if (color != 0) {
                    this.button2.setTextColor(color);
                    if (!ReflectUtils.isNewButtonStyle()) {
                        this.button2.setStrokeColor(color);
                        return;
                    }
                    return;
                } else if (!follow) {
                    applyDefaultTextColor();
                    return;
                } else {
                    boolean dynamicColorEnabled = DynamicColorUtils.dynamicColorEnabled;
                    applyDefaultTextColor();
                    return;
                }
            }
            // Without default coloring, a zero color leaves the current colors unchanged.
            if (color != 0) {
                this.button2.setTextColor(color);
                if (!ReflectUtils.isNewButtonStyle()) {
                    this.button2.setStrokeColor(color);
                }
            }
        }
    }

    /**
     * Expects button2 to be non-null, since it is used without a check. Outside the color ROM, or
     * on the new button style, it applies the dynamic color only when that is non-zero; otherwise
     * it looks up a named color resource and adds the stroke only for draw type 2.
     */
    public final void applyDefaultTextColor() {
        int myDynamicColor = DynamicColorUtils.getMyDynamicColor(this.context);
        Context context = this.context;
        if (!ColorRomUtils.isColorRom(context) || ReflectUtils.isNewButtonStyle()) {
            if (myDynamicColor != 0) {
                this.button2.setTextColor(myDynamicColor);
                if (!ReflectUtils.isNewButtonStyle()) {
                    this.button2.setStrokeColor(myDynamicColor);
                    return;
                }
                return;
            }
            return;
        }
        // The resource lookup uses the wrapped base context rather than the bridge wrapper.
        if (context instanceof ContextBridge) {
            context = ((ContextBridge) context).getBaseContext();
        }
        int darkInfo = ColorRomUtils.getIdentifier(context, "dialog_btn_text_normal_light", "color", "vivo");
        if (darkInfo != 0) {
            int themeColor = context.getResources().getColor(darkInfo);
            if (this.button2.getDrawType() == 2) {
                this.button2.setTextColor(themeColor);
                this.button2.setStrokeColor(themeColor);
            } else {
                this.button2.setTextColor(themeColor);
            }
        }
    }
}
