/*
 * Holds drag and snap-back state for a VDialog's window. A ReboundSpring, stepped by frameRunnable
 * on the Choreographer, moves the window's y until the spring rests or reaches initialWindowY, and
 * writes it only while attached is set. Two hit tests compare a MotionEvent with the decor view
 * and with a target view, both widened by the scaled window touch slop. Both tests answer false
 * within 550 ms of lastShowTime.
 */
package app.dialog;

import android.content.Context;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import app.motion.ReboundSpring;

public final class VDialogSlideHelper {
    public final VDialog dialog;
    public final Context context;
    public final Window window;

    /** The snap-back spring; its position ("friction" of currentState) is the window y. */
    public ReboundSpring spring;
    public boolean slideEnabled = false;
    public boolean canceledOnTouchOutside = true;
    public boolean cancelable = true;
    public boolean interactive = true;
    public boolean moved = false;
    public boolean attached = false;
    public boolean fastDrag = false;
    public boolean slideAllowed = false;
    public float downRawY = 0.0F;
    public float lastRawY = 0.0F;
    public int downWindowY = 0;
    public int heightLimit = 0;
    public int velocity = 0;
    /** The window's resting attributes, y and dim, taken at construction and on every show. */
    public WindowManager.LayoutParams initialAttributes = null;
    public int initialWindowY = 0;
    public float initialDimAmount = 0.0F;
    public VelocityTracker velocityTracker;
    public long animStartTime = 0L;
    public long lastShowTime = 0L;
    public Choreographer choreographer = null;
    public Object frameCallback = null;
    public final int[] locationBuffer = new int[2];
    /**
     * Steps the snap-back spring by the wall-clock time since animStartTime and moves the window
     * to its position; it re-posts itself until the spring rests.
     */
    public final Choreographer.FrameCallback frameRunnable;

    public VDialogSlideHelper(final Context context, final Window window, VDialog dialog) {
        this.dialog = dialog;
        this.context = context;
        this.window = window;
        this.frameRunnable = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                ReboundSpring spring = VDialogSlideHelper.this.spring;
                if (spring == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                // advance takes seconds, so a 16 ms frame passes 0.016; animStartTime must hold
                // the start time before the first post, or the first step spans all the time since
                // 0.
                spring.advance((now - animStartTime) / 1000.0d);
                animStartTime = now;
                int y = (int) spring.currentState.friction;
                WindowManager.LayoutParams params = VDialogSlideHelper.this.window.getAttributes();
                // The spring keeps stepping while detached; only the window write is skipped.
                if (attached) {
                    params.y = y;
                    VDialogSlideHelper.this.window.setAttributes(params);
                }
                // choreographer must be set before this re-post.
                if (!spring.isAtRest() && y != initialWindowY) {
                    choreographer.postFrameCallback(this);
                }
            }
        };
    }

    public final boolean isEdgeTouch(Context context, MotionEvent event) {
        // Ignore touches arriving shortly after the last dismissal
        if (System.currentTimeMillis() - this.lastShowTime < 550L) {
            return false;
        }

        Window window = this.window;
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int windowTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = window.getDecorView();

        // True only for a point more than the slop outside the decor view; e.g. with slop 16 and
        // width 1080, x = -20 or 1100 counts, and x = -10 does not.
        var isOutsideTouch = touchX < -windowTouchSlop
                || touchY < -windowTouchSlop
                || touchX > decorView.getWidth() + windowTouchSlop
                || touchY > decorView.getHeight() + windowTouchSlop;

        return isOutsideTouch;
    }

    public final boolean isTouchInside(Context context, MotionEvent event, View target) {
        if (System.currentTimeMillis() - this.lastShowTime < 550L) {
            return false;
        }

        var touchX = (int) event.getX();
        var touchY = (int) event.getY();
        int touchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        // Event and target coordinates are compared in window space, and locationBuffer is reused
        // on every call.
        target.getLocationInWindow(this.locationBuffer);

        int viewLeft = this.locationBuffer[0];
        int viewTop = this.locationBuffer[1];
        int viewRight = viewLeft + target.getWidth();
        int viewBottom = viewTop + target.getHeight();
        // True when the touch lies outside the target rectangle grown by the slop; e.g. for a
        // target at (100, 200) sized 300 by 100 with slop 16, x = 80 is outside because it is
        // below 84, while x = 90 is not.
        var isOutside = touchX < viewLeft - touchSlop
                || touchY < viewTop - touchSlop
                || touchX > viewRight + touchSlop
                || touchY > viewBottom + touchSlop;

        return isOutside;
    }
}
