/*
 * Holds the text, icon and layout resource that are read once from a tab item's XML attributes.
 */
package com.torviria.widget.tabs.internal;

import com.torviria.widget.tabs.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;


/**
 * VTabItem is a dummy-class. Setting TabItem with text/icon/customView to add a new tab.
 */
public class VTabItemInternal extends View {

    public final CharSequence text;

    public final Drawable icon;

    public final int layoutResId;

    public VTabItemInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VDesignTabItem);
        text = a.getText(R.styleable.VDesignTabItem_android_text);
        icon = a.getDrawable(R.styleable.VDesignTabItem_android_icon);
        // Zero when no layout attribute is set; text and icon are null when their attributes are
        // absent.
        layoutResId = a.getResourceId(R.styleable.VDesignTabItem_android_layout, 0);
        // Recycle only after all reads, since the TypedArray returns to a shared pool.
        a.recycle();
    }
}
