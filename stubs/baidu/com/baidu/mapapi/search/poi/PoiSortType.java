// Stand-in for the Baidu map SDK's PoiSortType, not the real SDK.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    /**
     * The SDK's enum also has comprehensive; this stub has only the distance order.
     */
    distance_from_near_to_far
}
