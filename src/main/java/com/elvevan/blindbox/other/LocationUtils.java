/*
 * Wraps the system LocationManager. It checks whether providers are enabled, opens the location
 * settings, keeps at most one active listener in static fields, and reverse-geocodes coordinates
 * to a city name. register replaces any earlier registration, chooses the best enabled coarse
 * provider, reports the last known fix and then streams updates until unregister.
 */
package com.elvevan.blindbox.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

import java.util.List;
import java.util.Locale;

/**
 * 定位工具：注册位置监听、逆地理编码取城市
 */
public final class LocationUtils {

    /**
     * These hold the single registration; register sets both and unregister clears both.
     */
    private static LocationManager sManager;
    private static LocationListener sListener;

    private LocationUtils() {}

    private static LocationManager getManager() {
        return (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * GPS 是否打开
     */
    public static boolean isGpsEnabled() {
        return getManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 定位服务（网络或 GPS）是否可用
     */
    public static boolean isLocationEnabled() {
        LocationManager manager = getManager();
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开系统的定位设置
     */
    public static void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Required because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    /**
     * 注册位置监听：先回调最后一次已知位置，再按间隔回调新位置；没有可用的定位方式时返回 false
     *
     * @param minTime     最短回调间隔（毫秒）
     * @param minDistance 最短回调距离（米）
     */
    @SuppressLint("MissingPermission")
    public static boolean register(long minTime, long minDistance, OnLocationChangeListener listener) {
        if (listener == null) {
            return false;
        }
        // The earlier listener is removed first, so repeated calls never stack. When false is
        // returned, the old registration is already gone.
        unregister();
        sManager = getManager();
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // With enabledOnly true, only an enabled provider is returned, and null when there is
        // none.
        String provider = sManager.getBestProvider(criteria, true);
        if (provider == null) {
            return false;
        }
        // Read before updates are requested; it may be null on a fresh device.
        Location location = sManager.getLastKnownLocation(provider);
        sListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        };
        // This overload delivers updates on the calling thread's Looper, so the calling thread
        // needs one.
        sManager.requestLocationUpdates(provider, minTime, minDistance, sListener);
        // 监听注册之后再回调：回调里可以直接 unregister
        if (location != null) {
            listener.getLastKnownLocation(location);
        }
        return true;
    }

    /**
     * 注销位置监听
     */
    @SuppressLint("MissingPermission")
    public static void unregister() {
        if (sManager != null && sListener != null) {
            sManager.removeUpdates(sListener);
        }
        sManager = null;
        sListener = null;
    }

    /**
     * 经纬度所在的城市，查不到时为空字符串
     */
    public static String getLocality(double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(Utils.getApp(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // Any failure, including a missing geocoder backend, ends in the empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * getLastKnownLocation is called at most once per register, synchronously inside it.
     */
    public interface OnLocationChangeListener {

        /**
         * 最后一次已知的位置
         */
        void getLastKnownLocation(Location location);

        /**
         * 位置改变
         */
        void onLocationChanged(Location location);

        /**
         * 定位状态改变
         */
        void onStatusChanged(String provider, int status, Bundle extras);
    }
}
