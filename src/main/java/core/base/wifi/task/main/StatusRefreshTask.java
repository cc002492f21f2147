package core.base.wifi.task.main;

import com.box.wifihomelib.view.main.WifiStatusFragment;

/**
 * Posted after each resume of the Wi-Fi status card: takes up a pending speed-up animation and
 * redraws the card, while its views are still there.
 */
public class StatusRefreshTask implements Runnable {
    public final WifiStatusFragment fragment;

    public StatusRefreshTask(WifiStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() == null || fragment.tvSpeedNum == null) {
            return;
        }
        fragment.consumePendingAnimation();
        fragment.refreshUi();
    }
}
