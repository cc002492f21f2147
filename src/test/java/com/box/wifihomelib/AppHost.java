package com.box.wifihomelib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.device.PrefsStore;
import app.net.ApiClient;
import app.net.ServerConfig;
import app.ui.click.SafeClickListener;
import app.util.AppContext;
import app.util3.SpManager;

import com.box.wifihomelib.config.BaseConfigManager;
import com.box.wifihomelib.config.control.ControlManager;
import com.box.wifihomelib.utils.rxbus.RxBus;
import com.box.wifihomelib.view.activity.WifiOptimizeActivity;

import core.lib.wifi.util.UpdateChecker;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The host's part of a start under Robolectric: the content providers the manifest declares,
 * granted permissions, a Wi-Fi radio with nearby networks and a connection, then the app's own
 * start from SplashActivity to MainActivity.
 */
public final class AppHost {

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Where the app's server setting points in a test: this machine (a closed port by default). */
    public static String serverUrl = "http://127.0.0.1:9/";

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh process: forgets what an earlier test of this sandbox kept in statics (the cached
     * preferences, package manager, clients, config, buses, view-model factory and click gates of
     * its application, its WorkManager), and points the server setting at this machine (a closed
     * port) so that no request leaves it.
     */
    public static void resetProcess() {
        setStatic(WorkManagerImpl.class, "sDelegatedInstance");
        setStatic(WorkManagerImpl.class, "sDefaultInstance");
        setStatic(EventBus.class, "defaultInstance");
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        SpManager.prefsCache.clear();
        PrefsStore.prefs = null;
        AppContext.packageManager = null;
        ServerConfig.baseUrl = serverUrl;
        ApiClient.instance = null;
        BaseConfigManager.instance = null;
        ControlManager.sInstance = null;
        ControlManager.IS_MERGE_DATA = false;
        SafeClickListener.gates.clear();
        RxBus.getInstance().subjects.clear();
        UpdateChecker.subscriber = null;
        WifiOptimizeActivity.optimizeGuideShown = false;
        WifiOptimizeActivity.optimizedPercent = 0;
    }

    private static void setStatic(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh process, then the providers the manifest declares, as the system creates them. */
    public static void startProviders() {
        resetProcess();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.box.wifihomelib.lifecycle-process");
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.box.wifihomelib.workmanager-init");
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** A connected Wi-Fi network SSID, with the given networks nearby (the connected one first). */
    public static void connectWifi(String ssid, String... nearby) {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<>();
        results.add(scanResult(ssid, "[WPA2-PSK-CCMP][ESS]", -50));
        for (String name : nearby) {
            results.add(scanResult(name, "[ESS]", -70));
        }
        shadowOf(wifi).setScanResults(results);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(ssid);
        shadowInfo.setBSSID("02:00:00:00:00:01");
        shadowInfo.setRssi(-50);
        shadowInfo.setNetworkId(1);
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        try {
            shadowInfo.setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(networkInfo);
    }

    public static ScanResult scanResult(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.setWifiSsid(WifiSsid.fromBytes(ssid.getBytes(StandardCharsets.UTF_8)));
        result.BSSID = "02:00:00:00:" + String.format("%02x:%02x", ssid.length(), Math.abs(ssid.hashCode()) % 256);
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = 2437;
        return result;
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for background work that posts back to the main thread. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where the background work of a test runs: the app's code, its stand-ins', WorkManager's and Lottie's. */
    private static final String[] BACKGROUND_WORK = {"app.", "com.box.", "core.", "lib.", "com.tbruyelle.",
            "com.donkingliang.", "androidx.work.", "com.airbnb.lottie."};

    /**
     * Lets the background work that the test started end, running the main looper for what it
     * waits on and posts there, so that none of it posts into the next test while Robolectric sets
     * that one up. A test that started none leaves the main looper as it is.
     */
    public static void finishBackgroundWork() {
        long end = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 3; quiet++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Thread busy = backgroundWork();
            if (busy != null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("background work still runs after the test: " + busy.getName());
                }
                shadowOf(Looper.getMainLooper()).idle();
                quiet = -1;
            }
        }
    }

    /** A thread other than this one that runs background work, or null. */
    private static Thread backgroundWork() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                for (String prefix : BACKGROUND_WORK) {
                    if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith(prefix)) {
                        return thread.getKey();
                    }
                }
            }
        }
        return null;
    }

    /** The app's own start in a fresh process. */
    public static MainActivity startApp() {
        startProviders();
        return launch();
    }

    /**
     * The launcher's start of the app: SplashActivity with the location request granted, then
     * MainActivity, whose own request the host answers at once, as a phone that holds the
     * permissions does.
     */
    public static MainActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = controller.get();
        grantPermissions();
        splash.onRequestPermissionsResult(111, PERMISSIONS, granted(PERMISSIONS.length));
        idle(500);
        Intent next = HomeHost.find(splash, MainActivity.class);
        if (next == null) {
            throw new AssertionError("the splash did not go on to MainActivity");
        }
        if (splash.isFinishing()) {
            // The system destroys a finished activity; Robolectric leaves that to its host.
            controller.pause().stop().destroy();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        HomeHost.grantRequest(main);
        return main;
    }

    public static int[] granted(int count) {
        int[] results = new int[count];
        for (int i = 0; i < count; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        return results;
    }
}
