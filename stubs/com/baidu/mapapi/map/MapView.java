/* Stand-in for the Baidu map SDK's MapView (the SDK is not served by any registry): a plain View
   holding one BaiduMap; it draws no tiles and no controls. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() { return map; }

    public void showZoomControls(boolean show) { }

    public void showScaleControl(boolean show) { }

    /** Releases the map: status changes still pending are no longer reported. */
    public void onDestroy() { map.setOnMapStatusChangeListener(null); }
}
