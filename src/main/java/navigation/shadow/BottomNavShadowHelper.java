/*
 * Connects the bottom navigation's menu items to a hover overlay that is reached only through
 * reflection. attachShadow gets the overlay once from the activity's decor view and a colour
 * resource id. refreshShadow posts, through the view's queue, message 255 on shadowTransition with
 * a 100 ms delay, replacing any copy still pending, so a burst of refreshes produces one update.
 * updateTargets collects the menu children with their sizes in dp; only when they differ from the
 * last set does it clear the overlay's targets under parentView through detachShadow and register
 * the new ones. Each step returns silently when canShowShadow fails or the overlay is missing.
 */
package navigation.shadow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.PointerIcon;
import android.view.ViewGroup;
import android.view.View;
import android.view.Window;


import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.navigation.VBottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import app.util2.ReflectUtils;
import app.util.ViewFinder;

public final class BottomNavShadowHelper {


    public VBottomNavigationView navigationView;
    public VBottomNavigationView navigationViewCache;
    public VBottomNavigationView parentView;
    /**
     * Handler that the refresh path schedules message 255 on; it must be set before refreshShadow
     * runs.
     */
    public Handler shadowTransition;
    public Object shadowOverlay;
    /**
     * Static, so the colour id is shared by every instance; 0 means it has not been looked up yet.
     */
    public static int shadowColorId;
    public boolean enabled;
    /**
     * Menu items last given to the overlay; childTargets holds their widths and clearTargets their
     * heights in dp, in the same order, and all three are compared to skip unchanged updates.
     */
    public ArrayList targetViews;
    public ArrayList clearTargets;
    public ArrayList childTargets;

    public final boolean canShowShadow() {
        // All three must hold: a responsive state whose deviceType is 2, the enabled flag, and a
        // view attached to a window.
        if ((this.navigationView.getResponsiveState() != null && this.navigationView.getResponsiveState().deviceType == 2) && this.enabled && this.navigationView.isAttachedToWindow()) {
            return true;
        }
        return false;
    }

    public final void attachShadow() {
        // The overlay is attached at most once; a missing activity or window leaves it null, so a
        // later call tries again.
        if (this.shadowOverlay != null) {
            return;
        }
        if (this.canShowShadow()) {
            Context context = this.navigationView.getContext();
            Activity activity = NullSafeViews.activityOf(context);
            if (activity == null) {
                return;
            }

            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            if (shadowColorId == 0) {
                shadowColorId = ViewFinder.getResourceIdentifier(
                        context,
                        "vigour_shadow_light_background",
                        "color",
                        context.getPackageName());
            }
            this.shadowOverlay = NullSafeViews.tagOf(
                    shadowColorId, decorView);
        }
    }

    public final void detachShadow() {
        if (this.shadowOverlay == null) {
            return;
        }
        // Emptying the remembered targets makes the next updateTargets see a change and register
        // them again; the overlay reference itself is kept.
        this.targetViews.clear();
        this.clearTargets.clear();
        this.childTargets.clear();
        ReflectUtils.invokeMethodOrDefault(
                this.shadowOverlay,
                "clearTargetsByParent",
                new Class[]{View.class},
                new Object[]{this.parentView},
                null);
    }

    public final void refreshShadow() {
        this.attachShadow();
        if (!this.canShowShadow()) {
            return;
        }
        if (this.shadowOverlay == null) {
            return;
        }
        // Posting runs the scheduling on the view's thread; removing message 255 before sending
        // restarts the 100 ms delay, so only the last of several quick refreshes fires.
        this.navigationView.post(() -> {
            Message message = shadowTransition.obtainMessage(255);
            if (message != null) {
                shadowTransition.removeMessages(message.what);
                shadowTransition.sendMessageDelayed(message, 100L);
            }
        });
    }

    /**
     * Message 255 of {@link #shadowTransition}: hands the menu items, with their sizes in dp, to the
     * overlay as hover targets; nothing is rebuilt when they are unchanged.
     */
    public final void updateTargets() {
        if (this.shadowOverlay == null || !this.canShowShadow()) {
            return;
        }
        ArrayList views = new ArrayList();
        ArrayList widths = new ArrayList();
        ArrayList heights = new ArrayList();
        ViewGroup menuLayout = this.navigationViewCache.getMenuLayout();
        for (int index = 0; index < menuLayout.getChildCount(); index++) {
            View childAt = menuLayout.getChildAt(index);
            if (childAt != null) {
                childAt.setPointerIcon(PointerIcon.getSystemIcon(childAt.getContext(), PointerIcon.TYPE_ARROW));
                views.add(childAt);
                // Pixels to dp using the system density, rounded: a 144 px item at density 3.0
                // gives 48.
                widths.add(Math.round(childAt.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density));
                heights.add(Math.round(childAt.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density));
            }
        }
        Object scene = ReflectUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[0], new Object[0]);
        // Identical items, widths and heights mean the overlay already has these targets, so
        // nothing is registered again.
        if (this.targetViews.equals(views) && this.childTargets.equals(widths) && this.clearTargets.equals(heights)) {
            return;
        }
        Class<?> sceneClass;
        try {
            // The scene type is loaded by name because it is needed as a parameter type of the
            // reflective call below.
            sceneClass = Class.forName("com.vivo.widget.hover.scene.Scene");
        } catch (ClassNotFoundException e) {
            // No hover framework on this system.
            return;
        }
        // detachShadow empties the three lists, so it must run before they are refilled.
        this.detachShadow();
        this.targetViews.clear();
        this.targetViews.addAll(views);
        this.childTargets.clear();
        this.childTargets.addAll(widths);
        this.clearTargets.clear();
        this.clearTargets.addAll(heights);
        // Registers the items under parentView with their sizes, then recomputes all target
        // positions and resets the pointer, in that order.
        ReflectUtils.invokeMethodOrDefault(this.shadowOverlay, "addHoverTargets",
                new Class[]{List.class, View.class, sceneClass, List.class, List.class, Integer.TYPE},
                new Object[]{views, this.parentView, scene, widths, heights, 8}, null);
        ReflectUtils.invokeMethodOrDefault(this.shadowOverlay, "updateAllTargetsPosition", new Class[0], new Object[0], null);
        ReflectUtils.invokeMethodOrDefault(this.shadowOverlay, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE}, null);
    }
}
