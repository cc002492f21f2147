/*
 * Static helpers around the application context: probes for the draw-over-other-apps and
 * usage-statistics permissions, and a request to pin the home-screen widget. isOverlayPermitted
 * picks a check by device brand and API level, using reflection and app-op queries, and turns any
 * exception into false. showWidgetGuide reports the request through StatReporter and stores a date
 * stamp through recordWidgetShow.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

import app.common.DateFormatter;
import app.device.RequestParams;
import app.stat.StatReporter;
import app.util.SpUtils;
import app.util.AppContext;
import app.wifi.ui.permission.overlay.rom.WifiPermissionHelper;

import com.box.common.component.HeartWidgetProvider;

public class AppContextHolder {
    public static void requestOverlayPermission(Activity originalActivity, String targetActivityFullName) {
    }

    /**
     * Goes through the Application object, so the context is application-scoped rather than tied
     * to an activity.
     */
    public static Context getAppContext() {
        return AppContext.getApplication().getApplicationContext();
    }

    public static String getAppPackageName() {
        return AppContextHolder.getAppContext().getPackageName();
    }

    @SuppressLint({"NewApi"})
    public static boolean isOverlayPermitted(Context context) {
        boolean permitted = false;
        try {
            // Brand comparisons are exact and case-sensitive, so getBrand's result must match
            // these literals character for character.
            String brand = RequestParams.getBrand();
            // The vivo path is checked first and wins over every API-level path below.
            if ("vivo".equals(brand)) {
                return WifiPermissionHelper.checkOverlayPermission(context) == AppOpsManager.MODE_ALLOWED;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                // Settings.canDrawOverlays is reached by reflection; a missing method or failed
                // invoke lands in the catch and yields false.
                Method canDrawOverlays = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                return (Boolean) canDrawOverlays.invoke(null, context);
            }
            // Only reached below API 23: on OPPO devices at API 22 the usage-stats app-op decides
            // the answer.
            if ("OPPO".equals(brand) && Build.VERSION.SDK_INT == 22) {
                return AppContextHolder.hasUsageStatsPermission(AppContextHolder.getAppContext());
            }
            // Remaining devices at API 19 to 22 query checkOp reflectively; Binder.getCallingUid
            // returns this app's own uid when not inside an incoming binder call.
            if (Build.VERSION.SDK_INT >= 19) {
                Object appOps = context.getSystemService("appops");
                if (appOps != null) {
                    Method checkOp = appOps.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    // 24 is the app-op code for drawing over other apps
                    if (checkOp != null && (Integer) checkOp.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                        permitted = true;
                    }
                }
            }
            // Below API 19 none of the checks run, so this is false.
            return permitted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasUsageStatsPermission(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // API 19 and lower count as granted; the app-op is checked only from API 20 on.
        if (sdkInt <= 19) return true;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
            int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
            // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
            // false, as does a failed package lookup.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the launcher to pin the home-screen widget (API 26 and up, where the launcher supports
     * it), reports the event from and remembers today under "request_add_widget".
     */
    public static void showWidgetGuide(Activity activity, String from) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        AppWidgetManager manager = activity.getSystemService(AppWidgetManager.class);
        if (manager != null && manager.isRequestPinAppWidgetSupported()) {
            manager.requestPinAppWidget(new ComponentName(activity, HeartWidgetProvider.class), null, null);
            // Reporting and the date stamp happen only once the pin request was actually sent.
            StatReporter.reportEvent(from);
            recordWidgetShow();
        }
    }

    public static void recordWidgetShow() {
        // Overwrites any earlier stamp, so only the latest request is kept, in whatever text
        // DateFormatter.format produces.
        SpUtils.put("request_add_widget", DateFormatter.format(System.currentTimeMillis()));
    }
}
