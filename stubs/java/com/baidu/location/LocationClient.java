// Stand-in for the Baidu location SDK (not served); not the vendor's code.
// The fix is the platform's last known location (LocationManager, GPS then network provider); under
// Robolectric a test sets it with ShadowLocationManager. With no fix nothing is delivered.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** 定位一次：有位置时在主线程把结果交给已注册的监听器。 */
    public void start() {
        // Unlike the Baidu client, which runs its own positioning, keeps reporting at a scan span
        // of 1000 ms or more until stop(), and calls back with an error location type when it
        // finds nothing, this reads one stored fix per start() and delivers nothing without one.
        Location fix = lastKnownLocation();
        if (fix == null) {
            return;
        }
        final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(),
                option.needAddress || option.needLocationDescribe ? describe(fix) : null);
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** 停止定位：之后不再把新的位置交给监听器（已取到的一次结果照常送达）。 */
    public void stop() {
        listeners.clear();
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // 没有定位权限：没有位置
            return null;
        }
    }

    /** 系统 Geocoder 给出的第一行地址，查不到为 null。 */
    private String describe(Location fix) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // 没有地址服务或网络：只给经纬度
        }
        return null;
    }
}
