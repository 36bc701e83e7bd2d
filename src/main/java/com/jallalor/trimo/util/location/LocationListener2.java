package com.jallalor.trimo.util.location;

import android.location.Location;

/**
 * Receives the fix GpsManager / GpsManager2 hand to every registered listener.
 */
public interface LocationListener2 {

    void onLocationReceived(Location location);
}
