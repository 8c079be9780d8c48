/*
 * Adapts one object to four callback interfaces, with the constructor choosing an integer mode and
 * a target object that each callback casts to the type it needs. Light-effect animation starts are
 * logged for a BaseSurfaceLightEffect target. Window insets are recorded on a
 * VCollapsingToolbarLayout target and forwarded with the status bar top removed. Blur results fall
 * back to a plain background on one of two round-rect layout types, picked by the mode. A callback
 * used with a target of another type throws ClassCastException, so each instance serves only the
 * callbacks that match its target.
 */
package walkietalkie.bluetooth.gatt;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.lighteffect.AnimationStartListener;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.sheet.VCustomRoundRectLayout;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import dialog.BlurStateListener;
import lighteffect.EffectLog;
import zalrinix.ZalriNixNodeProvider;
import app.ui.text.LayoutUtils;

import java.util.Objects;

public class BlurInsetsListener implements AnimationStartListener, ZalriNixNodeProvider, BlurStateListener, OnApplyWindowInsetsListener {

    /**
     * Read only by onBlurStateChanged: 2 selects the sheet layout, and any other value selects the
     * dialog layout.
     */
    public final int mode;

    public final Object target;

    public BlurInsetsListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Uses a fixed mode of 3 with a target built around this instance, so onBlurStateChanged takes
     * its non-sheet branch.
     */
    public BlurInsetsListener() {
        this.mode = 3;
        this.target = new v1.f_2(this);
    }

    @Override
    public void onStart() {
        // The target must be a BaseSurfaceLightEffect; only its id is logged.
        BaseSurfaceLightEffect baseSurfaceLightEffect = (BaseSurfaceLightEffect) target;
        EffectLog.logDebug("BaseSurfaceLightEffect", "alpha exit anim start; id:" + baseSurfaceLightEffect.id);
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat rawInsets) {
        // Diagnostic text is gathered only while LogUtils.enabled is set, so with logging off the
        // buffer stays empty.
        StringBuffer sb = new StringBuffer();
        if (com.torviria.core.utils.LogUtils.enabled) {
            sb.append("v  = " + LayoutUtils.toStringWithIdentity(v) + ";");
            sb.append("getFitsSystemWindows  = " + v.getFitsSystemWindows() + ";");
        }
        final VCollapsingToolbarLayout mVCollapsingToolbarLayout = (VCollapsingToolbarLayout) target;
        final boolean fitsSystemWindows = mVCollapsingToolbarLayout.getFitsSystemWindows();
        // A layout that does not fit system windows keeps no inset, so its stored rect is cleared
        // and the insets pass through unchanged.
        if (!fitsSystemWindows) {
            mVCollapsingToolbarLayout.systemWindowInsets.setEmpty();
            if (com.torviria.core.utils.LogUtils.enabled) {
                com.torviria.core.utils.LogUtils.log("VCollapsingToolbarLayout", "[s0]mWindowStatusInsetRect: sb = " + sb);
            }
            return rawInsets;
        }
        // type 1: status bars
        final n1.b_2 statusImes = rawInsets.a.f(1);
        // The components are copied into a Rect in left, top, right, bottom order so they can be
        // compared with the stored rect.
        Rect curStatusbarRect = new Rect(statusImes.a, statusImes.b, statusImes.c, statusImes.d);
        if (com.torviria.core.utils.LogUtils.enabled) {
            sb.append("equal  = " + mVCollapsingToolbarLayout.systemWindowInsets.equals(curStatusbarRect) + ";");
            sb.append("curStatusbarRect  = " + curStatusbarRect + ";");
            sb.append("mWindowStatusInsetRect  = " + mVCollapsingToolbarLayout.systemWindowInsets + ";");
            com.torviria.core.utils.LogUtils.log("VCollapsingToolbarLayout", "[s1]onApplyWindowInsets: sb = " + sb);
        }
        // When the insets are unchanged, the raw object is returned as is and the relayout below
        // is skipped.
        if (Objects.equals(mVCollapsingToolbarLayout.systemWindowInsets, curStatusbarRect)) {
            return rawInsets;
        }
        // The rect is stored before the relayout so the layout pass sees the new values; for
        // example, an inset of (0, 96, 0, 0) is kept whole here while the forwarded copy becomes
        // (0, 0, 0, 0).
        mVCollapsingToolbarLayout.systemWindowInsets.set(curStatusbarRect.left, curStatusbarRect.top, curStatusbarRect.right, curStatusbarRect.bottom);
        final WindowInsetsCompat.Builder mWindowRawInsetsBuilder = (new WindowInsetsCompat.Builder(rawInsets));
        // the status bar inset is passed on without its top part
        mWindowRawInsetsBuilder.g(1, n1.b_2.c(statusImes.a, 0, statusImes.c, statusImes.d));
        final WindowInsetsCompat insets = mWindowRawInsetsBuilder.b();
        mVCollapsingToolbarLayout.requestLayout();
        return insets;
    }

    /**
     * The node provider callbacks report no node for any virtual view id and accept no action.
     */
    public v1.e_2 getNodeInfo(int virtualViewId) {
        return null;
    }

    public v1.e_2 getFocusedNodeInfo(int virtualViewId) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public void onRelayEvent(int eventTypeId, v1.e_2 ev, String s, Bundle b) {

    }

    @Override
    public void onBlurStateChanged(boolean isBlurSuccess) {
        switch (mode) {
            case 2:
                VCustomRoundRectLayout sheetLayout = (VCustomRoundRectLayout) target;

                // The sheet falls back to its own background only when blur failed and window blur
                // is off.
                if (!isBlurSuccess && !sheetLayout.blurWindow) {
                    sheetLayout.applyBackground();
                }

                return;
            default:
                com.torviria.widget.dialog.VCustomRoundRectLayout dialogLayout = (com.torviria.widget.dialog.VCustomRoundRectLayout) target;
                LogUtils.log("VDialog/VCustomRoundRectLayout", "isBlurSuccess:" + isBlurSuccess + ",mBlurEnabled:" + dialogLayout.blurEnabled + ",setNightModeBlur:" + false);
                // A failed blur sets the drawable from backgroundResId and reapplies dynamic
                // color; a successful blur leaves the background alone.
                if (!isBlurSuccess) {
                    dialogLayout.setBackground(dialogLayout.getContext().getDrawable(dialogLayout.backgroundResId));
                    DynamicColorUtils.applyDynamicColor(dialogLayout.getContext(), true, dialogLayout, 0);
                }
        }
    }
}
