/*
 * Drives MainActivity through the shared host helpers and asserts what a user would see or what
 * the app records: the bottom bar, the three steps of back, a notification's cold start, the
 * effects of the first launch, and the resume after a pause. Each test starts from a fresh process
 * through the rule, sets up Wi-Fi, providers, phone values or preferences before the launch, then
 * reads views, started intents, toasts, preferences and the bus. Started intents are drained as
 * they are read, so each check sees only what came after the last one.
 */
package com.box.wifihomelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.device.PrefsStore;
import app.model.Flag;
import app.model.NoticeEntity;
import app.ui.navigation.bottom.BottomTabView;
import app.util.SpUtils;
import com.box.wifihomelib.view.activity.WifiOptimizeActivity;
import com.box.wifihomelib.view.activity.WifiSpeedTestActivity;
import com.box.wifihomelib.view.main.WifiDetailFragment;
import com.box.wifihomelib.view.main.WifiMainFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Resets the process before and after each test, so singletons, preferences and EventBus
     * subscribers of one test do not reach the next.
     */
    @Rule
    public final TestRule freshProcess = HomeHost.freshProcessRule();

    /** Counts what the app posts on greenrobot's bus. */
    public static class Events {
        /**
         * Keeps the bus events in the order they arrived, so index 0 is the first event posted
         * after registration.
         */
        public final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onFlag(Flag flag) {
            posted.add(flag);
        }

        @Subscribe
        public void onNotice(NoticeEntity notice) {
            posted.add(notice);
        }
    }

    @Test
    public void bottomBarDrawsTheWifiTabSelectedOverTheWifiHome() {
        // HomeHost.start drains the intents that the start sent, so later intent checks see only
        // what this test caused.
        MainActivity main = HomeHost.start("HomeNet", "Cafe");

        ViewGroup bar = main.findViewById(R.id.nb_main_navigation);
        assertEquals(1, bar.getChildCount());
        BottomTabView tab = (BottomTabView) bar.getChildAt(0);
        assertEquals("WiFi", tab.label.getText().toString());
        // Compares the drawable by identity, so the check passes only when the selected icon
        // object itself is shown.
        assertSame(tab.selectedIcon, tab.iconView.getDrawable());
        assertEquals(ContextCompat.getColor(main, R.color.color_4699FF), tab.label.getCurrentTextColor());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_main_content) instanceof WifiMainFragment);
    }

    @Test
    public void backGivesDetailItsOwnBackThenToastsThenGoesHome() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        // Tapping the status icon is what puts the detail fragment into its container.
        HomeHost.tap(main, R.id.iv_status);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail) instanceof WifiDetailFragment);

        // The first back only closes the detail, so there is neither a toast nor a home intent
        // yet.
        main.onBackPressed();
        AppHost.idle(500);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail));
        assertNull(ShadowToast.getLatestToast());

        // Drains what has been started so far, so the next check looks only at what the second
        // back starts.
        HomeHost.started(main);
        main.onBackPressed();
        // The second back only shows the exit toast and starts nothing that carries the home
        // category.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeHost.started(main).stream().noneMatch(i -> i.hasCategory(Intent.CATEGORY_HOME)));
        main.onBackPressed();
        // The third back within the toast's time starts the launcher's home.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aColdStartFromANotificationOpensItsFunctionOverTheWifiHome() {
        AppHost.connectWifi("HomeNet");
        AppHost.startProviders();
        AppHost.grantPermissions();
        // Extra value 3 is the notification case that this test expects to open the speed test.
        Intent intent = new Intent(AppHost.app(), MainActivity.class).putExtra("notification_flag", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Answers the permission request that the activity made during setup; the speed test is
        // started only after this grant.
        HomeHost.grantRequest(main);
        HomeHost.assertStarted(main, WifiSpeedTestActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_main_content) instanceof WifiMainFragment);
    }

    @Test
    public void permissionResult111SetsWallpaperPostsFlagSavesIdsAndScans() {
        AppHost.connectWifi("HomeNet", "Garden");
        // Phone identifiers are set before the launch, because the app reads them when the
        // permission result arrives.
        TelephonyManager phone = (TelephonyManager) AppHost.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setImei("860000000000001");
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setSubscriberId("460001234567890");
        AppHost.startProviders();
        Events events = new Events();
        // Registered before the launch, so the Flag posted during startup is the first element of
        // posted.
        EventBus.getDefault().register(events);

        MainActivity main = AppHost.launch();

        // Each following check is one effect of the launch: the live-wallpaper chooser intent, the
        // stored wallpaper flag, a Flag with enabled false, the saved IMEI and IMSI, and a list
        // filled with the connected network and the one nearby.
        assertTrue(HomeHost.started(main).stream().anyMatch(i -> "android.service.wallpaper.CHANGE_LIVE_WALLPAPER".equals(i.getAction())));
        assertTrue(SpUtils.getBoolean("wall_paper_status", false));
        assertFalse(((Flag) events.posted.get(0)).enabled);
        assertTrue(PrefsStore.getImei().contains("860000000000001"));
        assertEquals("460001234567890", PrefsStore.getImsi());
        assertEquals(Arrays.asList("HomeNet", "Garden"), HomeHost.names(main));
    }

    @Test
    public void resumeAfterPauseShowsTheOptimizeGuideOncePostsNoticeAndScans() throws Exception {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        // Marks the wallpaper as already handled, so the resume goes on to the optimize guide.
        SpUtils.putBoolean("wall_paper_status", true);
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Gives the next scan two results; the list later shows them in the same order.
        HomeHost.scanResults(AppHost.scanResult("HomeNet", "[WPA2-PSK-CCMP][ESS]", -50), AppHost.scanResult("Garden", "[ESS]", -60));

        HomeHost.pauseAndResume(main);
        // The guide names the connected network and is marked as opened automatically.
        Intent guide = HomeHost.assertStarted(main, WifiOptimizeActivity.class);
        assertEquals("HomeNet", guide.getStringExtra("wifi"));
        assertTrue(guide.getBooleanExtra("is_auto", false));
        assertTrue(events.posted.get(0) instanceof NoticeEntity);
        assertEquals(Arrays.asList("HomeNet", "Garden"), HomeHost.names(main));

        // A second round starts no guide, because the guide shows only once, yet the bus has two
        // posts in total after both resumes.
        HomeHost.pauseAndResume(main);
        assertNull(HomeHost.find(main, WifiOptimizeActivity.class));
        assertEquals(2, events.posted.size());
    }
}
