// Stand-in for the AMap location SDK (com.amap.api:location): its network positioning service cannot be reached here; fixes come from the platform LocationManager.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;

    public AMapLocationClient(Context context) {
        this(Looper.getMainLooper(), context);
    }

    public AMapLocationClient(Context context, Intent intent) {
        this(Looper.getMainLooper(), context);
    }

    public AMapLocationClient(Looper looper, Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = new Handler(looper);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener l) {
        listener = l;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AMapLocation failed = new AMapLocation(LocationManager.FUSED_PROVIDER);
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            deliver(failed);
            return;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        if (best != null) {
            deliver(toAMap(best));
        } else if (option.isOnceLocation()) {
            AMapLocation failed = new AMapLocation(LocationManager.FUSED_PROVIDER);
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
            deliver(failed);
        }
        if (!option.isOnceLocation() && updates == null) {
            updates = location -> deliver(toAMap(location));
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, handler.getLooper());
            }
        }
    }

    public void stopLocation() {
        if (updates != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) manager.removeUpdates(updates);
            updates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation toAMap(Location l) {
        AMapLocation a = new AMapLocation(l);
        if (option.isNeedAddress()) {
            // In this stub the address is only the coordinates to five decimals, for example
            // "39.90420, 116.40740", whereas the AMap SDK returns a place description.
            a.setAddress(String.format(Locale.US, "%.5f, %.5f", l.getLatitude(), l.getLongitude()));
        }
        return a;
    }

    private void deliver(AMapLocation location) {
        handler.post(() -> { if (listener != null) listener.onLocationChanged(location); });
    }
}
