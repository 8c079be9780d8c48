package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import app.dialog.DeviceConfig;
import app.dialog.SplitChangeListener;
import app.dialog.SplitLayoutRunnable;

import com.torviria.core.utils.LogUtils;

/**
 * The dialog's rounded panel (parentPanel of the dialog layout): clips its content to a round
 * rect whose radius follows the ROM's fillet level, keeps the dialog below its maximum height and
 * tells the dialog when the window enters or leaves split-screen.
 */
public class VCustomRoundRectLayout extends LinearLayout {

    /** Told the new fillet (corner) level whenever it changes. */
    public interface OnFilletChangeListener {
        void onFilletChanged(int level);
    }

    public int maxFilletLevel = 3;
    /** The corner radius in px (the outline provider reads it). */
    public int defaultHeight;
    public int dialogType = 0;
    public boolean fullScreenStyle = true;
    public boolean hasInputView = false;
    public boolean blurEnabled = false;
    public boolean isSplitLayout = false;
    public int backgroundResId = 0;
    public SplitChangeListener splitChangeListener;
    public OnFilletChangeListener filletChangeListener;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The radius must be set before the outline provider, whose getOutline reads
        // defaultHeight.
        this.defaultHeight = DeviceConfig.getDialogCornerRadius(context, this.maxFilletLevel);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is in px and applies to all four corners of the whole view.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), defaultHeight);
            }
        });
        // Without clipping, children would draw over the rounded corners.
        setClipToOutline(true);
        // The split state is read once here; later changes arrive through the posted
        // SplitLayoutRunnable.
        this.isSplitLayout = DeviceConfig.isSplitScreenLayout(getPrimarySplitTarget(this));
    }

    /** The context whose window configuration decides the split state. */
    public static Context getPrimarySplitTarget(VCustomRoundRectLayout layout) {
        return layout.getContext();
    }

    /** The application context, asked when the layout's own context gives no answer. */
    public static Context getSecondarySplitTarget(VCustomRoundRectLayout layout) {
        return layout.getContext().getApplicationContext();
    }

    /**
     * The tallest the dialog may be: the screen height less a top margin of one eighth, so the
     * dialog never covers the whole screen.
     */
    public int getMaxHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, 2400 px gives 2400 - 300 = 2100 px (integer division).
        return metrics.heightPixels - metrics.heightPixels / 8;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getMaxHeight();
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // UNSPECIFIED and any larger size, EXACTLY included, become AT_MOST maxHeight. Smaller
        // specs keep their mode and size.
        if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The runnable is posted rather than run inside this callback.
        post(new SplitLayoutRunnable(this, 0));
    }

    /** Re-reads the corner radius for the new configuration and redraws the outline. */
    public void applyConfiguration(Configuration configuration) {
        int radius = DeviceConfig.getDialogCornerRadius(getContext(), this.maxFilletLevel);
        // The outline is redrawn and the listener told only when the radius actually changes.
        if (radius != this.defaultHeight) {
            this.defaultHeight = radius;
            invalidateOutline();
            if (this.filletChangeListener != null) {
                // The listener receives the fillet level, not the new radius.
                this.filletChangeListener.onFilletChanged(this.maxFilletLevel);
            }
        }
    }

    public void setMaxFilletLevel(int level) {
        if (this.maxFilletLevel != level) {
            this.maxFilletLevel = level;
            // An equal level returns above; a new one is applied with the current configuration.
            applyConfiguration(getResources().getConfiguration());
        }
    }

    public void setHasInputView(boolean hasInputView) {
        this.hasInputView = hasInputView;
    }

    public void setDialogType(int type) {
        this.dialogType = type;
    }

    public void setFullScreenStyle(boolean fullScreenStyle) {
        this.fullScreenStyle = fullScreenStyle;
    }

    public void setBlurEnable(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
        LogUtils.log("VDialog/VCustomRoundRectLayout", "setBlurEnable:" + blurEnabled);
    }

    public void setSplitChangedCallback(SplitChangeListener listener) {
        this.splitChangeListener = listener;
    }

    public void setOnFilletChangeListener(OnFilletChangeListener listener) {
        this.filletChangeListener = listener;
    }
}
