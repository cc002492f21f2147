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
     * Asks for the location permissions, and for the phone state too when withPhoneState, under
     * REQUEST_CODE. The answer reaches the activity's onRequestPermissionsResult; callback.onGranted
     * runs once the request is handed over, before that answer.
     */
    public void requestPermissions(Activity activity, boolean withPhoneState, PermissionCallback callback) {
        String[] permissions = withPhoneState
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        callback.onGranted();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
