package core.lib.wifi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import app.common.EventBusUtils;
import app.model.VersionEntity;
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
import org.robolectric.shadows.ShadowToast;

/** Job 1: the start fetches the base config from the server and caches it; the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {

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
    public void startFetchesAndCachesTheBaseConfig() throws Exception {
        try (StandIn server = new StandIn().pointApp()) {
            AppHost.connectWifi("HomeNet");
            plugCharger(0);
            AppHost.startApp();
            assertTrue("no base config", StandIn.await(() -> BaseConfigManager.getInstance().getCacheBaseConfigEntity() != null, 20000));

            String device = server.printed("baseInfoV1 device: ");
            assertNotNull("the stand-in got no device parameters: " + server.lines, device);
            assertTrue(device, device.contains("\"pkg\":\"com.box.wifihomelib\""));
            // A later start reads the cached config before its own fetch.
            BaseConfigManager.instance = null;
            BaseConfigEntity cached = BaseConfigManager.getInstance().getCacheBaseConfigEntity();
            assertEquals(7, cached.getLocationList().size());
            assertEquals("tabclick", cached.getLocationList().get(2).getAdLocationCode());
            assertEquals(1, cached.getLocationList().get(2).getShowUpperHourLimit());
            assertEquals("1.0.0", BaseConfigManager.getInstance().getAppInfo().versionName);
            assertTrue(device, device.contains("\"isCharging\":false"));

            // The charger is plugged in, then the app is opened again in the same process.
            plugCharger(BatteryManager.BATTERY_PLUGGED_AC);
            synchronized (server.lines) {
                server.lines.clear();
            }
            AppHost.launch();
            assertTrue("no second fetch", StandIn.await(() -> server.printed("baseInfoV1 device: ") != null, 20000));
            assertTrue(server.printed("baseInfoV1 device: ").contains("\"isCharging\":true"));
        }
    }

    static void plugCharger(int plugged) {
        AppHost.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    @Test
    public void updateCheckTellsOfANewerVersionOnly() {
        AppHost.startProviders();
        BaseConfigManager.getInstance().saveBaseConfig(config(1, "1.0.0"));
        UpdateChecker.check(AppHost.app());
        AppHost.idle(100);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The cached config offers a newer version; the update event checks again.
        BaseConfigManager.getInstance().saveBaseConfig(config(2, "2.0.0"));
        EventBusUtils.post(new VersionEntity());
        AppHost.idle(100);
        assertEquals("New version 2.0.0 is available", ShadowToast.getTextOfLatestToast());
    }

    static BaseConfigEntity config(int versionCode, String versionName) {
        return new Gson().fromJson("{\"appInfo\":{\"versionCode\":" + versionCode + ",\"versionName\":\""
                + versionName + "\"}}", BaseConfigEntity.class);
    }
}
