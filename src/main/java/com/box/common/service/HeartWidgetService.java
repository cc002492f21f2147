/*
 * Keeps a background thread alive for as long as the service runs. Every 5 seconds the thread
 * counts a tick and calls WallpaperUtil.showProgress with 70. onCreate starts the thread once per
 * service object, and onDestroy interrupts it.
 */
package com.box.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import core.lib.common.wallpaper.WallpaperUtil;

public class HeartWidgetService extends Service {

    public int count = 0;
    public Context appContext;

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        (heartbeatThread = new HeartbeatThread()).start();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("HeartWidgetService", "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate again and so starts a new thread.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (heartbeatThread != null) {
            // An interrupt during sleep throws InterruptedException, which ends the loop. An
            // interrupt that arrives during showProgress stays set and trips the next sleep.
            heartbeatThread.interrupt();
        }
        super.onDestroy();
    }

    public HeartbeatThread heartbeatThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class HeartbeatThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // count restarts at 0 for each new thread.
                count = 0;
                while (true) {
                    Log.d("HeartWidgetService", "run...count:" + count);
                    count++;
                    WallpaperUtil.showProgress(appContext, 70);
                    Thread.sleep(5 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
