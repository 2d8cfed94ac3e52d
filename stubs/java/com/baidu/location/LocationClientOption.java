// Stand-in for the Baidu location SDK (not served); not the vendor's code.
package com.baidu.location;

/** 定位参数。替身只用到 isNeedAddress / isNeedLocationDescribe（是否查地址描述）。 */
public class LocationClientOption {
    boolean needAddress;
    boolean needLocationDescribe;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** 坐标系名称；替身直接用系统定位的 WGS84 坐标，不换算。 */
    public void setCoorType(String coorType) {
    }

    /** 定位间隔；替身每次 start() 只定位一次。 */
    public void setScanSpan(int scanSpan) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }
}
