/* Stand-in for the Baidu search SDK's PoiInfo (the SDK is not served by any registry). */
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {
    public String name, address, city;
    public LatLng location;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(name);
        p.writeString(address);
        p.writeString(city);
        p.writeParcelable(location, flags);
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel p) {
            PoiInfo info = new PoiInfo();
            info.name = p.readString();
            info.address = p.readString();
            info.city = p.readString();
            info.location = p.readParcelable(LatLng.class.getClassLoader());
            return info;
        }

        @Override
        public PoiInfo[] newArray(int n) { return new PoiInfo[n]; }
    };
}
