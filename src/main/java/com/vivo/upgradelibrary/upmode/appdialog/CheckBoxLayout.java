/*
 * Inflates the vigour-style checkbox into itself when VivoOsUtils reports Funtouch 13 or newer,
 * and the original-style checkbox otherwise.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;

public class CheckBoxLayout extends LinearLayout {
    /**
     * CheckBoxLayout
     *
     * @param context context
     * @param attrs attrs
     */
    public CheckBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //进行funtouch判断
        if (VivoOsUtils.isFuntouchAtLeast13()) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_vigour_checkbox, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_origin_checkbox, this);
        }
    }
}
