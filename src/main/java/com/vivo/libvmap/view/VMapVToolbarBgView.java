/*
 * A gradient background behind a toolbar, whose height is the toolbar background dimension plus
 * the status bar top inset. getVToolbar finds the VToolbar by searching up to three ancestors for
 * R.id.toolbar and caches it. onApplyWindowInsets stores the status bar insets in windowInsetRect
 * only when the toolbar fits the system bar through window insets, and clears them otherwise.
 * Attaching, and a day/night switch, repaint the gradient from mapFragment.
 */
package com.vivo.libvmap.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;

import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.libvmap.R;

import mapfragment.ColorConfig;

import app.util.ViewFinder;

import app.ui.text.LayoutUtils;

public class VMapVToolbarBgView extends View {

    public ColorConfig mapFragment;

    public VMapVToolbarBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMapVToolbarBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Keeps only the night-mode bits, so onConfigurationChanged reacts to day/night switches
        // and ignores other uiMode changes.
        uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Holds the last status bar insets. When fitting is off it is empty with top 0, so the height
     * becomes the dimension alone.
     */
    public final Rect windowInsetRect = new Rect();
    public final int toolbarBgHeightRes = R.dimen.torviria_vmapviewgaode_toolbar_bg_height_rom16_0;
    public int uiMode;
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets result = super.onApplyWindowInsets(insets);
        StringBuffer sb = new StringBuffer();
        sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
        boolean fitSystemBarHeight = getVToolbar() == null ? false : getVToolbar().isVToolbarFitSystemBarHeight();
        // Both flags need a found toolbar, and the second is checked only when the first is true.
        boolean fitsSystemHeightByWindowInsets = fitSystemBarHeight && (getVToolbar() == null ? false : getVToolbar().isFitsSystemHeightByWindowInsets());
        Rect windownInsetRect = windowInsetRect;
        if(fitSystemBarHeight && fitsSystemHeightByWindowInsets && result != null){
            Insets inset = result.getInsets(WindowInsets.Type.statusBars());
            windownInsetRect.set(inset.left,inset.top,inset.right,inset.bottom);
            sb.append("mWindowInsetRect  = " + windownInsetRect + ";");
            WidgetLog.logDebug("VMapVToolbarBgView", "refreshHeightByWindowInsets: sb = " + sb);
            int heightRom15 = ViewFinder.getDimensionPixelSize(mContext, toolbarBgHeightRes);
            // With a dimension of 56 px and a top inset of 24 px, the height becomes 80 px.
            NullSafeViews.setHeight(heightRom15 + windowInsetRect.top, this);
        }
        else {
            // Clears the insets but leaves the height as it was last set.
            windownInsetRect.setEmpty();
            WidgetLog.logDebug("VMapVToolbarBgView", "refreshHeightByWindowInsets: sb = " + sb);
        }
        return result;
    }

    public VToolbar toolbar;

    /**
     * Returns the cached toolbar if there is one. Otherwise it searches the subtrees of the
     * parent, grandparent and great-grandparent for R.id.toolbar and keeps the first VToolbar. If
     * none is found it returns null, and the search repeats on the next call.
     */
    private VToolbar getVToolbar() {
        if (toolbar != null) {
            return toolbar;
        }
        ViewParent parent = getParent();
        // i < 3 limits the search to three ancestors, and the loop stops early once a parent is
        // not a View.
        for (int i = 0; i < 3 && parent instanceof View; i++, parent = parent.getParent()) {
            View tag = NullSafeViews.find(R.id.toolbar, (View) parent);
            if (tag instanceof VToolbar) {
                toolbar = (VToolbar) tag;
                break;
            }
        }
        return toolbar;
    }
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int uiModeNew = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // 日夜模式切换时, 更新渐变色
        if (uiMode != uiModeNew) {
            // Stores the new mode so the next change compares against it; the repaint happens only
            // on an actual switch.
            uiMode = uiModeNew;
            LayoutUtils.setGradientColors(this, LayoutUtils.getToolbarBackgroundColors(mContext, mapFragment));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutUtils.setGradientColors(this, LayoutUtils.getToolbarBackgroundColors(mContext, mapFragment));
        // Uses windowInsetRect as it stands now, which is still empty before the first insets
        // pass. onApplyWindowInsets then sets the final height.
        int heightRom15 = ViewFinder.getDimensionPixelSize(mContext, toolbarBgHeightRes);
        NullSafeViews.setHeight(heightRom15 + windowInsetRect.top, this);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setMapFragment(ColorConfig mapFragment) {
        this.mapFragment = mapFragment;
    }
}
