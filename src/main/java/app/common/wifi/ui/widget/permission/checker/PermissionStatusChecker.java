package app.common.wifi.ui.widget.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

import app.common.core.util.RomUtil;
import app.util3.AppContextHolder;

/**
 * The background pop-up permission as an app-op mode: 0 (MODE_ALLOWED) is granted.
 */
public class PermissionStatusChecker {
    /** MIUI's app-op of starting screens from the background. */
    public static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * On MIUI the ROM's own app-op (a failed query counts as MODE_IGNORED). Elsewhere an app starts
     * screens from the background through the overlay permission, so that one answers.
     */
    public static int check(Context context) {
        if (!RomUtil.isSpecialRom()) {
            return AppContextHolder.isOverlayPermitted(context) ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (Integer) checkOp.invoke(appOps, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return AppOpsManager.MODE_IGNORED;
        }
    }
}
