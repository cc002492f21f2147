package app.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" text in the phone's time zone.
 */
public class DateFormatter {

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static boolean isToday(long time) {
        return isToday(format(time));
    }

    /**
     * date is a stored "yyyy-MM-dd" text, as format gives it.
     */
    public static boolean isToday(String date) {
        return format(System.currentTimeMillis()).equals(date);
    }
}
