package core.lib.common.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.box.common.component.HeartWidgetProvider;
import com.box.common.service.LiveWallpaperService;
import com.box.wifihomelib.R;

import app.device.RequestParams;

/**
 * The app's live wallpaper and the home-screen widget's figure.
 */
public class WallpaperUtil {

    /**
     * True when the current live wallpaper is this app's.
     */
    public static boolean isWallpaperSet(Context context) {
        return RequestParams.isLiveWallpaper();
    }

    /**
     * Opens the system's live-wallpaper chooser on LiveWallpaperService.
     */
    public static void setWallpaper(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, LiveWallpaperService.class));
        activity.startActivity(intent);
    }

    /**
     * Draws the figure on every HeartWidgetProvider widget, keeping its tap, unless a tap
     * animation is running; the next tap counts down from it.
     */
    public static void showProgress(Context context, int progress) {
        if (HeartWidgetProvider.updating) {
            return;
        }
        HeartWidgetProvider.progress = progress;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.heart_widget);
        remoteViews.setTextViewText(R.id.tv_progress, progress + "%");
        remoteViews.setProgressBar(R.id.progress, 100, progress, false);
        Intent intent = new Intent(context, HeartWidgetProvider.class);
        intent.setAction("com.box.heart.action.UPDATE");
        remoteViews.setOnClickPendingIntent(R.id.rl_wi, PendingIntent.getBroadcast(context, 0, intent, 0));
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, HeartWidgetProvider.class), remoteViews);
    }
}
