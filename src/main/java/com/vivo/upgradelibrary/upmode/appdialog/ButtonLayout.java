/*
 * Inflates the button row that matches the running OS variant into itself when built from XML. The
 * checks run in order and the first match wins, so a device passing several checks gets the
 * earliest layout. A vivo device whose ROM version is below zero gets the horizontal buttons, and
 * every other case falls back to the normal overseas layout.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.upgradelibrary.vivostyledialog.version.VersionUtil;

public class ButtonLayout extends LinearLayout {
    /**
     * ButtonLayout
     *
     * @param context context
     * @param attrs attrs
     */
    public ButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (VivoOsUtils.isFuntouch12()) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_os11_button, this);
        } else if (VivoOsUtils.isFuntouchAtLeast13()) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_os20_button, this);
        } else if (VivoOsUtils.isVos2()) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_normal_oversea_vos_button, this);
        } else if (DeviceUtils.isVivoDevice() && VersionUtil.getRomVersion() < 0) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_horizontal_button, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_normal_oversea_button, this);
        }
    }
}
