package app.common.wifi.ui.widget.permission.checker;

import app.wifi.home.ui.widget.permission.util.ViewUtil;

/**
 * The older repair screen's names for ViewUtil's feature switch and click filter.
 */
public class ActionGate {

    public static boolean shouldShowGuide(String key) {
        return ViewUtil.isFeatureEnabled(key);
    }

    public static boolean isRecentClick(long interval) {
        return ViewUtil.isFastClick(interval);
    }
}
