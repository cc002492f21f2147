/*
 * Robolectric tests of the top part of the main screen: the subtitle that follows the connection,
 * the pull-to-refresh rescan, and the settings and permission icons. The refresh test listens for
 * SmartRefreshLayout state changes and measures, on the Robolectric clock, how long the layout
 * stays refreshing.
 */
package com.box.wifihomelib.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.activity.SettingsActivity;
import com.box.wifihomelib.view.widget.permissionrepair.NewMobilePermissionRepairActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiMainFragmentTest {

    @Rule
    public final TestRule freshProcess = HomeHost.freshProcessRule();

    @Test
    public void subtitleFollowsTheConnection() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        assertEquals(main.getString(R.string.wifi_head_subtitle_1), HomeHost.text(main, R.id.tv_app_subtitle));

        HomeHost.disconnect();
        assertEquals(main.getString(R.string.wifi_head_subtitle_2), HomeHost.text(main, R.id.tv_app_subtitle));
    }

    @Test
    public void pullToRefreshRescansAndFinishesAfter800Ms() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        HomeHost.scanResults(AppHost.scanResult("HomeNet", "[WPA2-PSK-CCMP][ESS]", -50), AppHost.scanResult("Garden", "[ESS]", -60));
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // Keeps the uptime at which each state was entered; a state reached twice keeps only its
        // later time.
        Map<RefreshState, Long> reached = new HashMap<>();
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                reached.put(newState, SystemClock.uptimeMillis());
            }
        });

        // autoRefresh puts the layout into Refreshing as a pull would. Idling 3000 ms moves the
        // clock well past the expected finish, so the final state is None.
        refresh.autoRefresh();
        AppHost.idle(3000);

        assertEquals(Arrays.asList("HomeNet", "Garden"), HomeHost.names(main));
        assertEquals(RefreshState.None, refresh.getState());
        // Time from entering Refreshing to RefreshFinish; for example, 850 ms passes, while 1000
        // ms or more fails the upper bound.
        long refreshing = reached.get(RefreshState.RefreshFinish) - reached.get(RefreshState.Refreshing);
        assertTrue("refreshed for " + refreshing + " ms", refreshing >= 800 && refreshing < 1000);
    }

    @Test
    public void iconsOpenSettingsAndPermissionRepair() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        HomeHost.tap(main, R.id.iv_home_setting);
        HomeHost.assertStarted(main, SettingsActivity.class);
        HomeHost.tap(main, R.id.iv_permissions);
        HomeHost.assertStarted(main, NewMobilePermissionRepairActivity.class);
    }
}
