package app.core.home.util;

import java.util.Locale;

/**
 * Speeds measured in bytes per second, as text.
 */
public class SpeedFormatter {

    /**
     * e.g. 1,572,864 gives "1.50MB/s".
     */
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.2fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    /**
     * The line rate in megabits per second, e.g. 1,572,864 gives "12.6Mbps".
     */
    public static String formatRate(long bytesPerSecond) {
        return String.format(Locale.US, "%.1fMbps", bytesPerSecond * 8 / 1000000f);
    }
}
