/* Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry). */
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {
    public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeNetWorkException = 63,
            TypeOffLineLocation = 66, TypeNetWorkLocation = 161, TypeServerError = 167;

    private double latitude, longitude;
    private float radius;
    private String city, addrStr, adCode;
    private int locType;

    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public float getRadius() { return radius; }
    public void setRadius(float v) { radius = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getAddrStr() { return addrStr; }
    public void setAddrStr(String v) { addrStr = v; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String v) { adCode = v; }
    public int getLocType() { return locType; }
    public void setLocType(int v) { locType = v; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Only these seven fields are parceled, and CREATOR reads them back in the same order. The
        // SDK's BDLocation parcels much more, such as time, speed, altitude and address parts.
        p.writeDouble(latitude);
        p.writeDouble(longitude);
        p.writeFloat(radius);
        p.writeString(city);
        p.writeString(addrStr);
        p.writeString(adCode);
        p.writeInt(locType);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel p) {
            BDLocation l = new BDLocation();
            l.latitude = p.readDouble();
            l.longitude = p.readDouble();
            l.radius = p.readFloat();
            l.city = p.readString();
            l.addrStr = p.readString();
            l.adCode = p.readString();
            l.locType = p.readInt();
            return l;
        }

        @Override
        public BDLocation[] newArray(int n) { return new BDLocation[n]; }
    };
}
