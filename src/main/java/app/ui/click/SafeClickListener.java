package app.ui.click;

import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Each listener instance keeps its own last-click time, so separate listeners do not block each
 * other.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    /**
     * Shared gates, one per key, for code that filters a click or an action itself.
     */
    public static final Map<String, SafeClickListener> gates = new HashMap<>();

    public long lastClickTime = 0;

    /**
     * The gate that the screens' own click checks share.
     */
    public static SafeClickListener getInstance() {
        return getInstance("click");
    }

    public static synchronized SafeClickListener getInstance(String key) {
        SafeClickListener gate = gates.get(key);
        if (gate == null) {
            gate = new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                }
            };
            gates.put(key, gate);
        }
        return gate;
    }

    @Override
    public void onClick(View v) {
        if (isAllowed()) {//在1000ms内的重复点击将被忽略
            onSafeClick(v);
        }

    }

    public boolean isAllowed() {
        return isAllowed(1000);
    }

    /**
     * Measured from the last accepted click. For example, with 1000 ms, clicks at 0, 600 and 1100
     * ms pass at 0 and 1100; the first click always passes.
     */
    public synchronized boolean isAllowed(long interval) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > interval) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    public abstract void onSafeClick(View v);


}
