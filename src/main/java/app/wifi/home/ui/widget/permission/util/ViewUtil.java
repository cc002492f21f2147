package app.wifi.home.ui.widget.permission.util;

import app.ui.click.SafeClickListener;
import app.util.SpUtils;

public class ViewUtil {

    /**
     * True the first time a one-time feature (such as a guide dialog) asks under key; the key is
     * then stored, so later calls answer false.
     */
    public static boolean isFeatureEnabled(String key) {
        if (SpUtils.getBoolean(key, false)) {
            return false;
        }
        SpUtils.putBoolean(key, true);
        return true;
    }

    /**
     * True when the last accepted click, on the screens' shared click gate, was within interval ms.
     */
    public static boolean isFastClick(long interval) {
        return !SafeClickListener.getInstance().isAllowed(interval);
    }
}
