package app.common.core.util;

import android.os.Build;

public class RomUtil {

    /**
     * MIUI (Xiaomi and Redmi phones), which keeps a background pop-up permission of its own.
     */
    public static boolean isSpecialRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
