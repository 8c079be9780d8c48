/*
 * Registers menu items as hover targets with a shadow controller that is created and called
 * through reflection. refreshShadow creates the controller on first use, then schedules message
 * 255 from the recycler view's message queue. The handler collects each item's anchor and its size
 * in dp, clears the previous targets, records the new ones in the three target lists and passes
 * them to the controller. Nothing happens unless isShadowEnabled holds and a controller exists.
 */
package menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import java.util.List;
import app.route.DensityUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import app.util2.ReflectUtils;

import java.util.ArrayList;

public final class MenuShadowHelper {

    /**
     * Static, so the colour resource is looked up once and shared by all instances, as long as the
     * lookup returns nonzero.
     */
    public static int shadowResId;

    /**
     * Targets last handed to the controller; clearShadowTargets empties all three lists together.
     */
    public ArrayList targetViews;

    public ArrayList targetWidths;

    public ArrayList targetHeights;

    public RecyclerView recyclerView;
    public ViewGroup parentView;

    public boolean shadowEnabled;

    /**
     * Rebuilds the hover targets (message 255): every menu item's anchor inside its root, plus
     * the more button's, then hands them to the hover shadow.
     */
    public final Handler mediaHelper = new Handler(Looper.getMainLooper(), message -> {
        // Any other message, a missing controller or a disabled shadow consumes the message
        // without changes.
        if (message.what != 255 || this.shadowController == null || !isShadowEnabled()) {
            return true;
        }
        ArrayList views = new ArrayList();
        ArrayList widths = new ArrayList();
        ArrayList heights = new ArrayList();
        Context context = this.menuView.getContext();
        // Only the recycler view's current children are collected; the more button's anchor, when
        // set, is appended last.
        for (int index = 0; index < this.recyclerView.getChildCount(); index++) {
            View childAt = this.recyclerView.getChildAt(index);
            View itemRoot = childAt.findViewById(com.torviria.widget.vlinearmenu.R.id.item_root);
            addShadowTarget(context, views, widths, heights,
                    childAt.findViewById(com.torviria.widget.vlinearmenu.R.id.item_anchorview), itemRoot);
        }
        if (this.anchorView != null) {
            addShadowTarget(context, views, widths, heights,
                    this.anchorView.findViewById(com.torviria.widget.vlinearmenu.R.id.item_anchorview),
                    this.anchorView.findViewById(com.torviria.widget.vlinearmenu.R.id.item_root));
        }
        Object scene = ReflectUtils.newInstance("com.vivo.widget.hover.scene.SingleScene", new Class[0], new Object[0]);
        // Old targets are cleared from the controller by parent before the new lists are stored
        // and registered, so repeated rebuilds do not pile up targets.
        clearShadowTargets();
        this.targetViews.addAll(views);
        this.targetWidths.addAll(widths);
        this.targetHeights.addAll(heights);
        Class[] clsArr = {List.class, View.class, com.vivo.widget.hover.base.Scene.class, List.class, List.class, Integer.TYPE};
        ReflectUtils.invokeMethodOrDefault(this.shadowController, "addHoverTargets", clsArr,
                new Object[]{views, this.parentView, scene, widths, heights, 8}, null);
        // After registration, all target positions are recomputed and the pointer is reset with
        // false; the results of these reflective calls are not used.
        ReflectUtils.invokeMethodOrDefault(this.shadowController, "updateAllTargetsPosition", new Class[0], new Object[0], null);
        ReflectUtils.invokeMethodOrDefault(this.shadowController, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE}, null);
        return true;
    });

    public VLinearMenuView menuView;
    public View anchorView;
    public Object shadowController;

    /**
     * The three lists grow in step, so index n in each refers to the same target view; a null view
     * or root or context adds nothing to any of them.
     */
    public static void addShadowTarget(Context context, ArrayList views, ArrayList widths, ArrayList heights, View view, View itemRoot) {
        if (view == null || itemRoot == null || context == null) {
            return;
        }
        views.add(view);
        // Sizes are kept in dp, padded by 22 horizontally and 10 vertically, and capped at itemRoot's
        // size; a 100x40 dp view inside a 110x45 dp parent gives 110x45.
        int width = DensityUtils.pxToDp(context, view.getMeasuredWidth()) + 22;
        int height = DensityUtils.pxToDp(context, view.getMeasuredHeight()) + 10;
        int maxWidth = DensityUtils.pxToDp(context, itemRoot.getMeasuredWidth());
        int maxHeight = DensityUtils.pxToDp(context, itemRoot.getMeasuredHeight());
        widths.add(Integer.valueOf(Math.min(width, maxWidth)));
        heights.add(Integer.valueOf(Math.min(height, maxHeight)));
    }

    /**
     * Enabled only while the menu view has a responsive state with deviceType 2, shadowEnabled is
     * set and the view is attached to a window.
     */
    public final boolean isShadowEnabled() {
        VLinearMenuView vLinearMenuView = this.menuView;
        return vLinearMenuView.getResponsiveState() != null && vLinearMenuView.getResponsiveState().deviceType == 2 && this.shadowEnabled && vLinearMenuView.isAttachedToWindow();
    }

    /**
     * Creates the controller at most once, on the activity's decor view. It returns without one
     * when the shadow is disabled or no activity or window is found, so a later call can try
     * again.
     */
    public final void ensureShadow() {
        if (this.shadowController != null) {
            return;
        }
        if (!isShadowEnabled()) {
            return;
        }
        VLinearMenuView vLinearMenuView = this.menuView;
        Context context = vLinearMenuView.getContext();
        Activity activity = ViewColorUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (shadowResId == 0) {
            shadowResId = ColorRomUtils.getResourceId(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        this.shadowController = ViewColorUtils.createShadow(shadowResId, decorView);
    }

    /**
     * Without a controller, the local lists are left as they are.
     */
    public final void clearShadowTargets() {
        if (this.shadowController == null) {
            return;
        }
        this.targetViews.clear();
        this.targetHeights.clear();
        this.targetWidths.clear();
        ReflectUtils.invokeMethodOrDefault(this.shadowController, "clearTargetsByParent", new Class[]{View.class}, new Object[]{this.parentView}, null);
    }

    /**
     * Requires a recycler view; ensureShadow runs first, so the checks below see a controller
     * created by this same call.
     */
    public final void refreshShadow() {
        if (this.recyclerView == null) {
            return;
        }
        ensureShadow();
        if (!isShadowEnabled()) {
            return;
        }
        if (this.shadowController == null) {
            return;
        }
        this.recyclerView.post(() -> {
            // At most one rebuild stays pending, 100 ms after the last request.
            this.mediaHelper.removeMessages(255);
            this.mediaHelper.sendEmptyMessageDelayed(255, 100L);
        });
    }
}
