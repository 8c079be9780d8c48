/*
 * Drives a hover shadow that follows the pointer across registered targets. Pointer callbacks
 * record offsetX/offsetY and update the shadow view, and onFollow runs a three-state machine
 * (NONE, TARGET, REGION) that decides whether the shadow snaps onto a target, slides between
 * targets, drifts inside a scene region or exits. findTargetAt picks the topmost visible,
 * uncovered, enabled target under the point and sets primaryTarget, while refresh rebuilds the
 * per-scene rectangles and bounding boxes in the SceneRegionCache that the region checks read.
 * Exit and enter notifications are parked in tertiaryTarget and secondaryTarget and sent at the
 * end of onFollow, exits first. startMoveAnimation reuses one lazily created animator, and
 * layoutOut cancels it.
 */
package com.vivo.widget.hover.core;

import app.dispatch.IndexedAnimatorListener;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.airbnb.lottie.u_2;
import com.vivo.widget.hover.R;
import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.MultiShadowView;
import com.vivo.widget.hover.view.TargetView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fastscroll.ViewBridge;

import search.helper.ViewCallbackAdapter;

import region.SceneRegionCache;

import app.location.HoverViewTypes;

import compat.util.CompatUtils;

import log.HoverLog;

/**
 * Shares primaryTarget, secondaryTarget, tertiaryTarget, offsetX/offsetY, shadowView, targetMap
 * and hoverListener with its base class; each handler below reads and rewrites them, so the order
 * of assignments inside a handler matters.
 */
public class MultiShadowHelper extends HoverEventHelper {
    /**
     * Single move animator, created on the first startMoveAnimation call and reused afterwards;
     * layoutOut cancels it when it is running.
     */
    public ObjectAnimator animator;
    /**
     * Checked together with shadowView.isInAnimation() before the shadow follows the pointer
     * inside a target; layoutOut resets it to false after a cancel.
     */
    public boolean animating;
    /**
     * Target dropped by onTargetsUpdated because the pointer left it; while this is non-null, the
     * NONE state in onFollow no longer lays the shadow out onto a found target.
     */
    public TargetView outTarget;
    /**
     * Region of the hover view.
     */
    public final Rect hoverRegion = new Rect();
    // shadow view size animation
    public int targetWidth;
    /**
     * Starting width and height for the next move animation, taken from the target being left;
     * startMoveAnimation uses the live animated size instead if a move is still running.
     */
    public int targetHeight;
    // hover view callback
    public final ViewCallbackAdapter sceneHolder;
    // hover view status
    public Status status = Status.NONE;
    // animation interpolator
    public final PathInterpolator interpolator = new PathInterpolator(0.26F, 0.11F, 0.26F,
            1.0F);

    /**
     * Hands the base class a new MultiShadowView as the shadow view and wraps an empty
     * SceneRegionCache, which stays empty until refresh fills it.
     */
    public MultiShadowHelper(Activity activity) {
        super(activity, new MultiShadowView(activity));
        sceneHolder = new ViewCallbackAdapter(new SceneRegionCache());
    }

    /**
     * Re-validates the current target after the target set changes, using the last pointer
     * position in offsetX/offsetY: if the pointer is outside the scene region or the hot spot, or
     * the target's parent is not the first hover child of its container, the shadow exits and the
     * target is dropped; otherwise the shadow is snapped onto the target's outer rectangle.
     */
    @Override
    public final void onTargetsUpdated() {
        if (primaryTarget == null) {
            return;
        }
        View targetParent = primaryTarget.getParent();
        boolean hoverPropertyCorrect = true;
        // The layering check applies only when the parent is a hover container inside a ViewGroup;
        // otherwise hoverPropertyCorrect stays true.
        if (targetParent != null && targetParent.getParent() instanceof ViewGroup
                && HoverViewTypes.isHoverContainer(targetParent)) {
            ViewGroup viewParent = (ViewGroup) targetParent.getParent();
            // getFirstHoverChild is reached by reflection through CompatUtils; the target's parent
            // must be that child for the pointer to count as being on the same layer.
            hoverPropertyCorrect = viewParent == null || CompatUtils.invokeNoArgMethod("android.view.ViewGroup",
                    "getFirstHoverChild", viewParent) == targetParent;
        }
        boolean inRegion = ((SceneRegionCache) sceneHolder.target).isInRegion(offsetX, offsetY,
                primaryTarget != null ? primaryTarget.getScene() : null);
        boolean inTarget = (primaryTarget != null && primaryTarget.getHotSpot().contains(offsetX, offsetY));
        HoverLog.debug("inRegion: " + inRegion + ", inTarget: " + inTarget + ", inHover: " + hoverPropertyCorrect);
        if (!inRegion || !inTarget
                || !hoverPropertyCorrect) { // 判断手指是否在target或region内，是否与target为同一层级
            HoverLog.debug("check out");
            // Remembered so that the NONE state in onFollow does not lay the shadow straight back
            // onto a target.
            outTarget = primaryTarget;
            // end=true makes layoutOut notify onTargetExit and clear primaryTarget itself.
            layoutOut(offsetX, offsetY, true); // 触发动画
            return;
        }

        // The shadow is already laid out on this outer rectangle, so nothing is redone.
        if (hoverRegion.equals(primaryTarget.getOuterRect())) {
            return;
        }

        int[] location = new int[2];
        shadowView.getLocationOnScreen(location); // 获取rect在屏幕中的绝对位置

        hoverRegion.set(primaryTarget.getOuterRect());
        // Follow translation is cleared so the view sits exactly on the outer rectangle, and the
        // pivot goes to its center; e.g. a 120x80 rectangle gets pivot (60, 40).
        shadowView.setTranslationX(0);
        shadowView.setTranslationY(0);
        shadowView.setPivot(hoverRegion.width() / 2, hoverRegion.height() / 2);
        shadowView.layout(hoverRegion.left, hoverRegion.top, hoverRegion.right, hoverRegion.bottom);
        shadowView.invalidate();
    }

