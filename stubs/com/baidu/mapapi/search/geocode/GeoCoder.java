/* Stand-in for the Baidu search SDK's GeoCoder (the SDK is not served by any registry): reverse
   geocoding answers from the stand-in's PoiTable. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) { listener = l; }

    /** Releases the coder: answers still pending are dropped. */
    public void destroy() { listener = null; }

    /**
     * Posts copies of the places within 2 km, nearest first, and the nearest one's adcode (0 when
     * none). Returns false, sending nothing, when the option has no location.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        List<PoiTable.Poi> near = PoiTable.near(option.location, 2000);
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (PoiTable.Poi poi : near) {
            PoiInfo info = new PoiInfo();
            info.name = poi.name;
            info.address = poi.address;
            info.city = poi.city;
            info.location = poi.location;
            pois.add(info);
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(pois, near.isEmpty() ? 0 : near.get(0).adcode);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
