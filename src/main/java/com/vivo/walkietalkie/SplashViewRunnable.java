/*
 * Runs delayed actions posted by ComplexSplashView, chosen by actionType.
 */
package com.vivo.walkietalkie;

public final class SplashViewRunnable implements Runnable {
    public final int actionType;
    public final ComplexSplashView splashView;

    public SplashViewRunnable(ComplexSplashView splashView, int actionType) {
        this.actionType = actionType;
        this.splashView = splashView;
    }

    @Override
    public final void run() {
        // 0 runs the entrance transition, 1 clears the transition guard, and any other value, 2 as
        // posted, clears the hide-fade guard.
        switch (actionType) {
            case 0:
                ComplexSplashView.doTransitionAnim(splashView);
                return;
            case 1:
                splashView.inTransitionAnim = false;
                return;
            default:
                splashView.hideAnimRunning = false;
        }
    }
}
