/* Stand-in for the Baidu map SDK's MapStatus (the SDK is not served by any registry). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Unset fields (null target, NaN zoom) keep the map's current values when applied. */
    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng t) { target = t; return this; }

        public Builder zoom(float z) { zoom = z; return this; }

        public MapStatus build() { return new MapStatus(target, zoom); }
    }
}
