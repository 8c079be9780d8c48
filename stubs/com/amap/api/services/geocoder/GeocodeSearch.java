// Stand-in for the AMap search SDK (com.amap.api:search): its cloud geocoding and routing cannot be reached here; answers are made from the input.
// Reverse geocoding answers with an address made from the coordinates ("30.27415°N, 120.15515°E");
// forward geocoding understands an address given as "lat, lng" and finds nothing else.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);
        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {}

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
        listener = l;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint p = query == null ? null : query.getPoint();
        if (p == null || Math.abs(p.getLatitude()) > 90 || Math.abs(p.getLongitude()) > 180) {
            throw new AMapException("invalid parameter", AMapException.CODE_AMAP_INVALID_PARAMETER);
        }
        // The query's radius and coordinate type play no part here; the AMap service uses them to
        // search around the point.
        String text = String.format(Locale.US, "%.5f°%s, %.5f°%s",
                Math.abs(p.getLatitude()), p.getLatitude() >= 0 ? "N" : "S",
                Math.abs(p.getLongitude()), p.getLongitude() >= 0 ? "E" : "W");
        return new RegeocodeAddress(text, "");
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeAddress address;
        int code;
        try {
            address = getFromLocation(query);
            code = AMapException.CODE_AMAP_SUCCESS;
        } catch (AMapException e) {
            address = null;
            code = e.getErrorCode();
        }
        RegeocodeResult result = new RegeocodeResult(query, address);
        int resultCode = code;
        main.post(() -> { if (listener != null) listener.onRegeocodeSearched(result, resultCode); });
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        if (query == null || query.getLocationName() == null) {
            throw new AMapException("invalid parameter", AMapException.CODE_AMAP_INVALID_PARAMETER);
        }
        List<GeocodeAddress> found = new ArrayList<>();
        // The query's city is ignored here, whereas the AMap service uses it to narrow the search.
        String[] parts = query.getLocationName().split(",");
        if (parts.length == 2) {
            try {
                double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
                found.add(new GeocodeAddress(query.getLocationName(), query.getCity(), new LatLonPoint(lat, lng)));
            } catch (NumberFormatException ignored) {
                // not coordinates: nothing known by that name
            }
        }
        return found;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> list;
        int code;
        try {
            list = getFromLocationName(query);
            code = AMapException.CODE_AMAP_SUCCESS;
        } catch (AMapException e) {
            list = null;
            code = e.getErrorCode();
        }
        GeocodeResult result = new GeocodeResult(query, list);
        int resultCode = code;
        main.post(() -> { if (listener != null) listener.onGeocodeSearched(result, resultCode); });
    }
}
