/*
 * A bottom view that is set up for blur and sizes its height to the navigation bar. The
 * constructor and every configuration change pass the shared blurParams to BlurSupport.o with the
 * same arguments. setBlureAlpha writes the alpha both into blurParams and through BlurSupport.
 * onApplyWindowInsets records the navigation bar insets in navigationBarRect and sets the view
 * height from them.
 */
package com.vivo.libvmap.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import com.torviria.core.utils.BlurSupport;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.NullSafeViews;

import anim.AnimationSessionHolder;

import zalrinix.BlurParams;

import app.ui.text.ConfigReader;

public class VBottomBlurFrakeView extends View {
    /**
     * Starts as (-1, -1, -1, -1) until the first insets pass. After that it holds the navigation
     * bar insets as left, top, right, bottom, or it is empty.
     */
    public final Rect navigationBarRect = new Rect(-1, -1, -1, -1);

    public static final int DEFAULT_VALUE = 0;
    public final BlurParams blurParams = new BlurParams();

    public VBottomBlurFrakeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomBlurFrakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        BlurSupport.o(this,
                4,
                blurParams,
                false,
                true,
                false,
                false,
                0, 0, -1,
                new AnimationSessionHolder(23, this));
    }

    public BlurParams getBlurParams() {
        return blurParams;
    }

    public void setBlureAlpha(float alpha) {
        BlurParams params = getBlurParams();
        params.setAlpha(alpha);
        BlurSupport.setBlurAlpha(this, alpha);
    }

    /**
     * The height is bottom minus top, so insets (0, 0, 0, 48) give 48. Before any insets pass it
     * gives -1 - -1 = 0.
     */
    public int getNavigationBarHeight() {
        return navigationBarRect.height();
    }


    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets result = super.onApplyWindowInsets(insets);
        StringBuffer sb = new StringBuffer();
        sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
        sb.append("curRect  = " + navigationBarRect + ";");
        Rect toRect = new Rect();
        Insets inset = result.getInsets(WindowInsets.Type.navigationBars());
        // Inset values are packed into a Rect as if they were coordinates, so a bottom inset of 48
        // with a top of 0 yields height 48.
        toRect.set(inset.left, inset.top, inset.right, inset.bottom);
        sb.append("toRect  = " + toRect + ";");
        WidgetLog.logDebug("VBottomBlurFrakeView", "onApplyWindowInsets: sb = " + sb);
        int navigationMode = ConfigReader.getNavigationMode(mContext);
        // Navigation modes 1 and 2 count as full screen, which clears the rect. Any other mode
        // takes the measured insets.
        boolean isFullScreen = navigationMode == 1 || navigationMode == 2;
        if (isFullScreen) {
            navigationBarRect.setEmpty();
        } else {
            navigationBarRect.set(toRect);
        }
        // A zero height is replaced with 1, so the view never collapses to 0. An empty rect gives
        // 1 px, and a bottom inset of 48 gives 48.
        NullSafeViews.setHeight(navigationBarRect.height() != 0 ? navigationBarRect.height() : 1, this);
        return result;
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the constructor's blur setup with a fresh holder, so the blur is set up again
        // under the new configuration.
        AnimationSessionHolder emptyHolder = new AnimationSessionHolder(23, this);
        BlurSupport.o(this,
                4,
                blurParams,
                false,
                true,
                false,
                false,
                0, 0, -1,
                emptyHolder);
    }

}
