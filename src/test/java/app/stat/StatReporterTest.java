package app.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import app.net.StandIn;
import app.util.SpUtils;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.SplashActivity;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Job 2: usage statistics reach the server only once the user has approved. */
@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    @Before
    public void setUp() throws Exception {
        AppHost.resetProcess();
        // Runs after resetProcess, which clears only cached preferences, so this id is the one
        // PrefsStore reads in the fresh process.
        StandIn.storeUserId("u1");
    }

    /** Leaves no client, counters, preferences or WorkManager of this test to the next one. */
    @After
    public void tearDown() throws Exception {
        AppHost.resetProcess();
    }

    @Test
    public void approvedStartReportsTheSplashEvent() throws Exception {
        try (StandIn server = new StandIn().pointApp()) {
            AppHost.connectWifi("HomeNet");
            AppHost.startApp();
            // Idles the main looper for up to 20 s while the request travels over loopback; on
            // failure the message shows what the server printed.
            assertTrue("no event: " + server.lines, StandIn.await(() -> SpUtils.getBoolean("app_splash_status", false), 20000));
            // Compared as parsed Gson trees, so whitespace and the key order inside objects do not
            // matter, but the array must hold exactly this one event.
            assertEquals(JsonParser.parseString("[{\"action\":\"wifi_user_action\",\"value\":\"\",\"commonInfo\":{},"
                    + "\"extendParam\":{\"event\":\"event_1\"},\"target\":{}}]"), JsonParser.parseString(server.events()));
        }
    }

    @Test
    public void unapprovedSplashSendsNothing() throws Exception {
        try (StandIn server = new StandIn().pointApp()) {
            // Only the providers: no Wi-Fi, no granted permissions and no MainActivity.
            AppHost.startProviders();
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Activity activity = splash.get();
            int[] denied = new int[AppHost.PERMISSIONS.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            // Answers the splash's request with every listed permission denied.
            activity.onRequestPermissionsResult(111, AppHost.PERMISSIONS, denied);
            activity.onBackPressed();
            // Robolectric does not destroy a finished activity itself, so the splash's end runs
            // only here.
            splash.pause().stop().destroy();
            AppHost.settle(1000);

            // The splash's end reported the event, and it was dropped for want of approval.

            assertTrue(ShadowLog.getLogsForTag("LJQ").stream().anyMatch(log -> log.type == Log.DEBUG && log.msg.equals("event:event_1")));
            assertFalse(SpUtils.getBoolean("isApproved", false));
            // Compared as text, so the server's reply must be exactly an empty JSON array.
            assertEquals("[]", server.events());
        }
    }
}
