/*
 * Keeps an activity's hover targets and recomputes where they are. addTarget registers targets per
 * view in targetMap, converting dp offsets to pixels. updateTargetPosition recomputes their hot
 * spots and outer rects against the decor's visible rect, then calls refresh and onTargetsUpdated.
 * A separate list, targetViews, is replaced by resetTargets, which first restores each old entry's
 * original alpha and translation. Field initializers cast this to MultiShadowHelper, so every
 * concrete subclass must be one.
 */
package com.vivo.widget.hover.base;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.Button;

import app.location.HoverViewTypes;
import app.location.LocationTimeUtils;
import log.HoverLog;
import app.body.list.DelayedTask;

import com.vivo.widget.hover.core.MultiShadowHelper;
import com.vivo.widget.hover.view.MultiShadowView;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HoverEventHelper {

    public final Activity activity;
    public final MultiShadowView shadowView;

    public final boolean enabled;

    public final ArrayList<TargetView> targetViews = new ArrayList<>();

    /**
     * ConcurrentHashMap rejects null keys, which is why addTarget tests for a null view before
     * calling containsKey.
     */
    public final ConcurrentHashMap<View, List<TargetView>> targetMap = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
     * it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public int offsetX;
    public int offsetY;
    /**
     * Pixel bounds computed once, from 8 dp and 36 dp, at the activity's display density.
     */
    public final int minOffset, maxOffset;

    public HoverStateListener hoverListener;
    public TargetView primaryTarget, secondaryTarget, tertiaryTarget;

    public ViewGroup decor;

    public ViewGroupOverlay overlay;

    public final DelayedTask updateRunnable = new DelayedTask(29, (MultiShadowHelper) this);

    public final GlobalLayoutHandler globalLayoutHandler = new GlobalLayoutHandler((MultiShadowHelper) this, 0);

    public final HoverRunnable regionRunnable = new HoverRunnable((MultiShadowHelper) this);

    public HoverEventHelper(Activity activity, MultiShadowView view) {
        new ArrayList<>();
        new GlobalLayoutHandler((MultiShadowHelper) this, 1);
        this.enabled = true;
        this.activity = activity;
        this.shadowView = view;
        this.minOffset = dpToPx(8);
        this.maxOffset = dpToPx(36);
    }

    public final void addTarget(View view, Scene scene,
                          int outerLeft, int outerTop, int outerRight, float scale) {
        // A view can be registered only once; a later call for the same view is rejected and the
        // first target list kept.
        if ((view == null) || (scene == null) || targetMap.containsKey(view)) {
            HoverLog.error("add targets failed, illegal params!");
        } else {
            ArrayList<TargetView> list = new ArrayList<>();
            // The three outer offsets are converted from dp to px, while scale is passed
            // unchanged.
            list.add(new TargetView(view,
                    dpToPx(outerLeft), dpToPx(outerTop), dpToPx(outerRight),
                    scene, view, scale));
            this.targetMap.put(view, list);
            HoverLog.debug("add target = " + view + ", scene = " + scene);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 3 dp is 4.5 and becomes 5, and 8 dp becomes 12.
     */
    public final int dpToPx(int dp) {
        return Math.round(activity.getResources().getDisplayMetrics().density * dp);
    }

    public void onTargetsUpdated() {
    }

    // Mode 1 recomputes the targets registered for the given view; any other mode refreshes all targets.
    public final void updateTargetPosition(View view, int mode, boolean scrollAnim) {
        ConcurrentHashMap<View, List<TargetView>> map = this.targetMap;
        switch (mode) {
            case 1:
                ViewGroup decorView = decor;
                // Nothing is computed without a decor, or for a view that was never registered
                // through addTarget.
                if ((decorView == null) || (view == null) || (map == null)
                        || map.isEmpty() || !map.containsKey(view)) {
                    HoverLog.error("Illegal params, can't compute!");
                } else {
                    List<TargetView> targetViews = map.get(view);
                    if ((targetViews == null) || targetViews.isEmpty()) {
                        HoverLog.debug("The collection of " + view + " is empty!");
                    } else {
                        // Positions are recomputed only while the decor is visible and not fully
                        // transparent and the key view is shown; otherwise every target of that
                        // view gets empty rects.
                        if (scrollAnim
                                && (decorView.getVisibility() == View.VISIBLE)
                                && (decorView.getAlpha() != 0.0F)
                                && view.isShown()) {
                            Rect rect = new Rect();
                            // The decor's on-screen visible rect is the reference frame passed to
                            // each target's rect computation.
                            decorView.getGlobalVisibleRect(rect);
                            int size = targetViews.size();
                            HoverLog.debug("The collection of key is " + view);
                            for (int index = 0; index < size; index++) {
                                View target = targetViews.get(index).getTargetView();
                                if (target == null) {
                                    continue;
                                }
                                // An invisible or fully transparent target gets an empty hot spot
                                // and outer rect instead of a position.
                                if ((target.getVisibility() != View.VISIBLE)
                                        || (target.getAlpha() == 0.0F)) {
                                    targetViews.get(index).getHotSpot().setEmpty();
                                    targetViews.get(index).getOuterRect().setEmpty();
                                    HoverLog.debug(target + " not show, reset position!");
                                } else {
                                    // Under views for which HoverViewTypes.shouldResetTextButtons
                                    // holds, buttons showing text are cleared too, so only buttons
                                    // without text keep a computed position.
                                    if (HoverViewTypes.shouldResetTextButtons(view)
                                            && (target instanceof Button)
                                            && !TextUtils.isEmpty(((Button) target).getText())) {
                                        targetViews.get(index).getHotSpot().setEmpty();
                                        targetViews.get(index).getOuterRect().setEmpty();
                                        HoverLog.debug(target + " is text button, reset position!");
                                    } else {
                                        LocationTimeUtils.updateTargetViewRect(target, targetViews, index, rect);
                                    }
                                }
                            }
                            // Stores the same, now updated list back under its view; the break
                            // only leaves the switch, so refresh still runs.
                            map.put(view, targetViews);
                            break;
                        } else {
                            for (TargetView target : targetViews) {
                                target.getHotSpot().setEmpty();
                                target.getOuterRect().setEmpty();
                                HoverLog.debug(target.getTargetView() + " shouldn't show, reset position!");
                            }
                        }
                    }
                }
                break;

            // Modes 0, 2 and any other mode refresh every registered target in the map through
            // LocationTimeUtils.
            case 0:
                LocationTimeUtils.refreshTargetViews(this.decor, this.targetMap);
                break;

            case 2:
                LocationTimeUtils.refreshTargetViews(this.decor, this.targetMap);
                break;

            default:
                LocationTimeUtils.refreshTargetViews(this.decor, this.targetMap);
                break;
        }
        // Runs on every path, rejected ones included, so the subclass redraws and is notified
        // after each call.
        this.refresh();
        this.onTargetsUpdated();
    }

    /**
     * Walks the old list from the end, restoring each target's view to its saved alpha and
     * translation, so every entry must hold a view. A null or empty list leaves the collection
     * empty; otherwise each view gets a new TargetView.
     */
    public final void resetTargets(List<View> list) {
        ArrayList<TargetView> arrayList = this.targetViews;
        int size = arrayList.size();
        while (--size >= 0) {
            TargetView targetView = arrayList.get(size);
            View view = targetView.getTargetView();
            view.setAlpha(targetView.getOriginAlpha());
            view.setTranslationX(targetView.getOriginTranslationX());
            view.setTranslationY(targetView.getOriginTranslationY());
        }
        arrayList.clear();
        if ((list == null) || list.isEmpty()) {
            return;
        }
        for (View view : list) {
            this.targetViews.add(new TargetView(view));
        }
        HoverLog.debug("add target size = " + targetViews.size());
    }

    public abstract void refresh();

    public abstract void onMove(float f, float f2);

    public abstract void onDown(float f, float f2);

    public abstract void onCancel(float f, float f2);

    public abstract void onUp(float f, float f2);

    public abstract void onFollow(float f, float f2, float f3, float f4);

    public abstract void onReset();

    public void onVisibilityChanged(boolean visible) {
    }
}
