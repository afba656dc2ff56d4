/* Stand-in for the Baidu location SDK's LocationClient (the SDK is not served by any registry).
   start() answers once, with Android's last known location (read at delivery), in bd09ll. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.MapUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener l) { listeners.add(l); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() {
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            BDLocation result = locate();
            for (BDAbstractLocationListener l : new ArrayList<BDAbstractLocationListener>(listeners)) {
                l.onReceiveLocation(result);
            }
        });
    }

    /** Drops a pending delivery. */
    public void stop() { handler.removeCallbacksAndMessages(null); }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : new String[] {option.openGps ? LocationManager.GPS_PROVIDER : null, LocationManager.NETWORK_PROVIDER}) {
            try {
                fix = fix != null || provider == null ? fix : lm.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider
            }
        }
        if (fix == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        LatLng bd = MapUtil.getInstance().gps2bd(new LatLng(fix.getLatitude(), fix.getLongitude()));
        // Unlike the Baidu SDK, which reports TypeNetWorkLocation for a network fix, this stub
        // reports TypeGpsLocation even when the fix came from the network provider.
        result.setLocType(BDLocation.TypeGpsLocation);
        result.setLatitude(bd.latitude);
        result.setLongitude(bd.longitude);
        result.setRadius(fix.getAccuracy());
        if (option.isNeedAddress) {
            PoiTable.Poi poi = PoiTable.near(bd, Double.MAX_VALUE).get(0);
            result.setCity(poi.city);
            result.setAddrStr(poi.address);
            result.setAdCode(String.valueOf(poi.adcode));
        }
        return result;
    }
}
