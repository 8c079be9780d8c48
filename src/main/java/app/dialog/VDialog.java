/*
 * Builds and runs a dialog whose content (title, icon, message, list, custom view and up to three
 * buttons) is held in a DialogController and turned into views in onCreate. Touches on the dialog
 * or its cover view go to handleSlideEvent, where a VDialogSlideHelper moves the window's y offset
 * with the finger and, on release, either springs it back or slides it off screen and dismisses
 * it. The constructor and show both record the window's resting y and dim amount, which the slide
 * code restores. show also posts timeoutRunnable and ties the dialog to its owner activity's
 * lifecycle through a tracker, and dismiss removes that runnable. The cancel setters copy their
 * flags into the slide helper so drag dismissal follows the same rules as touch cancellation.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.motion.ReboundSpring;
import app.motion.SpringConfig;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.util.ViewFinder;
import util.LogFormatter;

import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.ViewAttrConstant;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.RecycleListView;
import com.torviria.widget.dialog.VBoundsCoverView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.VDialogButtonPanel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Implements ComponentCallbacks, but both of its callbacks are empty, so configuration changes and
 * low-memory events cause no work here.
 */
public final class VDialog extends Dialog implements DialogInterface, ComponentCallbacks {
    /**
     * Holds the same value as the literal type 0 that onCreate passes to setDialogType on the
     * button panel and the round-rect layout.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * Final and true, so dismiss reaches super.dismiss on every call except when the owning
     * activity is finishing or destroyed.
     */
    public final boolean animateDismiss = true;
    /**
     * Mirrored into slideHelper by setCancelable; onTouchEvent reads this copy and the drag code
     * reads the helper's copy.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /**
     * Created in the constructor after super, because it needs the dialog's window. Its view
     * fields stay null until onCreate fills them in, so getButton returns null before the dialog
     * is created.
     */
    public final DialogController controller;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built the dialog; it carries timeoutRunnable and the delayed refresh-rate release logs.
     */
    public final Handler handler;
    /**
     * Wraps this dialog; show hands its handler to the owner activity's DialogLifecycleTracker, or
     * destroys it when that activity is already going away.
     */
    public final DialogHolder listenerHelper;
    /**
     * When set, the back key calls its dismiss2 instead of the default Dialog back handling.
     */
    public Dismissible backListener = null;
    /**
     * Final and true: onCreate passes it to both full-screen style setters, and updateWindowSize
     * may then give the window full width in desktop mode.
     */
    public final boolean fullScreen = true;
    /**
     * Final and true, so handleSlideEvent always runs its drag logic and never takes the early
     * return of false.
     */
    public final boolean slideEnabled = true;
    public final boolean blurEnabled = true;
    /**
     * Created in the constructor and re-created lazily by handleSlideEvent if missing; the other
     * methods null-check it before touching its flags.
     */
    public VDialogSlideHelper slideHelper = null;

    /** Posted 600 ms after show and removed by dismiss: marks that the enter animation is over. */
    public final Runnable timeoutRunnable = () -> com.torviria.core.utils.WidgetLog.logDebug("VDialog", "show settled, dialog = " + hashCode());

    /**
     * Returns the given theme id unless its top byte is zero, in which case the alertDialogTheme
     * attribute of the caller's theme is used. For example, 0 resolves through the attribute,
     * while 0x7f0e0012 has top byte 0x7f and is returned unchanged.
     */
    private static int resolveTheme(ContextThemeWrapper contextThemeWrapper, int i) {
        // no explicit theme resource given: fall back to the alert dialog theme attribute
        if (((i >>> 24) & 255) < 0x01) {
            TypedValue typedValue = new TypedValue();
            // resolveAttribute is called with resolveRefs true, so resourceId holds the final
            // referenced theme rather than an attribute reference.
            contextThemeWrapper.getTheme().resolveAttribute(R.attr.alertDialogTheme, typedValue, true);
            i = typedValue.resourceId;
        }
        return i;
    }

    public VDialog(ContextThemeWrapper contextThemeWrapper, int i) {
        // The context passed to Dialog comes from ResMapManager's fitConfig, and the theme is
        // resolved first, so the window and its styles come from that adapted context.
        super(ResMapManager.byDeviceType(contextThemeWrapper).fitConfig(true), resolveTheme(contextThemeWrapper, i));
        this.listenerHelper = new DialogHolder(this);
        this.handler = new Handler();
        com.torviria.core.utils.WidgetLog.logDebug("VDialog", "version info = vdialog_6.1.0.7");
        com.torviria.core.utils.WidgetLog.logDebug("VDialog", "romVersion info = " + DisplayUtils.getRomVersion(contextThemeWrapper));
        com.torviria.core.utils.WidgetLog.logDebug("VDialog", "context = " + contextThemeWrapper.toString());
        com.torviria.core.utils.WidgetLog.logDebug("VDialog", "context = " + contextThemeWrapper.getResources().getConfiguration().toString());
        // Resets this static flag each time a dialog is constructed, so it affects every dialog
        // that reads it afterwards.
        DeviceConfig.sSlideSupported = false;
        // Must run after super, because getWindow only returns a window once the Dialog
        // constructor has created it.
        this.controller = new DialogController(getContext(), getWindow(), this);
        if (this.slideHelper == null) {
            this.slideHelper = new VDialogSlideHelper(getContext(), getWindow(), this);
        }
        // Seeds the helper's resting state from the window's current params; show repeats this
        // capture, so any change made to the params between construction and show becomes the new
        // resting position.
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        Window window = vDialogSlideHelper.window;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        vDialogSlideHelper.initialAttributes = layoutParams;
        // y and dimAmount are kept as separate primitives because the params object itself is
        // later changed by drag updates; the end-of-slide listener writes these saved values back
        // into it.
        vDialogSlideHelper.initialWindowY = layoutParams.y;
        vDialogSlideHelper.initialDimAmount = layoutParams.dimAmount;
        if (vDialogSlideHelper.choreographer == null) {
            vDialogSlideHelper.choreographer = Choreographer.getInstance();
        }
        // The helper holds a weak reference to itself as its frame callback target.
        vDialogSlideHelper.frameCallback = new WeakReference<>(vDialogSlideHelper);
    }

