// Stand-in for the Baidu map SDK's GeoCoder, not the real SDK: reverse geocoding over the stand-in's
// place list (places.txt), answered later on the main thread as the search server does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    /** Farther than this from every place, a point has no address. */
    private static final double MAX_DISTANCE = 50000;
    /** Places this close come back in the poi list (at least the nearest one). */
    private static final double POI_RADIUS = 1000;
    private static final int MAX_POIS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The address of the nearest place (its city, street and number) and the places around the point. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.city = detail.street = detail.streetNumber = "";
        String address = "";
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        List<PlaceList.Place> around = option.location == null
                ? new ArrayList<PlaceList.Place>() : PlaceList.around(option.location, -1);
        if (!around.isEmpty() && DistanceUtil.getDistance(option.location, around.get(0).location) <= MAX_DISTANCE) {
            PlaceList.Place nearest = around.get(0);
            detail.city = nearest.city;
            detail.street = nearest.street;
            detail.streetNumber = nearest.streetNumber;
            address = nearest.city + nearest.district + nearest.address();
            for (PlaceList.Place place : around) {
                if (pois.size() < MAX_POIS && (pois.isEmpty()
                        || DistanceUtil.getDistance(option.location, place.location) <= POI_RADIUS)) {
                    pois.add(place.toPoiInfo());
                }
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, detail, pois);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
