/*
 * Wraps the library progress bar as a ProgressWrapper, setting its color fields and asking it to
 * redraw.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ProgressBar;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.upgradelibrary.R;

public final class VProgressWrapper implements ProgressWrapper {

    VProgressBar progressBar;

    public VProgressWrapper(VProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void setFollowColor(boolean followColor) {
        VProgressBar vProgressBar = progressBar;
        // Refreshes only when the flag actually changes, so repeated calls with the same value
        // cause no redraw.
        if (vProgressBar.followSystemColor != followColor) {
            vProgressBar.followSystemColor = followColor;
            vProgressBar.refreshColors();
        }
    }

    @Override
    public void setProgressColor(Context context, int progressColor) {
        TypedArray a = context.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        // The track color comes from the current theme's attribute, falling back to the library's
        // white color resource when the theme lacks it.
        int bgProgressColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_os20_download_progress_bg_color, context.getResources().getColor(R.color.vivo_upgrade_white));
        a.recycle();
        VProgressBar bar = progressBar;
        bar.trackColor = bgProgressColor;
        bar.progressColor = progressColor;
        bar.secondaryProgressColor = -1;
        // The fields are written directly, so the bar updates only once applyColors runs.
        bar.applyColors();
    }
}
