package com.box.wifihomelib;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowActivity;

import app.ui.click.SafeClickListener;

/**
 * The Wi-Fi home's tests' part of the host: a fresh process for each test (the singletons that a
 * Robolectric sandbox keeps from one test to the next), the system's Wi-Fi broadcasts, taps, and
 * the screens a tap started.
 */
public final class HomeHost {

    private HomeHost() {
    }

    /** A fresh process before the test and after it, for the tests that share the sandbox. */
    public static TestRule freshProcessRule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                AppHost.resetProcess();
            }

            @Override
            protected void after() {
                AppHost.finishBackgroundWork();
                AppHost.resetProcess();
            }
        };
    }

    /** The background work of the test ends with it, for the tests that keep their process. */
    public static TestRule backgroundWorkRule() {
        return new ExternalResource() {
            @Override
            protected void after() {
                AppHost.finishBackgroundWork();
            }
        };
    }

    /** A connection to ssid with the networks nearby, then the app's start. */
    public static MainActivity start(String ssid, String... nearby) {
        AppHost.connectWifi(ssid, nearby);
        MainActivity main = AppHost.startApp();
        started(main);
        return main;
    }

    public static WifiManager wifi() {
        return (WifiManager) AppHost.app().getSystemService(Context.WIFI_SERVICE);
    }

    /** New scan results, told as the system does once a scan has run. */
    public static void scanResults(ScanResult... results) {
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    public static void broadcast(String action) {
        Intent intent = new Intent(action);
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            intent.putExtra(WifiManager.EXTRA_WIFI_STATE, wifi().getWifiState());
        }
        AppHost.app().sendBroadcast(intent);
        AppHost.idle(100);
    }

    public static void wifiOff() {
        wifi().setWifiEnabled(false);
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    public static void disconnect() {
        shadowOf(wifi()).setConnectionInfo(null);
        broadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    }

    /** A tap a second after the last one, as a user makes it. */
    public static void tap(Activity activity, int id) {
        SafeClickListener.getInstance().lastClickTime = 0;
        activity.findViewById(id).performClick();
        AppHost.idle(300);
    }

    /** Answers the last permission request of the activity with a grant, as the system's dialog does. */
    public static void grantRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        AppHost.grantPermissions();
        Intent dialog = activity.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, AppHost.granted(request.requestedPermissions.length)));
        AppHost.idle(300);
    }

    /** What the activity started of cls since the last check, or null; forgets what it started. */
    public static Intent find(Activity activity, Class<?> cls) {
        Intent found = null;
        for (Intent intent : started(activity)) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    public static Intent assertStarted(Activity activity, Class<?> cls) {
        Intent intent = find(activity, cls);
        assertNotNull(cls.getSimpleName() + " was not started", intent);
        return intent;
    }

    public static List<Intent> started(Activity activity) {
        List<Intent> list = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            list.add(intent);
        }
        return list;
    }

    /** The activity goes to the background and comes back, as when another screen was on top. */
    public static void pauseAndResume(Activity activity) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        Method performResume = Activity.class.getDeclaredMethod("performResume", boolean.class, String.class);
        performResume.setAccessible(true);
        performResume.invoke(activity, false, "test");
        AppHost.idle(1000);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The names the nearby list shows. */
    public static List<String> names(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_wifi_name)).getText().toString());
        }
        return names;
    }
}
