/*
 * Deprecated FrameLayout that stacks a hidden CircleSearchTransitionView beneath a SmearView in
 * CIRCLE_SEARCH mode, both filling the parent. showLoading fades the smear view out over one
 * second and then runs an end action. The CIRCLE state changes nothing, and
 * setOnCircleSearchStateListener ignores its argument.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.activity.i_2;

import smear.effect.CircleSearchStateListener;

@Deprecated
public class CircleToSearchView extends FrameLayout {
    public SmearView smearView;
    public CircleSearchTransitionView transitionView;

    public enum State {
        CIRCLE,
        LOADING
    }

    public static void showLoading(CircleToSearchView circleToSearchView) {
        circleToSearchView.setStatType(State.LOADING);
    }

    private void setStatType(State state) {
        // Ordinal 1 is LOADING; for CIRCLE the views are left as they are.
        if (state.ordinal() == 1) {
            this.smearView.animate().alpha(0.0f).setDuration(1000L).withEndAction(new i_2(27, this)).start();
        }
    }

    public SmearView getmSmearView() {
        return this.smearView;
    }

    public CircleToSearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public CircleToSearchView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    public final void init(Context context) {
        CircleSearchTransitionView circleSearchTransitionView = new CircleSearchTransitionView(context);
        // The single-argument constructor leaves the view unset, so it is set up here.
        circleSearchTransitionView.path = new Path();
        circleSearchTransitionView.effectSize = 30;
        circleSearchTransitionView.initialize();
        this.transitionView = circleSearchTransitionView;
        // 8 is View.GONE, so the transition view starts out hidden and takes no layout space.
        circleSearchTransitionView.setVisibility(8);
        // -1 is MATCH_PARENT on both axes.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        this.transitionView.setLayoutParams(layoutParams);
        addView(this.transitionView);
        // Added after the transition view, so the smear view draws on top of it.
        SmearView smearView = new SmearView(context);
        this.smearView = smearView;
        smearView.setSmearType(SmearView.SmearType.CIRCLE_SEARCH);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        this.smearView.setLayoutParams(layoutParams2);
        addView(this.smearView);
        this.smearView.setOnSmearStateListener(new CircleSearchSmearListener(this));
        setStatType(State.CIRCLE);
    }

    public void setOnCircleSearchStateListener(CircleSearchStateListener circleSearchStateListener) {
    }
}
