/*
 * WorkManager worker whose run posts a notification through NotificationHelper with the
 * application context.
 */
package com.box.wifihomelib.live.timetask;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.notify.NotificationHelper;

public class UpdateWorker extends Worker {

    public UpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Each periodic run posts the feature notification.
     */
    @Override
    public Result doWork() {
        NotificationHelper.showNotification(getApplicationContext());
        // Success is returned once the helper call comes back, so WorkManager does not schedule a
        // retry of this run.
        return Result.success();
    }
}
