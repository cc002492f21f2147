package app.lib.main.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Tells the app's main process from its other processes.
 */
public class ProcessUtil {

    /**
     * The current process name, set by isMainProcess; a process other than the main one gives it
     * to WebView as its data directory suffix.
     */
    public static String processName;

    public static boolean isMainProcess(Context context) {
        if (processName == null) {
            processName = currentProcessName(context);
        }
        return context.getPackageName().equals(processName);
    }

    public static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
