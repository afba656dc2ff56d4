/*
 * Holds a bounding-box test used to skip coordinate shifting.
 */
package net.mutil.common;

/**
 * Coordinate helpers shared by the location code.
 */
public class CoordinateUtils {

    /**
     * Rough bounding box of China; points outside it are not shifted by the GCJ-02 / BD09 offsets.
     */
    public static boolean isOutOfChina(double lat, double lon) {
        // Any coordinate past a single bound counts as outside.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
