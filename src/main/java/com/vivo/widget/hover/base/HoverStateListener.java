/*
 * Callbacks a hover client implements to learn when a target is added, removed, shown, hidden or
 * clicked, and when it moves with a given speed and acceleration on each axis.
 */
package com.vivo.widget.hover.base;

import app.dispatch2.TypedDelegate;

import com.vivo.widget.hover.view.TargetView;

public abstract class  HoverStateListener {
    public TypedDelegate listener;

    public HoverStateListener() {
    }

    public abstract void onTargetAdded(TargetView target);

    public abstract void onTargetRemoved(TargetView target);

    public abstract void onTargetShown(TargetView target);

    public abstract void onTargetHidden(TargetView target);

    public abstract void onTargetClicked(TargetView target);

    public abstract void onTargetMoved(TargetView target, int moveSpeedX, int moveSpeedY, float accelerateX, float accelerateY);
}
