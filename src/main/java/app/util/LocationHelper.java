/*
 * Tracks the device location through one set of static fields shared by every caller. start stores
 * the context and callback, then either reports a missing permission and polls every 2000 ms
 * through the main-looper handler, or calls startLocating. startLocating polls the same way while
 * GPS is off, and otherwise registers the shared listener and dispatches the last known fix. Each
 * fix goes through dispatchLocation, which reverse-geocodes on a new thread and posts results back
 * to the main thread. When start gets a FragmentActivity, a lifecycle observer stops updates and
 * clears pending messages on destroy.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;

public class LocationHelper {

    /**
     * Latest values passed to start; a second start replaces both for every later fix and handler
     * message.
     */
    public static LocationCallback2 callback;
    public static Context context;
    /**
     * Set only by startLocating and null before it runs, which the destroy observer checks.
     */
    public static LocationManager locationManager;
    /**
     * Main-looper handler: message CODE_GPS_DISABLED re-runs startLocating, message 2 polls for
     * permission, and onMainThread also posts callbacks through it.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case LocationStatus.CODE_GPS_DISABLED:
                    restartLocating();
                    break;
                // 2: waiting for the location permission to be granted
                case 2:
                    // Re-posts itself every 2000 ms while PermissionUtils.hasPermissions reports
                    // false for the two location permissions.
                    if (!PermissionUtils.hasPermissions(LocationHelper.getContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocationHelper.getHandler().sendEmptyMessageDelayed(2, 2000);
                    } else {
                        restartLocating();
                    }
                    break;
            }
        }
    };
    /**
     * A single listener instance, so the removeUpdates call on destroy matches the one registered.
     */
    public static final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            dispatchLocation(location, getCallback(), getContext());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            // Provider enable and disable are both reported through onError, on the stored
            // callback directly rather than through onMainThread.
            if (getCallback() != null) {
                getCallback().onError(LocationStatus.CODE_GPS_ENABLED, "开启gps");
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (getCallback() != null) {
                getCallback().onError(LocationStatus.CODE_GPS_DISABLED, "关闭gps");
            }
        }
    };

    public static void restartLocating() {
        startLocating();
    }

    /**
     * Starts a new thread for each location, with no limit on how many run at once.
     */
    public static void dispatchLocation(Location location, LocationCallback2 callback, Context context) {
        LocationCallback2 mainCallback = onMainThread(callback);
        // Geocoder.getFromLocation blocks, so it runs off the calling thread.
        new Thread(() -> reverseGeocode(location, mainCallback, context)).start();
    }

    /**
     * A null callback stays null, so reverseGeocode's null checks skip reporting; otherwise each
     * call is posted so the original callback runs on the main thread.
     */
    private static LocationCallback2 onMainThread(LocationCallback2 callback) {
        if (callback == null) {
            return null;
        }
        return new LocationCallback2() {
            @Override
            public void onSuccess(Location location, double latitude, double longitude, Address address, String address2) {
                handler.post(() -> callback.onSuccess(location, latitude, longitude, address, address2));
            }

            @Override
            public void onError(int code, String e) {
                handler.post(() -> callback.onError(code, e));
            }
        };
    }

    public static Context getContext() {
        return LocationHelper.context;
    }

    /**
     * A null location reports CODE_LOCATION_FAILED and an IOException reports CODE_ADDRESS_FAILED.
     * A list that CommonUtils.isEmpty2 calls empty reports nothing. address2 joins six fields
     * without separators, and a null field appends as "null".
     */
    public static void reverseGeocode(Location location, LocationCallback2 callback, Context context) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Geocoder gc = new Geocoder(context, Locale.getDefault());
            try {
                StringBuilder sb = new StringBuilder();
                List<Address> locationList = gc.getFromLocation(latitude, longitude, 1);
                if (!CommonUtils.isEmpty2(locationList)) {
                    Address address = locationList.get(0);
                    String countryCode = address.getCountryCode();
                    String countryName = address.getCountryName();
                    String adminArea = address.getAdminArea();
                    String locality = address.getLocality();
                    String sublocality = address.getSubLocality();
                    String featureName = address.getFeatureName();
                    sb.append(countryCode).append(countryName).append(adminArea)
                            .append(locality).append(sublocality).append(featureName);
                    if (callback != null) {
                        callback.onSuccess(location, latitude, longitude, address, sb.toString());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(LocationStatus.CODE_ADDRESS_FAILED, "获取位置信息失败");
                }
            }
        } else {
            if (callback != null) {
                callback.onError(LocationStatus.CODE_LOCATION_FAILED, "获取定位失败");
            }
        }
    }

    public static Handler getHandler() {
        return handler;
    }

    public static LocationCallback2 getCallback() {
        return callback;
    }

    public static LocationListener getLocationListener() {
        return locationListener;
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }


    public interface LocationCallback2 {
        void onSuccess(Location location, double latitude, double longitude, Address address, String address2);

        void onError(int code, String e);
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationStatus {
        int CODE_NO_PERMISSION = 0;
        int CODE_GPS_DISABLED = 1;
        int CODE_GPS_ENABLED = 2;
        int CODE_LOCATION_FAILED = 3;
        int CODE_ADDRESS_FAILED = 4;
    }


    /**
     * With GPS turned off this reports CODE_GPS_DISABLED and re-checks every 2000 ms through the
     * handler, so the callback gets that error on every check until GPS is turned on.
     */
    @SuppressLint("MissingPermission")
    public static void startLocating() {
        // Requires start to have set context first; a null context throws NullPointerException
        // here.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The GPS check applies only on devices with a GPS provider; devices without one fall
        // through to the passive provider.
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            handler.sendEmptyMessageDelayed(LocationStatus.CODE_GPS_DISABLED, 2000);
            if (callback != null) {
                callback.onError(LocationStatus.CODE_GPS_DISABLED, "定位没开");
            }
            return;
        }
        // The passive provider only receives fixes that other requests produce.
        String provider = LocationManager.PASSIVE_PROVIDER;
        List<String> allProviders = locationManager.getAllProviders();
        if (allProviders.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        // Updates arrive at most every 10000 ms and after 10 m of movement; reusing the same
        // listener replaces any earlier request for it.
        locationManager.requestLocationUpdates(provider, 10000, 10, getLocationListener());
        // The last known fix may be null, which dispatch turns into CODE_LOCATION_FAILED.
        dispatchLocation(locationManager.getLastKnownLocation(provider), getCallback(), getContext());
    }

    @SuppressLint("MissingPermission")
    public static void start(Context context, LocationCallback2 callback) {

        // The observer is added only while no context is stored, so repeated starts do not stack
        // observers; once destroy clears context, the next start adds one again.
        if (context instanceof FragmentActivity && LocationHelper.context == null) {
            ((FragmentActivity) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    if (LocationHelper.getLocationManager() != null) {
                        LocationHelper.getLocationManager().removeUpdates(LocationHelper.getLocationListener());
                    }
                    // Drops every pending message, including the 2000 ms polls and posted callback
                    // runs.
                    LocationHelper.getHandler().removeCallbacksAndMessages(null);
                    // Clears context only if it still points at this activity, so a later start
                    // from another context stays in effect.
                    if (LocationHelper.context == context) {
                        LocationHelper.context = null;
                    }
                    ((FragmentActivity) context).getLifecycle().removeObserver(this);
                }
            });
        }

        // Assigned after the observer block so the check above sees the previous value.
        LocationHelper.context = context;
        LocationHelper.callback = callback;

        if (!PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (callback != null) {
                callback.onError(LocationStatus.CODE_NO_PERMISSION, "无权限");
            }
            handler.sendEmptyMessageDelayed(2, 2000);
            return;
        }

        startLocating();
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    public static boolean isLocationEnabled(Context context) {
        // A missing setting defaults to 0, the LOCATION_MODE_OFF value, so it reads as disabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0) != Settings.Secure.LOCATION_MODE_OFF;
    }

}
