/* Stand-in data for the Baidu SDK (which is not served by any registry): the places the stand-in
   location, geocode and suggestion services answer from. Coordinates are bd09ll. */
package com.baidu.mapapi.search.core;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class PoiTable {

    public static final class Poi {
        public final String name, address, city, district;
        public final int adcode;
        public final LatLng location;

        Poi(String name, String city, String district, int adcode, String street, double lat, double lon) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
            this.address = city + district + street;
            this.location = new LatLng(lat, lon);
        }
    }

    private static final String FZ = "福州市", GL = "鼓楼区", TJ = "台江区", CS = "仓山区", XM = "厦门市", SM = "思明区";

    public static final List<Poi> POIS = Arrays.asList(
            new Poi("五一广场", FZ, GL, 350102, "五一中路", 26.078224, 119.316031),
            new Poi("东街口", FZ, GL, 350102, "八一七北路与东街交叉口", 26.089337, 119.308686),
            new Poi("三坊七巷", FZ, GL, 350102, "南后街", 26.088119, 119.303059),
            new Poi("西湖公园", FZ, GL, 350102, "湖滨路70号", 26.098640, 119.300540),
            new Poi("于山风景区", FZ, GL, 350102, "于山路", 26.082967, 119.313314),
            new Poi("乌山风景区", FZ, GL, 350102, "乌山路", 26.082093, 119.305272),
            new Poi("南门兜", FZ, GL, 350102, "八一七中路", 26.083524, 119.309795),
            new Poi("福州火车站", FZ, "晋安区", 350111, "华林路502号", 26.116425, 119.326363),
            new Poi("万达广场(台江店)", FZ, TJ, 350103, "鳌江路8号", 26.068325, 119.322365),
            new Poi("中亭街", FZ, TJ, 350103, "中亭街", 26.066952, 119.314821),
            new Poi("上下杭", FZ, TJ, 350103, "隆平路", 26.064028, 119.310294),
            new Poi("烟台山公园", FZ, CS, 350104, "麦园路", 26.052849, 119.321347),
            new Poi("万达广场(仓山店)", FZ, CS, 350104, "浦上大道272号", 26.042750, 119.285188),
            new Poi("鼓浪屿", XM, SM, 350203, "鼓浪屿", 24.450667, 118.079377),
            new Poi("中山路步行街", XM, SM, 350203, "中山路", 24.459674, 118.094388),
            new Poi("厦门大学", XM, SM, 350203, "思明南路422号", 24.441504, 118.108428));

    /** The places within maxMeters of point, nearest first. */
    public static List<Poi> near(LatLng point, double maxMeters) {
        List<Poi> result = new ArrayList<Poi>();
        for (Poi poi : POIS) {
            if (distance(point, poi.location) <= maxMeters) {
                result.add(poi);
            }
        }
        result.sort(Comparator.comparingDouble(poi -> distance(point, poi.location)));
        return result;
    }

    /** Distance in meters. */
    public static double distance(LatLng a, LatLng b) {
        float[] d = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, d);
        return d[0];
    }
}
