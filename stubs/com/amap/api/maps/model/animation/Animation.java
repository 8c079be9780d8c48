// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    public static final int FILL_MODE_FORWARDS = 0;
    public static final int FILL_MODE_BACKWARDS = 1;
    private long duration = 500;
    private Interpolator interpolator;
    private int fillMode = FILL_MODE_FORWARDS;

    public long getDuration() { return duration; }
    public void setDuration(long d) { duration = d; }
    public Interpolator getInterpolator() { return interpolator; }
    public void setInterpolator(Interpolator i) { interpolator = i; }
    public int getFillMode() { return fillMode; }
    public void setFillMode(int m) { fillMode = m; }
}
