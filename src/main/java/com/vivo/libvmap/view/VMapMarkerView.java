/*
 * A FrameLayout subclass with a marker resource setter and a protected no-argument constructor
 * that passes a null Context to FrameLayout.
 */
package com.vivo.libvmap.view;

import android.widget.FrameLayout;

public class VMapMarkerView extends FrameLayout {

    public void setMarkerResource(int resId) {
        throw null;
    }

    protected VMapMarkerView() {
        super(null);
    }
}
