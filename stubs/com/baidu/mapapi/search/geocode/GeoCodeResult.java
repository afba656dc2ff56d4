/* Stand-in for the Baidu search SDK's GeoCodeResult (the SDK is not served by any registry). */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
