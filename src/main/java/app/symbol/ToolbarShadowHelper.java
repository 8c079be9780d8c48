/*
 * Decides when a toolbar's shadow-related object applies and schedules work for it. It applies
 * only when the internal toolbar's ResponsiveState has deviceType 2, enabled is set and the host
 * toolbar is attached to a window. The object is taken once from a tag on the activity's decor
 * view. The tag key is a color resource id looked up by name and cached statically. scheduleShadow
 * first ensures that object, then replaces any pending message 255 with one delayed 100 ms.
 * clearTargets empties the three target lists and clears the object's targets for parentToolbar by
 * reflection.
 */
package app.symbol;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.VToolbarInternal;

import app.grid.ResponsiveState;
import app.route.DensityUtils;
import app.transition.TransitionTargetsProvider;
import app.util.ViewFinder;
import app.util2.ReflectUtils;

import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;

public final class ToolbarShadowHelper {

    /**
     * Shared by all instances. While it stays 0 the name lookup is repeated on each
     * ensureShadowView call.
     */
    public static int shadowColorResId;

    public androidx.media.m handler;
    public VToolbar hostToolbar;
    public VToolbar parentToolbar;
    public VEditLayout editLayout;
    public VToolbarInternal internalToolbar;

    public boolean enabled;
    public Object shadowTarget;
    public ArrayList childTargets;
    public ArrayList mainTargets;
    public ArrayList parentTargets;

    /**
     * internalToolbar and hostToolbar must be non-null; all three conditions must hold.
     */
    public final boolean isShadowEnabled() {
        ResponsiveState responsiveState = internalToolbar.z0;
        return responsiveState != null && responsiveState.deviceType == 2
                && enabled && hostToolbar.isAttachedToWindow();
    }

    /**
     * A found object is kept. A missing activity, window or tag leaves shadowTarget null, so the
     * next call tries again.
     */
    public final void ensureShadowView() {
        if (shadowTarget != null) {
            return;
        }
        if(!isShadowEnabled()) return;
        Context toolbarContext = hostToolbar.getContext();
        Activity activity = NullSafeViews.activityOf(toolbarContext);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (shadowColorResId == 0) {
            shadowColorResId = ViewFinder.getResourceIdentifier(toolbarContext, "vigour_shadow_light_background", "color", toolbarContext.getPackageName());
        }
        shadowTarget = NullSafeViews.tagOf(shadowColorResId, decorView);
    }

    /**
     * A TransitionTargetsProvider supplies its own targets and sizes through prepareTransition
     * into temporary lists, which are then appended. Any other view gets the default pointer icon
     * and is added itself, with its measured size converted from px to dp. The three lists stay
     * index-aligned only while prepareTransition fills them in step.
     */
    public static void collectViews(View view, ArrayList viewArrayList, ArrayList widthArrayList, ArrayList heightArrayList) {
        if (view == null) {
            return;
        }
        if (view instanceof TransitionTargetsProvider) {
            TransitionTargetsProvider itemViewGroupTransitionInterface = (TransitionTargetsProvider) view;
            ArrayList tempArrayList = new ArrayList();
            ArrayList tempWidthList = new ArrayList();
            ArrayList tempHeightList = new ArrayList();
            itemViewGroupTransitionInterface.prepareTransition(view, tempArrayList, tempWidthList, tempHeightList);
            viewArrayList.addAll(tempArrayList);
            widthArrayList.addAll(tempWidthList);
            heightArrayList.addAll(tempHeightList);
        } else {
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_DEFAULT));
            viewArrayList.add(view);
            widthArrayList.add(DensityUtils.pxToDp(view.getContext(), view.getMeasuredWidth()));
            heightArrayList.add(DensityUtils.pxToDp(view.getContext(), view.getMeasuredHeight()));
        }
    }

    /**
     * Does nothing until the shadow object exists. From then on the three lists must be non-null,
     * or clear() throws.
     */
    public final void clearTargets() {
        if(shadowTarget == null) return;
        mainTargets.clear();
        childTargets.clear();
        parentTargets.clear();
        // Calls clearTargetsByParent(View) on the shadow object with parentToolbar as the
        // argument.
        ReflectUtils.invokeMethodOrDefault(shadowTarget, "clearTargetsByParent", new Class[]{View.class}, new Object[]{parentToolbar}, null);
    }

    public final void scheduleShadow() {
        ensureShadowView();
        if(!isShadowEnabled()) return;
        if (shadowTarget == null) {
            return;
        }
        Handler dispatchHandler = this.handler;
        // Removing pending messages before sending merges bursts of calls: only the last one
        // fires, 100 ms after it was made.
        Message message = dispatchHandler.obtainMessage(255);
        if (message != null) {
            dispatchHandler.removeMessages(message.what);
            dispatchHandler.sendMessageDelayed(message, 100L);
        }
    }
}
