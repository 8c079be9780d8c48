package com.vivo.widget.hover;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.base.HoverStateListener;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.scene.SegmentScene;
import com.vivo.widget.hover.view.TargetView;

import hovercallback.HoverCallbackHolder;

import log.HoverLog;

import hovertask.HoverExitCheck;

import hoverutil.HoverTargetUtils;
import app.location.HoverViewTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lambdas.HelperLambda;

import app.util2.ReflectUtils;

/**
 * The main entrance for dispatching events to the HoverEventHelper.
 */
public class HoverEffect {

    public static final int STYLE_CIRCLE_DARK = 1;// 深色外圈效果
    public static final int STYLE_CIRCLE_LIGHT = 2;// 浅色外圈效果
    public static final int STYLE_ARROW_DARK = 3;// 深色箭头效果
    public static final int STYLE_ARROW_LIGHT = 4;// 浅色箭头效果

    /**
     * Process-wide pointer style shared by every instance; updateHoverStyle overwrites it from the
     * cursor_effect secure setting and updateEffectStyleByUser sets it directly, with no check
     * that the value is one of the four STYLE constants.
     */
    public static int mCurrentPointerStyle = STYLE_CIRCLE_DARK;

    /**
     * Both flags are constant true, so every version test below takes its first branch: touch up
     * records lastUpTime before onUp, and hover exit always goes through the delayed exit check.
     */
    private static final boolean OVER_14_VERSION = true;
    private static final boolean OVER_R_VERSION = true;

    /**
     * Delay before a posted HoverExitCheck runs; a hover enter or touch down inside this window
     * removes it, so a brief exit followed by re-entry never lets the check run.
     */
    private static final long HOVER_EXIT_DELAY_MS = 16L;
    /**
     * Window in which a hover enter carrying the same down time as the last touch down is taken as
     * the echo of that touch's up; dispatchHoverEvent holds a worked case.
     */
    private static final long STR_ENTER_OFFSET_TIME = 16L;

    /**
     * Host view in parent style; postHoverExitCheck posts on it when isDecorStyle is false. Stays
     * null for decor-style instances.
     */
    private ViewGroup mParent;

    /**
     * Last hover event passed to dispatchHoverEvent, kept so enterPoint can replay its position.
     */
    private MotionEvent mMotionEvent;

    /**
     * Source of the ContentResolver for the secure settings; the parent-style constructor prefers
     * the application context, the decor constructor uses the decor's own context, and the
     * no-argument constructor leaves it null.
     */
    private Context mContext;
    /**
     * Decor view in decor style: it carries this effect as a tag, is handed to the helper in
     * setHoverEventHelper and hosts the posted exit check.
     */
    private ViewGroup mDecor;
    /**
     * Created on the first postHoverExitCheck and reused afterwards, so removeCallbacks cancels
     * the same Runnable instance that was posted.
     */
    private HoverExitCheck mCheckHoverExit;

    /**
     * Coordinates of the last dispatched touch or hover event; both dispatch methods write them,
     * so a hover move delta is measured from whichever event came last.
     */
    public float mLastX;
    public float mLastY;
    /**
     * Static, so one instance's settings read or a call to updateEffectEnableStateByUser changes
     * dispatch for every instance; shouldDispatch drops all events while it is false.
     */
    private static boolean mEffectEnable;
    /**
     * Public and reassignable through setHoverEventHelper; nearly every method returns early or
     * does nothing while it is null.
     */
    public HoverEventHelper mHoverEventHelper;

    private boolean isDecorStyle;

    /**
     * Touch-down and touch-up times used to recognise a hover enter produced by the same gesture;
     * -1 means none recorded, and each new down resets lastUpTime to -1.
     */
    private long lastDownTime = -1;
    private long lastUpTime = -1;
    /**
     * Event time of the last touch up in the branch taken when neither version flag holds;
     * compared with a hover enter's event time in that same branch.
     */
    private long lastEventTime;

    /**
     * Whether stylus tool events are dispatched besides mouse events; true unless the
     * three-argument constructor or setEnableTypeStylus says otherwise.
     */
    private boolean mEnableTypeStylus = true;

    public HoverEffect(ViewGroup decor) {
        mDecor = decor;
        isDecorStyle = true;
        mContext = mDecor.getContext();
        updateEffectState();
        if (mDecor != null) {
            mDecor.setTag(R.color.vigour_shadow_light_background, this);
        }
    }

    /**
     * Parent-style effect with stylus dispatch enabled.
     */
    public HoverEffect(ViewGroup parent, HoverEventHelper helper) {
        this(parent, helper, true);
    }

    public HoverEffect(ViewGroup parent, HoverEventHelper helper, boolean enableTypeStylus) {
        isDecorStyle = false;
        mParent = parent;
        mHoverEventHelper = helper;
        mContext = mParent.getContext().getApplicationContext() != null
                ? mParent.getContext().getApplicationContext() : mParent.getContext();

        mEnableTypeStylus = enableTypeStylus;
        updateEffectState();
    }

    /**
     * Leaves every field at its default: no helper, no context and decor style off, so
     * shouldDispatch rejects everything until a helper is set.
     */
    public HoverEffect() {
    }

    /**
     * Guard for the target-registry methods: they run only when a helper exists and this instance
     * was made from a decor view.
     */
    private boolean checkStyle() {
        return mHoverEventHelper != null && isDecorStyle;
    }

    /**
     * Enable the debug log;
     *
     * @param enabled turn debug log on or off;
     */
    public static void enableDebug(boolean enabled) {
        // Sets a static flag in HoverLog, so it switches debug output for every effect in the
        // process.
        HoverLog.debugEnabled = enabled;
    }

