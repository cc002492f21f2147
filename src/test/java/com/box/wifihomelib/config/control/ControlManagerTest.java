/*
 * Checks ControlManager's decision on whether an ad placement may show: no user id, config or
 * placement means no show, and otherwise a day cap, an hourly cap and a minimum interval between
 * shows. One test gets its config from the StandIn server through a real app start, while the
 * others cache a one-placement config through save and move the stored show times back to simulate
 * time passing. Every test starts and ends with a process reset, so counters and preferences come
 * only from the steps inside that test.
 */
package com.box.wifihomelib.config.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.StandIn;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.config.BaseConfigManager;
import com.box.wifihomelib.entity.BaseConfigEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the ad-placement control follows the caps of the fetched config. */
@RunWith(RobolectricTestRunner.class)
public class ControlManagerTest {

    /**
     * This rule only ends background work; the process reset is done in setUp and tearDown.
     */
    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    @Before
    public void setUp() throws Exception {
        AppHost.resetProcess();
    }

    /** Leaves no client, counters, preferences or WorkManager of this test to the next one. */
    @After
    public void tearDown() throws Exception {
        AppHost.resetProcess();
    }

    @Test
    public void canShowFollowsTheCapsOfTheFetchedConfig() throws Exception {
        // The user id is stored first, because without one canShow is always false.
        StandIn.storeUserId("u1");
        try (StandIn server = new StandIn().pointApp()) {
            AppHost.connectWifi("HomeNet");
            AppHost.startApp();
            // The server is closed once the fetched config has reached BaseConfigManager; after
            // that the checks run on the cached copy.
            assertTrue("no base config", StandIn.await(() -> BaseConfigManager.getInstance().getControlConfig() != null, 20000));
        }
        ControlManager control = ControlManager.getInstance();
        // The stand-in's config allows one tab-click show an hour and 20 after-clean shows a day.
        assertTrue(control.canShow(ControlManager.TAB_CLICK));
        // One show uses the single tab-click show allowed for the hour, while the after-clean
        // placement keeps its own counters.
        control.changeShowStatus(ControlManager.TAB_CLICK);
        assertFalse(control.canShow(ControlManager.TAB_CLICK));
        assertTrue(control.canShow(ControlManager.CLEAR_AFTER));
    }

    @Test
    public void falseWithoutUserIdConfigOrPlacement() {
        StandIn.storeUserId("u1");
        // There is no config yet, so the answer is false even with a user id.
        assertFalse(ControlManager.getInstance().canShow(ControlManager.HOME));
        save(ControlManager.HOME, 5, 5, 0);
        assertTrue(ControlManager.getInstance().canShow(ControlManager.HOME));
        // QUIT has no entry in the saved config, so it cannot show.
        assertFalse(ControlManager.getInstance().canShow(ControlManager.QUIT));
        StandIn.storeUserId("");
        // An empty user id blocks a placement that has a config.
        assertFalse(ControlManager.getInstance().canShow(ControlManager.HOME));
    }

    @Test
    public void dayCapHoldsAcrossARestartUntilTheNextDay() throws Exception {
        StandIn.storeUserId("u1");
        // The day cap is 2, the hour cap 5 and there is no interval, so the second show reaches
        // the day cap first.
        save(ControlManager.HOME, 2, 5, 0);
        ControlManager.getInstance().changeShowStatus(ControlManager.HOME);
        ControlManager.getInstance().changeShowStatus(ControlManager.HOME);
        assertFalse(ControlManager.getInstance().canShow(ControlManager.HOME));

        // A new process reads the counters from sp_control_config.
        AppHost.resetProcess();
        assertFalse(ControlManager.getInstance().canShow(ControlManager.HOME));

        ControlData data = ControlManager.getInstance().getControlData(ControlManager.HOME);
        // Moving the last show 48 hours back puts it on an earlier day, so the day count starts
        // over.
        data.setLastShowTime(data.getLastShowTime() - 48 * ControlManager.ONE_HOUR);
        assertTrue(ControlManager.getInstance().canShow(ControlManager.HOME));
        ControlManager.getInstance().changeShowStatus(ControlManager.HOME);
        // The total is 1 rather than 3, because the counter restarted for the new day.
        assertEquals(1, ControlManager.getInstance().getControlData(ControlManager.HOME).getTotalShowCount());
    }

    @Test
    public void hourCapStartsAWindowAtTheFirstShowAfterAnHour() {
        StandIn.storeUserId("u1");
        // The day cap is 10 and the hour cap 2, so two shows fill the hourly window.
        save(ControlManager.HOME, 10, 2, 0);
        ControlManager control = ControlManager.getInstance();
        control.changeShowStatus(ControlManager.HOME);
        control.changeShowStatus(ControlManager.HOME);
        assertFalse(control.canShow(ControlManager.HOME));

        ControlData data = control.getControlData(ControlManager.HOME);
        // The window's first show is moved an hour and a minute back, so the window has expired.
        data.setFirstShowTime(data.getFirstShowTime() - ControlManager.ONE_HOUR - 60000);
        assertTrue(control.canShow(ControlManager.HOME));
        control.changeShowStatus(ControlManager.HOME);
        // The next show opens a new window with count 1, so one more show is allowed before the
        // cap of 2 blocks again.
        assertTrue(control.canShow(ControlManager.HOME));
        control.changeShowStatus(ControlManager.HOME);
        assertFalse(control.canShow(ControlManager.HOME));
    }

    @Test
    public void intervalMustPassBetweenShows() {
        StandIn.storeUserId("u1");
        // Intervals are given in seconds, so 30 here means 30000 ms between shows.
        save(ControlManager.HOME, 10, 10, 30);
        ControlManager control = ControlManager.getInstance();
        control.changeShowStatus(ControlManager.HOME);
        assertFalse(control.canShow(ControlManager.HOME));
        ControlData data = control.getControlData(ControlManager.HOME);
        // 31000 ms is 31 seconds, which is more than the 30-second interval, so the placement can
        // show again.
        data.setLastShowTime(data.getLastShowTime() - 31000);
        assertTrue(control.canShow(ControlManager.HOME));
    }

    /** Caches a config with one placement, as a fetched answer is cached. */
    static void save(String code, int dayLimit, int hourLimit, int intervalSeconds) {
        // For example, save(HOME, 2, 5, 0) caches
        // {"platformList":[],"locationList":[{"adLocationCode":HOME's
        // code,"showUpperDayLimit":2,"showUpperHourLimit":5,"intervalTime":0}]}.
        BaseConfigManager.getInstance().saveBaseConfig(new Gson().fromJson("{\"platformList\":[],\"locationList\":[{"
                + "\"adLocationCode\":\"" + code + "\",\"showUpperDayLimit\":" + dayLimit + ",\"showUpperHourLimit\":"
                + hourLimit + ",\"intervalTime\":" + intervalSeconds + "}]}", BaseConfigEntity.class));
    }
}
