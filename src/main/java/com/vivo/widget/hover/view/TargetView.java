package com.vivo.widget.hover.view;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.Scene;

/**
 * One view the hover (mouse-pointer) effect reacts to: the view, the size of the area that
 * responds around it (width/height, 0 for the hot spot itself), its corner radius and alpha, the
 * scene that groups it with its neighbours, and the parent it is laid out in. hotSpot is the
 * view's own rect and outerRect the responding area, both relative to the window's decor view;
 * targets order by their hot spot's left edge (SegmentScene merges neighbours in that order).
 */
public class TargetView implements Comparable<TargetView> {

    private final View targetView;
    /**
     * Width and height can change after construction, but the setters do not touch outerRect. The
     * rect keeps its old bounds until setOuterRect is called again.
     */
    private int width;
    private int height;
    private final int radius;
    private final float alpha;
    private final Scene scene;
    private final View parent;
    /**
     * getHotSpot and getOuterRect hand out these same Rect objects, not copies. Changing hotSpot
     * through either path changes how this target sorts, so a list already sorted by compareTo can
     * fall out of order.
     */
    private final Rect hotSpot = new Rect();
    private final Rect outerRect = new Rect();

    public TargetView(View targetView, int width, int height, int radius, float alpha, Scene scene,
            View parent) {
        this.targetView = targetView;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.alpha = alpha;
        this.scene = scene;
        this.parent = parent;
    }

    public View getTargetView() {
        return targetView;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRadius() {
        return radius;
    }

    public float getAlpha() {
        return alpha;
    }

    public Scene getScene() {
        return scene;
    }

    public View getParent() {
        return parent;
    }

    public Rect getHotSpot() {
        return hotSpot;
    }

    public void setHotSpot(int left, int top, int right, int bottom) {
        hotSpot.set(left, top, right, bottom);
    }

    public Rect getOuterRect() {
        return outerRect;
    }

    public void setOuterRect(int left, int top, int right, int bottom) {
        outerRect.set(left, top, right, bottom);
    }

    @Override
    public int compareTo(TargetView other) {
        // Two targets whose hot spots share a left edge compare as 0. A sorted set would keep only
        // one of them, and their relative order in a sort depends on the sort.
        return Integer.compare(hotSpot.left, other.hotSpot.left);
    }
}
