package app.lib.main.util;

import android.content.Context;
import android.content.res.Resources;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Screen density and the status bar's height.
 */
public class ScreenUtil {
    /**
     * The system's density until init gives the app's own.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return ImmersionBar.getStatusBarHeight(context);
    }
}
