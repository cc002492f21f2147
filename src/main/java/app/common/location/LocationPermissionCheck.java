package app.common.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppContext;

/**
 * The location (and phone-state) permissions and the location switch.
 */
public class LocationPermissionCheck {
    /**
     * The request code MainActivity.onRequestPermissionsResult handles.
     */
    public static final int REQUEST_CODE = 111;

    public static final LocationPermissionCheck instance = new LocationPermissionCheck();

    public static LocationPermissionCheck getInstance() {
        return instance;
    }

    public static boolean hasLocationPermission() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasPhoneStatePermission() {
        return isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.getApplication(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the GPS or the network provider is switched on.
     */
    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) AppContext.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The callback of the request in flight, told by onRequestPermissionsResult.
     */
    public PermissionCallback pendingCallback;

    /**
     * Asks for the location permissions, and for the phone state too when withPhoneState, under
     * REQUEST_CODE. The answer reaches the activity's onRequestPermissionsResult, which hands it
     * to onRequestPermissionsResult here first.
     */
    public void requestPermissions(Activity activity, boolean withPhoneState, PermissionCallback callback) {
        String[] permissions = withPhoneState
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Tells the pending callback the answer to REQUEST_CODE: onGranted when a location permission
     * was granted, else onDenied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallback;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pendingCallback = null;
        boolean granted = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                    && (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i]))) {
                granted = true;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
