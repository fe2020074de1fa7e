// Stand-in for the Baidu map SDK's PoiDetailResult, not the real SDK: without a place it is the SDK's
// failed result (error RESULT_NOT_FOUND, no name, no location).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private final PlaceList.Place place;

    PoiDetailResult(PlaceList.Place place) {
        this.place = place;
        if (place == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public String getName() {
        return place == null ? null : place.name;
    }

    public String getTelephone() {
        return place == null ? null : place.phone;
    }

    public String getAddress() {
        return place == null ? null : place.address();
    }

    public LatLng getLocation() {
        return place == null ? null : place.location;
    }

    public double getFacilityRating() {
        return place == null ? 0 : place.rating;
    }

    public String getTag() {
        return place == null ? null : place.tag;
    }
}
