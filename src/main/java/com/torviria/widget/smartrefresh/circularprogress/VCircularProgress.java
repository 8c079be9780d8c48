/*
 * A ProgressBar that draws its progress as an arc through an ArcProgressDrawable, configured by an
 * ArcConfig that the constructor fills in. The constructor picks a stroke width from dimension
 * resources, rescales it when the font is scaled, sets padding, size and colors, then installs the
 * drawable through the overridden setProgressDrawable, which syncs the drawable's level to the
 * current progress. getProgressDrawable and getCurrentDrawable return only that arc drawable type,
 * or null, and invalidate and setProgress pass redraws and state jumps on to it.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torviria.widget.smartrefresh.R;

import app.sps.DisplayUtils;

import app.progress.ArcProgressDrawable;
import app.progress.ArcConfig;
import app.progress.ArcGeometry;

import app.ui.text.LayoutUtils;
import app.util2.ReflectUtils;
import app.route.DensityUtils;

public class VCircularProgress extends ProgressBar {
    public final ArcConfig spec;

    public VCircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        ArcConfig spec = new ArcConfig();
        int strokeWidth;
        if (ReflectUtils.isOverSeas()) {
            strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness_vos7_0);
        } else {
            strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness);
        }

        if (DisplayUtils.isFontScaled(context)) {
            // When the font is scaled, the width is passed to LayoutUtils.getFontSizeIfNeeded with
            // 4 overseas or 5 otherwise, and the result is rounded back to whole pixels.
            strokeWidth = (int) Math.round(LayoutUtils.getFontSizeIfNeeded(context, ReflectUtils.isOverSeas() ? 4 : 5, strokeWidth));
        }

        spec.strokeWidth = strokeWidth;
        int capSize = 0;
        // The cap is clamped to at most half the stroke width, so with capSize 0 and any
        // non-negative width the result stays 0.
        spec.capSize = Math.min(capSize, strokeWidth / 2);
        // Padding is half the gap between progress height and progress size, rounded; for example,
        // height 30 and size 24 give a padding of 3.
        spec.padding = Math.round(((float) DensityUtils.getProgressHeight(context) - DensityUtils.getProgressSize(context)) / 2);
        spec.size = DensityUtils.getProgressSize(context);
        spec.indicatorColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_indicator_color_rom15_0);
        spec.trackColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_thickness_color_rom15_0);
        this.spec = spec;

        ArcGeometry geometry = new ArcGeometry();
        geometry.polys = 1;
        // The geometry and the drawable hold the same spec instance as the public field, so later
        // edits to spec are seen through all three references.
        geometry.config = this.spec;
        ArcProgressDrawable arcProgressDrawable = new ArcProgressDrawable(this.spec, geometry);
        setProgressDrawable(arcProgressDrawable);
    }

    @Override
    public ArcProgressDrawable getProgressDrawable() {
        // Returns null when the installed drawable is some other type, which is why invalidate and
        // setProgress check for null before using it.
        return (super.getProgressDrawable() instanceof ArcProgressDrawable)
                ? ((ArcProgressDrawable) super.getProgressDrawable()) : null;
    }

    public ArcConfig getCircularProgressSpec() {
        return spec;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return getProgressDrawable();
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        // The drawable is invalidated as well as the view, so the arc redraws even when only its
        // state changed.
        if (getCurrentDrawable() != null) {
            getCurrentDrawable().invalidateSelf();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (getProgressDrawable() != null) {
            // After each progress change the drawable jumps straight to its current state instead
            // of playing a transition.
            getProgressDrawable().jumpToCurrentState();
        }
    }

    @Override
    public void setProgressDrawable(Drawable drawable) {
        if (drawable == null) {
            super.setProgressDrawable(null);
            return;
        }
        if (drawable instanceof ArcProgressDrawable) {
            ArcProgressDrawable arcProgressDrawable = (ArcProgressDrawable) drawable;
            super.setProgressDrawable(arcProgressDrawable);
            // The level maps progress onto the Drawable 0..10000 range; for example, progress 50
            // of max 100 gives level 5000.
            arcProgressDrawable.setLevel((int) ((float) getProgress() / getMax() * 10000));
        } else {
            super.setProgressDrawable(drawable);
        }
    }
}
