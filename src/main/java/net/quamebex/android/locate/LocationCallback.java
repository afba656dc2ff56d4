/*
 * Receiver-side listener told of one location or of a failure message.
 */
package net.quamebex.android.locate;

import com.baidu.location.BDLocation;

/**
 * LocationReceiver把定位结果交给它
 */
public interface LocationCallback {
    void onLocationReceived(BDLocation location);

    void onLocationFailed(String errorMsg);
}
