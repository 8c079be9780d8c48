/*
 * Extends h0_2 with direction signs per axis that fall back to defaults when the inherited PointF
 * k is missing or zero on that axis. It also returns a value from h that scales with screen
 * density. Its override of c fills the action object from two offsets, a duration derived from
 * their distance, and the interpolator set by the caller.
 */
package widget.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.h0_2;
import androidx.recyclerview.widget.m1_2;

import app.sps.DisplayUtils;

public final class DirectionalSmoothScroller extends h0_2 {
    /**
     * Sign that k() returns when the inherited PointF gives no horizontal direction: true gives 1
     * and false gives -1.
     */
    public boolean defaultHorizontalForward;

    public Interpolator interpolator;

    public DirectionalSmoothScroller(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.h0_2
    public final void c(View view, m1_2 action) {
        int verticalOffset = f(view, j());
        int horizontalOffset = g(view, k());
        // Offsets of 3 and 4 give a distance of 5, which is passed to i; the result of i is
        // divided by 0.3356 and rounded up.
        int duration = (int) Math.ceil(i((int) Math.sqrt(horizontalOffset * horizontalOffset + verticalOffset * verticalOffset)) / 0.3356);
        // The action is only updated when an interpolator has been set.
        if (duration > 0) {
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                action.a = -verticalOffset;
                action.b = -horizontalOffset;
                action.c = duration;
                action.e = interpolator;
                action.f = true;
            }
        }
    }

    @Override // androidx.recyclerview.widget.h0_2
    public final float h(DisplayMetrics displayMetrics) {
        // At 480 dpi this returns about 0.208, and higher densities give smaller values.
        return 100.0f / displayMetrics.densityDpi;
    }

    @Override // androidx.recyclerview.widget.h0_2
    public final int j() {
        PointF pointF = this.k;
        // A zero or missing y falls back to DisplayUtils.isForwardDirection() rather than
        // defaultHorizontalForward, so the two axes take their defaults from different places.
        if (pointF == null || pointF.y == 0.0f) {
            return DisplayUtils.isForwardDirection() ? 1 : -1;
        }
        return pointF.y > 0.0f ? 1 : -1;
    }

    @Override // androidx.recyclerview.widget.h0_2
    public final int k() {
        PointF pointF = this.k;
        if (pointF == null || pointF.x == 0.0f) {
            if (this.defaultHorizontalForward) {
                return 1;
            }
            return -1;
        }
        return pointF.x > 0.0f ? 1 : -1;
    }
}