    /**
     * Records the rounded point and starts the shadow's press feedback. With a target, each alpha
     * pair is passed start then end (normal, then dark), the reverse of onUp, and the listener
     * gets onActionDown. Any exception from these calls is logged and swallowed rather than
     * propagated. Without a target a plain actionDown is used.
     */
    @Override
    public final void onMove(float x, float y) {
        // Math.round turns 10.5 into 11 and 10.4 into 10; the shadow and the later region checks
        // work on these integers.
        int mx = Math.round(x);
        int my = Math.round(y);
        HoverLog.info("action down: (" + mx + ", " + my + ")");

        // offsetX/offsetY hold the last pointer position, read later by onTargetsUpdated,
        // onVisibilityChanged and refresh.
        offsetX = mx;
        offsetY = my;

        shadowView.setCurrentX(mx);
        shadowView.setCurrentY(my);

        if (primaryTarget != null) {
            try {
                shadowView.setScaleCoefficient(primaryTarget.getScaleCoefficient());
                shadowView.actionDown(mx, my, primaryTarget.getNormalAlphaStart(),
                        primaryTarget.getNormalAlphaEnd(), primaryTarget.getDarkAlphaStart(),
                        primaryTarget.getDarkAlphaEnd());
                hoverListener.onActionDown(primaryTarget);
            } catch (Exception ex) {
                HoverLog.error("handleActionDown error :" + ex.toString());
            }
        } else {
            shadowView.actionDown(mx, my);
        }
    }

    /**
     * Only logs the point; no state changes.
     */
    @Override
    public final void onDown(float x, float y) {
        if (HoverLog.debugEnabled) {
            HoverLog.debug("action move: (" + x + ", " + y + ")");
        }
    }

    /**
     * Mirrors onMove but passes each alpha pair reversed (end then start), so the shadow animates
     * back from the pressed alphas, and the listener is told through onActionUp.
     */
    @Override
    public final void onUp(float x, float y) {
        int mx = Math.round(x);
        int my = Math.round(y);
        HoverLog.info("action up: (" + mx + ", " + my + ")");

        offsetX = mx;
        offsetY = my;

        shadowView.setCurrentX(mx);
        shadowView.setCurrentY(my);

        if (primaryTarget != null) {
            try {
                shadowView.setScaleCoefficient(primaryTarget.getScaleCoefficient());
                shadowView.actionUp(mx, my, primaryTarget.getNormalAlphaEnd(),
                        primaryTarget.getNormalAlphaStart(), primaryTarget.getDarkAlphaEnd(),
                        primaryTarget.getDarkAlphaStart());
                hoverListener.onActionUp(primaryTarget);
            } catch (Exception ex) {
                HoverLog.error("handleActionUp error :" + ex.toString());
            }
        } else {
            shadowView.actionUp(mx, my);
        }
    }

