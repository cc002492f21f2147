/*
 * Robolectric tests of the home screen's extra-function tiles and of notification flags delivered
 * to a running MainActivity. Each test starts the main screen with two networks through HomeHost,
 * acts on it, and then checks which activity was launched. The storage-gated first tile is checked
 * in two steps. While the permission is denied, nothing starts. The screen opens only after
 * HomeHost grants the pending request.
 */
package com.box.wifihomelib.view.main;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.activity.AnimationActivity;
import com.box.wifihomelib.view.activity.CoolingActivity;
import com.box.wifihomelib.view.activity.DeepCleanActivity;
import com.box.wifihomelib.view.activity.WifiAntiRubNetActivity;
import com.box.wifihomelib.view.activity.WifiOptimizeActivity;
import com.box.wifihomelib.view.activity.WifiSpeedTestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiExtraFunctionsFragmentTest {

    @Rule
    public final TestRule freshProcess = HomeHost.freshProcessRule();

    @Test
    public void tilesOpenDeepCleanAfterStorageThenSpeedUpAndCooling() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeHost.tap(main, R.id.v_function_1);
        assertNull(HomeHost.find(main, DeepCleanActivity.class));
        HomeHost.grantRequest(main);
        HomeHost.assertStarted(main, DeepCleanActivity.class);

        HomeHost.tap(main, R.id.v_function_2);
        HomeHost.assertStarted(main, AnimationActivity.class);
        HomeHost.tap(main, R.id.v_function_3);
        HomeHost.assertStarted(main, CoolingActivity.class);
    }

    @Test
    public void notificationFlagsOpenTheirScreens() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        // Each row pairs a notification_flag value with the activity it must open; for example,
        // flag 10 must lead to WifiOptimizeActivity and flag 2 to CoolingActivity.
        Object[][] flags = {{1, AnimationActivity.class}, {10, WifiOptimizeActivity.class},
                {4, WifiAntiRubNetActivity.class}, {2, CoolingActivity.class}, {3, WifiSpeedTestActivity.class}};
        for (Object[] flag : flags) {
            Intent intent = new Intent(main, MainActivity.class).putExtra("notification_flag", (int) flag[0]);
            // The intent reaches the already running instance through onNewIntent rather than
            // starting a new MainActivity. The 100 ms idle lets queued work run before the launch
            // is checked.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
            AppHost.idle(100);
            HomeHost.assertStarted(main, (Class<?>) flag[1]);
        }
    }
}
