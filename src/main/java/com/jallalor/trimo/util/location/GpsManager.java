/*
 * Finds the device position through the fused location provider and hands each result to
 * registered LocationListener2 objects; the class is also the LocationCallback for continuous
 * updates. Callers use getInstance, then start(), which creates the client and asks for updates.
 * requestCurrentLocation falls back to fetchLastLocation, which falls back to
 * startLocationUpdates, whenever a step yields null or fails. Each path that delivers a location,
 * or a null on lost availability, then removes the update request, so updates end after one
 * delivery. The listener list and the client are shared by every caller of the single instance.
 */
package com.jallalor.trimo.util.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.jallalor.yyhj_lib.util.L;

import java.util.ArrayList;
import java.util.List;


public class GpsManager extends LocationCallback {

    /**
     * Single shared instance, created lazily by getInstance; it stays null until the first call.
     */
    public static GpsManager instance;

    /**
     * Receivers of every delivered location; addListener keeps null and duplicate entries out of
     * it.
     */
    public ArrayList<LocationListener2> listeners;

    public Context context = null;

    /**
     * Null until start() runs; requestCurrentLocation, fetchLastLocation and startLocationUpdates
     * dereference it directly, so they need start() first, while stopLocationUpdates checks for
     * null.
     */
    public FusedLocationProviderClient locationClient;

    public GpsManager(Context context) {
        this.context = context;
        listeners = new ArrayList<>();
    }

    /**
     * Only the first call creates the instance, wrapping the application context so no Activity is
     * held; later calls return it and ignore their argument.
     */
    public static GpsManager getInstance(Context context) {
        if (instance == null) {
            instance = new GpsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reverse-geocodes the location and returns the locality of the first match. A null or empty
     * result list yields an empty string, while any exception, such as an I/O error from the
     * Geocoder, is printed and yields the fixed default name instead; getLocality itself may also
     * return null.
     */
    public static String getCityName(Context context, android.location.Location location) {

        String areaDefaultCityName = "Malaysia";

        try {

            /**
             * 反向地理解析坐标
             */
            Geocoder geocoder = new Geocoder(context);

            List<Address> addresses = geocoder
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (null != addresses && addresses.size() > 0) {

                return addresses.get(0).getLocality();
            }

            return "";

        } catch (Exception e) {

            e.printStackTrace();
        }

        return areaDefaultCityName;
    }

    public void addListener(LocationListener2 t) {
        if (t != null && !listeners.contains(t)) {
            listeners.add(t);
        }
    }

    /**
     * Asks for one fresh fix at high accuracy. The token source is never cancelled, so the request
     * runs until the provider answers; a null fix or a failure moves on to fetchLastLocation.
     */
    @SuppressLint("MissingPermission")
    public final void requestCurrentLocation() {

        // 获取一个取消Token (因为您未手动触发取消，因此不会取消任何值)
        CancellationTokenSource cancellationTokenSource =
                new CancellationTokenSource();

        // 精准度优先
        Task<Location> task =
                locationClient
                        .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken());

        task.addOnSuccessListener(new OnSuccessListener<Location>() {

            @Override
            public void onSuccess(Location location) {

                if (null != location) {

                    L.e(GpsManager.class.getSimpleName(), "获取当前位置，成功");

                    notifyListeners(location);

                    // Removes the callback in case an earlier startLocationUpdates is still
                    // registered, so a later update does not notify the listeners again.
                    stopLocationUpdates();

                } else {

                    L.e(GpsManager.class.getSimpleName(), "获取当前位置，失败1");

                    /**
                     * 获取最近一次的已知位置
                     */
                    fetchLastLocation();
                }
            }

        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                L.e(GpsManager.class.getSimpleName(), "获取当前位置，失败2");

                /**
                 * 获取最近一次的已知位置
                 */
                fetchLastLocation();
            }
        });
    }

    /**
     * 获取最近一次的已知位置
     */
    @SuppressLint("MissingPermission")
    public final void fetchLastLocation() {

        // Reads the cached last fix; a null result or a failure starts periodic updates as the
        // last fallback. Two separate getLastLocation tasks are issued, one carrying the success
        // listener and one the failure listener.
        locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {

            @Override
            public void onSuccess(Location location) {

                if (null != location) {

                    L.e(GpsManager.class.getSimpleName(), "获取最近一次的已知位置，成功");

                    notifyListeners(location);

                    stopLocationUpdates();

                } else {

                    L.e(GpsManager.class.getSimpleName(), "获取最近一次的已知位置，失败1");

                    startLocationUpdates();
                }

            }

        });

        locationClient.getLastLocation().addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(@NonNull Exception e) {

                L.e(GpsManager.class.getSimpleName(), "获取最近一次的已知位置，失败2");

                /**
                 * 开启监听位置变化
                 */

                startLocationUpdates();
            }

        });
    }

    /**
     * Requests high-accuracy updates at a 1500 ms interval, delivered to this object's callbacks
     * on the main thread's Looper; onLocationResult stops them again after the first result.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {

        com.google.android.gms.location.LocationRequest locationRequest =

                new com.google.android.gms.location.LocationRequest.Builder(1500)

                        .setPriority(Priority.PRIORITY_HIGH_ACCURACY)

                        .build();

        locationClient
                .requestLocationUpdates(locationRequest, this, Looper.getMainLooper());
    }

    /**
     * Calls listeners in insertion order; because the try wraps the whole loop, an exception from
     * one listener is printed and every listener after it is skipped.
     */
    public final void notifyListeners(android.location.Location location) {
        try {
            for (LocationListener2 listener : listeners) {
                listener.onLocationReceived(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removeListener(LocationListener2 guiObserver) {
        if (guiObserver != null && listeners.contains(guiObserver)) {
            listeners.remove(guiObserver);
        }
    }

    /**
     * Lazily creates the fused client from the stored context, then goes straight to continuous
     * updates rather than to requestCurrentLocation.
     */
    @SuppressLint("MissingPermission")
    public void start(){

        L.e(GpsManager.class.getSimpleName(), "开始获取位置");

        if(null == locationClient){

            locationClient =

                    LocationServices.getFusedLocationProviderClient(context);
        }

        if(null != locationClient){

            startLocationUpdates();
        }
    }

    /**
     * 停止监听
     */
    public void stopLocationUpdates(){

        if(null != locationClient){

            locationClient.removeLocationUpdates(this);
        }
    }

    /**
     * 位置可用性变化
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {

        L.e(GpsManager.class.getSimpleName(), "监听位置变化失败 = " + locationAvailability.isLocationAvailable());

        if (locationAvailability.isLocationAvailable()) {
            return;
        }

        // Listeners get null when isLocationAvailable() is false. Updates stop right after.
        notifyListeners(null);

        /**
         * 停止监听
         */
        stopLocationUpdates();
    }

    @Override
    public void onLocationResult(@NonNull LocationResult locationResult) {

        L.e(GpsManager.class.getSimpleName(), "监听位置变化成功");

        // Only the most recent fix in the batch is passed on; the request is then removed, so each
        // startLocationUpdates delivers through this callback once.
        notifyListeners(locationResult.getLastLocation());

        /**
         * 停止监听
         */
        stopLocationUpdates();
    }
}
