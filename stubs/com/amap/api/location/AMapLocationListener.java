// Stand-in for the AMap location SDK (com.amap.api:location): its network positioning service cannot be reached here; fixes come from the platform LocationManager.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
