// Stand-in for the Baidu map SDK's MapStatusUpdate, not the real SDK: a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target; // null: keep the centre
    final float zoom;    // NaN: keep the zoom

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
