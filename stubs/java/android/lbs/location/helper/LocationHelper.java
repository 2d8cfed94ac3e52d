// Stand-in for an unknown location helper SDK (android.lbs.location.helper, lost from the build);
// not the vendor's code. Built on the Baidu location stand-in.
package android.lbs.location.helper;

import android.app.ActivityThread;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

/**
 * register 请求一次定位（Context 取本进程的 Application），结果到达时若监听器仍已登记，
 * 依次回调 onReceiveLocation 和 onLocationResult(经纬度)；没有位置时什么也不回调。
 */
public class LocationHelper {

    public interface LocationListener {
        void onReceiveLocation(BDLocation location);

        void onLocationResult(BDLocation location, double lat, double lon);
    }

    private static final List<LocationListener> listeners = new ArrayList<LocationListener>();

    public static void register(final LocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        LocationClient client = new LocationClient(ActivityThread.currentApplication());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                synchronized (listeners) {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                }
                listener.onReceiveLocation(location);
                listener.onLocationResult(location, location.getLatitude(), location.getLongitude());
            }
        });
        client.start();
    }

    public static void unregister(LocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
