/*
 * Reads the splash-source code from an Intent extra, defaulting to 0 when absent, and tests
 * whether it is one of 6 through 9.
 */
package app.cleaner;

import android.content.Intent;

public class SplashUtils {


    public static boolean isAdSplashSource(int splashSource) {
        switch (splashSource) {
            case 6:
            case 7:
            case 8:
            case 9:
                return true;
                default:
                    return false;
        }
    }

    public static int getSplashFrom(Intent intent) {
        return intent.getIntExtra("key_splash_from", 0);
    }
}
