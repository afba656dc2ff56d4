/*
 * Owns the Baidu LocationClient. The constructor configures it for bd09ll coordinates with address
 * data and starts it, and LocationReceiver reports back through onLocationReceived or
 * onLocationFailed. Each result stops the client and goes to every registered listener, so another
 * fix needs a new start() call. Listeners are called on a copy of the list, so one may remove
 * itself during its callback, and an exception in one is printed without stopping the rest.
 */
package net.quamebex.android.locate;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;

import net.quamebex.android.base.BaseApplication;

public class LocationHelper implements LocationCallback {
    public LocationClient locationClient = null;
    public LocationReceiver locationListener;
    /**
     * Called in insertion order; adding the same listener twice makes it get called twice, and
     * remove drops one occurrence.
     */
    private ArrayList<LocateCallback> listeners = new ArrayList<LocateCallback>();

    public LocationHelper() {
        locationListener = new LocationReceiver(this);
        // BaseApplication.instance must be set before this constructor runs.
        locationClient = new LocationClient(BaseApplication.instance);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // 设置返回类型
        option.setCoorType("bd09ll");
        // 表示需要地址信息
        option.setIsNeedAddress(true);
        // 打开GPS
        option.setOpenGps(true);
        option.setLocationNotify(false);
        // 设置是否需要位置描述
        option.setIsNeedLocationDescribe(false);
        // 设置是否需要周边POI列表
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        // 不使用虚拟GPS定位
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        // Locating begins as soon as the helper is built.
        start();
    }

    public void start() {
        locationClient.start();
    }

    private void stop() {
        locationClient.stop();
    }

    public void addListener(LocateCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(LocateCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // Stopping on the first result makes each start a one-shot request.
        stop();
        for (LocateCallback listener : new ArrayList<LocateCallback>(listeners)) {
            try {
                listener.onLocation(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocationFailed(String errorMsg) {
        // Failures also stop the client, then go to onError of each listener.
        stop();
        for (LocateCallback listener : new ArrayList<LocateCallback>(listeners)) {
            try {
                listener.onError(errorMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
