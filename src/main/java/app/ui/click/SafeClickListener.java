package app.ui.click;

import android.view.View;

import java.util.Calendar;

/**
 * Each listener instance keeps its own last-click time, so separate listeners do not block each
 * other.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Measured from the last accepted click. For example, clicks at 0, 600 and 1100 ms fire at
        // 0 and 1100; the first click always fires.
        if (currentTime - lastClickTime > 1000) {//在1000ms内的重复点击将被忽略
            lastClickTime = currentTime;
            onSafeClick(v);
        }

    }

    public abstract void onSafeClick(View v);


}
