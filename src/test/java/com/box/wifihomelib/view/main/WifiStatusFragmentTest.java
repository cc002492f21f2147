/*
 * Robolectric tests of the Wi-Fi status card on the main screen. The first test drives one
 * activity through connected, disconnected and Wi-Fi-off states, checking the text, icon, wave and
 * shared action button in each. The second checks where each card tap leads, including a storage
 * request that must be granted before the speed test opens. The third runs under a comma-decimal
 * locale with the thread's uncaught-exception handler replaced, so an error that would end the app
 * is collected and the collection is asserted empty.
 */
package com.box.wifihomelib.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.activity.WifiAntiRubNetActivity;
import com.box.wifihomelib.view.activity.WifiOptimizeActivity;
import com.box.wifihomelib.view.activity.WifiSpeedTestActivity;
import com.box.wifihomelib.view.widget.WaveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.wifi.connect.WifiAccessPoint;

@RunWith(RobolectricTestRunner.class)
public class WifiStatusFragmentTest {

    @Rule
    public final TestRule freshProcess = HomeHost.freshProcessRule();

    /**
     * Reads the resource id that the status ImageView's drawable was created from, through the
     * Robolectric drawable shadow, so tests can compare it with R.drawable constants.
     */
    private static int icon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cardShowsConnectedNotConnectedAndOffStates() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        // The connected HomeNet is scanned at -70 and secured, and Cafe at -80 and open; the
        // broadcast makes the screen read these results.
        HomeHost.scanResults(AppHost.scanResult("HomeNet", "[WPA2-PSK-CCMP][ESS]", -70), AppHost.scanResult("Cafe", "[ESS]", -80));
        HomeHost.broadcast(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        assertEquals("已连接HomeNet", HomeHost.text(main, R.id.tv_status_subtitle));
        assertEquals("66%", HomeHost.text(main, R.id.tv_strength_title));
        assertEquals(R.drawable.img_home_wifi_002, icon(main));
        // The speed number is only bounded to 20–40, so the test reads it back instead of fixing a
        // single value.
        int rate = Integer.parseInt(HomeHost.text(main, R.id.tv_speed_num));
        assertTrue(rate >= 20 && rate <= 40);
        WaveView wave = main.findViewById(R.id.wave_view);
        assertTrue(wave.showWave);
        // The wave level must be the shown speed as a fraction within 0.001; for example, 30 gives
        // 0.30.
        assertEquals(rate / 100f, wave.waterLevelRatio, 0.001f);
        assertEquals(main.getString(R.string.wifi_speedup_now), HomeHost.text(main, R.id.btn_speedup_or_open));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lottie_speedup).getVisibility());

        HomeHost.disconnect();
        assertEquals(main.getString(R.string.wifi_status_title_3), HomeHost.text(main, R.id.tv_speed_num));
        assertEquals(main.getString(R.string.wifi_status_subtitle_3), HomeHost.text(main, R.id.tv_status_subtitle));
        assertEquals(R.drawable.ic_network_lost, icon(main));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_speedup_or_open).getVisibility());

        // With Wi-Fi off, the same button is relabelled to open Wi-Fi, and tapping it must switch
        // Wi-Fi on.
        HomeHost.wifiOff();
        assertEquals(main.getString(R.string.wifi_status_title_2), HomeHost.text(main, R.id.tv_speed_num));
        assertEquals(R.drawable.ic_wifi_off, icon(main));
        assertEquals(main.getString(R.string.wifi_open_now), HomeHost.text(main, R.id.btn_speedup_or_open));
        HomeHost.tap(main, R.id.btn_speedup_or_open);
        assertTrue(HomeHost.wifi().isWifiEnabled());
    }

    @Test
    public void tapsOpenOptimizeDetailAntiRubAndSpeedTestAfterStorage() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");

        HomeHost.tap(main, R.id.btn_speedup_or_open);
        // The optimize screen must receive the connected network's name as its wifi extra.
        assertEquals("HomeNet", HomeHost.assertStarted(main, WifiOptimizeActivity.class).getStringExtra("wifi"));

        HomeHost.tap(main, R.id.tv_status_title);
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail);
        assertEquals("HomeNet", ((WifiAccessPoint) detail.getArguments().getSerializable("wifi")).name());
        // Back pops the detail fragment, and the 500 ms idle lets that finish before the card is
        // tapped again.
        main.onBackPressed();
        AppHost.idle(500);

        HomeHost.tap(main, R.id.v_anti_rub_net);
        HomeHost.assertStarted(main, WifiAntiRubNetActivity.class);

        // Storage is denied only from here on, so the anti-rub tap above shows that screen opens
        // without asking for it.
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeHost.tap(main, R.id.v_speed_test);
        assertNull(HomeHost.find(main, WifiSpeedTestActivity.class));
        HomeHost.grantRequest(main);
        HomeHost.assertStarted(main, WifiSpeedTestActivity.class);
    }

    @Test
    public void commaLocaleReconnectShowsTheSpeedupAndALostConnectionSkipsOptimize() {
        // The default locale is saved here and restored in finally, where the handler is also
        // reset to null, so a failing assertion does not leave either changed for later tests in
        // the same process.
        Locale locale = Locale.getDefault();
        // A locale whose decimal separator is a comma.
        Locale.setDefault(Locale.GERMANY);
        // What would end the app on a phone (an error RxJava passes to the thread) is kept here.
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MainActivity main = HomeHost.start("HomeNet", "Cafe");
            assertEquals("已连接HomeNet", HomeHost.text(main, R.id.tv_status_subtitle));

            HomeHost.disconnect();
            // Reconnecting and broadcasting the network-state change must bring the speed-up area
            // back under the comma locale.
            AppHost.connectWifi("HomeNet", "Cafe");
            HomeHost.broadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            assertEquals(View.VISIBLE, main.findViewById(R.id.lay_speedup).getVisibility());

            // The connection is lost before the location request is answered.
            shadowOf(AppHost.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            HomeHost.tap(main, R.id.btn_speedup_or_open);
            HomeHost.disconnect();
            HomeHost.grantRequest(main);
            // No optimize screen may start, and the crash list must print as [], which means no
            // error reached the thread.
            assertNull(HomeHost.find(main, WifiOptimizeActivity.class));
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
            Locale.setDefault(locale);
        }
    }
}
