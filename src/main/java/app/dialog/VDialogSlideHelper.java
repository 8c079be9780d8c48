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

/**
 * Holds touch and slide state for one VDialog window.
 */
public final class VDialogSlideHelper {
    public final VDialog dialog;
    public final Context context;
    public final Window window;

    public ReboundSpring gestureListener;
    public boolean isDragging = false;
    public boolean dismissOnTouch = true;
    public boolean isMoving = false;
    public float downX = 0.0F;
    public float downY = 0.0F;
    public int pointerCount = 0;
    public WindowManager.LayoutParams windowParams = null;
    public VelocityTracker velocityTracker;
    public int dragState = 0;
    public float dragOffset = 0.0F;
    public long startTime = 0L;
    public Choreographer choreographer = null;
    public boolean isAnimating = false;
    public androidx.appcompat.app.c_2 animator = null;
    public long lastDismissTime = 0L;
    public boolean isDimmed = false;
    public boolean isDismissable = true;
    public boolean isTouchHandled = false;
    public int activeTouchId = -1;
    public boolean isCancelled = false;
    public int rawOffset = 0;
    public final int[] locationBuffer = new int[2];
    public final androidx.databinding.f_2 frameAnimator;

    public VDialogSlideHelper(final Context context, final Window window, VDialog dialog) {
        this.frameAnimator = new androidx.databinding.f_2(4, this);
        this.dialog = dialog;
        this.context = context;
        this.window = window;
    }

    /**
     * Within 550 ms of the last dismissal this returns false. Otherwise a touch counts as outside
     * only beyond the decor view bounds plus the window touch slop. Example: slop 16 and width
     * 1080 count x = -10 and x = 1096 as inside and x = 1097 as outside.
     */
    public final boolean isOutsideTouch(Context context, MotionEvent event) {
        // Ignore touches arriving shortly after the last dismissal
        if (System.currentTimeMillis() - this.lastDismissTime < 550L) {
            return false;
        }

        Window window = this.window;
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int windowTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = window.getDecorView();

        var isOutsideTouch = touchX < -windowTouchSlop
                || touchY < -windowTouchSlop
                || touchX > decorView.getWidth() + windowTouchSlop
                || touchY > decorView.getHeight() + windowTouchSlop;

        return isOutsideTouch;
    }

    /**
     * Same test against target's bounds in window coordinates, so the event must use window
     * coordinates too. It shares the 550 ms guard.
     */
    public final boolean isOutsideView(Context context, MotionEvent event, View target) {
        if (System.currentTimeMillis() - this.lastDismissTime < 550L) {
            return false;
        }

        var touchX = (int) event.getX();
        var touchY = (int) event.getY();
        int touchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        // locationBuffer is reused across calls, so no array is allocated per touch.
        target.getLocationInWindow(this.locationBuffer);

        int viewLeft = this.locationBuffer[0];
        int viewTop = this.locationBuffer[1];
        int viewRight = viewLeft + target.getWidth();
        int viewBottom = viewTop + target.getHeight();
        var isOutside = touchX < viewLeft - touchSlop
                || touchY < viewTop - touchSlop
                || touchX > viewRight + touchSlop
                || touchY > viewBottom + touchSlop;

        return isOutside;
    }
}
