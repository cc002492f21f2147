/*
 * Thin wrappers over android.util.Log. log and debug both write at debug level, while info and
 * error write at their own levels. Each passes its arguments through join first.
 */
package core.log;

import android.util.Log;

/**
 * The project's log: each call joins its arguments with spaces and writes them under the tag.
 */
public class Logger {

    public static void log(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void debug(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void info(String tag, Object... args) {
        Log.i(tag, join(args));
    }

    public static void error(String tag, Object... args) {
        Log.e(tag, join(args));
    }

    /**
     * Appends each argument as String.valueOf would, so a null element prints as null. A space
     * goes before every argument except the first, and a null array gives an empty message. For
     * example, ("a", 1, null) gives "a 1 null".
     */
    public static String join(Object[] args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(arg);
            }
        }
        return sb.toString();
    }
}
