/*
 * Turns each tap broadcast into an activity start: onReceive builds an explicit Intent for
 * HotSplashActivity, copies the notification_flag extra across and starts it.
 */
package com.box.wifihomelib.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the feature notification's tap (WIFI_MAIN_NOTIFICATION_ACTION) on to HotSplashActivity
 * with its notification_flag.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent splash = new Intent(context, HotSplashActivity.class);
        // A receiver's Context is not an Activity, so the start needs NEW_TASK.
        splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A broadcast without the extra passes 0 on.
        splash.putExtra("notification_flag", intent.getIntExtra("notification_flag", 0));
        context.startActivity(splash);
    }
}
