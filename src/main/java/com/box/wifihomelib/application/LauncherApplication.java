/*
 * Sets up the process at startup. attachBaseContext installs MultiDex and, in the main process
 * only, runs StartupHelper's main-process setup. onCreate then runs initApp in the main process,
 * while other processes on API 28 and up get their own WebView data directory suffix. initApp
 * selects the production server environment, initialises AppContext, calls enableHiddenApi and
 * registers this object with the process lifecycle, so onForeground and onBackground log when the
 * whole app comes to the foreground or goes to the background.
 */
package com.box.wifihomelib.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import core.log.Logger;
import app.net.ServerConfig;
import app.util.AppContext;
import app.lib.main.util.ProcessUtil;
import app.lib.main.util.StartupHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LauncherApplication extends Application implements LifecycleObserver {

    public static boolean debugMode = false;

    @Override
    public void onCreate() {
        super.onCreate();
        if (ProcessUtil.isMainProcess(this)) {
            initApp(false);
        } else {
            // From API 28, WebView does not let several processes share one data directory. Each
            // non-main process therefore uses its process name as suffix, and any failure is
            // ignored so startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    String processName = ProcessUtil.processName;
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded.
        androidx.multidex.MultiDex.install(this);
        if (ProcessUtil.isMainProcess(this)) {
            StartupHelper.initMainProcess();
        }
    }

    /**
     * 监听系统生命周期
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onForeground() { //应用回到前台
        Logger.info("DBG", "OnLifecycleEvent " + "应用回到前台");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() { //应用退到后台
        Logger.info("DBG", "OnLifecycleEvent " + "应用退到后台");
    }

    /**
     * 初始化APP
     */
    public final void initApp(boolean isDebugMode) {
        // The main process always passes false, so the flag logged here is false on that path.
        Log.e("DBG", "BuildConfig.DEBUG:" + isDebugMode);
        // 初始化APP运行环境
        ServerConfig.setEnvironment(ServerConfig.Environment.PRODUCT);
        AppContext.init(this, isDebugMode);
        enableHiddenApi();
        // Observing ProcessLifecycleOwner makes ON_RESUME and ON_STOP describe the app as a whole
        // rather than a single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Two independent reflective steps, each in its own try, so a failure in the first does not
     * skip the second; exceptions are only printed. The second step fetches the current
     * ActivityThread and sets its mHiddenApiWarningShown field to true.
     */
    public static void enableHiddenApi() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
