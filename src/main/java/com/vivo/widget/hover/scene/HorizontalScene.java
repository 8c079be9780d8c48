/*
 * Keeps one rectangle that tightly encloses the hot spots of the qualifying targets, and answers
 * hit tests against it. A target qualifies when its view is VISIBLE and both its hot spot and its
 * outer rect are non-empty. update recomputes the box; getRects and contains only read it, so hit
 * tests reflect the most recent update call.
 */
package com.vivo.widget.hover.scene;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScene extends Scene {

    /**
     * Reused across updates and set in place, so any rect list returned earlier sees later
     * changes.
     */
    public final Rect bounds = new Rect();

    @Override
    public final List getRects() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.bounds);
        return arrayList;
    }

    @Override
    public final boolean contains(int x, int y, Scene scene) {
        return this.bounds.contains(x, y);
    }

    @Override
    public final void update(List list) {
        // Mins start at Integer.MAX_VALUE and maxes at 0, so the first qualifying hot spot sets
        // every edge.
        int top = Integer.MAX_VALUE;
        int right = 0;
        int bottom = 0;
        int left = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            if (((TargetView) list.get(i)).getTargetView().getVisibility() == View.VISIBLE && !((TargetView) list.get(i)).getHotSpot().isEmpty() && !((TargetView) list.get(i)).getOuterRect().isEmpty()) {
                Rect hotSpot = ((TargetView) list.get(i)).getHotSpot();
                left = Math.min(left, hotSpot.left);
                top = Math.min(top, hotSpot.top);
                right = Math.max(right, hotSpot.right);
                bottom = Math.max(bottom, hotSpot.bottom);
            }
        }
        // If no target qualifies, this becomes (MAX_VALUE, MAX_VALUE, 0, 0); Rect.contains rejects
        // every point for it because left is not less than right.
        this.bounds.set(left, top, right, bottom);
    }
}
