/* Stand-in for the Baidu search SDK's SuggestionSearch (the SDK is not served by any registry):
   suggestions come from the stand-in's PoiTable. */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener l) { listener = l; }

    /** Releases the search: answers still pending are dropped. */
    public void destroy() { listener = null; }

    /**
     * Posts the places of the option's city (any city when null) whose name contains the keyword;
     * an empty keyword matches nothing.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
        String key = option.keyword;
        for (PoiTable.Poi poi : PoiTable.POIS) {
            if (key != null && !key.isEmpty() && poi.name.contains(key)
                    && (option.city == null || option.city.equals(poi.city))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = poi.name;
                info.city = poi.city;
                info.district = poi.district;
                info.pt = poi.location;
                found.add(info);
            }
        }
        SuggestionResult result = new SuggestionResult(found);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }
}
