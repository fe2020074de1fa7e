/*
 * Serializable bean that pairs a distance with two forms of a shop: a WineShop the app has checked
 * and a raw Baidu PoiInfo. Its getters and setters do no checking, so either form may be null, and
 * callers pick whichever one is set.
 */
package com.lordanix.drinkhelper.Model;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

public class ShowPoiInfo implements Serializable {

    private double distance; //店铺和用户位置之间的距离
    private WineShop verPoiInfo; //被校验过的poiInfo

    private PoiInfo unVerPoiInfo; //未进过业务校验压的poiInfo

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public PoiInfo getUnVerPoiInfo() {
        return unVerPoiInfo;
    }

    public void setUnVerPoiInfo(PoiInfo unVerPoiInfo) {
        this.unVerPoiInfo = unVerPoiInfo;
    }

    public WineShop getVerPoiInfo() {
        return verPoiInfo;
    }

    public void setVerPoiInfo(WineShop verPoiInfo) {
        this.verPoiInfo = verPoiInfo;
    }
}
