// Stand-in for the AMap search SDK (com.amap.api:search): its cloud routing cannot be reached here; a walking route is the straight line between the two points.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {
    private final float distance;
    private final long duration;
    private final List<WalkStep> steps;

    public WalkPath(float distance, long duration, List<WalkStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    public float getDistance() { return distance; }
    /** Seconds. */
    public long getDuration() { return duration; }
    public List<WalkStep> getSteps() { return steps; }
}
