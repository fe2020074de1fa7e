// Stand-in for the Baidu location SDK's LocationClient, not the real SDK: the device's position is
// the system properties drinkhelper.lat / drinkhelper.lng (default 39.9087 / 116.3975, 北京 东城区
// 东长安街). Each start() reports one fix to the listeners on the main thread; stop() drops a fix
// not yet delivered. drinkhelper.location=off is a device whose location service is off: no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The option is ignored here; the real client uses it, so a scan span gives repeated fixes.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if ("off".equals(System.getProperty("drinkhelper.location"))) {
            return;
        }
        final BDLocation location = new BDLocation(property("drinkhelper.lat", 39.9087),
                property("drinkhelper.lng", 116.3975), 30f);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private static double property(String name, double fallback) {
        try {
            return Double.parseDouble(System.getProperty(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
