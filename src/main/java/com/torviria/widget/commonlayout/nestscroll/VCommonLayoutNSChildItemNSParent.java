/*
 * Passes each touch event to the superclass, logs its result and action name, and on a finger lift
 * stops the nested scroll of a child registered through setParentNestedScrollChild. With no child
 * set, lifts are only dispatched and logged. Nested scroll starts are accepted on every axis.
 */
package com.torviria.widget.commonlayout.nestscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.NestedScrollingChild;

import com.torviria.core.utils.LogUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

/**
 * 嵌套滚动父容器，手指抬起时停止所设置子控件的嵌套滚动
 */
public class VCommonLayoutNSChildItemNSParent extends NestedScrollLayout {
    public NestedScrollingChild nestedScrollChild;

    public VCommonLayoutNSChildItemNSParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCommonLayoutNSChildItemNSParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Dispatch happens first, so the child is stopped only after the superclass has handled
        // the up event, and this result is returned unchanged.
        final boolean dispatchTouchEvent = super.dispatchTouchEvent(event);

        String mEventActionNameStr = MotionEvent.actionToString(event.getAction());
        StringBuffer sb = new StringBuffer();
        final String dispatchTouchEventStr = "dispatchTouchEvent  = " + dispatchTouchEvent + ";";
        sb.append(dispatchTouchEventStr);
        final String evenActionStr = "evenAction  = " + mEventActionNameStr + ";";
        sb.append(evenActionStr);
        LogUtils.log("NestedScrollLayout", "dispatchTouchEvent: sb = " + sb);

        // Checking the masked action means a cancel or a secondary-finger lift does not stop the
        // child.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (nestedScrollChild != null) {
                nestedScrollChild.stopNestedScroll();
            }
        }

        return dispatchTouchEvent;
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {
        // The superclass result is discarded, and true is always returned.
        super.onStartNestedScroll(child, target, axes);
        return true;
    }

    public void setParentNestedScrollChild(NestedScrollingChild nestedScrollChild) {
        this.nestedScrollChild = nestedScrollChild;
    }
}
