/*
 * Reads the display cutout safe insets and the status and navigation bar insets on each inset
 * dispatch, stores them in reused Rects and logs them. It tells the tab layout whether a side
 * cutout exists and records the navigation bar's right inset in that case. It recomputes the
 * layout spacing when needed and stores the cutout sides for the next comparison before default
 * handling continues.
 */
package app.tabs.helper;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import app.ui.text.LayoutUtils;

import app.util.ViewFinder;

import com.torviria.widget.tabs.VTabLayout;

import java.lang.reflect.Method;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

    public final VTabLayout tabLayout;
    public final Rect cutoutRect = new Rect();
    public final Rect statusBarRect = new Rect();
    public final Rect navigationBarRect = new Rect();

    public WindowInsetsListener(VTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View viewp, WindowInsets windowInsetsp) {
        StringBuffer windowInsetsLog = new StringBuffer()
                .append("view = " + LayoutUtils.getSimpleClassNameOrNull(viewp) + "-" + ViewFinder.getViewEntryName(viewp) + "@" + viewp.hashCode() + ";");
        final DisplayCutout displayCutoutp = windowInsetsp.getDisplayCutout();
        if (displayCutoutp == null) {
            // No cutout is treated as zero insets on every side.
            cutoutRect.setEmpty();
        } else {
            cutoutRect.set(displayCutoutp.getSafeInsetLeft(), displayCutoutp.getSafeInsetTop(), displayCutoutp.getSafeInsetRight(), displayCutoutp.getSafeInsetBottom());
        }
        windowInsetsLog.append("cutoutInsetRect  = " + cutoutRect + ";");
        // getInsets with WindowInsets.Type needs API 30 or higher.
        final Insets statusInsetsp = windowInsetsp.getInsets(WindowInsets.Type.statusBars());
        statusBarRect.set(statusInsetsp.left, statusInsetsp.top, statusInsetsp.right, statusInsetsp.bottom);
        windowInsetsLog.append("statusBarInsetRect  = " + statusBarRect + ";");
        Insets barInsets = windowInsetsp.getInsets(WindowInsets.Type.navigationBars());
        navigationBarRect.set(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom);
        windowInsetsLog.append("navigationBarInsetRect  = " + navigationBarRect + ";");
        if (cutoutRect.left == 0 && cutoutRect.right == 0) {
            tabLayout.hasSideCutout = false;
        } else {
            tabLayout.hasSideCutout = true;
            // Without a side cutout, navigationBarRight keeps its last value.
            tabLayout.navigationBarRight = navigationBarRect.right;
        }
        // Spacing is skipped only when there is no side cutout now and none was stored. Stored 0/0
        // with new 0/0 skips; a new left of 80 updates; a stored 80 with a new 0 updates, so the
        // spacing drops the old cutout.
        if (!(cutoutRect.left == 0 && cutoutRect.right == 0 && tabLayout.cutoutLeft == cutoutRect.left && tabLayout.cutoutRight == cutoutRect.right)) {
            Method reflectMethod = VTabLayout.hiddenMethod;
            tabLayout.updateLayoutSpacing();
        }
        // Stored after the comparison, so the next call compares against this one.
        tabLayout.cutoutLeft = cutoutRect.left;
        tabLayout.cutoutRight = cutoutRect.right;
        com.torviria.core.utils.WidgetLog.d("vtablayout_6.1.0.3", " onApplyWindowInsets: sb = " + windowInsetsLog);
        // Passing the insets to the view's own handler keeps its default inset behaviour, and its
        // result is returned.
        return viewp.onApplyWindowInsets(windowInsetsp);
    }
}
