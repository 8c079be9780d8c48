// Stand-in for the AMap search SDK (com.amap.api:search): its cloud geocoding and routing cannot be reached here; answers are made from the input.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final LatLonPoint latLonPoint;

    public GeocodeAddress(String formatAddress, String city, LatLonPoint point) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.latLonPoint = point;
    }

    public String getFormatAddress() { return formatAddress; }
    public String getCity() { return city; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
}
