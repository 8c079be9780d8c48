/*
 * Deferred task whose mode picks one of two unrelated jobs. Mode 0 treats target as a VToolbar and
 * extra as a FadeScaleAnimator badge: it finds the menu item view, reuses or creates the badge's
 * hide animator and times it from flags. It then fades and shrinks the badge from 1 to 0,
 * cancelling any running show animator first, and finally clears the mark tag on the view. Any
 * other mode treats target as a SystemForegroundService and extra as a Notification, and passes
 * them with itemId and flags to ForegroundNotifier.
 */
package app.symbol;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.view.View;

import androidx.work.impl.foreground.SystemForegroundService;

import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

import animation.ViewFadeListener;
import app.foreground.ForegroundNotifier;
import cyrefen.BadgeAnimationUtils;
import cyrefen.BadgeAnimatorListener;
import cyrefen.BadgeUpdateListener;
import cyrefen.FadeScaleAnimator;

public final class BadgeAnimationRunnable implements Runnable {

    /**
     * 0 selects the badge-hide path; any other value selects the foreground-service path.
     */
    public final int mode;
    public final Object target;
    public final int itemId;
    public final Object extra;
    /**
     * In mode 0 this picks the hide timing; otherwise it is passed through unchanged to
     * ForegroundNotifier.
     */
    public final int flags;

    public BadgeAnimationRunnable(Object target, int itemId, Object extra, int flags, int mode) {
        this.mode = mode;
        this.target = target;
        this.itemId = itemId;
        this.extra = extra;
        this.flags = flags;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            int itemId = this.itemId;
            View v = ToolbarHelper.findMenuItemView((VToolbar) this.target, itemId);

            FadeScaleAnimator badgeDrawable = (FadeScaleAnimator) this.extra;
            ViewFadeListener listener = new ViewFadeListener(badgeDrawable, v, 1);
            // With no badge or no menu view nothing animates, but the tag-clearing call below
            // still runs.
            if (badgeDrawable != null && v != null) {
                ValueAnimator hideAnimator = badgeDrawable.hideAnimator;
                ValueAnimator showAnimator2 = badgeDrawable.showAnimator;
                // The hide animator is stored on the drawable, so repeated hides reuse one
                // instance instead of creating a new one each time.
                if (hideAnimator == null) {
                    hideAnimator = new ValueAnimator();
                    badgeDrawable.hideAnimator = hideAnimator;
                }
                badgeDrawable.scaleEnabled = true;
                int flags = this.flags;
                // flags 1 gives 250 ms with deceleration. flags 2 gives 200 ms standard. Any other
                // value gives 0 ms.
                if (flags == 1) {
                    hideAnimator.setDuration(250);
                    hideAnimator.setInterpolator(BadgeAnimationUtils.decelerateInterpolator);
                } else if (flags == 2) {
                    hideAnimator.setDuration(200);
                    hideAnimator.setInterpolator(BadgeAnimationUtils.standardInterpolator);
                } else {
                    hideAnimator.setDuration(0);
                    hideAnimator.setInterpolator(BadgeAnimationUtils.standardInterpolator);
                }
                // Listeners from an earlier hide are dropped first so callbacks do not pile up on
                // the reused animator.
                hideAnimator.removeAllUpdateListeners();
                hideAnimator.removeAllListeners();
                // Only flags 0 skips the animator and calls the end handler directly. A value such
                // as 3 still starts the animator, with a 0 ms duration.
                if (flags == 0) {
                    listener.onAnimationEnd(hideAnimator);
                } else {
                    hideAnimator.addUpdateListener(new BadgeUpdateListener(
                            flags,
                            badgeDrawable, 1));
                    hideAnimator.addListener(new BadgeAnimatorListener(
                            flags, badgeDrawable, listener));

                    // A running show animation is cancelled so two animators do not drive the same
                    // drawable at once.
                    if (showAnimator2 != null && showAnimator2.isRunning()) {
                        showAnimator2.cancel();
                    }

                    // Both properties run from 1 to 0, so alpha and scale shrink together over the
                    // chosen duration.
                    PropertyValuesHolder alphaValuesHolder =
                            PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                    PropertyValuesHolder scaleValuesHolder =
                            PropertyValuesHolder.ofFloat("scale", 1f, 0f);
                    hideAnimator.setValues(alphaValuesHolder, scaleValuesHolder);
                    hideAnimator.start();
                }
            }
            // 清除菜单视图上记录的 mark
            NullSafeViews.t0(R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, v, null);
        } else {
            // Foreground path: the casts require target to be a SystemForegroundService and extra
            // to be a Notification.
            SystemForegroundService service = (SystemForegroundService) this.target;
            int itemId = this.itemId;
            Notification notification = (Notification) this.extra;
            ForegroundNotifier.startForeground(service, itemId, notification, this.flags);
        }
    }
}