    /**
     * Sets up the shadow for a new hover session: hoverRegion becomes a square of the pointer
     * radius around the point, the still invisible shadow is added to the overlay, and then a
     * target under the point is looked for.
     */
    @Override
    public final void onCancel(float x, float y) {
        int mx = Math.round(x);
        int my = Math.round(y);
        HoverLog.info("handleHoverEnter: (" + mx + ", " + my + ")");

        offsetX = mx;
        offsetY = my;

        shadowView.setCurrentX(mx);
        shadowView.setCurrentY(my);

        int mPointerRadius = activity.getResources().getDimensionPixelSize(R.dimen.vigour_pointer_radius);
        // E.g. radius 12 at (100, 200) gives the rectangle (88, 188, 112, 212).
        hoverRegion.set(mx - mPointerRadius, my - mPointerRadius, mx + mPointerRadius, my + mPointerRadius);
        shadowView.init(hoverRegion, mPointerRadius, null);
        shadowView.setVisibility(View.INVISIBLE);
        // The shadow is added to the overlay and given its animator listener before any enter
        // animation below starts.
        overlay.add(shadowView);
        shadowView.setAnimatorListener(new ViewBridge(this));
        // Clears the exit flag that onReset sets to true.
        shadowView.setExit(false);

        // findTargetAt itself sets status to TARGET when it succeeds; this reset covers the miss.
        status = Status.NONE;
        if (findTargetAt(mx, my)) {
            layoutToTarget(mx, my);
            status = Status.TARGET;
            // Entry is notified directly here; secondaryTarget is not used on this path.
            hoverListener.onTargetEnter(primaryTarget);
            HoverLog.debug("layout to target: " + primaryTarget.getTargetView());
        }
    }

    /**
     * Ends the hover session. The current target gets onActionUpWithExit when its view alpha no
     * longer equals its origin alpha, otherwise onTargetExit, and all three target fields and
     * status are cleared before the shadow view is torn down and the system pointer shown again.
     */
    @Override
    public final void onReset() {
        HoverLog.info("handleHoverExit");

        if (primaryTarget != null) {
            // layout out target
            if (primaryTarget.getOriginAlpha() != primaryTarget.getTargetView().getAlpha()) {
                hoverListener.onActionUpWithExit(primaryTarget);
                HoverLog.debug("actionUpWithExit target = " + primaryTarget.getTargetView());
            } else {
                hoverListener.onTargetExit(primaryTarget);
                HoverLog.debug("target = " + primaryTarget.getTargetView() + " out");
            }
            primaryTarget = null;
            // reset hover status
            status = Status.NONE;
            tertiaryTarget = null;
            secondaryTarget = null;
        }

        if (shadowView != null) {
            shadowView.setExit(true);
            if (shadowView.isInAnimation()) {
                shadowView.endAnimator();
                HoverLog.debug("hover view end animator");
            }
            shadowView.setVisibility(View.INVISIBLE);
            overlay.remove(shadowView);
            shadowView.setTranslationX(0);
            shadowView.setTranslationY(0);
            shadowView.removeCallback();
            shadowView.showSystemPointer();
        }
    }

