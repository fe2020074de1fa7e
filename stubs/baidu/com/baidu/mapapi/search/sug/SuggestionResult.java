// Stand-in for the Baidu map SDK's SuggestionResult, not the real SDK.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Unlike the SDK's class, which extends SearchResult, this stub has no error field.
 */
public class SuggestionResult {
    public static class SuggestionInfo {
        public String key;
        public String district;
        public LatLng pt;
    }

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    /** null when nothing matches, as in the SDK. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
