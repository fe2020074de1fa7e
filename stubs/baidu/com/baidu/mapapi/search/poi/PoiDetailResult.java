// Stand-in for the Baidu map SDK's PoiDetailResult, not the real SDK.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

public class PoiDetailResult {
    private final PlaceList.Place place;

    PoiDetailResult(PlaceList.Place place) {
        this.place = place;
    }

    public String getName() {
        return place.name;
    }

    public String getTelephone() {
        return place.phone;
    }

    public String getAddress() {
        return place.address();
    }

    public LatLng getLocation() {
        return place.location;
    }

    public double getFacilityRating() {
        return place.rating;
    }

    public String getTag() {
        return place.tag;
    }
}
