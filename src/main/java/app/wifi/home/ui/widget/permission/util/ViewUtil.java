package app.wifi.home.ui.widget.permission.util;

import app.ui.click.SafeClickListener;
import app.util.SpUtils;

public class ViewUtil {

    /**
     * The stored switch of a feature (such as a guide dialog) under key: on unless stored off.
     */
    public static boolean isFeatureEnabled(String key) {
        return SpUtils.getBoolean(key, true);
    }

    /**
     * True when the last accepted click, on the screens' shared click gate, was within interval ms.
     */
    public static boolean isFastClick(long interval) {
        return !SafeClickListener.getInstance().isAllowed(interval);
    }
}
