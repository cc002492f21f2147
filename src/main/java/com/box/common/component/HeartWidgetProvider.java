/*
 * Drives a home-screen widget whose tap replays a progress animation. A tap broadcasts the UPDATE
 * action back to this provider, and onReceive then runs a background thread that counts the shown
 * figure down from the last value to 1 and back up to a new random one, pushing each frame with
 * updateAppWidget. onUpdate wires the tap on every placed widget, starts HeartWidgetService,
 * records in shared preferences that a widget exists and announces it by broadcast. The animation
 * state sits in static fields because the system makes a new provider object for each broadcast.
 */
package com.box.common.component;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.box.common.service.HeartWidgetService;
import com.box.wifihomelib.R;

import java.util.Random;

/**
 * 心跳用户界面
 */
public class HeartWidgetProvider extends AppWidgetProvider {
    /**
     * True while an animation thread runs. UPDATE broadcasts that arrive meanwhile are ignored,
     * and only the end of that thread clears it.
     */
    public static boolean updating = false;
    /**
     * Last figure shown, 0 to 99. The next tap counts down from it before rising to a new value.
     */
    public static int progress = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.i("HeartWidgetProvider", "onReceive: action" + intent.getAction());
        if (intent.getAction().equals("com.box.heart.action.UPDATE") && !updating) {
            updating = true;
            // The frames sleep between updates, so the work runs off the main thread, where a
            // receiver has to return quickly.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.heart_widget);
                    // The down loop stops at 1 and does not draw 0. From 40 that is 40 frames,
                    // about 0.2 s at 5 ms each.
                    for (int i = progress; i > 0; i--) {
                        remoteViews.setTextViewText(R.id.tv_progress, i + "%");
                        remoteViews.setProgressBar(R.id.progress, 100, i, false);
                        // The RemoteViews built for this thread replaces the widget's whole view
                        // set, so it has to carry the tap handler too. Request code 0 with the
                        // same intent yields one shared PendingIntent each time.
                        Intent mIntent = new Intent(context, HeartWidgetProvider.class);
                        mIntent.setAction("com.box.heart.action.UPDATE");
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, mIntent, 0);
                        remoteViews.setOnClickPendingIntent(R.id.rl_wi, pendingIntent);
                        appWidgetManager.updateAppWidget(new ComponentName(context, HeartWidgetProvider.class), remoteViews);
                        try {
                            Thread.sleep(5);
                        } catch (Exception e) {
                        }
                    }
                    // nextInt(100) yields 0 to 99; the loop below ends showing it, 60% after
                    // about 1.8 s.
                    progress = new Random().nextInt(100);
                    // The up loop starts at 0 and includes progress itself, so a value of 0 still
                    // gives one frame.
                    for (int i = 0; i <= progress; i++) {
                        remoteViews.setTextViewText(R.id.tv_progress, i + "%");
                        remoteViews.setProgressBar(R.id.progress, 100, i, false);
                        Intent mIntent = new Intent(context, HeartWidgetProvider.class);
                        mIntent.setAction("com.box.heart.action.UPDATE");
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, mIntent, 0);
                        remoteViews.setOnClickPendingIntent(R.id.rl_wi, pendingIntent);
                        appWidgetManager.updateAppWidget(new ComponentName(context, HeartWidgetProvider.class), remoteViews);
                        try {
                            Thread.sleep(30);
                        } catch (Exception e) {
                        }
                    }
                    // This is cleared only after both loops, so taps are dropped for the whole
                    // run, which takes up to about 3.5 s (about 0.5 s down from 99, then 3 s up to
                    // 99).
                    updating = false;
                }
            }).start();
        }
    }

    /**
     * Each id in appWidgetIds gets a fresh layout whose tap sends the UPDATE broadcast. With no
     * ids the loop is skipped, but the service start, the stored status and the broadcast still
     * happen.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i("HeartWidgetProvider", "onUpdate: ");
        int counter = appWidgetIds.length;
        Log.i("HeartWidgetProvider", "counter =  " + counter);

        for (int i = 0; i < counter; i++) {
            int appWidgetId = appWidgetIds[i];
            Intent mIntent = new Intent(context, HeartWidgetProvider.class);
            mIntent.setAction("com.box.heart.action.UPDATE");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, mIntent, 0);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.heart_widget);

            remoteViews.setOnClickPendingIntent(R.id.rl_wi, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

        // The service keeps the widgets' figure.
        context.startService(new Intent(context, HeartWidgetService.class));

        // Marks that a widget has been placed, then sends the WIDGET_ADD_SUCCESS action to any
        // receivers.
        saveWidgetStatus(context);
        Intent mIntent = new Intent();
        mIntent.setAction("com.box.heart.WIDGET_ADD_SUCCESS");
        context.sendBroadcast(mIntent);
    }

    /**
     * This method only ever writes true. It returns early on a null context or when the flag is
     * already set, so repeat calls cost one read and no write. commit writes synchronously, so the
     * flag is stored before the method returns.
     */
    public static void saveWidgetStatus(Context context) {
        if (context == null) {
            return;
        }
        if (isWidgetShowing(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("WIDGET_DB",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("widget_show_status", true);
        editor.commit();
        Log.e("AppTrace", "保存小组件状态");
    }

    /**
     * Reads the flag saveWidgetStatus sets, which is false until that method has stored it.
     */
    public static boolean isWidgetShowing(Context context) {
        SharedPreferences sp = context.getSharedPreferences("WIDGET_DB",
                Context.MODE_PRIVATE);
        return sp.getBoolean("widget_show_status", false);
    }
}
