/*
 * Holds the shared trail state for a SmearView: timestamped samples appended by SmearTask, a copy
 * of them for drawing, and the density-scaled fade and gradient settings read by the trail
 * drawers. updateTrail drops samples older than trailDuration and republishes the rest into
 * trailPoints while holding that list's monitor. reloadParams re-reads the settings after
 * SmearParams change.
 */
package smear.effect;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.vivo.systemlighteffect.smear.SmearView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class SmearState {

    public final SmearView view;
    /**
     * Samples in path order, oldest first; SmearTask appends to the end and updateTrail removes
     * from the front.
     */
    public final LinkedList samples;
    /**
     * Holds only the points added by the latest SmearTask run.
     */
    public final LinkedList pointQueue;
    public final PathMeasure measure;

    public final float density;

    public final Path path;

    public final RectF bounds;

    public GradientParams params;
    public final ArrayList trailPoints;
    /**
     * Path distance of the oldest sample still younger than trailDuration.
     */
    public float progressDistance;

    public float fadeDistance;

    public float fadeWidth;

    public int sampleCount;

    public int lastCount;
    /**
     * Path length already sampled; SmearTask resumes sampling from here.
     */
    public float totalLength;

    public float scale;

    public final Object lock;

    public final RectF clipBounds;

    public SmearState(SmearView smearView) {
        this.view = smearView;
        totalLength = 0.0f;
        trailPoints = new ArrayList();
        pointQueue = new LinkedList();
        lock = new Object();
        bounds = new RectF();
        clipBounds = new RectF();
        path = new Path();
        scale = 1.0f;
        measure = new PathMeasure();

        density = view.getContext().getResources().getDisplayMetrics().density;
        fadeWidth = view.getSmearParams().fadeWidth * density;
        samples = new LinkedList();
        params = new GradientParams(view.getSmearParams(), density);
        fadeDistance = view.getSmearParams().fadeDistance * density;
    }

    public final void updateTrail() {
        long currentTime = System.currentTimeMillis();
        if (!samples.isEmpty()) {
            Iterator<TrailPoint> iterator = samples.iterator();
            if (scale == 1) {
                // Stops at the first sample that is young enough, since samples are appended in
                // time order; when scale is not 1, nothing is expired.
                while (iterator.hasNext()) {
                    TrailPoint point = iterator.next();
                    if (currentTime - point.time < view.getSmearParams().trailDuration) {
                        progressDistance = point.distance;
                        break;
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        // Drawers read trailPoints, so it is replaced as a whole while its monitor is held.
        synchronized (this.trailPoints) {
            this.trailPoints.clear();
            this.trailPoints.addAll(samples);
        }
    }

    public final float scaledWidth(float factor, float baseWidth) {
        // Blends full width and tail width: factor 1 gives baseWidth and factor 0 gives
        // tailWidthRatio * baseWidth; e.g. base 10, ratio 0.2 and factor 0.5 give 5 + 1 = 6.
        return baseWidth * factor + (1.0f - factor) * (view.getSmearParams().tailWidthRatio * baseWidth);
    }

    /**
     * Rebuilds every density-scaled value so that fade widths, fade distance and gradient follow
     * the current SmearParams.
     */
    public final void reloadParams() {
        this.fadeWidth = view.getSmearParams().fadeWidth * density;
        this.params = new GradientParams(view.getSmearParams(), density);
        this.fadeDistance = view.getSmearParams().fadeDistance * density;
    }
}
