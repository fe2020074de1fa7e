// Stand-in for the Baidu map SDK's PoiSearch, not the real SDK: searches the stand-in's place list
// (places.txt) and answers the listener later on the main thread, as the search server does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Places within the radius whose name, address or tag holds the keyword (every place sells
     * 烟酒), nearest first, cut into pages of pageCapacity; pageNum counts from 0.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> matches = new ArrayList<PoiInfo>();
        if (option.location != null) {
            for (PlaceList.Place place : PlaceList.around(option.location, option.radius)) {
                String k = option.keyword == null ? "" : option.keyword;
                if (place.name.contains(k) || place.address().contains(k) || place.tag.contains(k)) {
                    matches.add(place.toPoiInfo());
                }
            }
        }
        int capacity = Math.max(1, option.pageCapacity);
        int totalPages = (matches.size() + capacity - 1) / capacity;
        int from = option.pageNum * capacity;
        List<PoiInfo> page = from < matches.size()
                ? new ArrayList<PoiInfo>(matches.subList(from, Math.min(matches.size(), from + capacity))) : null;
        final PoiResult result = new PoiResult(page, totalPages);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** The place with that uid; for an unknown uid a result with error RESULT_NOT_FOUND, as the SDK answers. */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PlaceList.Place found = null;
        for (PlaceList.Place place : PlaceList.all()) {
            if (place.uid.equals(option.uid)) {
                found = place;
            }
        }
        final PoiDetailResult result = new PoiDetailResult(found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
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
