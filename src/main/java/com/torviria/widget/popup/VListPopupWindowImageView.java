/*
 * An ImageView that remembers a tint list and applies it only while the drawable is a
 * VectorDrawable, clearing the tint for other drawables, both when the tint is set and whenever a
 * drawable is set later.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VListPopupWindowImageView extends ImageView {
    public android.content.res.ColorStateList originTintList;

    public VListPopupWindowImageView(Context ctt, AttributeSet attrs) {
        super(ctt, attrs);
    }

    public void setImageTintListTorviRia(ColorStateList tint) {
        // Stored even when null; a null tint leaves the current tint list unchanged here and in
        // setImageDrawable.
        originTintList = tint;
        Drawable drawable = getDrawable();
        ColorStateList tintList = originTintList;
        // Only vector drawables get the tint; other drawables keep their own colors.
        if (tintList != null) {
            if (!(drawable instanceof VectorDrawable)) {
                setImageTintList(null);
            } else {
                setImageTintList(tintList);
            }
        }

    }

    @Override
    public void setImageDrawable(Drawable src) {
        // With a tint stored, swapping a bitmap in for a vector clears the tint, and swapping a
        // vector back in restores it.
        ColorStateList tint = originTintList;
        if (tint != null) {
            if (!(src instanceof VectorDrawable)) {
                setImageTintList(null);
            } else {
                setImageTintList(tint);
            }
        }
        super.setImageDrawable(src);
    }

}
