/*
 * Copies each frame of an animator into a VTabItemStartOverImpl, with type choosing the field.
 * Types 0 and 1 read a value holder named "progress", store it in d and call f(); type 0 also
 * calls the static d. Type 2 stores the plain animated value in H, and any other type does the
 * same and then invalidates.
 */
package app.tabs.helper;

import android.animation.ValueAnimator;

import com.torviria.widget.tabs.VTabItemStartOverImpl;

public final class TabAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final VTabItemStartOverImpl target;

    public TabAnimatorUpdateListener(VTabItemStartOverImpl vTabItemStartOverImpl, int type) {

        this.type = type;
        this.target = vTabItemStartOverImpl;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                // The animator must carry a holder named "progress"; otherwise getAnimatedValue
                // returns null and the float unboxing throws.
                float from = (float) valueAnimator.getAnimatedValue("progress");
                VTabItemStartOverImpl it = this.target;
                it.d = from;
                it.f();
                VTabItemStartOverImpl.d(it);
                return;
            case 1:
                float to = (float) valueAnimator.getAnimatedValue("progress");
                VTabItemStartOverImpl itemStartOverImpl = this.target;
                itemStartOverImpl.d = to;
                itemStartOverImpl.f();
                return;
            case 2:
                float radius = (float) valueAnimator.getAnimatedValue();
                this.target.H = radius;
                return;
            default:
                float radius2 = (float) valueAnimator.getAnimatedValue();
                VTabItemStartOverImpl impl = this.target;
                impl.H = radius2;
                impl.invalidate();
                return;
        }
    }
}
