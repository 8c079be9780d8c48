package com.vivo.widget.hover.base;

import java.util.List;

/**
 * A group of hover targets that respond as one region (a row of title icons, one button):
 * update() recomputes the region's rects from its targets, contains() asks whether a pointer at
 * (x, y) is inside it.
 */
public abstract class Scene {
    public abstract boolean contains(int x, int y, Scene scene);

    public abstract List getRects();

    public abstract void update(List targets);
}
