/*
 * Static helpers over the system LocationManager. getGPSLocation reads the cached GPS fix once.
 * addLocationListener starts repeated updates through one static listener, which
 * unRegisterListener removes, so the two calls go in pairs.
 */
package com.pelnelix.ventures.bean.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

/** The system location service: the last GPS fix, or updates from a provider. */
public class TMGpsUtils {
    /**
     * Holds the one active registration; a new addLocationListener call replaces this reference,
     * so unregister before registering again.
     */
    private static LocationListener listener;

    public interface ILocationListener {
        void onSuccessLocation(Location location);
    }

    private static LocationManager manager(Context context) {
        // Looked up through the application context on each call.
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Null without the fine-location permission or without a fix. */
    public static Location getGPSLocation(Context context) {
        // Checks only fine location, so with coarse location alone this returns null.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The provider's last cached fix, returned without waiting for a new one, so it can be old
        // or null.
        return manager(context).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /** Reports each update of the provider until unRegisterListener (call on a thread with a looper). */
    @SuppressWarnings("MissingPermission")
    public static void addLocationListener(Context context, String provider, ILocationListener locationListener) {
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationListener.onSuccessLocation(location);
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
        // At most one update per 1000 ms and no minimum distance (0 m), so every fix passes;
        // callbacks come on the calling thread's looper.
        manager(context).requestLocationUpdates(provider, 1000, 0, listener);
    }

    public static void unRegisterListener(Context context) {
        if (listener != null) {
            manager(context).removeUpdates(listener);
            listener = null;
        }
    }
}
