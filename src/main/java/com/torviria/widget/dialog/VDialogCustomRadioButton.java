/*
 * A radio button for dialogs that, when the device config enables ROM colors, looks up a
 * "dialog_text_color" color resource by name. It keeps the found id in textColorRes and applies it
 * as the text color. setTextAppearance re-applies that color after the appearance has been set. An
 * id given to setTextColorResId only takes effect on the next setTextAppearance call.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.widget.selection.VRadioButton;

import app.dialog.DeviceConfig;

public class VDialogCustomRadioButton extends VRadioButton {
    /**
     * 0 means no override: the constructor and setTextAppearance leave the text color alone.
     */
    public int textColorRes = 0;

    public VDialogCustomRadioButton(@NonNull Context context) {
        super(context);
    }

    public VDialogCustomRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogCustomRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        final Configuration configuration = context.getResources().getConfiguration();
        int newMode = configuration.uiMode;
        if (DeviceConfig.isRomColorEnabled(context)) {
            textColorRes = ColorRomUtils.getColorResId(context, "dialog_text_color", "color", "vivo");
            // A lookup result of 0 is treated as not found, and the theme's text color is kept.
            if (textColorRes != 0) {
                setTextColor(context.getResources().getColor(textColorRes));
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Re-applied after super because a text appearance can carry its own text color.
        if (textColorRes != 0) {
            setTextColor(context.getResources().getColor(textColorRes));
        }
    }

    public void setTextColorResId(int color) {
        // Only stores the id; it does not change the current text color.
        textColorRes = color;
    }
}
