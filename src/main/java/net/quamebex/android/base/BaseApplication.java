/*
 * Keeps the application object in a static field, initialises the sharing SDK, and creates the
 * LocationHelper that startLocation drives.
 */
package net.quamebex.android.base;

import android.app.Application;

import cn.jiguang.share.android.api.JShareInterface;

import net.quamebex.android.locate.LocationHelper;

public class BaseApplication extends Application {
    public static BaseApplication instance;
    public LocationHelper locationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so static readers such as VersionUtil work during startup.
        instance = this;
        JShareInterface.init(this);
        locationHelper = new LocationHelper();
    }

    public void startLocation() {
        locationHelper.start();
    }
}
