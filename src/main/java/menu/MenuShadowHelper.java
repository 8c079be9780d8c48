package menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import app.body.list.DelayedTask;
import app.route.DensityUtils;
import app.util.ViewFinder;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import app.util2.ReflectUtils;

import java.util.ArrayList;

public final class MenuShadowHelper {

    public static int shadowResId;

    public ArrayList targetViews;

    public ArrayList targetWidths;

    public ArrayList targetHeights;

    public RecyclerView recyclerView;
    public ViewGroup parentView;

    public boolean shadowEnabled;

    public androidx.media.m mediaHelper;

    public VLinearMenuView menuView;
    public View anchorView;
    public Object shadowController;

    /**
     * The three lists grow in step, so index n in each refers to the same target view; a null view
     * or context adds nothing to any of them.
     */
    public static void addShadowTarget(Context context, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, View view, View view2) {
        if (view == null || context == null) {
            return;
        }
        arrayList.add(view);
        // Sizes are kept in dp, padded by 22 horizontally and 10 vertically, and capped at view2's
        // size; a 100x40 dp view inside a 110x45 dp parent gives 110x45.
        int width = DensityUtils.pxToDp(context, view.getMeasuredWidth()) + 22;
        int height = DensityUtils.pxToDp(context, view.getMeasuredHeight()) + 10;
        int maxWidth = DensityUtils.pxToDp(context, view2.getMeasuredWidth());
        int maxHeight = DensityUtils.pxToDp(context, view2.getMeasuredHeight());
        arrayList2.add(Integer.valueOf(Math.min(width, maxWidth)));
        arrayList3.add(Integer.valueOf(Math.min(height, maxHeight)));
    }

    public final boolean isShadowEnabled() {
        VLinearMenuView vLinearMenuView = this.menuView;
        // The shadow applies only in responsive state 2, with the flag set and the menu attached;
        // a null responsive state counts as disabled.
        return vLinearMenuView.getResponsiveState() != null && vLinearMenuView.getResponsiveState().state == 2 && this.shadowEnabled && vLinearMenuView.isAttachedToWindow();
    }

    /**
     * Creates the shadow controller once and leaves it alone afterwards; without an Activity or
     * Window it stays null and a later call tries again.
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
        // The resource id is looked up once and cached for all instances; 0 means not yet
        // resolved.
        if (shadowResId == 0) {
            shadowResId = ViewFinder.getResourceId(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        this.shadowController = ViewColorUtils.createShadow(shadowResId, decorView);
    }

    public final void clearShadowTargets() {
        // With no controller the target lists are left untouched.
        if (this.shadowController == null) {
            return;
        }
        this.targetViews.clear();
        this.targetHeights.clear();
        this.targetWidths.clear();
        ReflectUtils.invokeMethod(this.shadowController, "clearTargetsByParent", new Class[]{View.class}, new Object[]{this.parentView}, null);
    }

    /**
     * ensureShadow runs first so the controller can exist before the checks; the update is posted
     * so it runs after the recycler view's current layout pass.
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
        this.recyclerView.post(new DelayedTask(18, this));
    }
}
