// Stand-in for the Baidu map SDK's MapStatus, not the real SDK: centre, zoom and visible bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    /** The visible area; its centre is the map centre. */
    public final LatLngBounds bound;
    final LatLng target;
    final float zoom;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    public static final class Builder {
        private float zoom = Float.NaN;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** A status with no target keeps the map centre when it is applied. */
        public MapStatus build() {
            return new MapStatus(null, zoom, null);
        }
    }
}
