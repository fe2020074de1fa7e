// Stand-in for the Baidu map SDK's SuggestionSearch, not the real SDK: place names of the stand-in's
// place list (places.txt) that hold the typed text, in the given city (any city when it is empty),
// answered later on the main thread as the search server does.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final int MAX_SUGGESTIONS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
        String key = option.keyword == null ? "" : option.keyword.trim();
        boolean anyCity = option.city == null || option.city.trim().length() == 0;
        for (PlaceList.Place place : PlaceList.all()) {
            if (key.length() > 0 && list.size() < MAX_SUGGESTIONS
                    && (anyCity || PlaceList.sameCity(option.city, place.city))
                    && (place.name.contains(key) || place.address().contains(key))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.district = place.district;
                info.pt = place.location;
                list.add(info);
            }
        }
        final SuggestionResult result = new SuggestionResult(list.isEmpty() ? null : list);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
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
