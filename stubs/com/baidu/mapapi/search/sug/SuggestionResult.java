/* Stand-in for the Baidu search SDK's SuggestionResult (the SDK is not served by any registry). */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SuggestionResult {
    private final List<SuggestionInfo> suggestions;

    public SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() { return suggestions; }

    public static class SuggestionInfo {
        public String key, city, district;
        public LatLng pt;
    }
}
