/*
 * Single-method callback that receives a drawable to apply.
 */
package app.search;

import android.graphics.drawable.Drawable;

public interface DrawableApplier {
    void applyDrawable(Drawable drawable);
}
