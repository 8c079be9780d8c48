/*
 * Touch delegate that forwards touches from an enlarged hit area to an EditText, converting them
 * into the editor's own coordinates. A gesture is claimed on ACTION_DOWN when it lands in hitRect.
 * From then on each event is copied, clamped to clampRect, shifted by clampRect's top-left and
 * sent to the target. Non-EditText targets and unclaimed gestures get the base TouchDelegate
 * behavior.
 */
package app.search;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;

public final class TouchDelegateExpander extends TouchDelegate {
    /**
     * Set on each ACTION_DOWN and held for the gesture. Later events of a gesture that started
     * outside hitRect are not forwarded here.
     */
    public boolean touchInside = false;
    public final Rect hitRect;
    public final Rect clampRect;
    public final View target;

    public TouchDelegateExpander(View targetView, Rect hitRect, Rect clampRect) {
        super(hitRect, targetView);
        this.hitRect = hitRect;
        this.target = targetView;
        this.clampRect = clampRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        float x = event.getX();
        float y = event.getY();
        if (target instanceof EditText) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchInside = hitRect.contains((int) x, (int) y);
            }
            if (touchInside) {
                float[] arr = new float[2];
                // Example: with clampRect left 40 and top 10, a touch at (20, 5) is clamped to
                // (40, 10) and reaches the target at (0, 0).
                if (x < clampRect.left) {
                    x = clampRect.left;
                } else if (x > clampRect.right) {
                    x = clampRect.right;
                }

                if (y < clampRect.top) {
                    y = clampRect.top;
                } else if (y > clampRect.bottom) {
                    y = clampRect.bottom;
                }

                // Map the touch into the target's own coordinates, kept within its bounds.
                arr[0] = x - (float) clampRect.left;
                arr[1] = y - (float) clampRect.top;
                arr[0] = Math.max(0.0F, Math.min(arr[0], (float) target.getWidth()));
                arr[1] = Math.max(0.0F, Math.min(arr[1], (float) target.getHeight()));
                // The copy is moved, dispatched and recycled, so the original event keeps its
                // coordinates for the caller.
                MotionEvent tempEvent = MotionEvent.obtain(event);
                tempEvent.setLocation(arr[0], arr[1]);
                handled = target.dispatchTouchEvent(tempEvent);
                tempEvent.recycle();
                return handled;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchInside = false;
            }
        }

        handled = super.onTouchEvent(event);
        return handled;
    }
}
