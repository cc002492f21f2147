package app.wifi.ui.permission.overlay.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public class WifiPermissionHelper {

    /**
     * The app-op mode of drawing over other apps, where ROMs such as vivo's keep their grant:
     * 0 (MODE_ALLOWED) is allowed. A failed query counts as MODE_ERRORED.
     */
    public static int checkOverlayPermission(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return AppOpsManager.MODE_ERRORED;
        }
    }
}
