/*
 * Keeps a single current position for callers that read it through getLatitude and getLongitude.
 * The constructor tries the GPS provider first and the network provider second, and it registers
 * this object as a listener on each enabled provider it tries. After that, onLocationChanged
 * overwrites the stored fix, until stopUsingGps unregisters the listener.
 */
package app.location;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Reads the device position from the GPS or network provider. The constructor takes the last
 * known fix and keeps listening for newer ones until stopUsingGps() is called.
 */
public class GpsTracker implements LocationListener {
    /**
     * Minimum time (60 s) and distance (10 m) passed to requestLocationUpdates; they throttle how
     * often onLocationChanged gets new fixes.
     */
    private static final long MIN_TIME_MS = 60_000;
    private static final float MIN_DISTANCE_M = 10;

    private final Context context;
    private final LocationManager locationManager;
    public boolean canGetLocation;
    public Location location;

    @SuppressLint("MissingPermission")
    public GpsTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is tried only while no fix has been found yet. So when GPS is
        // enabled but has no cached fix, both providers stay registered.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location == null && locationManager.isProviderEnabled(provider)) {
                try {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                    location = locationManager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    // A missing location permission raises SecurityException; the fix stays null
                    // and the loop moves on to the next provider.
                    location = null;
                }
            }
        }
        // Set once here. Fixes that arrive later through onLocationChanged do not change it.
        canGetLocation = location != null;
    }

    public double getLatitude() {
        // Returns 0 when there is no fix, which cannot be told apart from a real latitude of 0.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void stopUsingGps() {
        // Unregisters this listener from every provider the constructor registered it on.
        locationManager.removeUpdates(this);
    }

    /** Tells the user that location is off and offers the system location settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // Later fixes replace the stored one, so the getters always return the newest position.
        location = newLocation;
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
}
