/*
 * Splits targets into runs of neighbouring hot spots, so the hover area can cover several separate
 * groups instead of one box. update sorts the list, then walks adjacent pairs, growing the current
 * segment by union or closing it and starting a new one when the gap is too wide. contains hits
 * when any segment holds the point. getRects hands out the live list, which the next update clears
 * and refills.
 */
package com.vivo.widget.hover.scene;

import android.graphics.Rect;

import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentScene extends Scene {
    public final ArrayList<Rect> segments = new ArrayList<>();

    @Override
    public final List getRects() {
        return this.segments;
    }

    @Override
    public final boolean contains(int x, int y, Scene scene) {
        for (Rect rect : this.segments) {
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void update(List list) {
        // Sorts the caller's list in place using the elements' own compareTo; the gap test below
        // compares each hot spot only with the one after it in this order.
        Collections.sort(list);
        ArrayList<Rect> arrayList = this.segments;
        arrayList.clear();
        if (list.size() != 0) {
            // Copied so that union and set below grow this working rect without touching the first
            // target's hot spot.
            Rect rect = new Rect(((TargetView) list.get(0)).getHotSpot());
            int i = 0;
            while (i < list.size() - 1) {
                Rect hotSpot = ((TargetView) list.get(i)).getHotSpot();
                i++;
                Rect hotSpot2 = ((TargetView) list.get(i)).getHotSpot();
                // A gap wider than the previous hot spot starts a new segment
                if (hotSpot2.left - hotSpot.right > hotSpot.width()) {
                    // Example: previous hot spot spans 0 to 40 (width 40); a next left of 100
                    // leaves a 60 gap, so a new segment starts, while a next left of 70 (gap 30)
                    // is merged. A copy is stored because the working rect is reused.
                    Rect rect2 = new Rect(rect);
                    arrayList.add(rect2);
                    rect.set(hotSpot2);
                } else {
                    rect.union(hotSpot2);
                }
            }
            // The last open segment is only added here, after the loop; an empty list leaves
            // segments empty, so contains returns false.
            Rect rect3 = new Rect(rect);
            arrayList.add(rect3);
        }
    }
}
