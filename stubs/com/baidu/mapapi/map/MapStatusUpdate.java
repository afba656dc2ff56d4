/* Stand-in for the Baidu map SDK's MapStatusUpdate (the SDK is not served by any registry). */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus s) {
        return new MapStatus(change.target != null ? change.target : s.target,
                Float.isNaN(change.zoom) ? s.zoom : change.zoom);
    }
}
