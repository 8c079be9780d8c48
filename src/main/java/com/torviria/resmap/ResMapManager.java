package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.bridge.ContextBridge;

/**
 * Chooses the resources a widget reads by ROM version or device type. One resource set serves
 * every version here, so the bridges read the app's own resources.
 */
public final class ResMapManager {

    private ResMapManager() {
    }

    public static ContextBridge byRomVer(Context context) {
        // A context that is already a bridge is returned as is, so bridges never stack.
        return context instanceof ContextBridge ? (ContextBridge) context : new ContextBridge(context);
    }

    public static ContextBridge byDeviceType(Context context) {
        // Device type and ROM version pick the same resources here.
        return byRomVer(context);
    }

    /**
     * Passed straight to the context: the styleable ids are not remapped through a bridge.
     */
    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
