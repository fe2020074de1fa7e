// Stand-in for the Baidu map SDK's PoiInfo, not the real SDK: one place of a search result.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String phoneNum;
    public LatLng location;
}
