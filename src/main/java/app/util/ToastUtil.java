package app.util;

import android.widget.Toast;

/**
 * Toasts on the application context; call on the main thread.
 */
public class ToastUtil {

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(AppContext.getApplication().getString(resId));
    }

    public static void show(CharSequence text, int duration) {
        Toast.makeText(AppContext.getApplication(), text, duration).show();
    }
}
