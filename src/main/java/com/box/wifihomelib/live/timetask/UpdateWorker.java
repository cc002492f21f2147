package com.box.wifihomelib.live.timetask;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class UpdateWorker extends Worker {

    /**
     * WorkManager creates workers through this exact (Context, WorkerParameters) constructor
     * signature.
     */
    public UpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
