/* Stand-in for the Baidu map SDK's MyLocationConfiguration (the SDK is not served by any registry).
   The stand-in map draws nothing, so nothing is kept; the marker is an Object (callers pass null). */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Object customMarker) {
    }
}
