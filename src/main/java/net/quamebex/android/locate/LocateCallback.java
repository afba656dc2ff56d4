/*
 * Listener for a location result or an error message.
 */
package net.quamebex.android.locate;

import com.baidu.location.BDLocation;

/**
 * LocationHelper的监听者
 */
public interface LocateCallback {
    void onLocation(BDLocation location);

    void onError(String msg);
}
