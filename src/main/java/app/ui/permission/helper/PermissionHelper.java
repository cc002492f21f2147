/*
 * Forwards PermissionDialog's two calls to PermissionChecker unchanged: first a fresh request id,
 * then the floating-window settings page opened under that id.
 */
package app.ui.permission.helper;

import android.content.Context;

import app.wifi.home.ui.widget.permission.PermissionChecker;

/**
 * PermissionDialog's names for PermissionChecker's floating-window page.
 */
public class PermissionHelper {

    public static int getPermissionCode() {
        return PermissionChecker.newRequestId();
    }

    public static void openPermissionSetting(Context context, int requestCode) {
        PermissionChecker.openFloatingWindow(context, requestCode);
    }
}
