package app.wifi.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.StandIn;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the video page MainActivity shows for position 2, and the way back to the Wi-Fi home. */
@RunWith(RobolectricTestRunner.class)
public class KsVideoFragmentTest {

    @Rule
    public final TestRule freshProcess = HomeHost.freshProcessRule();

    /** Whether the stand-in server recorded a statistics event of that name. */
    static boolean reported(StandIn server, String event) {
        // StandIn's daemon reader thread adds to lines under this same lock, so streaming over it
        // while holding the lock cannot meet a concurrent add.
        synchronized (server.lines) {
            return server.lines.stream().anyMatch(line -> line.startsWith("reportV1 event:") && line.contains(event));
        }
    }

    @Test
    public void videoPageOpensReportsItsTabClickAndGivesWayToTheWifiHome() throws Exception {
        try (StandIn server = new StandIn().pointApp()) {
            MainActivity main = HomeHost.start("HomeNet");
            main.onSelect(2);
            AppHost.idle(500);
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("MainActivityWIfi2") instanceof KsVideoFragment);
            assertTrue(main.videoFragment.getView().isShown());
            assertTrue(main.wifiFragment.isHidden());
            // The report is asynchronous, so the main looper is idled for up to 20 s until the
            // server has printed it.
            assertTrue("no report: " + server.lines, StandIn.await(() -> reported(server, "tab_video_click"), 20000));

            main.onSelect(1);
            AppHost.idle(500);
            assertTrue(main.wifiFragment.getView().isShown());
            assertFalse(main.videoFragment.getView().isShown());
        }
    }
}
