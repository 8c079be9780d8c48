/*
 * Scales a floating action button from an animator's "scaleX" and "scaleY" values on each frame,
 * around the button's centre. Both branches of onAnimationUpdate run the same steps and differ
 * only in the flag passed to the holder's applyAnimatedState: true when the type is 0, false for
 * any other type. After scaling, the holder applies its own state and scale from the same
 * animator, and the button is redrawn last.
 */
package app.fab;

import android.animation.ValueAnimator;

import com.torviria.widget.button.fab.VFabButton;
import com.vivo.walkietalkie.biz_common.data.DeviceInfoDao;

// 按动画中的 scaleX/scaleY 缩放悬浮按钮
public final class FabAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VFabButton fabButton;
    public final int animationType;
    public final DeviceInfoDao dataHolder;

    public FabAnimatorUpdateListener(DeviceInfoDao holder, VFabButton button, int type) {
        this.animationType = type;
        this.dataHolder = holder;
        this.fabButton = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        if (animationType == 0) {
            DeviceInfoDao storageAnimatorUpdateListener = dataHolder;
            VFabButton vFabButton = fabButton;

            // Throws NullPointerException if the holder is null, before the button is changed at
            // all.
            storageAnimatorUpdateListener.getClass();
            // The shift halves the size rounding down, so a width of 101 gives a pivot of 50.
            vFabButton.setPivotX((float) (vFabButton.getWidth() >> 1));
            vFabButton.setPivotY((float) (vFabButton.getHeight() >> 1));

            // Both properties must exist on the animator as Float values; a missing one gives null
            // and the unboxing throws.
            float floatValue = (Float) valueAnimator.getAnimatedValue("scaleX");
            float floatValue2 = (Float) valueAnimator.getAnimatedValue("scaleY");
            vFabButton.setScaleX(floatValue);
            vFabButton.setScaleY(floatValue2);

            storageAnimatorUpdateListener.applyAnimatedState(vFabButton, valueAnimator, true);
            // Only the X scale is handed on, so with unequal X and Y scales the holder sees just
            // the X value.
            DeviceInfoDao.applyAnimatedScale(vFabButton, valueAnimator, floatValue);

            vFabButton.invalidate();
        } else {

            DeviceInfoDao storageAnimatorUpdateListener2 = dataHolder;
            VFabButton vFabButton2 = fabButton;

            storageAnimatorUpdateListener2.getClass();
            vFabButton2.setPivotX((float) (vFabButton2.getWidth() >> 1));
            vFabButton2.setPivotY((float) (vFabButton2.getHeight() >> 1));

            float floatValue3 = (Float) valueAnimator.getAnimatedValue("scaleX");
            float floatValue4 = (Float) valueAnimator.getAnimatedValue("scaleY");
            vFabButton2.setScaleX(floatValue3);
            vFabButton2.setScaleY(floatValue4);

            storageAnimatorUpdateListener2.applyAnimatedState(vFabButton2, valueAnimator, false);
            DeviceInfoDao.applyAnimatedScale(vFabButton2, valueAnimator, floatValue3);

            vFabButton2.invalidate();
        }
    }
}