    /**
     * Returns the helper's moved flag as it was before this event. Because the flag is cleared
     * only after being read on UP or CANCEL, the release that ends a drag still reports true, and
     * callers treat it as consumed.
     */
    public final boolean handleSlideEvent(MotionEvent motionEvent) {
        if (this.slideEnabled) {
            if (this.slideHelper == null) {
                this.slideHelper = new VDialogSlideHelper(getContext(), getWindow(), this);
            }
            VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
            int action = motionEvent.getAction();
            Context context = vDialogSlideHelper.context;
            // Action 0 is ACTION_DOWN. On each press the height limit becomes screen height minus
            // 50 dp; for example, 2400 px at density 3 gives 2400 − 150 = 2250 px. The MOVE branch
            // uses this limit to refuse upward drags of taller dialogs.
            if (action == 0 && context != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                vDialogSlideHelper.heightLimit = displayMetrics.heightPixels - DensityUtils.dpToPx(50.0f);
            }
            if (vDialogSlideHelper.choreographer == null) {
                vDialogSlideHelper.choreographer = Choreographer.getInstance();
            }
            Window window = vDialogSlideHelper.window;
            // A press may turn sliding on only if it is not an edge touch, the window has bottom
            // gravity, and the keyboard is not visible. A missing insets object counts as no
            // keyboard.
            if (context != null && window != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN && !vDialogSlideHelper.isEdgeTouch(context, motionEvent) && window.getAttributes().gravity == Gravity.BOTTOM && (window.getDecorView().getRootWindowInsets() == null || !window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime()))) {
                // Multi-window mode is detected by searching the configuration's string form for
                // that text.
                boolean contains = context.getResources().getConfiguration().toString().contains("multi-window");
                // Defaults to 1 when the setting is missing or the lookup throws, so a failed read
                // counts as gesture navigation on.
                int navigationGesture = 1;
                try {
                    navigationGesture = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1);
                } catch (Exception e) {
                    com.torviria.core.utils.WidgetLog.debug("VDialog/VDialogSlideHelper", "error = " + e.toString());
                }
                // Sliding is enabled outside multi-window, in custom desktop mode, or when gesture
                // navigation is on and system animation is off. Only this line sets the flag to
                // true, and UP or CANCEL clears it, so each gesture is judged again at its own
                // press.
                if (!contains || DeviceConfig.isCustomDesktopMode(context) || (navigationGesture != 0 && (!DeviceConfig.isSystemAnimationEnabled(context)))) {
                    vDialogSlideHelper.slideEnabled = true;
                }
            }
            if (vDialogSlideHelper.slideEnabled) {
                int eventAction = motionEvent.getAction();
                // On press the helper records the finger's raw y and the window's y as anchors for
                // MOVE, clears fastDrag, freezes any running rebound spring where it is, and
                // starts a fresh velocity tracker.
                if (eventAction == 0) {
                    motionEvent.getRawX();
                    vDialogSlideHelper.downRawY = motionEvent.getRawY();
                    int downWindowX = vDialogSlideHelper.window.getAttributes().x;
                    vDialogSlideHelper.downWindowY = vDialogSlideHelper.window.getAttributes().y;
                    motionEvent.getRawX();
                    vDialogSlideHelper.lastRawY = motionEvent.getRawY();
                    vDialogSlideHelper.fastDrag = false;
                    ReboundSpring reboundSpring = vDialogSlideHelper.spring;
                    if (reboundSpring != null && !reboundSpring.isAtRest()) {
                        vDialogSlideHelper.spring.resetToCurrent();
                    }
                    vDialogSlideHelper.velocityTracker = VelocityTracker.obtain();
                    // Downward dragging is only unlocked once more than 600 ms have passed since
                    // show, the same delay as timeoutRunnable. A press at 400 ms therefore does
                    // not change slideAllowed.
                    if (System.currentTimeMillis() - vDialogSlideHelper.lastShowTime > 600) {
                        vDialogSlideHelper.slideAllowed = true;
                    }
                } else if (eventAction == 1 || eventAction == 3) {
                    vDialogSlideHelper.downRawY = 0.0f;
                    int windowY = window.getAttributes().y;
                    if (com.torviria.core.utils.WidgetLog.debugOn) {
                        androidx.preference.CommonCalls.logAppended(LogFormatter.buildMessage(windowY, "onBackDownAnimator windowFrom: ", " windowTo:"), vDialogSlideHelper.initialWindowY, "VDialog/VDialogSlideHelper");
                    }
                    // If the window is still at its resting y nothing is animated; the code only
                    // resets state and recycles the tracker.
                    if (windowY != vDialogSlideHelper.initialWindowY) {
                        // Bottom-gravity y grows upward, so a difference below −200 means the
                        // window was pulled more than 200 px down. For example, resting 0 and
                        // current −250 gives −250, which takes the dismiss path, but only while
                        // the dialog is interactive, cancelable and cancelable by outside touch,
                        // and the touch is not at an edge.
                        if (windowY - vDialogSlideHelper.initialWindowY < -200 && !vDialogSlideHelper.isEdgeTouch(context, motionEvent) && vDialogSlideHelper.interactive && vDialogSlideHelper.canceledOnTouchOutside && vDialogSlideHelper.cancelable) {
                            // dragged far enough down: animate the dialog out of the screen
                            vDialogSlideHelper.velocity = 0;
                            VelocityTracker velocityTracker = vDialogSlideHelper.velocityTracker;
                            if (velocityTracker != null) {
                                // The MOVE branch computes velocity with a cap of 1500 px/s, so
                                // the absolute y velocity read here is normally at most 1500.
                                vDialogSlideHelper.velocity = (int) Math.abs(velocityTracker.getYVelocity());
                            }
                            int velocity = vDialogSlideHelper.velocity;
                            // Release speeds of 150 px/s or less count as zero, so a slow release
                            // starts the slide-out spring from rest.
                            if (velocity <= 150) {
                                velocity = 0;
                            }
                            vDialogSlideHelper.velocity = velocity;
                            // Faster releases soften the spring slightly. For 1500 px/s, stiffness
                            // = 300 − (1500/15000)·50 = 295 and damping = 0.95 − 0.1·0.15 = 0.935.
                            // The clamp below needs speeds above 42000 for stiffness and above
                            // 45000 for damping.
                            float stiffness = 300.0f - ((Math.abs(velocity) * 1.0f) / 15000.0f) * 50.0f;
                            float dampingRatio = 0.95f - ((Math.abs(vDialogSlideHelper.velocity) * 1.0f) / 15000.0f) * 0.15f;
                            if (stiffness < 160.0f && dampingRatio < 0.5d) {
                                stiffness = 163.0f;
                                dampingRatio = 0.54f;
                            }
                            float dimAmount = vDialogSlideHelper.window.getAttributes().dimAmount;
                            // The target is the negative of the decor height plus 400 px; for an
                            // 800 px dialog the spring aims at y = −1200, which is fully below the
                            // bottom edge.
                            int targetY = (vDialogSlideHelper.window.getDecorView().getHeight() + 400) * (-1);
                            float finalPosition = targetY;
                            // The spring animates a plain float that starts at the current y.
                            // SlideAnimationListener receives the starting dim amount and both
                            // ends of the travel to apply each frame to the window.
                            SpringAnimation bottomSheetAnimation = new SpringAnimation(new FloatValueHolder(windowY));
                            SpringForce springFrame = new SpringForce(finalPosition);
                            springFrame.setDampingRatio(dampingRatio);
                            springFrame.setStiffness(stiffness);
                            bottomSheetAnimation.setSpring(springFrame);
                            bottomSheetAnimation.setStartVelocity(vDialogSlideHelper.velocity);
                            SlideAnimationListener slideAnimationListener = new SlideAnimationListener(vDialogSlideHelper, dimAmount, windowY, targetY);
                            bottomSheetAnimation.addUpdateListener(slideAnimationListener);
                            // At the end the dialog is gone from the screen: dismiss it and put
                            // the window back at its resting y and dim for the next show.
                            bottomSheetAnimation.addEndListener((animation, canceled, value, velocityEnd) -> {
                                dismiss();
                                WindowManager.LayoutParams restingParams = vDialogSlideHelper.initialAttributes;
                                if (restingParams != null) {
                                    restingParams.y = vDialogSlideHelper.initialWindowY;
                                    restingParams.dimAmount = vDialogSlideHelper.initialDimAmount;
                                    vDialogSlideHelper.window.setAttributes(restingParams);
                                }
                            });
                            bottomSheetAnimation.start();
                            vDialogSlideHelper.animStartTime = System.currentTimeMillis();
                        } else {
                            // spring back to the initial position
                            float fromY = windowY;
                            float toY = vDialogSlideHelper.initialWindowY;
                            ReboundSpring currentSpring = vDialogSlideHelper.spring;
                            // A new rebound is started only if no spring exists or the previous
                            // one has come to rest, so releasing during a running rebound does not
                            // restart it.
                            if (currentSpring == null || currentSpring.isAtRest()) {
                                ReboundSpring newSpring = new ReboundSpring();
                                vDialogSlideHelper.spring = newSpring;
                                newSpring.springConfig = new SpringConfig(300.0d, 120.0d);
                                // ReboundSpring places with setEndValue and aims with setCurrentValue.
                                newSpring.setEndValue(fromY);
                                vDialogSlideHelper.spring.setCurrentValue(toY);
                                vDialogSlideHelper.spring.setVelocity(0.0d);
                                vDialogSlideHelper.animStartTime = System.currentTimeMillis();
                                // The helper's frameRunnable is posted to the Choreographer, which
                                // drives the rebound frame by frame.
                                vDialogSlideHelper.choreographer.postFrameCallback(vDialogSlideHelper.frameRunnable);
                            }
                        }
                    }
                    // Cleared on every release so the next press must pass the enabling checks
                    // again before MOVE events take effect.
                    vDialogSlideHelper.slideEnabled = false;
                    VelocityTracker velocityTracker2 = vDialogSlideHelper.velocityTracker;
                    if (velocityTracker2 != null) {
                        velocityTracker2.recycle();
                    }
                } else if (eventAction == 2) {
                    VelocityTracker velocityTracker3 = vDialogSlideHelper.velocityTracker;
                    if (velocityTracker3 != null) {
                        velocityTracker3.addMovement(motionEvent);
                        vDialogSlideHelper.velocityTracker.computeCurrentVelocity(1000, 1500.0f);
                    }
                    // rawY is the total finger travel since the press; a negative value means the
                    // finger is above where it went down.
                    float rawY = motionEvent.getRawY() - vDialogSlideHelper.downRawY;
                    // a dialog taller than the limit is not dragged upwards
                    if (!(rawY < 0.0f && vDialogSlideHelper.heightLimit > 0 && window.getDecorView().getHeight() > vDialogSlideHelper.heightLimit)) {
                        // rawY2 is the travel since lastRawY. Because lastRawY is not updated on
                        // every move, several small moves can add up in it.
                        float rawY2 = motionEvent.getRawY() - vDialogSlideHelper.lastRawY;
                        vDialogSlideHelper.moved = true;
                        // Moving the finger more than 10 px above the press point marks the
                        // gesture as fast, and the downward branch then follows incremental finger
                        // travel.
                        if (rawY < -10.0f) {
                            vDialogSlideHelper.fastDrag = true;
                        }
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        float offsetY = window.getAttributes().y - vDialogSlideHelper.downWindowY;
                        // Travel is damped by how far the window has already moved from its
                        // press-time y. At offset 0 a 20 px move gives 6; at 175 it gives (1 −
                        // 0.5)·20·0.3 = 3; at 350 or more it gives 0, which caps upward travel at
                        // about 350 px.
                        float dragDistance = offsetY == 0.0f ? rawY2 * 0.3f : Math.abs(offsetY) < 350 ? (1.0f - (Math.abs(offsetY) / 350.0f)) * rawY2 * 0.3f : 0.0f;
                        int step = (int) dragDistance;
                        // The step is truncated to an int and subtracted, so a finger moving down
                        // (positive travel) lowers y and moves the window down.
                        int newY = attributes.y + (step * (-1));
                        int startY = vDialogSlideHelper.downWindowY;
                        // A y above the press-time y (the window moving up) always takes the
                        // damped value. Moving below it needs slideAllowed; otherwise y is pinned
                        // at the press-time value.
                        if (newY > startY) {
                            attributes.y = newY;
                        } else if (vDialogSlideHelper.slideAllowed) {
                            // Non-interactive dialogs, except on tablets below ROM version 14,
                            // keep the damped motion downward too. Interactive ones follow the
                            // finger exactly: incrementally when fast, otherwise from the anchor.
                            if (!vDialogSlideHelper.interactive && (!ViewFinder.isTablet() || DisplayUtils.getRomVersion(context) >= 14.0f)) {
                                attributes.y = newY;
                            } else if (vDialogSlideHelper.fastDrag) {
                                attributes.y = (int) (attributes.y - rawY2);
                            } else {
                                // Follows the finger one to one from the anchor: press-time y 0
                                // and a finger 120 px lower give y = −120.
                                attributes.y = (int) (vDialogSlideHelper.downWindowY - rawY);
                            }
                            vDialogSlideHelper.lastRawY = motionEvent.getRawY();
                            // FLAG_LAYOUT_NO_LIMITS lets the window be placed partly outside the
                            // screen while it follows the finger.
                            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        } else {
                            attributes.y = startY;
                        }
                        window.setAttributes(attributes);
                        // lastRawY moves only when a whole-pixel step was applied and the travel
                        // is outside (−3.5, 0]. A 3 px move at offset 0 damps to 0.9, truncates to
                        // 0 and is kept for the next event, so slow drags still add up.
                        if (step != 0 && (rawY2 < -3.5f || rawY2 > 0.0f)) {
                            vDialogSlideHelper.lastRawY = motionEvent.getRawY();
                        }
                    }
                }
            }
            boolean moved = this.slideHelper.moved;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                this.slideHelper.moved = false;
            }
            return moved;
        }
        return false;
    }

    /**
     * which follows the DialogInterface button constants: −1 positive, −2 negative, −3 neutral.
     * Any other value returns null.
     */
    public final VButton getButton(int which) {
        DialogController dialogController = this.controller;
        if (which == -3) {
            return dialogController.neutralButton;
        }
        if (which == -2) {
            return dialogController.negativeButton;
        }
        if (which != -1) {
            return null;
        }
        return dialogController.positiveButton;
    }

    /**
     * Changes the layout only on large-screen tablets, or on non-tablets with system animation
     * enabled; otherwise the window keeps its size. The local flag holds that combined condition.
     */
    public final void updateWindowSize(boolean desktopMode) {
        boolean isSystemAnimationEnabled;
        Point point = new Point();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (ViewFinder.isDeviceType("tablet") && DeviceConfig.isLargeScreenLevel(getContext())) {
            isSystemAnimationEnabled = true;
        } else {
            isSystemAnimationEnabled = (!ViewFinder.isDeviceType("tablet")) && DeviceConfig.isSystemAnimationEnabled(getContext());
        }
        if (windowManager != null && isSystemAnimationEnabled) {
            windowManager.getDefaultDisplay().getRealSize(point);
            // Full width (−1, MATCH_PARENT) applies only in desktop mode when the real display
            // width exceeds the 500dp dimension, for example 2560 px against 1500 px at density 3.
            // Otherwise both dimensions wrap content (−2).
            if (this.fullScreen && desktopMode && point.x > ViewFinder.getDimensionPixelSize(getContext(), R.dimen.torviria_dialog_500dp)) {
                getWindow().setLayout(-1, -2);
            } else {
                getWindow().setLayout(-2, -2);
            }
        }
    }

    /**
     * With interactive false, a release can no longer dismiss by dragging, and downward moves use
     * damped motion instead of following the finger.
     */
    public final void disableInteractive() {
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        if (vDialogSlideHelper != null) {
            vDialogSlideHelper.interactive = false;
        }
    }

    @Override
    public final void dismiss() {
        // Returns without dismissing when the dialog's context is an activity that is finishing or
        // destroyed, so timeoutRunnable is not removed in that case.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (this.animateDismiss) {
            if (isShowing()) {
                if (!DeviceConfig.isSystemAnimationEnabled(getContext())) {
                    getContext();
                } else {
                    try {
                        // Requests a refresh rate for the exit animation and logs a release 650 ms
                        // later when the result is not −1. Any Throwable is swallowed so this
                        // request can never stop the dismissal.
                        long refreshRate = com.torviria.core.utils.RefreshRates.request(android.os.Process.myPid(), "VDialogExit for SystemAnimation");
                        com.torviria.core.utils.WidgetLog.logDebug("VDialog", "RefreshRateRequester result =" + refreshRate);
                        if (refreshRate != -1) {
                            this.handler.postDelayed(() -> com.torviria.core.utils.WidgetLog.logDebug("VDialog", "RefreshRateRequester release " + refreshRate), 650L);
                        }
                    } catch (Throwable th) {
                    }
                }
            }
            // Removing the 600 ms runnable keeps its settle log from firing after a dialog that
            // was dismissed early.
            this.handler.removeCallbacks(this.timeoutRunnable);
            super.dismiss();
        }
        com.torviria.core.utils.WidgetLog.logDebug("VDialog", "dismiss dialog = " + hashCode());
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        if (vDialogSlideHelper != null) {
            // Lets the helper know the window is attached; onDetachedFromWindow clears the same
            // flag.
            vDialogSlideHelper.attached = true;
        }
    }

    @Override
    public final void onBackPressed() {
        Dismissible dismissible = this.backListener;
        if (dismissible != null) {
            dismissible.dismiss2();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }

    /**
     * Turns the controller's stored content into views. The layout must be set first, because
     * every lookup after it searches the inflated window. Panels with no content are hidden,
     * visibility flags are recorded, and spacing, scroll padding, list state and window animations
     * are then set from those flags.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        boolean hasView;
        boolean hasInputView;
        super.onCreate(bundle);
        DialogController dialogController = this.controller;
        dialogController.params.setContentView(dialogController.layoutRes);
        boolean debugFlag = DeviceConfig.sDebugFlag;
        ContextBridge contextBridge = dialogController.contextBridge;
        AccessibilityManager accessibilityManager = (AccessibilityManager) contextBridge.getSystemService(Context.ACCESSIBILITY_SERVICE);
        Window window = dialogController.window;
        // With touch exploration on, the window title is set to a platform default popup title
        // string so the window has a name to announce.
        if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            window.setTitle(contextBridge.getString(com.torviria.core.utils.GlobalThemePackage.resourceId(contextBridge, "popup_window_default_title", "string", "android")));
        }
        View parentPanel = window.findViewById(R.id.parentPanel);
        dialogController.titleContainer = parentPanel.findViewById(R.id.topPanel);
        dialogController.contentContainer = parentPanel.findViewById(R.id.buttonPanel);
        dialogController.contentScrollView = (VCustomScrollView) window.findViewById(R.id.torviria_dialog_top_scroll_view);
        dialogController.buttonScrollView = (VCustomScrollView) window.findViewById(R.id.torviria_dialog_bottom_scroll_view);
        // The round-rect container and the button panel are only taken from the layout when the
        // parent panel is that layout type.
        if (parentPanel instanceof VCustomRoundRectLayout) {
            dialogController.roundRectLayout = (VCustomRoundRectLayout) parentPanel;
            dialogController.roundRectLayout.setMaxFilletLevel(3);
            dialogController.buttonPanel = (VDialogButtonPanel) parentPanel.findViewById(R.id.buttonbarPanel);
        }
        View topPanel = parentPanel.findViewById(R.id.topPanel);
        View contentPanel = parentPanel.findViewById(R.id.contentPanel);
        View buttonPanelView = parentPanel.findViewById(R.id.buttonPanel);
        ViewGroup customPanel = (ViewGroup) parentPanel.findViewById(R.id.customPanel);
        View customView = dialogController.customView;
        if (customView == null) {
            customView = null;
        }
        if (customView != null) {
            hasView = true;
        } else {
            hasView = false;
        }
        // A custom view that contains a text editor counts as an input view; the controller stores
        // this in isInitialized, which later picks the keyboard window animation.
        if (hasView && DeviceConfig.hasTextEditor(customView)) {
            hasInputView = true;
        } else {
            hasInputView = false;
        }
        dialogController.isInitialized = hasInputView;
        dialogController.roundRectLayout.setHasInputView(hasInputView);
        if (!dialogController.isInitialized) {
            // Without an input view, the dialog does not become the IME target.
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (hasView) {
            FrameLayout frameLayout = (FrameLayout) window.findViewById(R.id.custom);
            frameLayout.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // On first show the custom frame loses its padding, and padding active mode is turned
            // off for it.
            if (dialogController.isFirstShow) {
                frameLayout.setPadding(0, 0, 0, 0);
                ParserUtil.getOrCreateViewAttr(frameLayout).setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
            }
            // When a list is also present, the custom panel's LinearLayout weight is set to 0 so
            // it does not claim extra height.
            if (dialogController.listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0f;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }
        View customTopPanel = customPanel.findViewById(R.id.topPanel);
        View customContentPanel = customPanel.findViewById(R.id.contentPanel);
        View customButtonPanel = customPanel.findViewById(R.id.buttonPanel);
        // Each pair passes the panel found inside the custom panel first and the default panel
        // second; the returned views are the ones filled in below.
        ViewGroup titlePanel = DialogController.inflateViewStub(customTopPanel, topPanel);
        ViewGroup messagePanel = DialogController.inflateViewStub(customContentPanel, contentPanel);
        View buttonBar = DialogController.inflateViewStub(customButtonPanel, buttonPanelView);
        TextView messageTextView = (TextView) messagePanel.findViewById(android.R.id.message);
        dialogController.messageTextView = messageTextView;
        if (messageTextView != null) {
            CharSequence message = dialogController.message;
            if (message != null) {
                messageTextView.setText(message);
            } else {
                messageTextView.setVisibility(View.GONE);
                messagePanel.removeView(dialogController.messageTextView);
                if (dialogController.listView != null) {
                    ViewGroup contentGroup = (ViewGroup) window.findViewById(R.id.contentPanel);
                    contentGroup.removeAllViews();
                    contentGroup.addView(dialogController.listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    messagePanel.setVisibility(View.GONE);
                }
            }
        }
        dialogController.buttonPanel = (VDialogButtonPanel) buttonBar.findViewById(R.id.buttonbarPanel);
        ImageButton toggleButton = (ImageButton) buttonBar.findViewById(R.id.toggle_mode);
        dialogController.positiveButton = (VButton) buttonBar.findViewById(android.R.id.button1);
        VButton positiveButton = dialogController.positiveButton;
        View.OnClickListener clickDispatcher = dialogController.buttonClickListener;
        positiveButton.setOnClickListener(clickDispatcher);
        // Starts the mask at 1 and clears it when the positive text is empty. For example,
        // positive and neutral give 1 | 4 = 5, and a negative button alone gives 2.
        boolean positiveEmpty = TextUtils.isEmpty(dialogController.positiveText);
        // bit mask of the visible buttons: 1 positive, 2 negative, 4 neutral
        int buttonMask = 1;
        if (positiveEmpty) {
            dialogController.positiveButton.setVisibility(View.GONE);
            buttonMask = 0;
        } else {
            dialogController.positiveButton.setText(dialogController.positiveText);
            dialogController.positiveButton.setVisibility(View.VISIBLE);
        }
        dialogController.negativeButton = (VButton) buttonBar.findViewById(android.R.id.button2);
        dialogController.negativeButton.setOnClickListener(clickDispatcher);
        if (TextUtils.isEmpty(dialogController.negativeText)) {
            dialogController.negativeButton.setVisibility(View.GONE);
        } else {
            dialogController.negativeButton.setText(dialogController.negativeText);
            dialogController.negativeButton.setVisibility(View.VISIBLE);
            buttonMask |= 2;
        }
        dialogController.neutralButton = (VButton) buttonBar.findViewById(android.R.id.button3);
        dialogController.neutralButton.setOnClickListener(clickDispatcher);
        if (TextUtils.isEmpty(dialogController.neutralText)) {
            dialogController.neutralButton.setVisibility(View.GONE);
        } else {
            dialogController.neutralButton.setText(dialogController.neutralText);
            dialogController.neutralButton.setVisibility(View.VISIBLE);
            buttonMask |= 4;
        }
        // In compact layout with all three buttons visible, buttons not of draw type 2 get a 40 dp
        // minimum height, and all three use the shared button text size.
        if (dialogController.positiveButton.getVisibility() == View.VISIBLE && dialogController.neutralButton.getVisibility() == View.VISIBLE && dialogController.negativeButton.getVisibility() == View.VISIBLE && app.ui.text.SystemPropertyUtils.isCompactLayout(contextBridge)) {
            if (dialogController.positiveButton.getDrawType() != 2) {
                dialogController.positiveButton.setMinHeight(DensityUtils.dpToPx(40.0f));
            }
            if (dialogController.neutralButton.getDrawType() != 2) {
                dialogController.neutralButton.setMinHeight(DensityUtils.dpToPx(40.0f));
            }
            if (dialogController.negativeButton.getDrawType() != 2) {
                dialogController.negativeButton.setMinHeight(DensityUtils.dpToPx(40.0f));
            }
            dialogController.positiveButton.setButtonTextSize(0, ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_dialog_button_text_size));
            dialogController.negativeButton.setButtonTextSize(0, ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_dialog_button_text_size));
            dialogController.neutralButton.setButtonTextSize(0, ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_dialog_button_text_size));
        }
        // A mask equal to exactly one bit means a single button, which is centred horizontally
        // with weight 0.5; mixed masks such as 3 or 5 keep their layout params.
        if (buttonMask == 1) {
            VButton button = dialogController.positiveButton;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.weight = 0.5f;
            button.setLayoutParams(layoutParams);
        }
        if (buttonMask == 2) {
            VButton button = dialogController.negativeButton;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.weight = 0.5f;
            button.setLayoutParams(layoutParams);
        }
        if (buttonMask == 4) {
            VButton button = dialogController.neutralButton;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.weight = 0.5f;
            button.setLayoutParams(layoutParams);
        }
        // With no button text at all, the whole button bar is hidden, and hasButtons below becomes
        // false.
        if (buttonMask == 0) {
            buttonBar.setVisibility(View.GONE);
        }
        dialogController.buttonPanel.setDialogType(0);
        dialogController.titleView = (TextView) window.findViewById(R.id.alertTitle);
        dialogController.iconView = (ImageView) window.findViewById(android.R.id.icon);
        dialogController.messageView = (TextView) window.findViewById(R.id.description_title);
        ViewGroup.LayoutParams iconParams = dialogController.iconView.getLayoutParams();
        iconParams.width = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_dialog_title_icon_size);
        iconParams.height = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_dialog_title_icon_size);
        dialogController.iconView.setLayoutParams(iconParams);
        boolean titleEmpty = TextUtils.isEmpty(dialogController.title);
        // TextUtils.isEmpty returns true for null, so the description view takes the hidden
        // branch.
        boolean descriptionEmpty = TextUtils.isEmpty(null);
        // The title panel is hidden when there is neither title nor icon, or when showTitle is
        // false.
        if ((titleEmpty && dialogController.icon == null) || !dialogController.showTitle) {
            titlePanel.setVisibility(View.GONE);
        } else {
            if (!titleEmpty) {
                dialogController.titleView.setText(dialogController.title);
                com.torviria.core.utils.FontWeights.setDialogTitle(dialogController.titleView);
            } else {
                dialogController.titleView.setVisibility(View.GONE);
            }
            if (!descriptionEmpty) {
                dialogController.messageView.setText((CharSequence) null);
                dialogController.messageView.setVisibility(View.VISIBLE);
            } else {
                dialogController.messageView.setVisibility(View.GONE);
            }
            Drawable icon = dialogController.icon;
            if (icon != null) {
                dialogController.iconView.setImageDrawable(icon);
                dialogController.iconView.setVisibility(View.VISIBLE);
            } else {
                // Without an icon, padding active mode is turned off for the title, and the title
                // takes the icon's padding so its text lines up where the icon would be.
                ParserUtil.getOrCreateViewAttr(dialogController.titleView).setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
                dialogController.titleView.setPadding(dialogController.iconView.getPaddingLeft(), dialogController.iconView.getPaddingTop(), dialogController.iconView.getPaddingRight(), dialogController.iconView.getPaddingBottom());
                if (!descriptionEmpty) {
                    com.torviria.core.utils.FontWeights.setRegular(dialogController.messageView);
                }
                dialogController.iconView.setVisibility(View.GONE);
            }
        }
        // For light themes the button colour is looked up by name; an id of 0 means it was not
        // found and colours are left alone. Buttons of draw type 2 take that colour for text and
        // stroke, and the others take the default text colour. A positive button already showing
        // the delete colour also takes the default colour.
        if (DeviceConfig.isLightTheme(contextBridge)) {
            int colorId = com.torviria.core.utils.GlobalThemePackage.resourceId(contextBridge, "dialog_btn_text_normal_light", "color", "vivo");
            if (colorId != 0) {
                int textColor = contextBridge.getResources().getColor(colorId);
                if (dialogController.positiveButton.getDrawType() == 2 || dialogController.neutralButton.getDrawType() == 2 || dialogController.negativeButton.getDrawType() == 2) {
                    if (dialogController.positiveButton.getDrawType() == 2 && dialogController.positiveButton.getCurrentTextColor() != contextBridge.getResources().getColor(R.color.torviria_dialog_btn_del)) {
                        dialogController.positiveButton.setTextColor(textColor);
                        dialogController.positiveButton.setStrokeColor(textColor);
                    } else {
                        dialogController.positiveButton.setTextColor(contextBridge.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                    }
                    if (dialogController.neutralButton.getDrawType() == 2) {
                        dialogController.neutralButton.setTextColor(textColor);
                        dialogController.neutralButton.setStrokeColor(textColor);
                    } else {
                        dialogController.neutralButton.setTextColor(contextBridge.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                    }
                    if (dialogController.negativeButton.getDrawType() == 2) {
                        dialogController.negativeButton.setTextColor(textColor);
                        dialogController.negativeButton.setStrokeColor(textColor);
                    } else {
                        dialogController.negativeButton.setTextColor(contextBridge.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                    }
                } else {
                    dialogController.positiveButton.setTextColor(textColor);
                    dialogController.neutralButton.setTextColor(textColor);
                    dialogController.negativeButton.setTextColor(textColor);
                }
            }
        }
        // These four flags are read from the final visibility of the panels, so they reflect the
        // hiding done above.
        dialogController.hasCustomPanel = customPanel.getVisibility() != View.GONE;
        boolean titleVisible = false;
        dialogController.hasMessage = messagePanel.getVisibility() != View.GONE;
        if (titlePanel != null && titlePanel.getVisibility() != View.GONE) {
            titleVisible = true;
        }
        dialogController.hasTitle = titleVisible;
        dialogController.hasButtons = buttonBar.getVisibility() != View.GONE;
        // Title and buttons with no body: the title panel gets a bottom padding chosen by whether
        // an icon exists. setViewPadding is passed dimension resource ids here, as elsewhere in
        // this method.
        if (dialogController.hasTitle && dialogController.hasButtons && !dialogController.hasMessage && !dialogController.hasCustomPanel) {
            TypedArray typedArray = contextBridge.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
            int bottomMargin = dialogController.icon == null ? typedArray.getResourceId(R.styleable.VDialog_dialogTitleBottomMarginNoContent, R.dimen.torviria_dialog_title_bottom_margin_no_content) : typedArray.getResourceId(R.styleable.VDialog_dialogTitleBottomMarginNoContentWithIcon, R.dimen.torviria_dialog_title_bottom_margin_no_content_with_icon);
            typedArray.recycle();
            ParserUtil.setViewPadding(titlePanel, 0, 0, 0, bottomMargin);
        } else if (!dialogController.hasTitle && dialogController.hasMessage) {
            if (dialogController.messageTextView != null) {
                TypedArray typedArray = contextBridge.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
                int topPadding = typedArray.getResourceId(R.styleable.VDialog_dialogMessageTopPaddingNoTitle, R.dimen.torviria_dialog_message_padding_top_no_title);
                int bottomPadding = typedArray.getResourceId(R.styleable.VDialog_dialogMessageBottomPaddingNoTitle, R.dimen.torviria_dialog_message_padding_bottom_no_title);
                typedArray.recycle();
                dialogController.messageTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ParserUtil.setViewPadding(dialogController.messageTextView, 0, topPadding, 0, bottomPadding);
            }
        } else if (!dialogController.hasTitle && dialogController.hasCustomPanel) {
            View scrollLayout = customPanel.findViewById(R.id.scroll_ll);
            if ((scrollLayout instanceof LinearLayout) && ((LinearLayout) scrollLayout).getChildCount() == 1) {
                View messageChild = scrollLayout.findViewById(R.id.message_custom);
                if (messageChild == null) {
                    messageChild = scrollLayout.findViewById(R.id.message1);
                }
                if (messageChild == null) {
                    messageChild = scrollLayout.findViewById(R.id.message2);
                }
                if (messageChild instanceof TextView) {
                    TypedArray typedArray = contextBridge.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
                    int topPadding = typedArray.getResourceId(R.styleable.VDialog_dialogMessageTopPaddingNoTitle, R.dimen.torviria_dialog_message_vigour_padding_top_no_title);
                    int bottomPadding = typedArray.getResourceId(R.styleable.VDialog_dialogMessageBottomPaddingNoTitle, R.dimen.torviria_dialog_message_padding_bottom_no_title);
                    typedArray.recycle();
                    messageChild.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    ParserUtil.setViewPadding(messageChild, 0, topPadding, 0, bottomPadding);
                }
            }
            ParserUtil.setViewPadding(window.findViewById(R.id.torviria_dialog_top_scroll_view), 0, R.dimen.torviria_dialog_no_dp, 0, 0);
        }
        // When the title panel shows only an icon above a body, with title and description both
        // hidden, its bottom padding is set to the no_dp dimension.
        if (dialogController.hasTitle && titlePanel != null) {
            TextView titleView = dialogController.titleView;
            if (titleView != null && titleView.getVisibility() == View.GONE) {
                TextView descriptionView = dialogController.messageView;
                if (descriptionView != null && descriptionView.getVisibility() == View.GONE && dialogController.icon != null && (dialogController.hasCustomPanel || dialogController.hasMessage)) {
                    ParserUtil.setViewPadding(titlePanel, 0, 0, 0, R.dimen.torviria_dialog_no_dp);
                }
            }
        }
        // Views are looked up again here after the stubs are inflated, so the controller
        // references match the final hierarchy.
        dialogController.contentScrollView = (VCustomScrollView) window.findViewById(R.id.torviria_dialog_top_scroll_view);
        dialogController.boundsCoverView = (VBoundsCoverView) window.findViewById(R.id.torviria_dialog_top_cover_view);
        dialogController.buttonScrollView = (VCustomScrollView) window.findViewById(R.id.torviria_dialog_bottom_scroll_view);
        dialogController.customContainer = window.findViewById(R.id.torviria_dialog_divider);
        dialogController.buttonContainer = window.findViewById(R.id.scroll_content_stub);
        ParserUtil.getOrCreateViewAttr(dialogController.customContainer).setMarginActiveMode(ViewAttrConstant.createActiveMode(false));
        // The corner radius at level 3 is used as scroll padding. The top scroll view pads its
        // bottom only when there are no buttons, and the bottom scroll view always pads its
        // bottom.
        int dialogPadding = DeviceConfig.getDialogCornerRadius(contextBridge, 3);
        // After every layout pass the controller recomputes its scroll view state.
        dialogController.roundRectLayout.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> DialogController.updateScrollViewState(dialogController));
        dialogController.roundRectLayout.setOnFilletChangeListener(level -> com.torviria.core.utils.WidgetLog.logDebug("VDialog/VController", "fillet level = " + level));
        VCustomScrollView topScrollView = dialogController.contentScrollView;
        if (topScrollView != null) {
            topScrollView.setVerticalPadding(dialogPadding, dialogController.hasButtons ? 0 : dialogPadding);
            dialogController.contentScrollView.setOnScrollableChangeListener(dialogController.topScrollListener);
        }
        VCustomScrollView bottomScrollView = dialogController.buttonScrollView;
        if (bottomScrollView != null) {
            bottomScrollView.setVerticalPadding(0, dialogPadding);
            dialogController.buttonScrollView.setOnScrollableChangeListener(dialogController.bottomScrollListener);
        }
        RecycleListView recycleListView = dialogController.listView;
        if (recycleListView != null) {
            boolean titleShown = dialogController.hasTitle;
            boolean buttonsShown = dialogController.hasButtons;
            // Padding is changed only when the title or the buttons are missing. Each side keeps
            // its initial padding only when the neighbouring part is absent; for example, with a
            // title and no buttons the top becomes 0 and the bottom keeps initialPaddingBottom.
            if (!buttonsShown || !titleShown) {
                ParserUtil.setViewPadding(recycleListView, 0, titleShown ? 0 : recycleListView.initialPaddingTop, 0, buttonsShown ? 0 : recycleListView.initialPaddingBottom);
            }
        }
        if (recycleListView != null && dialogController.listAdapter != null) {
            recycleListView.setAdapter(dialogController.listAdapter);
            int checkedItem = dialogController.checkedItem;
            // Values of −1 or less mean no preselection; otherwise the item is checked and
            // scrolled into view.
            if (checkedItem > -1) {
                recycleListView.setItemChecked(checkedItem, true);
                recycleListView.setSelection(checkedItem);
            }
        }
        com.torviria.core.utils.WidgetLog.logDebug("VDialog/VController", "type: 0");
        dialogController.roundRectLayout.setDialogType(0);
        dialogController.roundRectLayout.setFullScreenStyle(this.fullScreen);
        dialogController.buttonPanel.setFullScreenStyle(this.fullScreen);
        dialogController.roundRectLayout.setSplitChangedCallback(new CancelableDelegate(this));
        // The keyboard window animation is used for input dialogs that are not on flip-screen,
        // tablet or compact layouts and that run on ROM version 13 or later.
        if (dialogController.isInitialized && !DeviceConfig.isFlipScreen(getContext()) && !ViewFinder.isDeviceType("tablet") && !app.ui.text.SystemPropertyUtils.isCompactLayout(getContext()) && DisplayUtils.getRomVersion(getContext()) >= 13.0f) {
            getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Menu_Ime);
        } else {
            View contentView = dialogController.customView;
            if (contentView != null && contentView.findViewById(R.id.content_loading_layout_progressbar) != null) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // Gravity 17 is Gravity.CENTER; only centred dialogs whose custom view holds the
                // loading progress bar get the loading animation.
                if (attributes != null && attributes.gravity == 17) {
                    getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Center_Loading);
                }
            }
        }
        VBoundsCoverView coverView = dialogController.boundsCoverView;
        if (coverView != null) {
            // The cover view's touches go to the slide handler, which consumes them once a drag
            // has moved the window.
            coverView.setOnTouchListener((v, event) -> handleSlideEvent(event));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        if (vDialogSlideHelper != null) {
            // Cleared here so the helper can tell that the window is no longer attached.
            vDialogSlideHelper.attached = false;
        }
    }

    @Override
    public final void onLowMemory() {
    }

    /**
     * Runs on every start, so blur and window size are applied again each time the dialog is
     * shown.
     */
    @Override
    public final void onStart() {
        super.onStart();
        VCustomRoundRectLayout vCustomRoundRectLayout = this.controller.roundRectLayout;
        if (vCustomRoundRectLayout != null) {
            vCustomRoundRectLayout.setBlurEnable(this.blurEnabled);
        }
        updateWindowSize(DeviceConfig.isCustomDesktopMode(getContext()));
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * On large screens, a press that the helper matches against the title container is not
     * consumed. Drag handling comes next, and cancel happens only on ACTION_UP when cancelable,
     * showing, outside cancel is allowed and the helper's check against the round-rect layout
     * passes.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        DialogController dialogController = this.controller;
        if (DeviceConfig.isLargeScreenLevel(getContext())) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && dialogController.titleContainer != null && this.slideHelper.isTouchInside(getContext(), motionEvent, dialogController.titleContainer)) {
                return false;
            }
        } else {
            getContext();
        }
        if (handleSlideEvent(motionEvent)) {
            return true;
        }
        if (this.cancelable && isShowing() && this.canceledOnTouchOutside && this.slideHelper.isTouchInside(getContext(), motionEvent, dialogController.roundRectLayout) && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            cancel();
            return true;
        }
        return false;
    }

    /**
     * Keeps the dialog's flag, the Dialog base state and the helper's copy in step, since the drag
     * dismissal reads the helper's copy.
     */
    @Override
    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        if (vDialogSlideHelper != null) {
            vDialogSlideHelper.cancelable = cancelable;
        }
    }

    /**
     * Enabling outside cancel also turns on cancelable, but only when a slide helper exists; the
     * helper's copy is updated under the same condition.
     */
    @Override
    public final void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (this.slideHelper != null) {
            if (canceledOnTouchOutside && !this.cancelable) {
                setCancelable(true);
            }
            this.slideHelper.canceledOnTouchOutside = canceledOnTouchOutside;
        }
    }

    /**
     * Non-null listeners are wrapped in ListenerWrapper before reaching Dialog; null clears the
     * listener unwrapped. The two setters that follow work the same way.
     */
    @Override
    public final void setOnCancelListener(OnCancelListener onCancelListener) {
        HashMap dialogMap = DialogHolder.fieldCache;
        super.setOnCancelListener(onCancelListener != null ? new ListenerWrapper(onCancelListener) : null);
    }

    @Override
    public final void setOnDismissListener(OnDismissListener onDismissListener) {
        HashMap dialogMap = DialogHolder.fieldCache;
        super.setOnDismissListener(onDismissListener != null ? new ListenerWrapper(onDismissListener) : null);
    }

    @Override
    public final void setOnShowListener(OnShowListener onShowListener) {
        HashMap dialogMap = DialogHolder.fieldCache;
        super.setOnShowListener(onShowListener != null ? new ListenerWrapper(onShowListener) : null);
    }

    /**
     * The title is stored in the controller for onCreate to apply, and it is written to the title
     * view right away once that view exists.
     */
    @Override
    public final void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        DialogController dialogController = this.controller;
        dialogController.title = charSequence;
        TextView textView = dialogController.titleView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    /**
     * Each show captures the resting y and dim amount again and stamps the time for the 600 ms
     * drag gate. It then requests a refresh rate and posts timeoutRunnable before super.show, and
     * afterwards attaches the dialog to its owner activity.
     */
    @Override
    public final void show() {
        VDialogSlideHelper vDialogSlideHelper = this.slideHelper;
        if (vDialogSlideHelper != null) {
            Window window = vDialogSlideHelper.window;
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                vDialogSlideHelper.initialAttributes = layoutParams;
                vDialogSlideHelper.initialWindowY = layoutParams.y;
                vDialogSlideHelper.initialDimAmount = layoutParams.dimAmount;
            }
            vDialogSlideHelper.lastShowTime = System.currentTimeMillis();
        }
        if (!DeviceConfig.isSystemAnimationEnabled(getContext())) {
            getContext();
        } else {
            try {
                long refreshRate = com.torviria.core.utils.RefreshRates.request(android.os.Process.myPid(), "VDialogEnter for SystemAnimation");
                com.torviria.core.utils.WidgetLog.logDebug("VDialog", "RefreshRateRequester result =" + refreshRate);
                if (refreshRate != -1) {
                    this.handler.postDelayed(() -> com.torviria.core.utils.WidgetLog.logDebug("VDialog", "RefreshRateRequester release " + refreshRate), 650L);
                }
            } catch (Throwable th) {
            }
        }
        this.handler.postDelayed(this.timeoutRunnable, 600L);
        super.show();
        boolean debugFlag = DeviceConfig.sDebugFlag;
        DialogHolder dialogHolder = this.listenerHelper;
        Dialog dialog = dialogHolder.dialog;
        Activity ownerActivity = dialog.getOwnerActivity();
        // Finds the owner activity: first the explicit owner, then the context itself, then a
        // search through ContextWrapper bases that starts with an empty visited set.
        if (ownerActivity == null) {
            Context context = dialog.getContext();
            if (context instanceof Activity) {
                ownerActivity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                ownerActivity = DialogHolder.getActivity((ContextWrapper) context, new HashSet<>());
            } else {
                ownerActivity = null;
            }
        }
        if (ownerActivity != null) {
            // If the owner is already finishing or destroyed, the holder is destroyed at once
            // instead of being registered.
            if (ownerActivity.isFinishing() || ownerActivity.isDestroyed()) {
                dialogHolder.destroy();
            } else {
                // One tracker per activity is kept as a tag on its decor view and registered for
                // lifecycle callbacks only when first created; later dialogs add their holder's
                // handler to the same tracker.
                Object tag = ownerActivity.getWindow().getDecorView().getTag(R.id.torviria_dialog_lifecycle_listener);
                DialogLifecycleTracker dialogLifecycleTracker = tag instanceof DialogLifecycleTracker ? (DialogLifecycleTracker) tag : null;
                if (dialogLifecycleTracker == null) {
                    dialogLifecycleTracker = new DialogLifecycleTracker();
                    ownerActivity.getWindow().getDecorView().setTag(R.id.torviria_dialog_lifecycle_listener, dialogLifecycleTracker);
                    ownerActivity.registerActivityLifecycleCallbacks(dialogLifecycleTracker);
                }
                dialogLifecycleTracker.lifecycleListeners.add(dialogHolder.handler);
            }
        }
        com.torviria.core.utils.WidgetLog.logDebug("VDialog", "show dialog = " + hashCode() + ", windowAttributes = " + getWindow().getAttributes().toString());
    }
}
