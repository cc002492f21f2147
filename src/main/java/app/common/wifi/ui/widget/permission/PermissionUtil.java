package app.common.wifi.ui.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.wifi.home.ui.widget.permission.PermissionChecker;

/**
 * The older repair screen's names for PermissionChecker's checks and pages, with its vivo page
 * and its re-check delay.
 */
public class PermissionUtil {

    public static boolean isFloatPermissionGranted(Context context) {
        return PermissionChecker.hasBackgroundPopup(context);
    }

    public static boolean isFloatBallAllowed(Context context) {
        return PermissionChecker.hasFloatingWindow(context);
    }

    public static boolean isNotificationGranted(Context context) {
        return PermissionChecker.hasNotification(context);
    }

    public static int getRequestCode() {
        return PermissionChecker.newRequestId();
    }

    public static void openFloatPermissionSettings(Activity activity, int requestCode) {
        PermissionChecker.openBackgroundPopup(activity, requestCode);
    }

    public static void openDesktopFloatSettings(Activity activity, int requestCode) {
        PermissionChecker.openFloatingWindow(activity, requestCode);
    }

    public static void openNotificationSettings(Activity activity, int requestCode) {
        PermissionChecker.openNotification(activity, requestCode);
    }

    /**
     * vivo's permission manager page of the app; the overlay page where there is none.
     */
    public static void openVivoPermissionSettings(Activity activity) {
        Intent intent = new Intent("permission.intent.action.softPermissionDetail");
        intent.putExtra("packagename", activity.getPackageName());
        int requestCode = getRequestCode();
        if (!PermissionChecker.open(activity, intent, requestCode)) {
            PermissionChecker.openFloatingWindow(activity, requestCode);
        }
    }

    /**
     * Milliseconds to wait after coming back from a settings page before checking the result:
     * longer while the overlay is not permitted, since a ROM may report a fresh grant late.
     */
    public static long getRetryDelay(boolean overlayPermitted) {
        return overlayPermitted ? 500L : 1000L;
    }
}
