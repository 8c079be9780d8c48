/*
 * Computes one bounding rectangle around the hot spots of the targets that are VISIBLE and have
 * non-empty hot spot and outer rects, and uses it for hit testing. update writes the box in place;
 * getRects wraps it in a new one-element list; contains tests against the value from the last
 * update.
 */
package com.vivo.widget.hover.scene;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;

public class SingleScene extends Scene {

    /**
     * Mutated in place by update, never replaced.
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
        // Mins start at the largest int and maxes at 0, so the first qualifying hot spot sets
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
        // With no qualifying target this is (MAX_VALUE, MAX_VALUE, 0, 0), which Rect.contains
        // treats as empty, so no point hits.
        this.bounds.set(left, top, right, bottom);
    }
}
