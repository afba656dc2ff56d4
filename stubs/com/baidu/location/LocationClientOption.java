/* Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not served by any registry).
   The stand-in client reads openGps and isNeedAddress and always answers in bd09ll; other settings are ignored. */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Battery_Saving }

    boolean openGps, isNeedAddress;

    public void setOpenGps(boolean b) { openGps = b; }
    public void setIsNeedAddress(boolean b) { isNeedAddress = b; }
    public void setLocationMode(LocationMode mode) { }
    public void setCoorType(String coorType) { }
    public void setLocationNotify(boolean b) { }
    public void setIsNeedLocationDescribe(boolean b) { }
    public void setIsNeedLocationPoiList(boolean b) { }
    public void setIgnoreKillProcess(boolean b) { }
    public void SetIgnoreCacheException(boolean b) { }
    public void setEnableSimulateGps(boolean b) { }
}
