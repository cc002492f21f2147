/*
 * Static holder for the Application passed to init. Helpers built on it return resources, a
 * PackageManager fetched once and cached, the current Wi-Fi SSID trimmed for display, and the
 * simple name of the last activity given to setActivityName. init must run before getResources,
 * getCachedPackageManager or getCurrentWifiSsid, which all use app.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import core.log.Logger;

public class AppContext {
    public static Application app = null;
    public static PackageManager packageManager = null;
    /**
     * 当前activity
     */
    public static String activityName = "";
    public static long lastCheckTime = 0;

    public static void init(Application application, boolean isDebugMode) {
        app = application;
    }

    public static Resources getResources() {
        return app.getResources();
    }

    public static PackageManager getCachedPackageManager() {
        // Checked again inside the lock so that threads racing past the first check still fetch
        // the manager only once.
        if (packageManager == null) {
            synchronized (AppContext.class) {
                if (packageManager == null) {
                    packageManager = app.getPackageManager();
                }
            }
        }
        return packageManager;
    }

    public static String getCurrentWifiSsid() {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return "";
        }

        String ssid = info.getSSID();
        if (!TextUtils.isEmpty(ssid)) {
            // Android reports a named SSID wrapped in double quotes; the first replace strips
            // every quote, so the second finds none.
            ssid = ssid.replace("\"", "").replace("\"", "");
            // Names longer than 18 characters become their first 15 plus "...", so a 20-character
            // SSID shows 15 characters and the dots. Names of 16 to 18 characters stay whole.
            if (ssid.length() > 18) {
                return ssid.substring(0, 15) + "...";
            }
            return ssid;
        }
        return "";
    }

    public static Application getApplication() {
        return app;
    }

    /**
     * 设置当前activity
     */
    public static void setActivityName(Activity currentActivity) {
        if (null != currentActivity) {
            activityName = currentActivity.getClass().getSimpleName();
            Logger.log("DEV", "setActivityName:" + activityName);
        }
    }

}