    /**
     * Set the padding for the move target when the touch point is home( the location of touch
     * point is same as the target);
     *
     * @param padding the padding of the effect;
     */
    public void setEffectPadding(int padding) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.dpToPx(padding);
    }

    /**
     * Set the padding for the move target when the touch point is home( the location of touch
     * point is same as the target);
     *
     */
    public void setEffectPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.dpToPx(paddingLeft);
        mHoverEventHelper.dpToPx(paddingTop);
        mHoverEventHelper.dpToPx(paddingRight);
        mHoverEventHelper.dpToPx(paddingBottom);
    }

    /**
     * Set the dimension of the effect;
     *
     */
    public void setEffectDimension(int width, int height) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.dpToPx(width);
        mHoverEventHelper.dpToPx(height);
    }

    /**
     * Set the radius of the effect;
     *
     */
    public void setEffectRadius(int radius) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.dpToPx(radius);
    }

    /**
     * Set the dimension of the shadow;
     *
     */
    public void setShadowDimension(int width, int height) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.dpToPx(width);
        mHoverEventHelper.dpToPx(height);
    }

    /**
     * Set the background color in the mask view;
     *
     */
    public void setBackgroundColor(int color) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.shadowView.setBackgroundColor(color);
    }

    /**
     * Set the hover view's to light mode or not;
     *
     */
    public void setUseLightMode(boolean lightMode) {
        if (mHoverEventHelper == null) {
            return;
        }

        // Forwarded only when the helper has a shadow view; otherwise the call is dropped without
        // any log.
        if (mHoverEventHelper.shadowView != null) {
            mHoverEventHelper.shadowView.setUseLightMode(lightMode);
        }
    }

    /**
     * Set the hover view's to dark mode or not;
     *
     */
    public void setUseDarkMode(boolean darkMode) {
        if (mHoverEventHelper == null) {
            return;
        }

        if (mHoverEventHelper.shadowView != null) {
            mHoverEventHelper.shadowView.setUseDarkMode(darkMode);
        }
    }

    /**
     * Set the effect alpha range [0, 1];
     *
     */
    public void setHoverViewAlpha(float startX, float endX, float startY, float endY) {
        if (mHoverEventHelper == null) {
            return;
        }

        if (mHoverEventHelper.shadowView != null) {
            mHoverEventHelper.shadowView.setAlpha(startX, endX, startY, endY);
        }
    }

    /**
     * Set the effect alpha for target;
     *
     */
    public void setHoverViewAlpha(View target, float startX, float endX, float startY, float endY) {
        if (mHoverEventHelper == null) {
            return;
        }
        // Looks up by the key used at registration, which is the parent or container view, not one
        // of its children; an unregistered key or an empty list changes nothing.
        List<TargetView> targetViews = mHoverEventHelper.targetMap.get(target);
        if (targetViews == null || targetViews.isEmpty()) {
            return;
        }
        for (TargetView targetView : targetViews) {
            targetView.setHoverViewAlpha(startX, endX, startY, endY);
        }
    }

    /**
     * Enable the effect to move the target's translation with the friction of the move;
     *
     */
    public void setTargetMoveCoefficient(float[] moveCoefficient) {
        if (mHoverEventHelper == null) {
            return;
        }
        // Pairs coefficient i with entry i of the helper's targetViews list, a different
        // collection from targetMap, and uses it for both axes. The shorter length wins: with 3
        // targets and a 2-element array, targets 0 and 1 get their values and target 2 keeps its
        // old coefficients.
        ArrayList<TargetView> targetViews = mHoverEventHelper.targetViews;
        int maxCount = Math.min(targetViews.size(), moveCoefficient.length);
        for (int i = 0; i < maxCount; i++) {
            targetViews.get(i).setMoveCoefficientX(moveCoefficient[i]);
            targetViews.get(i).setMoveCoefficientY(moveCoefficient[i]);
        }
    }

    /**
     * Enable the effect to move the target's translation with the friction of the move;
     *
     */
    public void setTargetMoveCoefficient(float coefficient) {
        if (mHoverEventHelper == null) {
            return;
        }

        ArrayList<TargetView> targetViews = mHoverEventHelper.targetViews;
        for (TargetView targetView : targetViews) {
            targetView.setMoveCoefficientX(coefficient);
        }

        for (TargetView targetView : targetViews) {
            targetView.setMoveCoefficientY(coefficient);
        }
    }

    /**
     * Enable the effect to move the target's translation x with the friction of the move;
     *
     */
    public void setTargetMoveCoefficientX(float coefficientX) {
        if (mHoverEventHelper == null) {
            return;
        }

        ArrayList<TargetView> targetViews = mHoverEventHelper.targetViews;
        for (TargetView targetView : targetViews) {
            targetView.setMoveCoefficientX(coefficientX);
        }
    }

    /**
     * Enable the effect to move the target's translation y with the friction of the move;
     *
     */
    public void setTargetMoveCoefficientY(float coefficientY) {
        if (mHoverEventHelper == null) {
            return;
        }

        ArrayList<TargetView> targetViews = mHoverEventHelper.targetViews;
        for (TargetView targetView : targetViews) {
            targetView.setMoveCoefficientY(coefficientY);
        }
    }

    /**
     * Enable the effect to move the effect view's and the targets' translation with the friction of
     * the move; values not greater than 0 are ignored;
     *
     */
    public void setMoveCoefficient(float targetXCoefficientX, float targetYCoefficientY,
                                   float shadowXCoefficientX, float shadowYCoefficientY) {
        if (mHoverEventHelper == null) {
            return;
        }
        // Shadow coefficients go to the helper's shadow view and target coefficients to each entry
        // of its targetViews list; each of the four values is tested on its own, so passing 0 for
        // one leaves only that axis unchanged.
        AbsHoverView absHoverView = mHoverEventHelper.shadowView;

        if (shadowXCoefficientX > 0) {
            absHoverView.setMoveCoefficientX(shadowXCoefficientX);
        }

        if (shadowYCoefficientY > 0) {
            absHoverView.setMoveCoefficientY(shadowYCoefficientY);
        }

        ArrayList<TargetView> targetViews = mHoverEventHelper.targetViews;
        if (targetXCoefficientX > 0) {
            for (TargetView targetView : targetViews) {
                targetView.setMoveCoefficientX(targetXCoefficientX);
            }
        }
        if (targetYCoefficientY > 0) {
            for (TargetView targetView : targetViews) {
                targetView.setMoveCoefficientY(targetYCoefficientY);
            }
        }
    }

    /**
     * Has no effect on the move animation.
     *
     * @param moveDuration ignored;
     */
    public void setMoveDuration(long moveDuration) {
        if (mHoverEventHelper == null) {
            return;
        }
    }

    /**
     * Set the scale coefficient of the given targets;
     *
     */
    public void setTargetScaleCoefficient(float[] scaleCoefficient) {
        if (mHoverEventHelper == null) {
            return;
        }
        // Same index pairing as setTargetMoveCoefficient(float[]): only the first min(target
        // count, array length) targets change.
        ArrayList<TargetView> targetViews = mHoverEventHelper.targetViews;
        int maxCount = Math.min(targetViews.size(), scaleCoefficient.length);
        for (int i = 0; i < maxCount; i++) {
            targetViews.get(i).setScaleCoefficient(scaleCoefficient[i]);
        }
    }

    /**
     * Set the scale coefficient of all targets;
     *
     */
    public void setTargetScaleCoefficient(float scaleCoefficient) {
        if (mHoverEventHelper == null) {
            return;
        }

        // Iterates the helper's targetViews list, not the lists stored in targetMap.
        ArrayList<TargetView> targetViews = mHoverEventHelper.targetViews;
        for (TargetView targetView : targetViews) {
            targetView.setScaleCoefficient(scaleCoefficient);
        }
    }

    /**
     * Reset the effect targets with the given views.
     *
     */
    public void setEffectTargets(List<View> targets) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.resetTargets(targets);
    }

    public void setEffectTargets(ViewGroup targets) {
        if (mHoverEventHelper == null) {
            return;
        }
        // A null group is ignored. Only direct children are collected, in child order, so views
        // nested deeper are not passed to resetTargets.
        if (targets != null) {
            ArrayList<View> children = new ArrayList<>();
            int childCount = targets.getChildCount();
            for (int i = 0; i < childCount; i++) {
                children.add(targets.getChildAt(i));
            }
            mHoverEventHelper.resetTargets(children);
        }
    }

    /**
     * Add the given target to the parent group.
     */
    public void addHoverTarget(final View child, Scene scene, int maxOffset,
                               int basePadding, int minOffset) {
        // Delegates with a scale coefficient of 1.08; nothing happens outside decor style or
        // before a helper is set.
        if (checkStyle()) {
            mHoverEventHelper.addTarget(child, scene, maxOffset, basePadding, minOffset, 1.08F);
        }
    }

    /**
     * Same as the overload above, with the caller's scale coefficient instead of 1.08.
     */
    public void addHoverTarget(final View child, Scene scene, int maxOffset,
                               int basePadding, int minOffset, float scaleCoefficient) {
        if (checkStyle()) {
            mHoverEventHelper.addTarget(child, scene, maxOffset, basePadding, minOffset, scaleCoefficient);
        }
    }

    /**
     * Update the all targets' location, do it while the view layout change.
     */
    public void updateAllTargetsPosition() {
        // With a helper present but outside decor style this throws instead of returning quietly
        // as the other registry methods do; with no helper it does nothing. A null parent with 2
        // asks the helper to cover every target, while the per-parent callers below pass the
        // parent with 1.
        if (checkStyle()) {
            HoverLog.debug("update all target's position");
            mHoverEventHelper.updateTargetPosition(null, 2, false);
        } else if (mHoverEventHelper != null) {
            // Updating all targets is only supported in the decor style.
            throw new NullPointerException();
        }
    }

    /**
     * Reset the pointer effect.
     *
     * @param shouldShow whether the effect should be shown after the reset;
     */
    public void resetPointer(boolean shouldShow) {

        // Passes the flag straight to the helper's visibility handler; ignored outside decor
        // style.
        if (checkStyle()) {
            mHoverEventHelper.onVisibilityChanged(shouldShow);
        }
    }

    public void addNavigationTitle(ViewGroup navContainer) {
        if (checkStyle()) {
            ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
            // Registers the container once: a view that fails the navigation title type check, or
            // a container already present as a key, only produces the error log below and leaves
            // the map as it was.
            if (HoverViewTypes.isNavigationTitleView(navContainer) && !targetMap.containsKey(navContainer)) {
                ArrayList<TargetView> targetViews = new ArrayList<>();
                SegmentScene scene = new SegmentScene();
                View iconView = null;
                View menuView = null;
                // Scans every direct child without stopping, so if several match, the last
                // navigation icon and the last menu layout win. The menu test compares the exact
                // runtime class name, so a subclass of that layout is not recognised.
                for (int i = 0; i < navContainer.getChildCount(); i++) {
                    View child = navContainer.getChildAt(i);
                    if (HoverViewTypes.isNavigationIcon(child)) {
                        iconView = child;
                    }
                    if (child instanceof ViewGroup
                            && "com.torviria.widget.sidenavigation.menu.VActionMenuViewLayout"
                            .equals(child.getClass().getName())) {
                        menuView = child;
                    }
                }
                // Targets are ordered icon first, then menu items in child order; all share one
                // SegmentScene, use the helper's default target size for both dimensions with its
                // default padding, and record the container as parent.
                if (iconView != null) {
                    targetViews.add(new TargetView(iconView, mHoverEventHelper.defaultTargetSize,
                            mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                            navContainer));
                }
                if (menuView != null) {
                    ViewGroup menuGroup = (ViewGroup) menuView;
                    for (int i = 0; i < menuGroup.getChildCount(); i++) {
                        View child = menuGroup.getChildAt(i);
                        targetViews.add(new TargetView(child, mHoverEventHelper.defaultTargetSize,
                                mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                                navContainer));
                    }
                }
                targetMap.put(navContainer, targetViews);
                HoverLog.debug("add Navigation title = " + navContainer + ", size = " + targetViews.size());
            } else {
                HoverLog.error("add targets failed, params error, isVivoTitleView="
                        + HoverViewTypes.isNavigationTitleView(navContainer) + ", containsKey="
                        + targetMap.containsKey(navContainer));
            }
        }
    }

    public void removeParentGroup(ViewGroup parent) {
        if (checkStyle()) {
            // Drops the entry without running clearTarget on its targets, unlike
            // clearTargetsByParent.
            if (mHoverEventHelper.targetMap.containsKey(parent)) {
                mHoverEventHelper.targetMap.remove(parent);
            }
        }
    }

    public void updateNavigationTitle(ViewGroup navContainer) {
        if (checkStyle()) {
            // Refreshes the container's entry through HoverTargetUtils, then asks the helper to
            // reposition that container's targets with the same arguments updateTargetsPosition
            // passes when animation is not forbidden.
            HoverTargetUtils.updateNavigationTitleTargets(navContainer, mHoverEventHelper.targetMap);
            mHoverEventHelper.updateTargetPosition(navContainer, 1, true);
        }
    }

    /**
     * remove BbkTitleView Target.
     */
    public void removeBbkTitleView(ViewGroup viewGroup) {
        if (checkStyle()) {
            // Removes only when the view passes the title view type check and is registered; other
            // views are ignored without a log, and clearTarget is not run.
            if (HoverViewTypes.isBbkTitleView(viewGroup)) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                if (targetMap.containsKey(viewGroup)) {
                    targetMap.remove(viewGroup);
                    HoverLog.debug("remove BbkTitleView = " + viewGroup);
                }
            }
        }
    }

    public void removeVToolBar(ViewGroup vivoContainer) {
        if (checkStyle()) {
            // Same rule for toolbars: the type check and registration are both needed, and
            // clearTarget is not run on the removed targets.
            if (HoverViewTypes.isVToolbar(vivoContainer)) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                if (targetMap.containsKey(vivoContainer)) {
                    targetMap.remove(vivoContainer);
                    HoverLog.debug("remove removeVToolBar = " + vivoContainer);
                }
            }
        }
    }

    /**
     * Finds the vivo title view among the children of the given view and adds its targets.
     */
    public void addVivoTitleViewByUser(ViewGroup contentView) {
        if (checkStyle()) {
            // Only a null content view reaches the error log below; a content view with no title
            // child, or whose title child is already registered, returns without logging.
            if (contentView != null) {
                ViewGroup vivoTitleView = null;
                // Takes the first direct child that passes the title view check; deeper
                // descendants are not searched, and the cast requires that matching child to be a
                // ViewGroup.
                for (int i = 0; i < contentView.getChildCount(); i++) {
                    View child = contentView.getChildAt(i);
                    if (HoverViewTypes.isVivoTitleView(child)) {
                        vivoTitleView = (ViewGroup) child;
                        break;
                    }
                }
                if (vivoTitleView != null) {
                    ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                    if (targetMap.containsKey(vivoTitleView)) {
                        return;
                    }
                    ArrayList<TargetView> targetViews = new ArrayList<>();
                    SegmentScene scene = new SegmentScene();
                    View iconView = null;
                    View menuView = null;
                    // Unlike the search above, this scan does not stop early, so the last icon and
                    // the last menu container among the title's children are used.
                    for (int i = 0; i < vivoTitleView.getChildCount(); i++) {
                        View child = vivoTitleView.getChildAt(i);
                        if (HoverViewTypes.isNavigationIcon(child)) {
                            iconView = child;
                        }
                        if (HoverViewTypes.isMenuContainer(child)) {
                            menuView = child;
                        }
                    }
                    if (iconView != null) {
                        targetViews.add(new TargetView(iconView, mHoverEventHelper.defaultTargetSize,
                                mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                                vivoTitleView));
                    }
                    if (menuView != null) {
                        ViewGroup menuGroup = (ViewGroup) menuView;
                        for (int i = 0; i < menuGroup.getChildCount(); i++) {
                            View child = menuGroup.getChildAt(i);
                            targetViews.add(new TargetView(child, mHoverEventHelper.defaultTargetSize,
                                    mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                                    vivoTitleView));
                        }
                    }
                    // After the entry is stored, the title view receives this effect through a
                    // reflective setHoverEffect call; that happens only on first registration,
                    // since an already registered title returns before reaching here.
                    targetMap.put(vivoTitleView, targetViews);
                    HoverLog.debug("addVivoTitleViewByUser = " + contentView + ", size = " + targetViews.size());
                    // The title view is passed as the receiver of the reflective call.
                    ReflectUtils.invoke("com.vivo.widget.title.VivoTitleView", "setHoverEffect", HoverEffect.class,
                            vivoTitleView, this);
                }
                return;
            }
            HoverLog.error("add targets failed, illegal params!");
        }
    }

    public void addVivoTitleView(ViewGroup vivoTitleContainer) {
        if (checkStyle()) {
            ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
            // Same registration pattern as addNavigationTitle, except the menu is recognised by
            // HoverViewTypes.isMenuContainer instead of a class-name match, and no reflective call
            // hands this effect to the title view.
            if (HoverViewTypes.isVivoTitleView(vivoTitleContainer) && !targetMap.containsKey(vivoTitleContainer)) {
                ArrayList<TargetView> targetViews = new ArrayList<>();
                SegmentScene scene = new SegmentScene();
                View iconView = null;
                View menuView = null;
                for (int i = 0; i < vivoTitleContainer.getChildCount(); i++) {
                    View child = vivoTitleContainer.getChildAt(i);
                    if (HoverViewTypes.isNavigationIcon(child)) {
                        iconView = child;
                    }
                    if (HoverViewTypes.isMenuContainer(child)) {
                        menuView = child;
                    }
                }
                if (iconView != null) {
                    targetViews.add(new TargetView(iconView, mHoverEventHelper.defaultTargetSize,
                            mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                            vivoTitleContainer));
                }
                if (menuView != null) {
                    ViewGroup menuGroup = (ViewGroup) menuView;
                    for (int i = 0; i < menuGroup.getChildCount(); i++) {
                        View child = menuGroup.getChildAt(i);
                        targetViews.add(new TargetView(child, mHoverEventHelper.defaultTargetSize,
                                mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                                vivoTitleContainer));
                    }
                }
                targetMap.put(vivoTitleContainer, targetViews);
                HoverLog.debug("add VivoTitleView = " + vivoTitleContainer + ", size = " + targetViews.size());
            } else {
                HoverLog.error("add targets failed, illegal params, isVivoTitleView = "
                        + HoverViewTypes.isVivoTitleView(vivoTitleContainer) + ", containsKey = "
                        + targetMap.containsKey(vivoTitleContainer));
            }
        }
    }

    public void updateVivoTitleView(ViewGroup vivoTitleContainer) {
        if (checkStyle()) {
            // Refresh through the utility, then reposition only this container's targets, with the
            // third argument true as in the no-forbid case of updateTargetsPosition.
            HoverTargetUtils.updateVivoTitleTargets(vivoTitleContainer, mHoverEventHelper.targetMap);
            mHoverEventHelper.updateTargetPosition(vivoTitleContainer, 1, true);
        }
    }

    public void addBbkTitleView(ViewGroup decorView) {
        if (checkStyle()) {
            boolean isBbkTitleView = HoverViewTypes.isBbkTitleView(decorView);
            ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
            if (isBbkTitleView && !targetMap.containsKey(decorView)) {
                // On first registration the title view's own enableHover is called with false
                // through reflection, before any of its children become targets.
                ReflectUtils.invoke("com.vivo.common.BbkTitleView", "enableHover", boolean.class, decorView,
                        Boolean.FALSE);
                ArrayList<TargetView> targetViews = new ArrayList<>();
                // Children 1 and 2 are read as the left and right groups; getChildAt gives null
                // for an index out of range, which the checks below absorb, while a child at
                // either index must be a ViewGroup for the cast to succeed.
                ViewGroup leftGroup = (ViewGroup) decorView.getChildAt(1);
                ViewGroup rightGroup = (ViewGroup) decorView.getChildAt(2);
                SegmentScene scene = new SegmentScene();
                // Left group children come first, then right group children, all with the default
                // size and padding, one shared SegmentScene and the title view as parent.
                if (leftGroup != null) {
                    for (int i = 0; i < leftGroup.getChildCount(); i++) {
                        View child = leftGroup.getChildAt(i);
                        targetViews.add(new TargetView(child, mHoverEventHelper.defaultTargetSize,
                                mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                                decorView));
                    }
                }
                if (rightGroup != null) {
                    for (int i = 0; i < rightGroup.getChildCount(); i++) {
                        View child = rightGroup.getChildAt(i);
                        targetViews.add(new TargetView(child, mHoverEventHelper.defaultTargetSize,
                                mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                                decorView));
                    }
                }
                targetMap.put(decorView, targetViews);
                HoverLog.debug("add BbkTitleView = " + decorView + ", size = " + targetViews.size());
            } else {
                HoverLog.error("add BbkTitleView failed, illegal params, isBbkTitleView = "
                        + HoverViewTypes.isBbkTitleView(decorView) + ", containsKey = "
                        + targetMap.containsKey(decorView));
            }
        }
    }

    public void addHoverTargets(final ViewGroup parent, Scene scene,
                                int maxOffset, int basePadding, int minOffset) {
        if (checkStyle()) {
            // A null parent or scene and an already registered parent both end at the error log.
            // Each non-null direct child gets its offsets and padding converted from dp to pixels
            // by the helper, and the same Scene instance is shared by every child's target.
            if (parent != null && scene != null) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                if (!targetMap.containsKey(parent)) {
                    ArrayList<TargetView> targetViews = new ArrayList<>();
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        if (child != null) {
                            targetViews.add(new TargetView(child, mHoverEventHelper.dpToPx(maxOffset),
                                    mHoverEventHelper.dpToPx(basePadding), mHoverEventHelper.dpToPx(minOffset),
                                    scene, parent));
                        }
                    }
                    targetMap.put(parent, targetViews);
                    HoverLog.debug("add targets = " + parent + ", size = " + targetViews.size() + ", scene = " + scene);
                    return;
                }
            }
            HoverLog.error("add targets failed, illegal params!");
        }
    }

    public void addHoverTargets(List<View> targets, final View parent, Scene scene,
                                int maxOffset, int basePadding, int minOffset) {
        if (checkStyle()) {
            // Needs a non-empty list; null entries are skipped, so the stored list can be shorter
            // than targets. The parent may be any View, since no children are read from it.
            if (targets != null && !targets.isEmpty() && scene != null && parent != null) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                if (!targetMap.containsKey(parent)) {
                    ArrayList<TargetView> targetViews = new ArrayList<>();
                    for (View target : targets) {
                        if (target == null) {
                            continue;
                        }
                        targetViews.add(new TargetView(target, mHoverEventHelper.dpToPx(maxOffset),
                                mHoverEventHelper.dpToPx(basePadding), mHoverEventHelper.dpToPx(minOffset),
                                scene, parent));
                    }
                    targetMap.put(parent, targetViews);
                    HoverLog.debug("add targets = " + parent + ", size = " + targets.size() + ", scene = " + scene);
                    return;
                }
            }
            HoverLog.error("add targets failed, illegal params!");
        }
    }

    public void addHoverTargets(ViewGroup parent, Scene scene,
                                List<Integer> maxOffsetList,
                                List<Integer> basePaddingList, int minOffset) {
        if (checkStyle()) {
            if (parent != null && scene != null && maxOffsetList != null && !maxOffsetList.isEmpty()
                    && basePaddingList != null && !basePaddingList.isEmpty()) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                if (!targetMap.containsKey(parent)) {
                    int childCount = parent.getChildCount();
                    // The size check comes after the containsKey test, so an already registered
                    // parent logs an error instead of throwing. For a new parent, both lists must
                    // match the child count exactly: 3 children with 3 offsets and 2 paddings
                    // throws IllegalArgumentException.
                    if (maxOffsetList.size() != basePaddingList.size() || maxOffsetList.size() != childCount) {
                        throw new IllegalArgumentException("the size of width must equals to the size of height");
                    }
                    ArrayList<TargetView> targetViews = new ArrayList<>();
                    // Entry i of each list belongs to child i; a null child is skipped without
                    // shifting the indices used for later children.
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getChildAt(i);
                        if (child != null) {
                            targetViews.add(new TargetView(child, mHoverEventHelper.dpToPx(maxOffsetList.get(i)),
                                    mHoverEventHelper.dpToPx(basePaddingList.get(i)),
                                    mHoverEventHelper.dpToPx(minOffset), scene, parent));
                        }
                    }
                    targetMap.put(parent, targetViews);
                    HoverLog.debug("add targets = " + parent + ", size = " + targetViews.size() + ", scene = " + scene);
                    return;
                }
            }
            HoverLog.error("add targets failed, illegal params!");
        }

    }

    public void addVToolbar(ViewGroup vivoContainer) {
        if (checkStyle()) {
            ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
            // Same pattern as addNavigationTitle, with the toolbar type check and an exact
            // class-name match for the toolbar's internal action menu view.
            if (HoverViewTypes.isVToolbar(vivoContainer) && !targetMap.containsKey(vivoContainer)) {
                ArrayList<TargetView> targetViews = new ArrayList<>();
                SegmentScene scene = new SegmentScene();
                View iconView = null;
                View menuView = null;
                for (int i = 0; i < vivoContainer.getChildCount(); i++) {
                    View child = vivoContainer.getChildAt(i);
                    if (HoverViewTypes.isNavigationIcon(child)) {
                        iconView = child;
                    }
                    if (child instanceof ViewGroup
                            && "androidx.appcompat.widget.VActionMenuViewInternal".equals(child.getClass().getName())) {
                        menuView = child;
                    }
                }
                if (iconView != null) {
                    targetViews.add(new TargetView(iconView, mHoverEventHelper.defaultTargetSize,
                            mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                            vivoContainer));
                }
                if (menuView != null) {
                    ViewGroup menuGroup = (ViewGroup) menuView;
                    for (int i = 0; i < menuGroup.getChildCount(); i++) {
                        View child = menuGroup.getChildAt(i);
                        targetViews.add(new TargetView(child, mHoverEventHelper.defaultTargetSize,
                                mHoverEventHelper.defaultTargetSize, mHoverEventHelper.defaultTargetPadding, scene,
                                vivoContainer));
                    }
                }
                targetMap.put(vivoContainer, targetViews);
                HoverLog.debug("add VToolbar = " + vivoContainer + ", size = " + targetViews.size());
            } else {
                HoverLog.error("add targets failed, illegal params, isVivoTitleView = "
                        + HoverViewTypes.isVToolbar(vivoContainer) + ", containsKey = "
                        + targetMap.containsKey(vivoContainer));
            }
        }
    }

    public void setTargetsDimension(View target, List<Integer> width, List<Integer> height) {
        if (mHoverEventHelper == null) {
            return;
        }
        // Null or empty inputs, an unregistered target and an empty registered list all return
        // quietly; only a size mismatch against the registered list throws.
        if (target == null || width == null || width.isEmpty() || height == null || height.isEmpty()) {
            return;
        }
        if (mHoverEventHelper.targetMap.containsKey(target)) {
            List<TargetView> targetViewList = mHoverEventHelper.targetMap.get(target);
            if (targetViewList == null || targetViewList.isEmpty()) {
                return;
            }
            final int count = targetViewList.size();
            // For example, a parent with 4 registered targets and width and height lists of 4 sets
            // target i from index i of both lists, each converted from dp to pixels; lists of 3
            // would throw.
            if (width.size() == height.size() && width.size() == count) {
                for (int i = 0; i < count; i++) {
                    TargetView targetView = targetViewList.get(i);
                    if (targetView != null) {
                        targetView.setWidth(mHoverEventHelper.dpToPx(width.get(i)));
                        targetView.setHeight(mHoverEventHelper.dpToPx(height.get(i)));
                    }
                }
            } else {
                throw new IllegalArgumentException("the size of width must equals to the size of height");
            }
        }
    }

    public void setTargetsDimension(View target, int widthDp, int heightDp) {
        if (mHoverEventHelper == null) {
            return;
        }
        // Every registered target of the key gets the same converted width and height; an unknown
        // key does nothing.
        if (mHoverEventHelper.targetMap.containsKey(target)) {
            List<TargetView> targetViewList = mHoverEventHelper.targetMap.get(target);
            if (targetViewList == null) {
                return;
            }
            for (TargetView targetView : targetViewList) {
                targetView.setWidth(mHoverEventHelper.dpToPx(widthDp));
                targetView.setHeight(mHoverEventHelper.dpToPx(heightDp));
            }
        }
    }

    public void addHoverTargets(List<View> targets, View group, Scene scene,
                                List<Integer> width, List<Integer> height,
                                int basePadding) {

        if (checkStyle()) {
            // Width and height lists must match targets in length or the call throws. A null
            // target is skipped but keeps its index, so targets [a, null, c] with widths [40, 48,
            // 56] give a 40 dp and c 56 dp, each converted to pixels.
            if (targets != null && !targets.isEmpty() && group != null && scene != null && width != null
                    && !width.isEmpty() && height != null && !height.isEmpty()) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                if (!targetMap.containsKey(group)) {
                    int size = targets.size();
                    if (width.size() != height.size() || width.size() != size) {
                        throw new IllegalArgumentException("the size of width must equals to the size of height");
                    }
                    ArrayList<TargetView> targetViews = new ArrayList<>();
                    for (int i = 0; i < targets.size(); i++) {
                        View target = targets.get(i);
                        if (target != null) {
                            targetViews.add(new TargetView(target, mHoverEventHelper.dpToPx(width.get(i)),
                                    mHoverEventHelper.dpToPx(height.get(i)), mHoverEventHelper.dpToPx(basePadding),
                                    scene, group));
                        }
                    }
                    targetMap.put(group, targetViews);
                    HoverLog.debug("add targets = " + group + ", size = " + targets.size() + ", scene = " + scene);
                    return;
                }
            }
            HoverLog.error("add targets failed, illegal params!");
        }
    }

    public void updateHoverTargets(ViewGroup parent, Scene scene,
                                   int maxOffset, int basePadding, int minOffset) {
        if (checkStyle()) {
            if (parent != null && scene != null) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                // The reverse of addHoverTargets: the parent must already be registered. A new
                // list built from the current children replaces the old entry whole; clearTarget
                // is not run on the previous targets and no position update is requested here.
                if (targetMap.containsKey(parent)) {
                    ArrayList<TargetView> targetViews = new ArrayList<>();
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        if (child != null) {
                            targetViews.add(new TargetView(child, mHoverEventHelper.dpToPx(maxOffset),
                                    mHoverEventHelper.dpToPx(basePadding), mHoverEventHelper.dpToPx(minOffset),
                                    scene, parent));
                        }
                    }
                    targetMap.put(parent, targetViews);
                    HoverLog.debug("update targets = " + parent + ", size = " + targetViews.size());
                    return;
                }
            }
            HoverLog.error("update targets failed, illegal params!");
        }
    }

    public void updateHoverTargets(ViewGroup parent, Scene scene,
                                   List<Integer> widthList, List<Integer> heightList, int basePadding) {
        if (checkStyle()) {
            if (parent != null && scene != null && widthList != null && !widthList.isEmpty()
                    && heightList != null && !heightList.isEmpty()) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                // Same replacement rule with one width and height per child; the size check runs
                // only for a registered parent, and a mismatch throws.
                if (targetMap.containsKey(parent)) {
                    int childCount = parent.getChildCount();
                    if (widthList.size() != heightList.size() || widthList.size() != childCount) {
                        throw new IllegalArgumentException("the size of width must equals to the size of height");
                    }
                    ArrayList<TargetView> targetViews = new ArrayList<>();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getChildAt(i);
                        if (child != null) {
                            targetViews.add(new TargetView(child, mHoverEventHelper.dpToPx(widthList.get(i)),
                                    mHoverEventHelper.dpToPx(heightList.get(i)), mHoverEventHelper.dpToPx(basePadding),
                                    scene, parent));
                        }
                    }
                    targetMap.put(parent, targetViews);
                    HoverLog.debug("update targets = " + parent + ", size = " + targetViews.size());
                    return;
                }
            }
            HoverLog.error("update targets failed, illegal params!");
        }
    }

    public void updateVToolbar(ViewGroup vivoContainer) {
        if (checkStyle()) {
            ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
            if (HoverViewTypes.isVToolbar(vivoContainer) && targetMap.containsKey(vivoContainer)) {
                List<TargetView> cachedTargets = targetMap.get(vivoContainer);
                // Unlike the add methods, the cached list object is cleared and refilled in place,
                // so any holder of the same list reference sees the new targets; a null cache
                // falls back to a fresh list.
                List<TargetView> targetViews = cachedTargets == null ? new ArrayList<>() : cachedTargets;
                targetViews.clear();
                SegmentScene scene = new SegmentScene();
                View iconView = null;
                View menuView = null;
                for (int i = 0; i < vivoContainer.getChildCount(); i++) {
                    View child = vivoContainer.getChildAt(i);
                    if (HoverViewTypes.isNavigationIcon(child)) {
                        iconView = child;
                    }
                    if (child instanceof ViewGroup
                            && "androidx.appcompat.widget.VActionMenuViewInternal".equals(child.getClass().getName())) {
                        menuView = child;
                    }
                }
                // Sizes here are fixed at 36 dp square with 8 dp and a scale of 1.0, instead of
                // the helper's default size and padding used by addVToolbar.
                if (iconView != null) {
                    targetViews.add(new TargetView(iconView, HoverTargetUtils.dp2px(36), HoverTargetUtils.dp2px(36),
                            HoverTargetUtils.dp2px(8), 1.0F, scene, vivoContainer));
                }
                if (menuView instanceof ViewGroup) {
                    ViewGroup menuGroup = (ViewGroup) menuView;
                    int childCount = menuGroup.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = menuGroup.getChildAt(i);
                        targetViews.add(new TargetView(child, HoverTargetUtils.dp2px(36), HoverTargetUtils.dp2px(36),
                                HoverTargetUtils.dp2px(8), 1.0F, scene, vivoContainer));
                    }
                }
                targetMap.put(vivoContainer, targetViews);
                HoverLog.debug("Update VToolbar = " + vivoContainer + ", size is " + targetViews.size());
            } else {
                HoverLog.error("Illegal params, can't update VToolbar!");
            }
            // This call sits outside the if, so the helper is asked to reposition the container
            // even when the type check or registration failed and only the error was logged.
            mHoverEventHelper.updateTargetPosition(vivoContainer, 1, true);
        }
    }

    public void clearTargetsByParent(View parent, boolean scaleTo, boolean inAlpha,
                                     boolean outAlpha) {
        // Each target first gets clearTarget with the three flags, then the whole entry is
        // removed; a null or unregistered parent only logs an error.
        if (checkStyle()) {
            if (parent != null) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                if (targetMap.containsKey(parent)) {
                    List<TargetView> targetViews = targetMap.get(parent);
                    if (targetViews != null && targetViews.size() > 0) {
                        for (TargetView targetView : targetViews) {
                            targetView.clearTarget(scaleTo, inAlpha, outAlpha);
                        }
                    }
                    targetMap.remove(parent);
                    HoverLog.info("remove target = " + parent);
                    return;
                }
            }
            HoverLog.error("remove targets failed, illegal params!");
        }
    }

    /**
     * Remove the targets of the given parent.
     */
    public void clearTargetsByParent(View target) {
        clearTargetsByParent(target, true, true, true);
    }

    public void updateTargetOriginTranslation(View parentView) {
        if (checkStyle()) {
            // Copies the parent's current translation into every target's origin: a parent
            // translated by (12, 0) gives each target an origin translation of (12, 0). An empty
            // list returns after a debug log; a null or missing parent logs an error.
            if (parentView != null) {
                ConcurrentHashMap<View, List<TargetView>> targetMap = mHoverEventHelper.targetMap;
                if (targetMap.containsKey(parentView)) {
                    HoverLog.debug("updateTargetOriginTranslation update target origin translationX = " + parentView);
                    List<TargetView> targetViews = targetMap.get(parentView);
                    if (targetViews != null && !targetViews.isEmpty()) {
                        for (TargetView targetView : targetViews) {
                            targetView.setOriginTranslationX(parentView.getTranslationX());
                            targetView.setOriginTranslationY(parentView.getTranslationY());
                            HoverLog.debug(targetView.getTargetView()
                                    + "updateTargetOriginTranslation shouldn't show, reset position!");
                        }
                        return;
                    }
                    HoverLog.debug("updateTargetOriginTranslation The collection of " + targetMap + " is empty!");
                    return;
                }
            }
            HoverLog.error("updateTargetOriginTranslation update targets origin transX failed, illegal params!");
        }
    }

    /**
     * specify update targets position.
     *
     * @param parentView target parent view
     * @param forbidAnim forbid target anim
     */
    public void updateTargetsPosition(View parentView, boolean forbidAnim) {
        if (checkStyle()) {
            if (parentView != null) {
                if (mHoverEventHelper.targetMap.containsKey(parentView)) {
                    HoverLog.info("update targets position = " + parentView + ", hide = " + forbidAnim);
                    // forbidAnim is negated for the helper's third argument; the one-argument
                    // overload below always passes true.
                    mHoverEventHelper.updateTargetPosition(parentView, 1, !forbidAnim);
                    return;
                }
            }
            HoverLog.error("update targets position failed, illegal params!");
        }
    }

    public void updateTargetsPosition(View parentView) {
        if (checkStyle()) {
            if (parentView != null) {
                if (mHoverEventHelper.targetMap.containsKey(parentView)) {
                    HoverLog.info("update target = " + parentView);
                    mHoverEventHelper.updateTargetPosition(parentView, 1, true);
                    return;
                }
            }
            HoverLog.error("update targets position failed, illegal params!");
        }
    }

    public void forbidTargetAnim(View target, boolean forbidAnim) {
        if (checkStyle()) {
            if (target != null) {
                // Sets the flag on every target of a registered parent. The update methods create
                // new TargetView objects, on which an earlier call here has had no effect.
                if (mHoverEventHelper.targetMap.containsKey(target)) {
                    HoverLog.debug("forbidTargetAnim update target origin translationX = " + target);
                    List<TargetView> targetViews = mHoverEventHelper.targetMap.get(target);
                    if (targetViews == null || targetViews.isEmpty()) {
                        HoverLog.info("forbidTargetAnim The collection of " + mHoverEventHelper.targetMap + " is empty!");
                        return;
                    }
                    for (TargetView targetView : targetViews) {
                        targetView.setForbidAnim(forbidAnim);
                    }
                    return;
                }
            }
            HoverLog.error("forbidTargetAnim update targets origin transX failed, illegal params!");
        }
    }

    /**
     * Detach the effect from the decor view.
     */
    public void destroyEffect() {
        // The layout listener added in setHoverEventHelper is removed only when the helper reports
        // enabled and has a decor; clearing the tag drops the decor's reference to this instance.
        if (mHoverEventHelper != null && mHoverEventHelper.enabled && mHoverEventHelper.decor != null) {
            mHoverEventHelper.decor.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mHoverEventHelper.globalLayoutHandler);
        }

        if (mDecor != null) {
            mDecor.setTag(R.color.vigour_shadow_light_background, null);
        }
    }

    /**
     * dispatch the touch event to the HoverEventHelper;
     *
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if (!shouldDispatch(ev)) {
            return;
        }

        // getAction is compared directly, so an action carrying a pointer index, such as a
        // secondary pointer down, falls to default and only updates the stored coordinates.
        int eventAction = ev.getAction();
        float eventX = ev.getX();
        float eventY = ev.getY();
        switch (eventAction) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                HoverLog.debug("dispatchHoverEvent : " + eventAction + " , event:" + ev);
                // Up and cancel record lastUpTime before onUp so that a hover enter echoing this
                // gesture can be recognised in dispatchHoverEvent.
                if (OVER_14_VERSION) {
                    lastUpTime = ev.getEventTime();
                    mHoverEventHelper.onUp(ev.getX(), ev.getY());
                } else if (OVER_R_VERSION) {
                    mHoverEventHelper.onUp(ev.getX(), ev.getY());
                } else {
                    lastEventTime = ev.getEventTime();
                    postHoverExitCheck();
                }

                break;
            case MotionEvent.ACTION_DOWN:
                HoverLog.debug("dispatchHoverEvent : " + eventAction + " , event:" + ev);
                // A new gesture: remember its down time, forget any earlier up, and cancel a
                // pending exit check so it cannot run after the press has started.
                lastDownTime = ev.getDownTime();
                lastUpTime = -1;
                removeHoverExitCheck();
                mHoverEventHelper.onDown(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mHoverEventHelper.onMove(eventX, eventY);
                break;
            default:
                break;
        }
        // Written for every dispatched event, unhandled actions included, so the next hover move
        // delta is measured from here.
        mLastX = eventX;
        mLastY = eventY;

    }

    /**
     * dispatch the event to the HoverEventHelper;
     *
     */
    public void dispatchHoverEvent(MotionEvent event) {
        if (!shouldDispatch(event)) {
            return;
        }

        // Kept for enterPoint, which replays this event's position later.
        this.mMotionEvent = event;

        int eventAction = event.getAction();
        long eventTime = event.getEventTime();
        float eventX = event.getX();
        float eventY = event.getY();
        switch (eventAction) {
            case MotionEvent.ACTION_HOVER_ENTER:
                HoverLog.debug("dispatchHoverEvent : " + eventAction + " , event : " + event);
                if (mHoverEventHelper != null) {
                    // Worked case: a touch with down time D ends with an up at event time 1000, so
                    // lastUpTime is 1000. An enter with down time D at 1010 differs by 10 ms,
                    // inside the 16 ms window, and is skipped; the same enter at 1020 differs by
                    // 20 ms and reaches onHoverEnter.
                    if (OVER_14_VERSION) {
                        // An enter right after a touch up of the same gesture is ignored.
                        if (event.getDownTime() == lastDownTime && lastUpTime != -1 &&
                                Math.abs(event.getEventTime() - lastUpTime) <= STR_ENTER_OFFSET_TIME) {
                            HoverLog.debug("dispatchHoverEvent ignore up enter ! , lastDownTime : " + lastDownTime
                                    + " , lastUpTime : " + lastUpTime);
                        } else {
                            // Cancelling first means an exit posted within the last 16 ms never
                            // runs once the pointer re-enters.
                            removeHoverExitCheck();
                            mHoverEventHelper.onHoverEnter(eventX, eventY);
                        }
                    } else if (OVER_R_VERSION) {
                        mHoverEventHelper.onHoverEnter(eventX, eventY);
                    } else {
                        removeHoverExitCheck();
                        if (isDecorStyle) {
                            if (lastEventTime != eventTime) {
                                mHoverEventHelper.onHoverEnter(eventX, eventY);
                            } else {
                                mHoverEventHelper.onUp(eventX, eventY);
                            }
                        } else {
                            if (lastEventTime != eventTime && (lastDownTime == -1 || lastDownTime != event.getDownTime())) {
                                mHoverEventHelper.onHoverEnter(eventX, eventY);
                            } else {
                                mHoverEventHelper.onUp(eventX, eventY);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                // Delta from the last stored coordinates: last (100, 200) and this event at (110,
                // 195) give (10, -5). The last point may have come from a touch event.
                float deltaX = eventX - mLastX;
                float deltaY = eventY - mLastY;
                if (mHoverEventHelper != null) {
                    mHoverEventHelper.onFollow(eventX, eventY, deltaX, deltaY);
                }
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                HoverLog.debug("dispatchHoverEvent : " + eventAction + " , event : " + event);
                if (mHoverEventHelper != null) {
                    if (OVER_14_VERSION) {
                        // Exit is not reported at once; the posted check runs after 16 ms unless a
                        // hover enter or touch down removes it first.
                        postHoverExitCheck();
                    } else if (OVER_R_VERSION) {
                        mHoverEventHelper.onHoverExit();
                    } else if (eventTime == event.getDownTime()) {
                        postHoverExitCheck();
                    } else {
                        mHoverEventHelper.onHoverExit();
                        lastDownTime = -1;
                    }
                }
                break;
            default:
                break;
        }
        mLastX = eventX;
        mLastY = eventY;
    }

    /**
     * Replays the stored hover event as a follow step. Right after dispatchHoverEvent the stored
     * coordinates equal this event's, so the delta is (0, 0); it is non-zero only if a later touch
     * event moved mLastX or mLastY. Nothing happens before a hover event has been dispatched.
     */
    public void enterPoint() {
        HoverLog.info("enterPoint mMotionEvent : " + mMotionEvent + " , mLastX : " + mLastX + " , mLastY : " + mLastY);
        if (mMotionEvent != null) {
            float eventX = mMotionEvent.getX();
            float eventY = mMotionEvent.getY();
            float deltaX = eventX - mLastX;
            float deltaY = eventY - mLastY;
            mHoverEventHelper.onFollow(eventX, eventY, deltaX, deltaY);
        }
    }

    private void postHoverExitCheck() {
        // Remove-then-post keeps at most one pending check on the host, so repeated exits restart
        // the 16 ms delay instead of queuing several runs. The host is the decor in decor style
        // and the parent otherwise.
        if (mCheckHoverExit == null) {
            mCheckHoverExit = new HoverExitCheck(this);
        }
        HoverLog.debug("postHoverExitCheck");
        if (isDecorStyle) {
            mDecor.removeCallbacks(mCheckHoverExit);
            mDecor.postDelayed(mCheckHoverExit, HOVER_EXIT_DELAY_MS);
        } else {
            mParent.removeCallbacks(mCheckHoverExit);
            mParent.postDelayed(mCheckHoverExit, HOVER_EXIT_DELAY_MS);
        }
    }

    private void removeHoverExitCheck() {
        HoverLog.debug("removeHoverExitCheck");
        // If no check was ever created there is nothing to remove.
        if (mCheckHoverExit != null) {
            if (isDecorStyle) {
                mDecor.removeCallbacks(mCheckHoverExit);
            } else {
                mParent.removeCallbacks(mCheckHoverExit);
            }
        }
    }

    /**
     * Update Effect state from the secure settings;
     */
    public void updateEffectState() {
        // Returns before touching settings when no helper is set, as in the decor and no-argument
        // constructors. Otherwise both the enable flag and the pointer style are re-read, and
        // since both are static the result applies to every instance.
        if (mHoverEventHelper == null) {
            return;
        }
        updateEffectEnableState();
        updateHoverStyle();
        HoverLog.info("updateEffectState mEffectEnable : " + mEffectEnable + " , mCurrentPointerStyle : " + mCurrentPointerStyle + "hovereffect_6.0.0.4");
    }

    private void updateEffectEnableState() {
        if (mContext != null) {
            final ContentResolver resolver = mContext.getContentResolver();
            // A missing setting counts as enabled because the default maps to 1. Only a stored
            // value of exactly 1 enables; 0, 2 or any other number disables.
            boolean defaultEnable = true;
            int keyValue = defaultEnable ? 1 : 0;
            int value = getValueFromSettingSecure(resolver, "cursor_adsorption_effect", keyValue);
            mEffectEnable = (value == 1);
        }
    }

    /**
     * Set Effect State by user;
     *
     */
    public static void updateEffectEnableStateByUser(int filenterEnabled) {
        // Overrides the settings value for all instances until the next updateEffectState re-reads
        // it; only 1 enables.
        mEffectEnable = (filenterEnabled == 1);
    }

    /**
     * Set Effect Style by user;
     *
     */
    public static void updateEffectStyleByUser(int style) {
        mCurrentPointerStyle = style;
    }

    private void updateHoverStyle() {
        final ContentResolver resolver = mContext.getContentResolver();
        final String key = "cursor_effect";
        // A missing or non-integer setting falls back to STYLE_CIRCLE_DARK; any stored integer,
        // even one outside the four styles, is used as is.
        int value = getValueFromSettingSecure(resolver, key, HoverEffect.STYLE_CIRCLE_DARK);
        mCurrentPointerStyle = value;
    }

    private int getValueFromSettingSecure(ContentResolver resolver, String key, int defaultValue) {
        int value = defaultValue;
        // Settings.Secure.getInt without a default throws SettingNotFoundException when the key is
        // absent or not an integer; that is logged and the default returned.
        try {
            value = Settings.Secure.getInt(resolver, key);
        } catch (Settings.SettingNotFoundException e) {
            HoverLog.error("getValueFromSettingSecure settingNotFoundException: " + e.toString());
        }
        return value;
    }

    public boolean shouldDispatch(MotionEvent event) {
        // && binds tighter than ||, so an event passes when it comes from a mouse source, or when
        // its tool is a stylus and stylus dispatch is enabled; the global flag and a non-null
        // helper are required in both cases.
        return mEffectEnable && (mHoverEventHelper != null) &&
                (event.isFromSource(InputDevice.SOURCE_MOUSE)
                        || isTypeStylus(event) && isEnableTypeStylus());
    }

    public boolean isEnableTypeStylus() {
        return mEnableTypeStylus;
    }

    public void setEnableTypeStylus(boolean enableTypeStylus) {
        this.mEnableTypeStylus = enableTypeStylus;
    }

    public boolean isTypeStylus(MotionEvent event) {
        // Checks the tool of the pointer named by the action index, which is 0 for actions that
        // carry no pointer index, such as hover actions.
        return event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS;
    }

    public void setTargetView(HoverStateListener listener) {
        if (mHoverEventHelper == null) {
            return;
        }
        // Replaces the helper's state listener; a later setHoverEventHelper with a decor installs
        // its own listener over this one, so call order matters.
        mHoverEventHelper.hoverStateListener = listener;
    }

    /**
     * Wires the helper to this effect: it receives mDecor, which is null in parent style and then
     * overwrites any decor it had. With a decor, it also gets a global layout listener that
     * destroyEffect later removes, the decor overlay, the shadow view's decor, and a new
     * HoverCallbackHolder as state listener wrapping the helper, replacing any listener set
     * earlier through setTargetView. updateEffectState is not called here, so a decor-style
     * instance reads settings only through a later explicit call.
     */
    public void setHoverEventHelper(HoverEventHelper hoverEventHelper) {
        mHoverEventHelper = hoverEventHelper;
        if (mHoverEventHelper != null) {
            mHoverEventHelper.decor = mDecor;
            if (mHoverEventHelper.decor != null) {
                mHoverEventHelper.decor.getViewTreeObserver()
                        .addOnGlobalLayoutListener(mHoverEventHelper.globalLayoutHandler);
                mHoverEventHelper.overlay = mHoverEventHelper.decor.getOverlay();
                mHoverEventHelper.shadowView.setDecor(mHoverEventHelper.decor);
                HoverCallbackHolder callbackHolder = new HoverCallbackHolder();
                mHoverEventHelper.hoverStateListener = callbackHolder;
                callbackHolder.callback = new HelperLambda(17, mHoverEventHelper);
            }
        }
    }

}
