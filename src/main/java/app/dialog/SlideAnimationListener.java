package app.dialog;

import android.view.WindowManager;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class SlideAnimationListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final VDialogSlideHelper dialogHost;
    public final float startDim;
    public final int startY;
    public final int endY;

    public SlideAnimationListener(VDialogSlideHelper dialogHost, final float startDim, final int startY, int endY) {
        this.dialogHost = dialogHost;
        this.startDim = startDim;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        // Example: startDim 0.6, startY 0, endY 1000 and value 500 give 0.6 - (-500 × 0.6) / -1000 =
        // 0.3. startY must differ from endY, or the dim is not finite.
        var startY = this.startY;
        var endY = this.endY;
        // Dim fades linearly from startDim to zero as the window moves from startY to endY
        var newDim = startDim - (startY - value) * (startDim - 0.0f) / (startY - endY);
        WindowManager.LayoutParams windowParams = dialogHost.initialAttributes;
        // Updates that arrive before the helper has window parameters are dropped.
        if (windowParams != null) {
            windowParams.y = (int) value;
            windowParams.dimAmount = newDim;
            dialogHost.window.setAttributes(windowParams);
        }
    }
}
