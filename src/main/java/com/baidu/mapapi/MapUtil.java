/*
 * Converts WGS-84 points to BD09 in two steps. It first shifts to GCJ-02, using polynomial and
 * sine offsets computed from the point's distance to longitude 105, latitude 35. It then applies
 * the BD09 rotation and scaling. The reverse direction reuses the forward function, correcting a
 * guess over and over by the error that guess produces. Both directions return points outside the
 * CoordinateUtils bounding box unchanged.
 */
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;

import net.mutil.common.CoordinateUtils;

/**
 * Converts between GPS (WGS-84) and Baidu (BD09) coordinates, through GCJ-02. Points outside China
 * are returned unchanged.
 */
public class MapUtil {
    private static final MapUtil INSTANCE = new MapUtil();
    private static final double A = 6378245.0, EE = 0.00669342162296594323, PI = Math.PI, X_PI = PI * 3000.0 / 180.0;

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    public LatLng gps2bd(LatLng p) {
        double lat = p.latitude, lon = p.longitude;
        if (CoordinateUtils.isOutOfChina(lat, lon)) {
            return p;
        }
        // WGS-84 -> GCJ-02
        double x = lon - 105.0, y = lat - 35.0;
        // w is the sine term shared by both offsets.
        double w = (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + w
                + (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + w
                + (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * PI, magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        // dLat and dLon are scaled by factors that depend on latitude, so the same offsets move a
        // point by different amounts of degrees at different latitudes.
        lat += dLat * 180.0 / (A * (1 - EE) / (magic * Math.sqrt(magic)) * PI);
        lon += dLon * 180.0 / (A / Math.sqrt(magic) * Math.cos(radLat) * PI);
        // GCJ-02 -> BD09
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        // Puts the GCJ-02 point in polar form, nudges its radius and angle slightly, then adds a
        // fixed latitude and longitude offset.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** Inverts gps2bd by fixed-point iteration (its Jacobian is close to the identity). */
    public LatLng bd2gps(LatLng p) {
        if (CoordinateUtils.isOutOfChina(p.latitude, p.longitude)) {
            return p;
        }
        double lat = p.latitude, lon = p.longitude;
        // Each round subtracts the forward error, so guess g becomes g - (gps2bd(g) - p). The
        // count is fixed at eight rounds, with no convergence check.
        for (int i = 0; i < 8; i++) {
            LatLng f = gps2bd(new LatLng(lat, lon));
            lat -= f.latitude - p.latitude;
            lon -= f.longitude - p.longitude;
        }
        return new LatLng(lat, lon);
    }
}
