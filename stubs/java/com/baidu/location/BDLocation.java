// Stand-in for the Baidu location SDK (not served); not the vendor's code.
package com.baidu.location;

/** 一次定位结果：经纬度和地址描述（没有地址时为 null）。 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String locationDescribe;

    public BDLocation(double latitude, double longitude, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " " + locationDescribe + "]";
    }
}
