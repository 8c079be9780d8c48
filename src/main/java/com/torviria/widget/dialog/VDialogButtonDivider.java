/*
 * A plain view whose only visible property is its background color. The constructor turns off
 * night mode and force-dark handling, so only this class sets its colors. On a configuration
 * change it stores the new uiMode and hands itself to DynamicColorUtils.applyDynamicColor as the
 * ISystemColorRom14 callback. The day and night methods copy newUiMode into uiMode and set the
 * background, while setViewDefaultColor only logs both modes and leaves the background as it is.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DynamicColorUtils;

import app.util2.ReflectUtils;

/**
 * 自定义dialog按钮上面的分割线
 */
public class VDialogButtonDivider extends View implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VDialogButtonDivider";

    public int uiMode;
    public int newUiMode;

    public VDialogButtonDivider(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogButtonDivider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        ReflectUtils.setViewNightMode(0, this);
        // Stops the system's force-dark pass from recoloring the divider.
        this.setForceDarkAllowed(false);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logInfo(TAG, "onConfigurationChanged newConfig = " + newConfig);
        // Only the pending mode is stored; uiMode catches up when a day or night color is applied.
        newUiMode = newConfig.uiMode;
        DynamicColorUtils.applyDynamicColor(getContext(), true, this, 0);
    }

    @Override
    public final void setMyDynamicColor() {
        uiMode = newUiMode;
        int colorAlpha = 0;
        if (DynamicColorUtils.dynamicColorEnabled) {
            colorAlpha = 0;
        }
        // A color int of 0 is fully transparent, so the divider is invisible in day mode.
        setBackgroundColor(colorAlpha);
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        uiMode = newUiMode;
        // Both branches give the same value, so dynamic color does not change the night
        // background.
        int colorAlpha = 0x33000000;
        if (DynamicColorUtils.dynamicColorEnabled) {
            colorAlpha = 0x33000000;
        }
        setBackgroundColor(colorAlpha);
    }

    @Override
    public final void setViewDefaultColor() {
        CommonCalls.logAppended(new StringBuilder("setViewDefaultColor uiMode = ").append(uiMode).append(", newUiMode = "), newUiMode, TAG);
    }
}
