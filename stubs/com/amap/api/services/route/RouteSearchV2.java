// Stand-in for the AMap search SDK (com.amap.api:search): its cloud routing cannot be reached here; a walking route is the straight line between the two points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import java.util.Arrays;
import java.util.Collections;

public class RouteSearchV2 {
    /** Walking speed used for the duration, metres a second. */
    private static final double WALK_SPEED = 1.2;
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResultV2 result, int errorCode);
        void onDriveRouteSearched(DriveRouteResultV2 result, int errorCode);
        void onWalkRouteSearched(WalkRouteResultV2 result, int errorCode);
        void onRideRouteSearched(RideRouteResultV2 result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private int showFields;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public int getShowFields() { return showFields; }
        public void setShowFields(int v) { showFields = v; }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearchV2(Context context) {}

    public void setRouteSearchListener(OnRouteSearchListener l) {
        listener = l;
    }

    /**
     * The query's showFields value is ignored here; in the AMap SDK it selects which extra fields
     * the service returns.
     */
    public WalkRouteResultV2 calculateWalkRoute(WalkRouteQuery query) {
        LatLonPoint a = query.getFromAndTo().getFrom(), b = query.getFromAndTo().getTo();
        if (a == null || b == null) return null;
        float distance = distance(a, b);
        WalkStep step = new WalkStep(Arrays.asList(a, b), distance);
        WalkPath path = new WalkPath(distance, Math.round(distance / WALK_SPEED), Collections.singletonList(step));
        return new WalkRouteResultV2(a, b, Collections.singletonList(path));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        WalkRouteResultV2 result = calculateWalkRoute(query);
        main.post(() -> {
            // Only these two codes are ever reported here; the AMap service can also answer with
            // network and server error codes.
            if (listener != null) listener.onWalkRouteSearched(result, result == null ? CODE_INVALID_PARAMETER : CODE_SUCCESS);
        });
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }
}
