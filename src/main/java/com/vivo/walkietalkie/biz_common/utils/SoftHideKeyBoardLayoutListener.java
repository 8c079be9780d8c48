/*
 * Resizes the helper's content view on each global layout pass as the visible window area changes.
 * When the hidden part of the root view is more than a quarter of its height, the content height
 * becomes the visible height plus the status bar height. Otherwise it becomes the full root
 * height, minus the navigation bar when soft keys are found outside freeform and split-screen
 * windows. The helper holds the shared state: the content view, its layout params, the last
 * visible height and an enabled flag.
 */
package com.vivo.walkietalkie.biz_common.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.DeviceUtils;
import com.vivo.walkietalkie.biz_chat.activity.IntercomMessageListActivity;

import app.ui.theme.CompatUtils;
import app.ui.text.SystemPropertyUtils;

public final class SoftHideKeyBoardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final IntercomMessageListActivity activity;
    public final FullScreenLayoutHelper holder;

    public SoftHideKeyBoardLayoutListener(FullScreenLayoutHelper fullScreenLayoutHelper, IntercomMessageListActivity activity) {
        this.holder = fullScreenLayoutHelper;
        this.activity = activity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        FullScreenLayoutHelper fullScreenLayoutHelper = this.holder;
        boolean enabled = fullScreenLayoutHelper.enabled;
        View view = fullScreenLayoutHelper.contentView;
        // The enabled flag is cleared on the first pass, so this branch runs once per helper
        // unless something sets the flag again.
        if (enabled) {
            view.getHeight();
            fullScreenLayoutHelper.enabled = false;
        }
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        // requestLayout below triggers another global layout; because the height is stored, that
        // pass finds no change and stops.
        if (visibleHeight != fullScreenLayoutHelper.lastVisibleHeight) {
            int height = view.getRootView().getHeight();
            int hiddenHeight = height - visibleHeight;
            FrameLayout.LayoutParams layoutParams = fullScreenLayoutHelper.contentLayoutParams;
            // The keyboard counts as shown when it covers more than a quarter of the root view
            if (hiddenHeight > height / 4) {
                // Example: root 2400 and visible 1400 give hidden 1000, which is more than 600, so
                // the height becomes 1400 plus the status bar height.
                layoutParams.height = (height - hiddenHeight) + FullScreenLayoutHelper.statusBarHeight;
            } else {
                IntercomMessageListActivity activity = this.activity;
                boolean inFreeformWindow = CompatUtils.isInFreeformWindow(activity.getResources().getConfiguration());
                boolean inSplitScreen = DeviceUtils.isInSplitScreen(activity);
                boolean hasSoftKeys = false;
                if (inFreeformWindow || inSplitScreen) {
                    layoutParams.height = height;
                } else {
                    // With index 3 or more, the bar height is divided by density over
                    // densityDpi/160; density 3.5 and 480 dpi give 126 / (3.5/3) = 108 px.
                    int densityIndex = Settings.Secure.getInt(activity.getContentResolver(), "vivo_settings_density_index", 2);
                    Resources resources = activity.getResources();
                    int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    // A missing resource gives identifier 0 and a bar height of 0.
                    int dimensionPixelSize = identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
                    if (densityIndex >= 3) {
                        dimensionPixelSize = (int) (dimensionPixelSize / (activity.getResources().getDisplayMetrics().density / (SystemPropertyUtils.getDensityDpi() / 160.0f)));
                    }
                    try {
                        Resources navigationResources = activity.getResources();
                        int showNavigationBarId = navigationResources.getIdentifier("config_showNavigationBar", "bool", "android");
                        boolean showNavigationBar = showNavigationBarId > 0 ? navigationResources.getBoolean(showNavigationBarId) : false;
                        hasSoftKeys = showNavigationBar;
                        Class<?> cls = Class.forName("android.os.SystemProperties");
                        String mainKeys = (String) cls.getMethod("get", String.class).invoke(cls, "qemu.hw.mainkeys");
                        // qemu.hw.mainkeys overrides the resource: "1" means hardware keys, "0" means soft keys
                        if ("1".equals(mainKeys)) {
                            hasSoftKeys = false;
                        } else if ("0".equals(mainKeys)) {
                            hasSoftKeys = true;
                        }
                    } catch (Exception e) {
                        // hasSoftKeys was already set from the resource before the reflection, so
                        // a failure there keeps that value.
                        kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder(" hasBottomSoftKeys  ERROR "), TAG);
                    }
                    LogUtils.info(TAG, " hasBottomSoftKeys " + hasSoftKeys);
                    // Example: a root of 2400 with a 126 px bar gives 2274 when soft keys are
                    // found.
                    layoutParams.height = hasSoftKeys ? height - dimensionPixelSize : height;
                }
            }
            view.requestLayout();
            fullScreenLayoutHelper.lastVisibleHeight = visibleHeight;
        }
    }

    private static final String TAG = "SoftHideKeyBoardUtil";
}
