/*
 * Maps 0..1 input onto a spring with damping ratio 1 moving from 0 to 1. It steps the spring
 * forward by the input's advance, scaled to a 0.8 s timeline. It keeps state between calls, so
 * input should not decrease; a smaller input restarts the spring, and once it settles each call
 * returns 1.
 */
package app.lighteffect;

import android.view.animation.Interpolator;

import app.device.SystemUtils;
import spring.SpringFrame;
import spring.TransitionAnimation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SpringInterpolator implements Interpolator {
    public Method updateMethod = null;
    public Field valueField = null;
    public TransitionAnimation springAnimation = null;
    public boolean settled = false;

    public float lastInput = 0.0f;

    public SpringInterpolator() {
        // 2 pi / (0.8 x ln 2) is about 11.33, so the stiffness is about 128.4.
        float angularFreq = (float) (6.283185307179586d / (0.8f * Math.log(2.0d)));
        float stiffness = angularFreq * angularFreq;
        SystemUtils.logDebug("SpringInterpolator", "mDuration:0.8mDampingRatio: " + (1.0f) + " mStiffness: " + stiffness);
        SpringFrame springFrame = new SpringFrame(0);
        springFrame.setDampingRatio((1.0f));
        springFrame.setStiffness(stiffness);
        springFrame.finalPosition = 1.0f;
        this.springAnimation = new TransitionAnimation(new androidx.compose.foundation.layout.b_2(4));
        this.springAnimation.spring = springFrame;
        this.springAnimation.minVisibleChange = 0.002f;
        this.springAnimation.value = 0.0f;
        this.springAnimation.startValueIsSet = true;
        this.springAnimation.velocity = 0.0f;
        // The spring is stepped by hand through its private members.
        try {
            Field declaredField = TransitionAnimation.class.getDeclaredField("mPendingPosition");
            declaredField.setAccessible(true);
            declaredField.setFloat(this.springAnimation, 1.0f);
            this.updateMethod = TransitionAnimation.class.getDeclaredMethod("updateValueAndVelocity", long.class);
            this.updateMethod.setAccessible(true);
            this.valueField = TransitionAnimation.class.getSuperclass().getDeclaredField("mValue");
            this.valueField.setAccessible(true);
            final Method setValueThreshold = SpringFrame.class.getDeclaredMethod("setValueThreshold", double.class);
            setValueThreshold.setAccessible(true);
            setValueThreshold.invoke(springFrame, 0.0015f);
        } catch (Exception e) {
            SystemUtils.logException("SpringInterpolator", "error:", e);
        }
    }

    @Override
    public final float getInterpolation(float input) {
        try {
            // Input going backwards starts a new run, so value, velocity and lastInput return to
            // their starting state.
            if (this.lastInput > input) {
                this.settled = false;
                this.lastInput = 0.0f;
                this.springAnimation.value = 0.0f;
                this.springAnimation.startValueIsSet = true;
                this.springAnimation.velocity = 0.0f;
            }
            if (!this.settled) {
                // The input advance becomes milliseconds of spring time: going from 0.25 to 0.5
                // steps the spring by 200 ms.
                final long n = (long) ((input - this.lastInput) * 0.8f * 1000.0f);
                this.lastInput = input;
                // Or-ed in so settled stays true; later calls skip this block and return 1 until
                // the input goes backwards.
                this.settled |= (boolean) this.updateMethod.invoke(this.springAnimation, n);
                Object out = this.valueField.get(this.springAnimation);
                // A value that is not a Float unboxes null, which the catch logs before returning
                // 1.
                return (float) ((out instanceof Float) ? out : null);
            }
        } catch (Exception e) {
            SystemUtils.logException("SpringInterpolator", "error:", e);
        }
        return 1.0f;
    }
}
