/*
 * Serializable value object for a chosen place, so it can travel in an Intent or a Bundle; the
 * coordinates are plain doubles that stay 0 until set.
 */
package net.quamebex.android.locate.model;

import java.io.Serializable;

/**
 * 选中的位置，GPS坐标
 */
public class PoiLocation implements Serializable {
    private double latitude;
    private double longitude;
    /**
     * city, name and adcode stay null until a setter runs.
     */
    private String city;
    private String name;
    private String adcode;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }
}
