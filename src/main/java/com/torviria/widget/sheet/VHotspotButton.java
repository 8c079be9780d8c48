/*
 * A button-like RelativeLayout that inflates an icon layout into itself and sends its three
 * background setters to that icon. Both constructors store the context and call initView, which
 * finds the ImageView, applies color styling and keeps the icon out of forced dark recoloring;
 * accessibility reports the view as a Button.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.ViewColorUtils;

import app.util2.ReflectUtils;

public class VHotspotButton extends RelativeLayout {
    public final Context context;
    public ImageView buttonIcon;

    public VHotspotButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.torviria_sheet_hotspot_button_rom14_0, this);
        this.buttonIcon = (ImageView) inflate.findViewById(R.id.button_icon);
        ViewColorUtils.applyColorStyle(inflate, true);
        ReflectUtils.setViewNightMode(0, this.buttonIcon);
        // Stops automatic force-dark from recoloring the icon.
        this.buttonIcon.setForceDarkAllowed(false);
    }

    public ImageView getButtonIcon() {
        return this.buttonIcon;
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // Reported as a Button so accessibility services announce it as one.
        accessibilityNodeInfo.setClassName(Button.class.getName());
    }

    @Override // android.view.View
    public void setBackground(Drawable drawable) {
        ImageView imageView = this.buttonIcon;
        if (imageView != null) {
            imageView.setBackground(drawable);
        }
    }

    @Override // android.view.View
    public void setBackgroundDrawable(Drawable drawable) {
        ImageView imageView = this.buttonIcon;
        if (imageView != null) {
            imageView.setBackgroundDrawable(drawable);
        }
    }

    @Override // android.view.View
    public void setBackgroundResource(int resId) {
        ImageView imageView = this.buttonIcon;
        if (imageView != null) {
            imageView.setBackgroundResource(resId);
        }
    }

    public VHotspotButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }
}
