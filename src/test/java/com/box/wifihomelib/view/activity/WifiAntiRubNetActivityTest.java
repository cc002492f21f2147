/*
 * Tests the device scan screen opened from the home screen's v_anti_rub_net tile, with a custom IP
 * range in default shared preferences. The first test checks the full run: the scanned list, the
 * result title and link, and the device list that link opens. The second holds the sweep's
 * AsyncTask in a list to check two things: the long-scan toast, and that a repeated network
 * broadcast starts no second sweep. The third covers scanning with no Wi-Fi and losing Wi-Fi
 * mid-sweep, including the cancellation when the activity is destroyed.
 */
package com.box.wifihomelib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;


import app.lib.wifi.common.network.host.HostBean;
import app.ui.click.SafeClickListener;
import app.util3.AbstractHostDiscoverTask;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.box.wifihomelib.view.main.WifiAntiRubDeviceListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The sweep only ever reaches 127.0.0.1 to 127.0.0.4: the prefs range is set before every start. */
@RunWith(RobolectricTestRunner.class)
public class WifiAntiRubNetActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    /**
     * Serves both as the ends of the prefs range and as the expected host set.
     */
    static final String[] LOOPBACK = {"127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4"};

    MainActivity main;

    @Before
    public void start() {
        // HomeNet is the network the result subtitle later names as connected.
        AppHost.connectWifi("HomeNet", "Cafe");
        main = AppHost.startApp();
        // commit() writes at once, so the custom range is in place before any sweep reads it.
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("ip_custom", true)
                .putString("ip_start", LOOPBACK[0]).putString("ip_end", LOOPBACK[3]).commit();
    }

    @Test
    public void statusCardScanListsTheLoopbackHostsThenTheResultWhoseLinkOpensTheDeviceList() {
        WifiAntiRubNetActivity scan = openAntiRubNet().get();
        CommonCleanResultFragment result = WifiOptimizeActivityTest.awaitResult(scan);

        // The lists are compared as sorted sets, because the probes finish in any order.
        assertEquals(hosts(), names(scan.devices));
        assertEquals(4, scan.adapter.getItemCount());
        assertEquals("Devices found: 4", scan.mTvScannedDevices.getText().toString());
        assertEquals("4 devices on this network", result.mTvTitle.getText().toString());
        assertEquals("Connected to HomeNet. View >", result.mTvSubtitle.getText().toString());
        for (HostBean host : scan.devices) {
            // this phone's own address is the phone row
            assertEquals(host.name, host.name.equals("127.0.0.1") ? 1 : 0, host.type);
        }

        Spanned subtitle = (Spanned) result.mTvSubtitle.getText();
        // The link is the ClickableSpan in the subtitle. Calling its onClick opens the device list
        // fragment in fl_device_list.
        ClickableSpan[] links = subtitle.getSpans(0, subtitle.length(), ClickableSpan.class);
        assertEquals("View >", subtitle.subSequence(subtitle.getSpanStart(links[0]), subtitle.getSpanEnd(links[0])).toString());
        links[0].onClick(result.mTvSubtitle);
        AppHost.idle(500);
        WifiAntiRubDeviceListFragment list = (WifiAntiRubDeviceListFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_device_list);
        assertEquals(hosts(), names(list.adapter.items));
        assertEquals(4, list.mRecyclerView.getChildCount());
        TextView row = list.mRecyclerView.getChildAt(0).findViewById(R.id.tv_device_name);
        assertTrue(row.getText().toString().startsWith("127.0.0."));

        // a quick sweep gives no "takes a while" toast
        AppHost.idle(WifiAntiRubNetActivity.SCAN_TOO_LONG_MS + 1000);
        assertNotEquals(scan.getString(R.string.wifi_scan_too_long), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongSweepToastsOnceAndARepeatedConnectionReportStartsNoSecondSweep() {
        List<Runnable> held = new ArrayList<>();
        // held::add queues the sweep's runnable instead of running it, so the sweep stays
        // unfinished until the test releases it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        WifiAntiRubNetActivity scan = openAntiRubNet().get();
        // Waits until the sweep has been queued.
        WifiOptimizeActivityTest.until(() -> !held.isEmpty());

        // the connector tells the same connection again while the sweep runs
        AppHost.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        AppHost.settle(300);
        // Still one held runnable: the repeated report did not queue another sweep.
        assertEquals(1, held.size());
        assertNull(ShadowToast.getTextOfLatestToast());
        // After SCAN_TOO_LONG_MS the too-long toast appears. The count check makes sure it was
        // shown only once.
        AppHost.idle(WifiAntiRubNetActivity.SCAN_TOO_LONG_MS);
        assertEquals(scan.getString(R.string.wifi_scan_too_long), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // Running the held runnable on its own thread lets the sweep finish, so the result can
        // appear.
        new Thread(held.get(0)).start();
        WifiOptimizeActivityTest.awaitResult(scan);
        assertEquals(hosts(), names(scan.devices));
        // 4 devices against a 4-address set, so no host was added twice.
        assertEquals(4, scan.devices.size());
    }

    @Test
    public void withoutWifiOrLosingItDuringTheSweepTheScanEndsWithTheErrorToast() {
        WifiManager wifi = (WifiManager) AppHost.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connected = wifi.getConnectionInfo();
        // An empty WifiInfo gives the screen no connection.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        WifiAntiRubNetActivity scan = openAntiRubNet().get();
        AppHost.settle(300);
        assertTrue(scan.isFinishing());
        assertEquals(scan.getString(R.string.wifi_scan_error), ShadowToast.getTextOfLatestToast());
        // The failed start leaves no scan task behind.
        assertNull(scan.viewModel.scanTask);

        ShadowToast.reset();
        // The real connection is restored so the second opening can start a sweep.
        shadowOf(wifi).setConnectionInfo(connected);
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<WifiAntiRubNetActivity> controller = openAntiRubNet();
        WifiOptimizeActivityTest.until(() -> !held.isEmpty());
        // The task is kept here because the activity is destroyed before it is checked.
        AbstractHostDiscoverTask sweep = controller.get().viewModel.scanTask;
        // The connection drops while the sweep is held, and the broadcast reports the change.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        AppHost.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        AppHost.settle(300);
        assertTrue(controller.get().isFinishing());
        assertEquals(scan.getString(R.string.wifi_scan_error), ShadowToast.getTextOfLatestToast());
        // Destroying the activity must cancel the held sweep.
        controller.pause().stop().destroy();
        assertTrue("leaving stops the sweep", sweep.isCancelled());
    }

    ActivityController<WifiAntiRubNetActivity> openAntiRubNet() {
        // The throttle is reset because a test may open the screen twice in quick succession.
        SafeClickListener.getInstance().lastClickTime = 0;
        main.findViewById(R.id.v_anti_rub_net).performClick();
        AppHost.idle(100);
        // The scan screen is built from the intent the tile click started.
        return Robolectric.buildActivity(WifiAntiRubNetActivity.class,
                WifiOptimizeActivityTest.started(main, WifiAntiRubNetActivity.class)).setup();
    }

    static TreeSet<String> hosts() {
        // The expected names as a sorted set, so they compare with names() regardless of order.
        TreeSet<String> hosts = new TreeSet<>();
        for (String ip : LOOPBACK) {
            hosts.add(ip);
        }
        return hosts;
    }

    /** The probes run in parallel, so the hosts come in any order. */
    static TreeSet<String> names(List<HostBean> devices) {
        // A TreeSet both sorts the names and drops repeats, so a size check on the list is needed
        // to catch duplicates.
        TreeSet<String> names = new TreeSet<>();
        for (HostBean host : devices) {
            names.add(host.name);
        }
        return names;
    }
}