    /**
     * Handles each pointer move. velocityX/velocityY act as per-event pixel deltas (in NONE they
     * offset hoverRegion directly), and the switch on status decides whether the shadow enters,
     * slides, drifts or exits. Targets to notify are parked in tertiaryTarget (exit) and
     * secondaryTarget (enter) and sent after the switch.
     */
    @Override
    public final void onFollow(float x, float y, float velocityX, float velocityY) {
        int mx = Math.round(x);
        int my = Math.round(y);

        offsetX = mx;
        offsetY = my;

        shadowView.setCurrentX(mx);
        shadowView.setCurrentY(my);

        // Rounded in place so the deltas behave as whole pixels, e.g. 3.6 becomes 4.0.
        velocityX = Math.round(velocityX);
        velocityY = Math.round(velocityY);

        switch (status) {
            case NONE:
                // no target entered, but had been layout out an invisible view
                if (findTargetAt(mx, my)) {
                    // Layout and the deferred enter happen only while outTarget is null.
                    if (outTarget == null) {
                        HoverLog.debug("NONE: layout to target");
                        layoutToTarget(mx, my);
                        status = Status.TARGET;
                        secondaryTarget = primaryTarget;
                    }
                } else {
                    // No target: the invisible region is dragged by the delta, e.g. (100, 100,
                    // 124, 124) with delta (5, -3) becomes (105, 97, 129, 121).
                    hoverRegion.offset((int) velocityX, (int) velocityY);
                    shadowView.updateLayout(hoverRegion.left, hoverRegion.top, hoverRegion.right,
                            hoverRegion.bottom);
                }
                break;
            case TARGET:
                // pointer is on the current target
                Scene currentScene = primaryTarget != null ? primaryTarget.getScene() : null;
                boolean inRegion = ((SceneRegionCache) sceneHolder.target).isInRegion(mx, my, currentScene);
                if (!inRegion) {
                    HoverLog.debug("TARGET: layout out target");
                    // end=false keeps primaryTarget; the exit is sent through tertiaryTarget after
                    // the switch, and since status is then NONE, primaryTarget is cleared there.
                    layoutOut(mx, my, false);
                    tertiaryTarget = primaryTarget;
                } else if (primaryTarget == null
                        || !primaryTarget.getHotSpot().contains(mx, my)) {
                    // The old target is queued for exit before findTargetAt can overwrite
                    // primaryTarget.
                    tertiaryTarget = primaryTarget;
                    if (findTargetAt(mx, my)) {
                        secondaryTarget = primaryTarget;
                        // The old target's size becomes the start size of the move animation
                        // toward the new primaryTarget.
                        targetWidth = tertiaryTarget.getWidth();
                        targetHeight = tertiaryTarget.getHeight();
                        HoverLog.debug("TARGET: move to another target");
                        startMoveAnimation();
                    } else {
                        // Off every target but still in the region: primaryTarget is kept so
                        // REGION can read its scene and parent, while the exit queued above still
                        // fires after the switch.
                        status = Status.REGION;
                        targetWidth = primaryTarget.getWidth();
                        targetHeight = primaryTarget.getHeight();
                        HoverLog.debug("TARGET: move to region");
                    }
                    break;
                } else if (!animating && !shadowView.isInAnimation()) {
                    // Follow the position of the point to move in the target
                    ((SceneRegionCache) sceneHolder.target).updatePosition(mx, my);
                    // The shadow drifts by a tenth of the delta per event, e.g. delta 20 adds 2 px
                    // of translation; this branch is skipped while a move or shadow animation
                    // runs.
                    shadowView.setTranslationX(
                            shadowView.getTranslationX() + velocityX * 0.1f);
                    shadowView.setTranslationY(
                            shadowView.getTranslationY() + velocityY * 0.1f);
                    // Both branches yield 0.05 on each axis, so the damping passed to onTargetMove
                    // does not depend on findRegion's result.
                    float[] damping = ((SceneRegionCache) sceneHolder.target).findRegion(primaryTarget) != null
                            ? new float[]{0.05f, 0.05f} : new float[]{0.05f, 0.05f};
                    hoverListener.onTargetMove(primaryTarget, (int) velocityX,
                            (int) velocityY, damping[0], damping[1]);
                }
                break;
            case REGION:
                // pointer is inside the region, but not on a target
                TargetView lastTarget = primaryTarget;
                if (findTargetAt(mx, my)) {
                    status = Status.TARGET;

                    secondaryTarget = primaryTarget;
                    // Only a different target is queued for exit; startMoveAnimation recenters
                    // hoverRegion only when both tertiaryTarget and secondaryTarget are set.
                    if (lastTarget != primaryTarget) {
                        tertiaryTarget = lastTarget;
                        HoverLog.debug("REGION: mOldCurrentTarget:" + lastTarget
                                + ",mCurrentTarget:" + primaryTarget);
                    }
                    HoverLog.debug("REGION: move to another target");
                    // The start size is the targetWidth/targetHeight stored when TARGET switched
                    // to REGION.
                    startMoveAnimation();
                } else {
                    Scene scene = primaryTarget != null
                            ? primaryTarget.getScene() : null;
                    // Uses the retained target's scene, or a null scene when primaryTarget is
                    // null.
                    boolean outRegion = !((SceneRegionCache) sceneHolder.target).isInRegion(mx, my, scene);
                    if (outRegion) {
                        HoverLog.debug("REGION: layout out target");
                        layoutOut(mx, my, false);
                        tertiaryTarget = primaryTarget;
                    } else if (primaryTarget != null) {
                        // The shadow also exits once the pointer leaves the visible bounds of the
                        // retained target's parent, even while still inside the scene region.
                        Rect currentViewRect = new Rect();
                        View currentParent = primaryTarget.getParent();
                        currentParent.getGlobalVisibleRect(currentViewRect);
                        if (!currentViewRect.contains(mx, my)) {
                            if (HoverLog.debugEnabled) {
                                HoverLog.debug("view : " + primaryTarget.getTargetView() +
                                        ",parent : " + currentParent +
                                        ",currentViewRect : " + currentViewRect + ","
                                        + "x : " + mx + ",y : " + my);
                            }
                            HoverLog.debug("REGION: out parent , layout out target");
                            layoutOut(mx, my, false);
                            tertiaryTarget = primaryTarget;
                        } else if (!((SceneRegionCache) sceneHolder.target).isInRegion(mx, my,
                                primaryTarget.getScene())) {
                            HoverLog.debug("REGION: out parent , layout out target");
                            layoutOut(mx, my, false);
                            tertiaryTarget = primaryTarget;
                        } else {
                            // Follow the position of the point to move in the target
                            ((SceneRegionCache) sceneHolder.target).updatePosition(mx, my);
                            shadowView.setTranslationX(
                                    shadowView.getTranslationX() + velocityX * 0.1f);
                            shadowView.setTranslationY(
                                    shadowView.getTranslationY() + velocityY * 0.1f);
                            float[] damping = ((SceneRegionCache) sceneHolder.target).findRegion(primaryTarget) != null
                                    ? new float[]{0.05f, 0.05f} : new float[]{0.05f, 0.05f};
                            HoverLog.debug("REGION: move hover view");
                            hoverListener.onTargetMove(primaryTarget,
                                    (int) velocityX, (int) velocityY, damping[0], damping[1]);
                        }
                    } else {
                        // There is no retained target to follow, so the shadow exits.
                        HoverLog.debug("REGION: out parent , layout out target");
                        layoutOut(mx, my, false);
                        tertiaryTarget = primaryTarget;
                    }
                }
                break;
        }

        // handle target in animation lifecycle
        if (tertiaryTarget != null) {
            hoverListener.onTargetExit(tertiaryTarget);
            HoverLog.debug("target = " + tertiaryTarget.getTargetView() + " out");
            tertiaryTarget = null;
            // After layoutOut with end=false, status is NONE and clearing primaryTarget here
            // completes the exit; in REGION the target stays.
            if (status == Status.NONE && primaryTarget != null) {
                primaryTarget = null;
            }
        }

        if (secondaryTarget != null) {
            hoverListener.onTargetEnter(secondaryTarget);
            HoverLog.debug("target = " + secondaryTarget.getTargetView() + " in");
            secondaryTarget = null;
        }
    }

