/*
 * Colors a plain ProgressBar by swapping in a layered progress drawable whose fill layer is a
 * solid color.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.vivo.upgradelibrary.R;

public final class DrawableProgressWrapper implements ProgressWrapper {

    ProgressBar progressBar;

    public DrawableProgressWrapper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void setFollowColor(boolean followColor) {
        // 不支持颜色跟随
    }

    @Override
    public void setProgressColor(Context context, int color) {
        // Loaded again from the library resource on every call.
        LayerDrawable layerDrawable = (LayerDrawable) context.getDrawable(R.drawable.vivo_upgrade_progress_horizontal_os20);
        ClipDrawable progressClip = new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // The resource must be a layer list with an android.R.id.progress layer. ProgressBar sets
        // that layer's level, so at progress 30 of 100 the clip shows the left 30%.
        layerDrawable.setDrawable(layerDrawable.findIndexByLayerId(android.R.id.progress), progressClip);
        progressBar.setProgressDrawable(layerDrawable);
    }
}
