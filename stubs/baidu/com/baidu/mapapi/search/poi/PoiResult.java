// Stand-in for the Baidu map SDK's PoiResult, not the real SDK: one page of a nearby search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> pois;
    private final int totalPageNum;

    PoiResult(List<PoiInfo> pois, int totalPageNum) {
        this.pois = pois;
        this.totalPageNum = totalPageNum;
    }

    /** The places of the requested page; null when the page is empty, as in the SDK. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