    /**
     * When visibility turns false while a target is active, the shadow exits with end=true, which
     * notifies the exit and clears primaryTarget; turning visible does nothing here.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (!visible && primaryTarget != null && status != Status.NONE) {
            // layout out target
            HoverLog.info("resetPointer layout out target = " + primaryTarget.getTargetView());
            layoutOut(offsetX, offsetY, true);
        }
    }

    /**
     * Re-syncs the region cache with targetMap: a target whose hot spot has become empty is
     * dropped first, then the per-scene rectangle lists and their bounding boxes are rebuilt. If
     * targetMap is null it returns before clearing, so the previous cached rectangles stay in
     * place.
     */
    @Override
    public final void refresh() {
        if (primaryTarget != null
                && primaryTarget.getHotSpot().isEmpty()) { // 当前x,y处的target被设置了invisible属性或者隐藏
            HoverLog.debug("update hover region, layout out target");
            layoutOut(offsetX, offsetY, true);
        }
        SceneRegionCache cache = (SceneRegionCache) sceneHolder.target;
        if (targetMap == null) return;
        // 按Scene收集Target区域
        HashMap<Scene, List<Rect>> sceneRects = cache.sceneRects;
        sceneRects.clear();
        for (Map.Entry<View, List<TargetView>> entry : targetMap.entrySet()) {
            List<TargetView> targets = entry.getValue();
            if (targets != null && !targets.isEmpty()) {
                // The scene comes from the first target of each parent's list; if several parents
                // share one scene, the later entry in iteration order replaces the earlier one's
                // rectangles.
                Scene scene = targets.get(0).getScene();
                if (scene != null) {
                    scene.updateTargets(targets);
                    sceneRects.put(scene, scene.getRects());
                }
            }
        }
        // 计算每个Scene的外接矩形
        HashMap<Scene, Rect> sceneBounds = cache.sceneBounds;
        sceneBounds.clear();
        for (Map.Entry<Scene, List<Rect>> entry : sceneRects.entrySet()) {
            List<Rect> rects = entry.getValue();
            if (rects != null && !rects.isEmpty()) {
                // The bounding box is the union of all rectangles, e.g. (0, 0, 10, 10) and (5, 20,
                // 30, 40) give (0, 0, 30, 40); a scene with a null or empty list gets no entry.
                Rect first = rects.get(0);
                int left = first.left;
                int top = first.top;
                int right = first.right;
                int bottom = first.bottom;
                for (Rect rect : rects) {
                    left = Math.min(left, rect.left);
                    top = Math.min(top, rect.top);
                    right = Math.max(right, rect.right);
                    bottom = Math.max(bottom, rect.bottom);
                }
                sceneBounds.put(entry.getKey(), new Rect(left, top, right, bottom));
            }
        }
    }

