/*
 * Robolectric tests of the nearby-network list and the tip panel that takes its place. The first
 * test checks the list order and that tapping a row pushes a WifiDetailFragment onto the back
 * stack with that row's access point. It also checks that an empty scan with location on hides the
 * tip. The second test walks the tip through Wi-Fi off and then location off, and checks what its
 * one button does in each state.
 */
package com.box.wifihomelib.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.wifi.connect.WifiAccessPoint;

@RunWith(RobolectricTestRunner.class)
public class WifiListFragmentTest {

    @Rule
    public final TestRule freshProcess = HomeHost.freshProcessRule();

    @Test
    public void listShowsNearbyNetworksAndAnItemOpensItsDetail() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe", "Library");
        assertEquals(Arrays.asList("HomeNet", "Cafe", "Library"), HomeHost.names(main));

        // Child 1 is the second row, so with the start order HomeNet, Cafe, Library the detail
        // must carry Cafe.
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.getChildAt(1).performClick();
        // The 500 ms idle lets the fragment transaction finish before the fragment manager is
        // queried.
        AppHost.idle(500);
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail);
        assertTrue(detail instanceof WifiDetailFragment);
        assertEquals("Cafe", ((WifiAccessPoint) detail.getArguments().getSerializable("wifi")).name());
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        // With location on, nothing nearby is an empty list, not the location tip.
        HomeHost.scanResults();
        HomeHost.broadcast(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        assertEquals(View.GONE, main.findViewById(R.id.ll_disconnect).getVisibility());
    }

    @Test
    public void tipPanelForWifiOffThenLocationOffAndItsButton() {
        LocationManager location = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        // Location is switched off before the activity starts, so the screen's first check already
        // sees it off.
        shadowOf(location).setLocationEnabled(false);
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        View tip = main.findViewById(R.id.ll_disconnect);

        HomeHost.wifiOff();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(main.getString(R.string.wifi_disable), HomeHost.text(main, R.id.tv_tip_title));
        assertEquals(Collections.emptyList(), HomeHost.names(main));
        // The same btn_enable button serves both tip states; with the Wi-Fi-off title shown, it
        // must turn Wi-Fi on.
        HomeHost.tap(main, R.id.btn_enable);
        assertTrue(HomeHost.wifi().isWifiEnabled());

        // An empty scan with Wi-Fi back on but location still off must switch the tip to the
        // location title instead of hiding it.
        HomeHost.scanResults();
        HomeHost.broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(main.getString(R.string.gps_disable), HomeHost.text(main, R.id.tv_tip_title));

        HomeHost.scanResults(AppHost.scanResult("Garden", "[ESS]", -60));
        // With the location title shown, the button must open the system location settings; the
        // test then expects the tip hidden and only the scanned Garden network listed.
        HomeHost.tap(main, R.id.btn_enable);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, HomeHost.started(main).get(0).getAction());
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(Collections.singletonList("Garden"), HomeHost.names(main));
    }
}
