/*
 * Gets a location through the platform LocationManager and passes it to registered
 * LocationListener2 objects. start() picks the best enabled provider for a fine-accuracy,
 * low-power Criteria and registers this object for updates. onLocationChanged notifies every
 * listener and then calls stop() to unregister. The other callbacks only log and defer to the
 * interface defaults.
 */
package com.jallalor.trimo.util.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jallalor.yyhj_lib.util.L;

import java.util.ArrayList;
import java.util.List;


public class GpsManager2 implements LocationListener {

    /**
     * Shared instance; getInstance creates it on first use with the application context and
     * ignores the context passed on later calls.
     */
    public static GpsManager2 instance;

    public ArrayList<LocationListener2> listeners;

    public Context context = null;

    /**
     * Obtained on the first start(); stop() uses it without a null check, so stop() needs start()
     * to have run first.
     */
    public LocationManager locationManager;

    /**
     * Built once on the first start() and reused by later calls.
     */
    public Criteria criteria;

    public GpsManager2(Context context) {
        this.context = context;
        listeners = new ArrayList<>();
    }

    public static GpsManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new GpsManager2(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(LocationListener2 t) {
        if (t != null && !listeners.contains(t)) {
            listeners.add(t);
        }
    }

    /**
     * No try around the loop, so an exception from a listener propagates to the caller, here the
     * location callback.
     */
    public final void notifyListeners(Location location) {
        for (LocationListener2 listener : listeners) {
            listener.onLocationReceived(location);
        }
    }

    public void removeListener(LocationListener2 guiObserver) {
        if (guiObserver != null && listeners.contains(guiObserver)) {
            listeners.remove(guiObserver);
        }
    }

    @SuppressLint("MissingPermission")
    public void start() {

        L.e("GpsManager", "开始获取位置");

        if (null == locationManager) {

            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        if (null == criteria) {

            criteria = new Criteria();

            criteria.setAccuracy(Criteria.ACCURACY_FINE);

            criteria.setAltitudeRequired(true);

            criteria.setBearingRequired(true);

            criteria.setCostAllowed(true);

            criteria.setPowerRequirement(Criteria.POWER_LOW);
        }

        // Passing true restricts the choice to enabled providers, so null means none is on and
        // nothing gets registered.
        String provider = locationManager.getBestProvider(criteria, true);

        if (provider == null) {

            L.e("GpsManager", "no enabled provider");

            return;
        }

        // Updates are throttled to at least 2000 ms and 100 m apart; onLocationChanged ends the
        // request through stop() after a fix arrives.
        locationManager.requestLocationUpdates(provider, 2000, 100, this);
    }

    //停止监听
    public void stop() {

        locationManager.removeUpdates(this);
    }

    @Override
    public void onFlushComplete(int requestCode) {

        L.e("GpsManager", "onFlushComplete");

        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onLocationChanged(@NonNull android.location.Location location) {

        /**经度  */
        double longitude = location.getLongitude();

        /** 纬度*/
        double latitude = location.getLatitude();

        /**海拔*/
        double altitude = location.getAltitude();

        /** 速度*/
        float speed = location.getSpeed();

        String LocationStr =
                "Longitude:" + longitude + ", Latitude:" + latitude + ", Altitude" + altitude + ", Speed:" + speed;

        L.e("GpsManager", "onLocationChanged = " + LocationStr);

        // Listeners receive the fix before the updates are removed.
        notifyListeners(location);

        /**
         * 停止监听
         */
        stop();
    }


    @Override
    public void onProviderDisabled(@NonNull String provider) {

        L.e("GpsManager", "onProviderDisabled");

        LocationListener.super.onProviderDisabled(provider);
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

        L.e("GpsManager", "onProviderEnabled");

        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

        L.e("GpsManager", "onStatusChanged");

        LocationListener.super.onStatusChanged(provider, status, extras);
    }

    /**
     * The interface default hands each location of the batch to the single-location callback
     * above.
     */
    @Override
    public void onLocationChanged(@NonNull List<android.location.Location> locations) {

        L.e("GpsManager", "onLocationChanged");

        LocationListener.super.onLocationChanged(locations);
    }

}
