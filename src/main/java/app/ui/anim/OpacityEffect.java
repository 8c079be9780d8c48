/*
 * Holds the opacity of one press highlight together with the animators that change it.
 * OPACITY_PROPERTY writes each animated value into opacity and asks the owner to redraw, and draw
 * fills the owner's bounds at that opacity. The owner creates one effect per press and configures
 * its fade-in or fade-out with configureAnimator. Each animator stays in animators until its
 * listener, cancel or removeFinishedAnimators removes it.
 */
package app.ui.anim;


import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.IntProperty;
import com.torviria.core.utils.WidgetLog;

import java.util.ArrayList;

public final class OpacityEffect extends RippleEffect
{
    /**
     * An alpha value between 0 and 255 applied to the paint at draw time; it starts at 0.
     */
    public int opacity;
    /**
     * Reused on every draw, so the path returned by roundRectPath changes with the next call.
     */
    public final Path shapePath = new Path();
    public static final PathInterpolator pressInterpolator;
    public static final PathInterpolator releaseInterpolator;
    public static final IntProperty<OpacityEffect> OPACITY_PROPERTY;
    public final ArrayList animators;
    public final Animator.AnimatorListener animatorListener;
    
    public OpacityEffect(ClickSelectorDrawable owner) {
        this.owner = owner;
        this.opacity = 0;
        this.animators = new ArrayList();
        // A finished fade leaves the list, so only running animators are kept.
        this.animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
            }
        };
    }
    
    /**
     * Enter runs for 60 ms and exit for 300 ms; both use the same curve.
     */
    public static void configureAnimator(final ObjectAnimator objectAnimator, final boolean enter) {
        WidgetLog.logDebug("VivoSelectorOpacity", "customType = 0;customDuration = 0;mode = " + enter);
        if (enter) {
            objectAnimator.setDuration(60L);
        }
        else {
            objectAnimator.setDuration(300L);
        }
        TimeInterpolator timeInterpolator;
        if (enter) {
            timeInterpolator = OpacityEffect.pressInterpolator;
        }
        else {
            timeInterpolator = OpacityEffect.releaseInterpolator;
        }
        objectAnimator.setInterpolator(timeInterpolator);
    }
    
    @Override
    public final void draw(final Canvas canvas, final Paint paint, final int radius, final boolean roundTopLeft, final boolean roundTopRight, final boolean roundBottomLeft, final boolean roundBottomRight) {
        // Drops stopped animators before painting, with opacity set as the paint's alpha.
        this.removeFinishedAnimators();
        paint.setAlpha(this.opacity);
        final float left = this.owner.getBounds().left;
        final float top = this.owner.getBounds().top;
        final float right = this.owner.getBounds().right;
        final float bottom = this.owner.getBounds().bottom;
        canvas.drawPath(roundRectPath(radius, left, top, right, bottom, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight), paint);
    }
    
    /** The press shape: the bounds with the chosen corners rounded by radius. */
    public final Path roundRectPath(int radius, float left, float top, float right, float bottom, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        float tl = topLeft ? radius : 0, tr = topRight ? radius : 0, bl = bottomLeft ? radius : 0, br = bottomRight ? radius : 0;
        this.shapePath.reset();
        // Radii go in x,y pairs in the order top-left, top-right, bottom-right, bottom-left. For
        // example, radius 24 with only the top corners gives {24,24,24,24,0,0,0,0}.
        this.shapePath.addRoundRect(new RectF(left, top, right, bottom), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return this.shapePath;
    }

    /**
     * Uses end rather than cancel, so each animator jumps to its final value; a fade-out, for
     * example, leaves opacity at 0.
     */
    public final void cancel() {
        for (int i = 0; i < this.animators.size(); ++i) {
            ((Animator)this.animators.get(i)).end();
        }
        this.animators.clear();
    }
    
    public final void removeFinishedAnimators() {
        if (this.animators.isEmpty()) {
            return;
        }
        // Walks backward so that each removal leaves unvisited indices unchanged.
        for (int i = this.animators.size() - 1; i >= 0; --i) {
            if (!((Animator)this.animators.get(i)).isRunning()) {
                this.animators.remove(i);
            }
        }
    }
    
    static {
        pressInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        releaseInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        // Every animated value goes through setValue, which triggers an owner redraw for each
        // frame.
        OPACITY_PROPERTY = new IntProperty<OpacityEffect>("opacity") {
            @Override
            public void setValue(OpacityEffect effect, int value) {
                effect.opacity = value;
                effect.owner.redraw();
            }

            @Override
            public Integer get(OpacityEffect effect) {
                return effect.opacity;
            }
        };
    }
}
