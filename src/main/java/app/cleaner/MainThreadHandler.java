package app.cleaner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The context argument is neither stored nor used.
 */
public class MainThreadHandler {
    public MainThreadHandler(Context context) {
        // the main-thread handler is created but not kept
        new Handler(Looper.getMainLooper());
    }
}
