package app.helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Before a screen opens from a tap on the feature notification (a broadcast, which does not close
 * the notification shade by itself), the shade is closed.
 */
public class ActivityUtils {

    public static void prepare(Activity activity) {
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
