package app.wifi.home.util.stats;

import app.stat.StatReporter;

/**
 * Usage events of the permission repair screens, sent through the app's statistics.
 */
public class PermissionRepairStats {

    public static void onEvent(String event, String value) {
        reportEvent(event, value);
    }

    public static void reportEvent(String event, String value) {
        StatReporter.reportEvent(event, value, true);
    }
}
