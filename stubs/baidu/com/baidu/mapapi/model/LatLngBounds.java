// Stand-in for the Baidu map SDK's LatLngBounds (the visible area of the map), not the real SDK.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;
    private final LatLng center;

    /** The map stand-in builds the bounds around its centre, so getCenter() is that centre exactly. */
    public LatLngBounds(LatLng northeast, LatLng southwest, LatLng center) {
        this.northeast = northeast;
        this.southwest = southwest;
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }
}
