// Stand-in for the Baidu map SDK's MapViewLayoutParams, not the real SDK: a MapView child pinned to a map point.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {
    public enum ELayoutMode {
        mapMode
    }

    final LatLng position;
    final int yOffset;

    MapViewLayoutParams(int width, int height, LatLng position, int yOffset) {
        super(width, height);
        this.position = position;
        this.yOffset = yOffset;
    }

    public static final class Builder {
        private LatLng position;
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;

        /** mapMode is the only mode: pinned to a map point. */
        public Builder layoutMode(ELayoutMode layoutMode) {
            return this;
        }

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height, position, 0);
        }
    }
}
