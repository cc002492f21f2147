package app.wifi.home.ui.widget.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.common.core.util.RomUtil;
import app.common.wifi.ui.widget.permission.checker.PermissionStatusChecker;
import app.util3.AppContextHolder;

/**
 * The special permissions of the repair screens: has-X tells whether one is granted, open-X opens
 * the system or ROM page that grants it, for a result under the request id when the context is an
 * activity. A phone without the page gets the app's details page.
 */
public class PermissionChecker {
    public static int lastRequestId = 1000;

    public static boolean hasBackgroundPopup(Context context) {
        return PermissionStatusChecker.check(context) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasFloatingWindow(Context context) {
        return AppContextHolder.isOverlayPermitted(context);
    }

    public static boolean hasUsageStats(Context context) {
        return AppContextHolder.hasUsageStatsPermission(context);
    }

    public static boolean hasNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Notification access: the app's notification listener is enabled.
     */
    public static boolean hasNotificationListener(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static synchronized int newRequestId() {
        return ++lastRequestId;
    }

    /**
     * MIUI's permission editor of the app; elsewhere the overlay page.
     */
    public static void openBackgroundPopup(Context context, int requestId) {
        if (RomUtil.isSpecialRom()) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
            if (open(context, intent, requestId)) {
                return;
            }
        }
        openFloatingWindow(context, requestId);
    }

    public static void openFloatingWindow(Context context, int requestId) {
        openOrDetails(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(context)), requestId);
    }

    public static void openUsageStats(Context context, int requestId) {
        openOrDetails(context, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestId);
    }

    public static void openNotification(Context context, int requestId) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        openOrDetails(context, intent, requestId);
    }

    public static void openNotificationListener(Context context, int requestId) {
        openOrDetails(context, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestId);
    }

    public static void openOrDetails(Context context, Intent intent, int requestId) {
        if (!open(context, intent, requestId)) {
            open(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(context)), requestId);
        }
    }

    /**
     * False when no page of the phone takes the intent.
     */
    public static boolean open(Context context, Intent intent, int requestId) {
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestId);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Uri packageUri(Context context) {
        return Uri.parse("package:" + context.getPackageName());
    }
}
