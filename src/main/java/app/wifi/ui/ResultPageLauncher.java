/*
 * Opens the finish screen from another activity. The intent carries the caller's page type and a
 * source tag derived from the calling activity's class. openFinishPage calls getPageFrom to build
 * that tag before starting the screen.
 */
package app.wifi.ui;

import android.app.Activity;
import android.content.Intent;

import core.log.Logger;

import com.box.wifihomelib.view.activity.FinishActivity;

public class ResultPageLauncher {

    public static void openFinishPage(Activity activity, String pageType, boolean isFinish) {
        // With a null activity nothing is logged or started.
        if (activity == null) {
            return;
        }
        Logger.log("WLog", new Object[]{"jumpCleanedFinishActivity " + activity.getLocalClassName()});
        Intent intent = new Intent();
        intent.setClass(activity, FinishActivity.class);
        intent.putExtra("page_type", pageType);
        intent.putExtra("page_from", getPageFrom(activity));
        activity.startActivity(intent);
        // finish runs only after startActivity, so the caller closes once the next screen has been
        // requested. Passing false leaves it on the back stack.
        if (isFinish) {
            activity.finish();
        }
    }

    public static String getPageFrom(Activity activity){
        // Matching uses the simple class name, so a subclass or renamed activity falls to the
        // default tag. For example, CoolingActivity yields page_from_battery_cool.
        String simpleName = activity.getClass().getSimpleName();
        Logger.log("WLog", new Object[]{"simpleName:" + simpleName});

        switch (simpleName) {
            case "WifiOptimizeActivity":
                return "page_from_network_speed";
            case "CommonCleanResultActivity":
                return "page_from_picture_clean";
            case "AnimationActivity":
                return "page_from_wifi_speed_up";
            case "CoolingActivity":
                return "page_from_battery_cool";
            default:   // WifiSpeedTestActivity、WifiAntiRubNetActivity 及其他页面
                return "page_from_virus_kill";
        }
    }
}
