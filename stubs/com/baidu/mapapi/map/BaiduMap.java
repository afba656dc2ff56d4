/* Stand-in for the Baidu map SDK's BaiduMap (the SDK is not served by any registry). It keeps the
   map state and reports status changes on the main looper; it draws nothing. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** No center until the first update. */
    private MapStatus status = new MapStatus(null, 12f);
    private OnMapStatusChangeListener listener;
    private boolean myLocationEnabled;
    private MyLocationData locationData;

    BaiduMap() {
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The status changes at once, and only start and finish are reported; the Baidu SDK
        // animates the change and also calls onMapStatusChange along the way.
        MapStatus s = status = update.applyTo(status);
        handler.post(() -> {
            if (listener != null) {
                listener.onMapStatusChangeStart(s);
                listener.onMapStatusChangeFinish(s);
            }
        });
    }

    public MapStatus getMapStatus() { return status; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { listener = l; }

    /** The stand-in draws no location layer, so its look is ignored. */
    public void setMyLocationConfigeration(MyLocationConfiguration c) { }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationData(MyLocationData data) { locationData = data; }

    public MyLocationData getLocationData() { return locationData; }

    /** Removes overlays; the stand-in has none, and the location layer stays. */
    public void clear() { }
}
