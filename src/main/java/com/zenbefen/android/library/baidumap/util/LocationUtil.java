/*
 * Gets one device location from the Android LocationManager and publishes it through the static
 * fields of Variable. getLocation first takes the newest last-known fix among the enabled
 * providers. Only if there is none does it request a single update from the network or GPS
 * provider, racing it against a 15-second timeout. onLocation stores latitude and longitude,
 * reverse-geocodes the address off the main thread, and posts the success callback to the main
 * looper whether or not an address was found. Every failure path ends in onFail.
 */
package com.zenbefen.android.library.baidumap.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

import java.util.List;
import java.util.Locale;

/**
 * 单次定位：取系统定位服务的位置，经纬度和地址写入 Variable 后回调（listener 可为 null，仅更新 Variable）
 */
public class LocationUtil {

    /**
     * In milliseconds: 15 × 1000 = 15,000, so a pending request counts as failed after 15 seconds.
     */
    private static final long TIMEOUT = 15 * 1000;

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        // Using the application context keeps a long-running request from holding on to an
        // Activity.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Either fine or coarse permission is enough; the method fails at once only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            onFail(listener);
            return;
        }
        final LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            onFail(listener);
            return;
        }
        try {
            // 先用最近的已知位置，没有时请求一次新位置
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp. For example, a fix with time 2000
                // replaces one with time 1000.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                onLocation(appContext, last, listener, handler);
                return;
            }
            // The network provider is preferred, GPS is used only when network is disabled, and if
            // neither is enabled the request fails.
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                    : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
            if (provider == null) {
                onFail(listener);
                return;
            }
            // Shared by the listener and the timeout. Both run on the main looper, so whichever
            // runs first sets the flag and the other does nothing.
            final boolean[] done = new boolean[1];
            final LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                    // Stops further updates. The timeout runnable still fires later, but it sees
                    // done already set.
                    manager.removeUpdates(this);
                    onLocation(appContext, location, listener, handler);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Passing the main looper makes onLocationChanged run on the same thread as the
            // timeout runnable.
            manager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!done[0]) {
                        done[0] = true;
                        // Unregisters the pending request, so a late fix cannot report success
                        // after failure was already reported.
                        manager.removeUpdates(locationListener);
                        onFail(listener);
                    }
                }
            }, TIMEOUT);
        } catch (SecurityException e) {
            // getProviders, getLastKnownLocation and requestSingleUpdate can throw
            // SecurityException if permission is revoked between the check and the call.
            onFail(listener);
        }
    }

    /**
     * 写入经纬度，反查地址（不在主线程等待）后在主线程回调成功
     */
    private static void onLocation(final Context context, final Location location, final CurrentLocationListener listener, final Handler handler) {
        // The coordinates are stored before any geocoding, so they are set even when no address is
        // found.
        Variable.LAT = String.valueOf(location.getLatitude());
        Variable.LNG = String.valueOf(location.getLongitude());
        final Runnable success = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The BDLocation passed is a new, empty object; callers must read the fix from
                    // Variable.
                    listener.onReceiveLocationSuccess(new BDLocation());
                }
            }
        };
        // Without a geocoder backend, success is posted right away and the address fields keep
        // their previous values.
        if (!Geocoder.isPresent()) {
            handler.post(success);
            return;
        }
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // From API 33 on, the asynchronous getFromLocation with a listener is used; older versions
        // run the blocking overload on a new thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    // With no result, the address fields keep whatever an earlier call stored.
                    if (!addresses.isEmpty()) {
                        setAddress(addresses.get(0));
                    }
                    handler.post(success);
                }

                @Override
                public void onError(String errorMessage) {
                    handler.post(success);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        setAddress(addresses.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted after the try block, so success follows even when geocoding throws, for
                // example with no network.
                handler.post(success);
            }
        }).start();
    }

    private static void setAddress(Address address) {
        Variable.LOCATION_COUNTRY = nonNull(address.getCountryName());
        Variable.LOCATION_PROVINCE_NAME = nonNull(address.getAdminArea());
        Variable.LOCATION_CITY_NAME = nonNull(address.getLocality());
        Variable.LOCATION_DISTRICT_NAME = nonNull(address.getSubLocality());
        Variable.LOCATION_STREET = nonNull(address.getThoroughfare());
        // Both parts pass through nonNull, so a missing street gives just the district name
        // instead of appending "null".
        Variable.LOCATION_SHORT_ADDRESS = Variable.LOCATION_DISTRICT_NAME + Variable.LOCATION_STREET;
        Variable.LOCATION_ADDRESS = nonNull(address.getAddressLine(0));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void onFail(CurrentLocationListener listener) {
        if (listener != null) {
            listener.onReceiveLocationFail();
        }
    }
}