    /**
     * 获取Target大小
     * 如果Target大小小于同根Target大小，则取父布局内最大的Target的大小
     * @param currentTarget 当前底层Target
     * @return 大小
     */
    public final int[] getTargetSize(final TargetView currentTarget) {
        // Starts from the target's own outer size and walks the targets under the same parent in
        // list order, adopting a size only when it is at least as large in both dimensions as the
        // one held so far. E.g. start 40x40, then 60x50 (taken), then 50x80 (width 50 < 60,
        // skipped) gives 60x50, so the result depends on list order and is not always the largest.
        int width = currentTarget.getOuterRect().width();
        int height = currentTarget.getOuterRect().height();
        View currentTargetParent = currentTarget.getParent();

        // With no parent, or no list for it in targetMap, the target's own size is returned.
        if (currentTargetParent != null) {
            List<TargetView> mMultiTargets = targetMap.get(currentTargetParent);
            if (mMultiTargets != null) {
                for (TargetView target : mMultiTargets) {
                    if (target.getOuterRect().width() >= width && target.getOuterRect().height() >= height) {
                        width = target.getOuterRect().width();
                        height = target.getOuterRect().height();
                    }
                }
            }
        }

        return new int[]{width, height};
    }

    /**
     * 查找当前坐标点所在的最表层target
     *
     * @param x x(绝对值)
     * @param y y(绝对值)
     * @return 是否有找到最表层target
     */
    public final boolean findTargetAt(int x, int y) {
        // Returns at the first match in targetMap's iteration order; on success it also sets
        // primaryTarget and status to TARGET, on failure both are left unchanged.
        boolean result = false;
        for (Map.Entry<View, List<TargetView>> target : targetMap.entrySet()) {
            View parent = target.getKey();
            // A parent inside a ViewGroup is skipped unless it is that group's first hover child,
            // read by reflection, so only that hover layer is searched.
            if (parent != null && parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                ViewGroup viewParent = (ViewGroup) parent.getParent();
                View hoverParent = (View) CompatUtils.invokeNoArgMethod("android.view.ViewGroup",
                    "getFirstHoverChild", viewParent);
                if (hoverParent != parent) {
                    continue;
                }
            }
            List<TargetView> mMultiTargets = target.getValue();
            if (mMultiTargets != null) {
                targets:
                for (TargetView mMultiTarget : mMultiTargets) {
                    if (mMultiTarget.getHotSpot().contains(x, y)) {
                        View currentTarget = mMultiTarget.getTargetView();
                        Rect currentViewRect = new Rect();
                        // A target counts only if its visible rectangle is at least its measured
                        // size in both directions, i.e. it is not clipped; e.g. a 100 px tall view
                        // showing 90 px is rejected.
                        boolean partVisible = currentTarget.getGlobalVisibleRect(currentViewRect);
                        boolean totalHeightVisible =
                                currentViewRect.bottom - currentViewRect.top
                                >= currentTarget.getMeasuredHeight();
                        boolean totalWidthVisible =
                                currentViewRect.right - currentViewRect.left
                                >= currentTarget.getMeasuredWidth();
                        if (partVisible && totalHeightVisible && totalWidthVisible) {
                            Rect mTouchViewRect = new Rect();
                            currentTarget.getGlobalVisibleRect(mTouchViewRect);
                            ViewGroup currentParent;
                            View currentView = currentTarget;
                            // Walks every ancestor: one that is not VISIBLE rejects the target,
                            // and at each level the siblings after the current view (higher child
                            // index) are checked as possible covers.
                            while (currentView.getParent() instanceof ViewGroup) {
                                currentParent = (ViewGroup) currentView.getParent();
                                if (currentParent.getVisibility() != View.VISIBLE) {
                                    if (HoverLog.debugEnabled) {
                                        HoverLog.debug("parent not visible, target = " + currentTarget + ", parent = " + currentParent);
                                    }
                                    continue targets;
                                }
                                for (int j = currentParent.indexOfChild(currentView) + 1; j < currentParent.getChildCount(); j++) {
                                    View brother = currentParent.getChildAt(j);
                                    if (brother == null || brother.getVisibility() == View.VISIBLE) {
                                        Rect mBrotherViewRect = new Rect();
                                        brother.getGlobalVisibleRect(mBrotherViewRect);
                                        if (Rect.intersects(mTouchViewRect, mBrotherViewRect)) {
                                            Rect intersectRect = new Rect(
                                                    Math.max(mTouchViewRect.left, mBrotherViewRect.left),
                                                    Math.max(mTouchViewRect.top, mBrotherViewRect.top),
                                                    Math.min(mTouchViewRect.right, mBrotherViewRect.right),
                                                    Math.min(mTouchViewRect.bottom, mBrotherViewRect.bottom));
                                            // A sibling covers the target when the overlap is at
                                            // least 30% of the target's visible area and the
                                            // sibling is clickable, long-clickable or focusable;
                                            // e.g. a 100x100 target with a 50x60 overlap gives
                                            // 3000 >= 3000 and is rejected.
                                            if ((mTouchViewRect.width() * mTouchViewRect.height()
                                                    * 0.3d <= intersectRect.width()
                                                    * intersectRect.height())
                                                    && (brother.isClickable()
                                                    || brother.isLongClickable()
                                                    || brother.isFocusable())) {
                                                if (HoverLog.debugEnabled) {
                                                    HoverLog.debug("intersect, target = "
                                                            + currentTarget + ", brother = "
                                                            + brother + ", viewRect:"
                                                            + mTouchViewRect + ", otherViewRect:"
                                                            + mBrotherViewRect);
                                                }
                                                continue targets;
                                            }
                                        }
                                    }
                                }
                                currentView = currentParent;
                            }
                            // A visible, uncovered target is still skipped when disabled, and the
                            // search moves on to the next one.
                            if (currentTarget.isEnabled()) {
                                primaryTarget = mMultiTarget;
                                result = true;
                                status = Status.TARGET;
                                break;
                            }
                            if (HoverLog.debugEnabled) {
                                HoverLog.debug("isViewCovered, isEnabled false : " + currentTarget);
                            }
                        } else {
                            if (HoverLog.debugEnabled) {
                                HoverLog.debug("totalViewVisible false, target = " + currentTarget
                                        + ", partVisible : " + partVisible
                                        + ", totalHeightVisible : " + totalHeightVisible
                                        + ", totalWidthVisible : " + totalWidthVisible
                                        + ", currentViewRect : " + currentViewRect
                                        + ", view.getMeasuredHeight() : " + currentTarget.getMeasuredHeight()
                                        + ", view.getMeasuredWidth() : " + currentTarget.getMeasuredWidth()
                                        + ", view.getTranslationX() : " + currentTarget.getTranslationX()
                                        + ", view.getTranslationY() : " + currentTarget.getTranslationY());
                            }
                        }
                    }
                }
                // break leaves only the inner loop, so this return stops the outer loop as well.
                if (result) return result;
            }
        }
        return result;
    }

