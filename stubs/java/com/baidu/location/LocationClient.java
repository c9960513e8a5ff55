/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served; the real
 * one needs Baidu's native location service). It is a plain device stand-in: start() reports the
 * device location that a run or test has given (setDeviceLocation(...), or the system property
 * "baidu.location" = "lat,lon[,country,province,city]") to the registered listeners on the main
 * thread; with no location given it reports a result of type TypeCriteriaException. With a scan
 * span of 1000 ms or more it keeps reporting at that interval until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation deviceLocation;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = this::report;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets the location the device reports from now on. */
    public static synchronized void setDeviceLocation(double latitude, double longitude, String country,
                                                      String province, String city) {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeGpsLocation);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setCountry(country);
        location.setProvince(province);
        location.setCity(city);
        deviceLocation = location;
    }

    /** Forgets the given location: the device has no fix again. */
    public static synchronized void clearDeviceLocation() {
        deviceLocation = null;
    }

    private static synchronized BDLocation currentLocation() {
        if (deviceLocation != null) {
            return new BDLocation(deviceLocation);
        }
        String property = System.getProperty("baidu.location");
        if (property != null && property.trim().length() > 0) {
            String[] parts = property.split(",");
            try {
                BDLocation location = new BDLocation();
                location.setLocType(BDLocation.TypeGpsLocation);
                location.setLatitude(Double.parseDouble(parts[0].trim()));
                location.setLongitude(Double.parseDouble(parts[1].trim()));
                if (parts.length > 2) location.setCountry(parts[2].trim());
                if (parts.length > 3) location.setProvince(parts[3].trim());
                if (parts.length > 4) location.setCity(parts[4].trim());
                return location;
            } catch (RuntimeException e) {
                // a malformed property counts as no location
            }
        }
        BDLocation none = new BDLocation();
        none.setLocType(BDLocation.TypeCriteriaException);
        return none;
    }

    /**
     * Always a fixed string in this stub, whereas the SDK's getVersion reports the SDK's version.
     */
    public String getVersion() {
        return "stand-in";
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    /** Asks for one more fix while started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(report);
        return 0;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = currentLocation();
        location.setCoorType(option.getCoorType());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (started && option.getScanSpan() >= 1000) {
            handler.postDelayed(report, option.getScanSpan());
        }
    }
}
