/*
 * Robolectric tests of the WiFi detail page, opened from the home page's network list or from its
 * status card. In start, HomeNet is connected with Cafe in range, an encrypted Office network is
 * added to the scan results, the app is started, and earlier toasts are cleared. Connection
 * progress is driven by hand: networkState broadcasts network-state changes, and joined sets the
 * connection info the WifiManager shadow reports. detailShown tells whether the page still
 * occupies fl_fragment_detail, which is how each test sees the page close or stay. tap clears
 * SafeClickListener's lastClickTime before each click and idles 500 ms afterwards.
 */
package com.box.wifihomelib.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.click.SafeClickListener;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.dialog.AlertDialogFragment;
import com.box.wifihomelib.view.dialog.WifiConnectDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiDetailFragmentTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    MainActivity main;
    /**
     * The app's WifiManager, whose shadow the tests program and inspect.
     */
    WifiManager wifi;

    @Before
    public void start() {
        AppHost.connectWifi("HomeNet", "Cafe");
        wifi = (WifiManager) AppHost.app().getSystemService(Context.WIFI_SERVICE);
        // The scan results are copied into a new list so Office can be added before the shadow
        // receives the list back.
        List<ScanResult> results = new ArrayList<>(wifi.getScanResults());
        // The capability string and the -60 level are what the detail rows show as the security
        // "WPA2" and the signal "-60 dBm".
        results.add(AppHost.scanResult("Office", "[WPA2-PSK-CCMP][ESS]", -60));
        shadowOf(wifi).setScanResults(results);
        main = AppHost.startApp();
        // Clears toasts shown while the app started, so the counts and latest texts come only from
        // the test.
        ShadowToast.reset();
    }

    @Test
    public void listOpensTheDetailsOfAnEncryptedNetwork() {
        WifiDetailFragment detail = openFromList("Office");
        assertEquals("Connect now", detail.mBtnOperate.getText().toString());
        assertEquals("WPA2", rowValue(detail, R.string.wifi_arg_security));
        assertEquals("-60 dBm", rowValue(detail, R.string.wifi_arg_signal));

        // The header's back icon removes the detail page.
        detail.mHeaderView.leftIcon.performClick();
        AppHost.idle(500);
        assertNull(detailShown());
    }

    @Test
    public void openNetworkConnectsDirectlyAndItsConnectedStateIsTheSuccess() {
        WifiDetailFragment detail = openFromList("Cafe");
        assertEquals("Open", rowValue(detail, R.string.wifi_arg_security));
        tap(detail.mBtnOperate);
        // The button is disabled while an attempt is running.
        assertFalse(detail.mBtnOperate.isEnabled());
        // The open network is saved with its SSID in quotes, the form WifiConfiguration uses.
        WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", saved.SSID);
        // The shadow records the last network enabled; its id must be the saved one.
        assertEquals(saved.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        networkState(NetworkInfo.DetailedState.CONNECTING);
        // The connection info is switched to Cafe before CONNECTED arrives. The CONNECTED state
        // alone does not end the attempt, as the timeout test shows.
        joined("Cafe");
        networkState(NetworkInfo.DetailedState.CONNECTED);
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertNull(detailShown());
    }

    @Test
    public void passwordDialogRefusesAnEmptyPasswordThenConnectsAndAFailedStateIsTold() {
        WifiDetailFragment detail = openFromList("Office");
        tap(detail.mBtnOperate);
        WifiConnectDialog dialog = (WifiConnectDialog) main.getSupportFragmentManager().findFragmentByTag("WifiConnectDialog");
        assertEquals("Office", dialog.mTvWifiName.getText().toString());

        // Confirming with an empty password only shows a toast. The dialog stays open and no
        // network is saved.
        tap(dialog.getView().findViewById(R.id.btn_wifi_yes));
        assertEquals("请输入WiFi密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        dialog.mEtWifiPw.setText("secret");
        // The eye icon switches the field to HideReturnsTransformationMethod, which shows the
        // password in plain text.
        tap(dialog.mIvWifiPwOpen);
        assertTrue(dialog.mEtWifiPw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(dialog.getView().findViewById(R.id.btn_wifi_yes));
        assertFalse(dialog.isAdded());
        WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Office\"", saved.SSID);
        // The pre-shared key is stored quoted, like the SSID.
        assertEquals("\"secret\"", saved.preSharedKey);
        // The dialog's AdEntity reached the detail on the bus: the attempt runs.
        assertFalse(detail.mBtnOperate.isEnabled());

        networkState(NetworkInfo.DetailedState.AUTHENTICATING);
        // A DISCONNECTED state after an in-progress one ends the attempt as a failure. The button
        // is re-enabled and the page stays open.
        networkState(NetworkInfo.DetailedState.DISCONNECTED);
        assertEquals("连接失败，请检查密码后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.mBtnOperate.isEnabled());
        assertEquals("Connect now", detail.mBtnOperate.getText().toString());
        assertSame(detail, detailShown());
    }

    @Test
    public void onlyAConnectedStateOfThisNetworkEndsTheAttemptElseTheTimeoutDoesAfter15s() {
        WifiDetailFragment detail = openFromList("Cafe");
        long posted = SystemClock.uptimeMillis();
        tap(detail.mBtnOperate);
        // A DISCONNECTED before any in-progress state is a stale one; HomeNet is still connected.
        networkState(NetworkInfo.DetailedState.DISCONNECTED);
        networkState(NetworkInfo.DetailedState.CONNECTING);
        // The connection info still names HomeNet here, so this CONNECTED state does not count for
        // Cafe.
        networkState(NetworkInfo.DetailedState.CONNECTED);
        assertEquals(0, ShadowToast.shownToastCount());
        assertSame(detail, detailShown());

        // The clock runs on with the home page's animations, so the time is read back.
        AppHost.idle(posted + 14000 - SystemClock.uptimeMillis());
        // Still under 15 s since the tap, and no toast has been shown yet.
        assertTrue(SystemClock.uptimeMillis() < posted + 15000);
        assertEquals(0, ShadowToast.shownToastCount());
        // Idling to exactly 15 s after the tap fires the timeout, which shows its toast and closes
        // the page.
        AppHost.idle(posted + 15000 - SystemClock.uptimeMillis());
        assertEquals("当前路由器有误，连接失败", ShadowToast.getTextOfLatestToast());
        assertNull(detailShown());
    }

    @Test
    public void noToastAfterLeavingDuringAnAttempt() {
        WifiDetailFragment detail = openFromList("Cafe");
        tap(detail.mBtnOperate);
        detail.mHeaderView.leftIcon.performClick();
        AppHost.idle(500);
        assertNull(detailShown());
        // Idles well past the 15 s timeout; leaving the page while an attempt runs must suppress
        // its toast.
        AppHost.idle(20000);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void statusCardOpensTheConnectedNetworkWhichIsForgotten() {
        // A saved HomeNet configuration gives the forget action something to remove.
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"HomeNet\"";
        wifi.addNetwork(config);
        WifiDetailFragment detail = openFromStatusCard();
        assertEquals("Forget this network", detail.mBtnOperate.getText().toString());
        assertEquals("WPA2", rowValue(detail, R.string.wifi_arg_security));

        tap(detail.mBtnOperate);
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
        assertNull(detailShown());
    }

    @Test
    public void aFailedForgetOffersTheSystemPicker() {
        WifiDetailFragment detail = openFromStatusCard();
        tap(detail.mBtnOperate);
        AlertDialogFragment dialog = (AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        assertEquals("Could not forget this network", dialog.mTitleTv.getText().toString());
        assertSame(detail, detailShown());

        tap(dialog.mPositiveTv);
        // Confirming opens the system network picker, and both the page and the dialog close.
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(detailShown());
        assertFalse(dialog.isAdded());
    }

    /** The network-state broadcast the system sends while the radio connects. */
    static void networkState(NetworkInfo.DetailedState state) {
        // The coarse state is CONNECTED only for a DetailedState of CONNECTED; every other state,
        // DISCONNECTED included, is sent as CONNECTING.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.CONNECTING);
        AppHost.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Idling lets the app's receiver handle the broadcast before the next step.
        AppHost.idle(100);
    }

    void joined(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The supplicant state COMPLETED, together with the SSID, makes the shadow report a
        // finished association with that network.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    static void tap(View view) {
        // lastClickTime is zeroed before each click, so the time recorded by an earlier click is
        // cleared first.
        SafeClickListener.getInstance().lastClickTime = 0;
        view.performClick();
        AppHost.idle(500);
    }

    WifiDetailFragment openFromStatusCard() {
        tap(main.findViewById(R.id.tv_status_title));
        WifiDetailFragment detail = detailShown();
        assertNotNull(detail);
        return detail;
    }

    WifiDetailFragment openFromList(String ssid) {
        // The network's name is searched for across the whole window, since the list sits inside
        // nested fragments.
        TextView name = findText(main.getWindow().getDecorView(), R.id.tv_wifi_name, ssid);
        assertNotNull(ssid + " is not in the list", name);
        View item = name;
        // Climbs from the name to the view that is a direct child of a RecyclerView, the item that
        // receives the click.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        tap(item);
        WifiDetailFragment detail = detailShown();
        assertNotNull(detail);
        return detail;
    }

    WifiDetailFragment detailShown() {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail);
        // Returns null both when the container is empty and when it holds some other fragment.
        return fragment instanceof WifiDetailFragment ? (WifiDetailFragment) fragment : null;
    }

    /**
     * Matches rows by their label text and returns the value beside it. The result is null if no
     * attached row carries that label.
     */
    static String rowValue(WifiDetailFragment detail, int nameRes) {
        String name = detail.getString(nameRes);
        RecyclerView rows = detail.mRecyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_args_name)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_args_value)).getText().toString();
            }
        }
        return null;
    }

    /**
     * A depth-first search in child order; it returns the first view with both the id and the
     * exact text, or null when there is none.
     */
    static TextView findText(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
