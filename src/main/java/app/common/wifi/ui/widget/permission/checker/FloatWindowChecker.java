package app.common.wifi.ui.widget.permission.checker;

import android.app.AppOpsManager;

import app.util3.AppContextHolder;
import app.wifi.ui.permission.overlay.rom.WifiPermissionHelper;

/**
 * Whether the app may show its floating window.
 */
public class FloatWindowChecker {
    public static FloatWindowChecker instance;

    public static synchronized FloatWindowChecker getInstance() {
        if (instance == null) {
            instance = new FloatWindowChecker();
        }
        return instance;
    }

    /**
     * True when the ROM's overlay app-op allows the app.
     */
    public boolean isEnabled() {
        return WifiPermissionHelper.checkOverlayPermission(AppContextHolder.getAppContext()) == AppOpsManager.MODE_ALLOWED;
    }
}
