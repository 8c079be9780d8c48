package com.vivo.widget.hover.scene;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScene extends Scene {

    public final Rect bounds = new Rect();

    @Override
    public final List getRects() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.bounds);
        return arrayList;
    }

    @Override
    public final boolean contains(int i, int i2, Scene scene) {
        return this.bounds.contains(i, i2);
    }

    @Override
    public final void update(List list) {
        // Bounds accumulate only over targets that are visible and have non-empty hot spot and
        // outer rect; right and bottom start at 0, so they never go below 0.
        int iMin = Integer.MAX_VALUE;
        int iMax = 0;
        int iMax2 = 0;
        int iMin2 = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            if (((TargetView) list.get(i)).getTargetView().getVisibility() == View.VISIBLE && !((TargetView) list.get(i)).getHotSpot().isEmpty() && !((TargetView) list.get(i)).getOuterRect().isEmpty()) {
                Rect hotSpot = ((TargetView) list.get(i)).getHotSpot();
                iMin2 = Math.min(iMin2, hotSpot.left);
                iMin = Math.min(iMin, hotSpot.top);
                iMax = Math.max(iMax, hotSpot.right);
                iMax2 = Math.max(iMax2, hotSpot.bottom);
            }
        }
        // With no qualifying target, left and top stay Integer.MAX_VALUE and right and bottom stay
        // 0, giving an empty rect whose contains() is always false.
        this.bounds.set(iMin2, iMin, iMax, iMax2);
    }
}
