// Stand-in for the Baidu map SDK's LatLngBounds (the visible area of the map), not the real SDK.
package com.baidu.mapapi.model;

public class LatLngBounds {
    private final LatLng center;

    /** The code reads only the centre of the visible area, which is the map centre. */
    public LatLngBounds(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }
}