    /**
     * Starts the shadow's exit from hoverRegion at the given point and resets status and
     * translation. With end=true the current target is notified and cleared here; with end=false
     * the caller keeps primaryTarget and handles the exit itself, as onFollow does through
     * tertiaryTarget.
     */
    public final void layoutOut(int mx, int my, boolean end) {
        if (HoverLog.debugEnabled) {
            HoverLog.debug("layout hover view out x : " + mx + " , y : " + my +
                    " , mHoverRegion : " + hoverRegion);
        }

        // A running move animation is cancelled first so it stops moving the shadow during the
        // exit.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animating = false;
        }
        // reset hover status
        status = Status.NONE;
        shadowView.setTranslationX(0);
        shadowView.setTranslationY(0);
        if (end) {
            hoverListener.onTargetExit(primaryTarget);
            primaryTarget = null;
        }
        shadowView.exit(mx, my, hoverRegion);
    }

    /**
     * Requires primaryTarget to be set, normally by findTargetAt. hoverRegion is centered on the
     * pointer with the size from getTargetSize, e.g. 60x50 at (200, 300) gives halves 30 and 25
     * and the rectangle (170, 275, 230, 325); odd sizes lose a pixel to integer division. The
     * shadow then enters toward the target's outer rectangle with its radius, normal alpha start
     * and dark alpha start.
     */
    public final void layoutToTarget(int mx, int my) {
        int[] minTargetSize = getTargetSize(primaryTarget);
        int hover_margins_x = minTargetSize[0] / 2;
        int hover_margins_y = minTargetSize[1] / 2;
        hoverRegion.set(mx - hover_margins_x, my - hover_margins_y,
                mx + hover_margins_x, my + hover_margins_y);
        int mPointerRadius = primaryTarget.getRadius();
        Rect regionRect = primaryTarget.getOuterRect();
        float mShadowAlphaStart = primaryTarget.getNormalAlphaStart();
        float mShadowAlphaEnd = primaryTarget.getDarkAlphaStart();
        shadowView.enter(mx, my, mPointerRadius, hoverRegion, regionRect, mShadowAlphaStart,
                mShadowAlphaEnd);
        HoverLog.info("target = " + primaryTarget.getOuterRect() + ", x = " + mx + ", y = " + my
                + ", mHoverRegion = " + hoverRegion);
    }

    /**
     * 调整大小，移到当前Target的位置
     */
    public final void startMoveAnimation() {
        // Slides and resizes the shadow onto primaryTarget over 150 ms. The single animator is
        // built once with the path interpolator and its listeners; each call sets new values and
        // restarts it.
        if (animator == null) {
            animator = new ObjectAnimator();
            animator.setInterpolator(this.interpolator);
            animator.addUpdateListener(new u_2(17, this));
            animator.addListener(new IndexedAnimatorListener(25, this));
        }
        ObjectAnimator mMovingAnimator = animator;
        TargetView view = primaryTarget;
        ((SceneRegionCache) sceneHolder.target).findRegion(view);
        // 更改参数
        mMovingAnimator.setDuration(150);

        if (shadowView != null) {
            shadowView.setVisibility(View.VISIBLE);
            shadowView.endAnimator();
        }

        int targetCurrentWidth = targetWidth;
        int targetCurrentHeight = targetHeight;
        // If a move is still running, the new move starts from its current animated width and
        // height instead of targetWidth/targetHeight, and the old run is cancelled.
        if (animator.isRunning()) {
            targetCurrentWidth = (int) animator.getAnimatedValue("width");
            targetCurrentHeight = (int) animator.getAnimatedValue("height");

            animator.cancel();
        }
        // Only when one target is leaving and another entering is hoverRegion recentered on the
        // shadow's current center with the new target's group size; e.g. a shadow spanning
        // 100..160 across and 40..80 down has center (130, 60), and 80x40 gives (90, 40, 170, 80).
        // Otherwise hoverRegion keeps its previous value.
        if (tertiaryTarget != null && secondaryTarget != null) {
            ((SceneRegionCache) sceneHolder.target).findRegion(tertiaryTarget);
            ((SceneRegionCache) sceneHolder.target).findRegion(secondaryTarget);
            int[] size = getTargetSize(secondaryTarget);
            int hover_margins_x = size[0] / 2;
            int hover_margins_y = size[1] / 2;
            int x = shadowView.getLeft()
                + (shadowView.getRight() - shadowView.getLeft()) / 2;
            int y = shadowView.getTop()
                + (shadowView.getBottom() - shadowView.getTop()) / 2;
            // 将hover 滑到下个Target所在动画开始位置.
            hoverRegion.set(x - hover_margins_x, y - hover_margins_y, x + hover_margins_x,
                    y + hover_margins_y);
            shadowView.setPivot(hoverRegion.width() / 2, hoverRegion.height() / 2);
            shadowView.updateLayout(hoverRegion.left, hoverRegion.top, hoverRegion.right,
                    hoverRegion.bottom);
        }

        // Width and height go from the start size to the target's size, position from
        // hoverRegion's center to the hot spot's center, and any follow translation back to 0.
        PropertyValuesHolder propertyValuesWidth = PropertyValuesHolder
                .ofInt("width", targetCurrentWidth, primaryTarget.getWidth());
        PropertyValuesHolder propertyValuesHeight = PropertyValuesHolder.ofInt(
                "height", targetCurrentHeight, primaryTarget.getHeight());
        PropertyValuesHolder propertyValuesPositionX = PropertyValuesHolder
                .ofInt("positionX", hoverRegion.centerX(),
                        primaryTarget.getHotSpot().centerX());
        PropertyValuesHolder propertyValuesPositionY = PropertyValuesHolder
                .ofInt("positionY", hoverRegion.centerY(),
                        primaryTarget.getHotSpot().centerY());
        PropertyValuesHolder propertyValuesTransX = PropertyValuesHolder
                .ofFloat("translationX", shadowView.getTranslationX(), 0);
        PropertyValuesHolder propertyValuesTransY = PropertyValuesHolder
                .ofFloat("translationY", shadowView.getTranslationY(), 0);
        if (HoverLog.debugEnabled) {
            HoverLog.debug("width: (" + targetCurrentWidth + ", " + primaryTarget.getWidth()
                    + ");height: (" + targetCurrentHeight + ", " + primaryTarget.getHeight()
                    + ");positionX: (" + hoverRegion.centerX() + ", " + primaryTarget.getHotSpot().centerX()
                    + ");positionY: (" + hoverRegion.centerY() + ", " + primaryTarget.getHotSpot().centerY()
                    + ");translationX: (" + shadowView.getTranslationX()
                    + ", translationY: (" + shadowView.getTranslationY()
                    + ", mHoverRegion: (" + hoverRegion);
        }
        mMovingAnimator.setValues(propertyValuesWidth, propertyValuesHeight,
                propertyValuesPositionX, propertyValuesPositionY, propertyValuesTransX,
                propertyValuesTransY);
        // 启动
        mMovingAnimator.start();
    }

    /**
     * TARGET: the shadow sits on primaryTarget; REGION: the pointer is in the scene region of the
     * last target but off every target; NONE: no target is active.
     */
    public enum Status {
        TARGET, REGION, NONE
    }


}
