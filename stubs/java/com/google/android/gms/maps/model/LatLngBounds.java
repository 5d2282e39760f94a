// Stand-in for Google Play services' LatLngBounds (play-services-maps, not served by Maven Central).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** A west edge east of the east edge means the bounds cross the 180th meridian. */
    public boolean contains(LatLng point) {
        if (point.latitude < southwest.latitude || point.latitude > northeast.latitude) {
            return false;
        }
        double west = southwest.longitude;
        double east = northeast.longitude;
        return west <= east
                ? west <= point.longitude && point.longitude <= east
                : point.longitude >= west || point.longitude <= east;
    }
}
