/*
 * Keeps the raw action of the last event passed in; action 8 is ACTION_SCROLL, and for it axis 10
 * (horizontal scroll) and axis 9 (vertical scroll) are read.
 */
package ui.parcel;

import android.view.MotionEvent;

public final class TouchTracker {
    public int action;

    public final void recordEvent(MotionEvent motionEvent) {
        this.action = motionEvent.getAction();
        motionEvent.getX();
        motionEvent.getY();
        motionEvent.getRawX();
        motionEvent.getRawY();
        if (this.action != 8) {
            return;
        }
        motionEvent.getAxisValue(10);
        motionEvent.getAxisValue(9);
    }
}
