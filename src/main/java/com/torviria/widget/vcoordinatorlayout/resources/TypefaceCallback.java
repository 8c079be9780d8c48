/*
 * Receives the Typeface to apply once a font load handled by TypefaceCallbackAdapter has finished.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.graphics.Typeface;

public interface TypefaceCallback{
    void onTypefaceApplied(Typeface typeface);
}
