/*
 * A process-wide singleton that fans one GPS subscription out to many listeners. start relays the
 * last known fix and then registers this object for updates. Each fix updates the cached longitude
 * and latitude before being relayed, and status and provider callbacks are forwarded unchanged.
 * Until a fix arrives, both getters return 0.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.location.LocationPermissionCheck;
import app.util.AppContext;

/**
 * Listens to the GPS provider for the app, keeps the last position and hands every callback on to
 * the listeners added here.
 */
public class LocationHolder implements LocationListener {
    public static final LocationHolder instance = new LocationHolder();

    /**
     * Copy-on-write, so adding a listener during a callback causes no
     * ConcurrentModificationException. Each loop sees the list as it was when the loop began.
     */
    public final List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    public double longitude;
    public double latitude;

    public static LocationHolder getInstance() {
        return instance;
    }

    /**
     * The same listener added twice gets every callback twice.
     */
    public void addListener(LocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Runs on a thread with a looper (the main thread); does nothing without the location
     * permission or a GPS provider.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        LocationManager manager = (LocationManager) AppContext.getApplication().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !LocationPermissionCheck.hasLocationPermission()
                || !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return;
        }
        // The cached fix, if there is one, is relayed at once, so listeners need not wait for the
        // first update, which may take up to a minute.
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            onLocationChanged(last);
        }
        // The minimum time is 60000 ms and the minimum distance is 0, so updates are limited by
        // time only.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 0f, this);
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        for (LocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        for (LocationListener listener : listeners) {
            listener.onStatusChanged(provider, status, extras);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        for (LocationListener listener : listeners) {
            listener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (LocationListener listener : listeners) {
            listener.onProviderDisabled(provider);
        }
    }
}
