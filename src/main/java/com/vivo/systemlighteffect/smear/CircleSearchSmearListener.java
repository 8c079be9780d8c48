/*
 * Carries the CircleToSearchView that SmearView passes to CircleToSearchView.handleSmearComplete
 * when a self-handled touch ends; SmearView recognises it by type alone.
 */
package com.vivo.systemlighteffect.smear;

import smear.effect.SmearStateListener;

public final class CircleSearchSmearListener implements SmearStateListener {
    public final CircleToSearchView circleSearchView;

    public CircleSearchSmearListener(CircleToSearchView circleToSearchView) {
        this.circleSearchView = circleToSearchView;
    }
}
