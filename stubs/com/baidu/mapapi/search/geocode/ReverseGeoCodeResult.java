/* Stand-in for the Baidu search SDK's ReverseGeoCodeResult (the SDK is not served by any registry). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {
    private final List<PoiInfo> poiList;
    private final int adcode;

    public ReverseGeoCodeResult(List<PoiInfo> poiList, int adcode) {
        this.poiList = poiList;
        this.adcode = adcode;
    }

    public List<PoiInfo> getPoiList() { return poiList; }

    public int getAdcode() { return adcode; }
}
