// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    private final float fromX, toX, fromY, toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    public float getFromX() { return fromX; }
    public float getToX() { return toX; }
    public float getFromY() { return fromY; }
    public float getToY() { return toY; }
}
