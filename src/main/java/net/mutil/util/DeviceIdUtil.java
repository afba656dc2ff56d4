/*
 * Singleton that returns the device's ANDROID_ID from secure settings, read fresh on every call
 * and never cached.
 */
package net.mutil.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识：ANDROID_ID
 */
public class DeviceIdUtil {
    private static final DeviceIdUtil instance = new DeviceIdUtil();

    public static DeviceIdUtil getInstance() {
        return instance;
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
