/*
 * Sorts Baidu location results into success or failure for a LocationCallback. GPS, offline and
 * network fixes succeed unless their coordinates fall outside China, and criteria, network and
 * server errors fail with the same message. Any other location type is dropped without a callback.
 */
package net.quamebex.android.locate;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import net.mutil.common.CoordinateUtils;

/**
 * 定位接收者
 */
public class LocationReceiver extends BDAbstractLocationListener {
    private LocationCallback callback;

    public LocationReceiver(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation loc) {
        switch (loc.getLocType()) {
            case BDLocation.TypeGpsLocation: // GPS定位结果
            case BDLocation.TypeOffLineLocation: // 离线定位结果
            case BDLocation.TypeNetWorkLocation: // 网络定位结果
                // 判断中国经纬度范围
                if (CoordinateUtils.isOutOfChina(loc.getLatitude(), loc.getLongitude())) {
                    // Reported as a failure even though a fix of a valid type was obtained.
                    callback.onLocationFailed("定位失败");
                } else {
                    callback.onLocationReceived(loc);
                }
                break;

            case BDLocation.TypeCriteriaException: // 定位条件异常
            case BDLocation.TypeNetWorkException: // 网络异常
                callback.onLocationFailed("定位失败");
                break;
            case BDLocation.TypeServerError: // 服务器错误
                callback.onLocationFailed("定位失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
        // do no thing
    }

}
