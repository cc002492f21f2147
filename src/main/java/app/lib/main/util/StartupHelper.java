package app.lib.main.util;

import android.os.Handler;
import android.os.Looper;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.box.wifihomelib.live.timetask.UpdateWorker;

import java.util.concurrent.TimeUnit;

import app.util.AppContext;

/**
 * Start-up work of the main process.
 */
public class StartupHelper {

    /**
     * Called from attachBaseContext; the work is posted to the main thread, so it runs once
     * Application.onCreate has set AppContext up and WorkManager has initialised.
     */
    public static void initMainProcess() {
        new Handler(Looper.getMainLooper()).post(StartupHelper::scheduleUpdateWorker);
    }

    /**
     * Enqueues UpdateWorker (the feature notification) to run periodically, once per app.
     */
    public static void scheduleUpdateWorker() {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UpdateWorker.class,
                PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS).build();
        WorkManager.getInstance(AppContext.getApplication())
                .enqueueUniquePeriodicWork("update_worker", ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
