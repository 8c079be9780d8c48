// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    float zIndex;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions icon(BitmapDescriptor d) { icon = d; return this; }
    public MarkerOptions zIndex(float z) { zIndex = z; return this; }
    public LatLng getPosition() { return position; }
}
