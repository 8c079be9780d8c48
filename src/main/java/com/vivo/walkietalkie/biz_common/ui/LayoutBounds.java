/*
 * Plain mutable holder of a view with its edge coordinates and size; nothing here keeps these
 * fields consistent.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.view.View;

public final class LayoutBounds {

    public View view;

    public int left;

    public int top;

    public int right;

    public int bottom;

    public int width;

    public int height;
}
