// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

/** A point drawn by the map view that holds it; changes are reported to that view. */
public final class Marker {
    /** The map that draws the marker: told when it changes or goes. */
    public interface Host {
        void onMarkerChanged(Marker marker);
        void onMarkerRemoved(Marker marker);
    }

    private final Host host;
    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private boolean visible = true;
    private boolean infoWindowShown;
    private Object object;
    private Animation animation;
    private float scale = 1f;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; changed(); }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor d) { icon = d; changed(); }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float z) { zIndex = z; changed(); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; changed(); }
    public Object getObject() { return object; }
    public void setObject(Object o) { object = o; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void showInfoWindow() { infoWindowShown = true; changed(); }
    public void hideInfoWindow() { infoWindowShown = false; changed(); }
    public float getScale() { return scale; }
    public void setAnimation(Animation a) { animation = a; }

    /** Applies the set animation's end state at once (no frame clock drives it here). */
    public boolean startAnimation() {
        if (animation instanceof com.amap.api.maps.model.animation.ScaleAnimation) {
            scale = ((com.amap.api.maps.model.animation.ScaleAnimation) animation).getToX();
            changed();
            return true;
        }
        return false;
    }

    public void setToTop() {
        zIndex = Float.MAX_VALUE / 2;
        changed();
    }

    public void remove() {
        if (host != null) host.onMarkerRemoved(this);
    }

    public void destroy() {
        icon = null;
        object = null;
    }

    private void changed() {
        if (host != null) host.onMarkerChanged(this);
    }
}
