/*
 * End-to-end checks under Robolectric, with a fresh process for each test. The first checks that
 * the answer to MainActivity's request finishes the auto-start guide. The second checks that a
 * speed-up started from the status card changes the colour of the main header. HomeHost and
 * AppHost drive the app: they start it, connect and disconnect networks, tap views and let time
 * pass.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.activity.WifiOptimizeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * One delivery across two former names: the EventMessage MainActivity posts (once
 * core.lib.wifi.util) reaches AutoStartGuide (app.common), and the tag WifiStatusFragment posts on
 * the bus (once core.base.wifi.util.bus.MessageBus) reaches WifiMainFragment (RxBus).
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusUtilsTest {

    @Rule
    public final TestRule freshProcess = HomeHost.freshProcessRule();

    @Test
    public void code266FromMainActivityEndsTheAutoStartGuide() {
        ContentResolver settings = AppHost.app().getContentResolver();
        // Turns accessibility on and lists FreeService among the enabled services before either
        // start.
        Settings.Secure.putInt(settings, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(settings, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.box.wifihomelib/com.box.wifihomelib.wifimaster.free.FreeService");
        // The answer to MainActivity's request goes on to the auto-start guide.
        assertFalse(HomeHost.start("HomeNet", "Cafe").autoStartGuide.guideFinished);
        // With the same settings, the guide is unfinished after HomeHost.start and finished after
        // AppHost.startApp.
        HomeHost.disconnect();

        assertTrue(AppHost.startApp().autoStartGuide.guideFinished);
    }

    @Test
    public void speededStatusFromTheStatusCardColoursTheHeader() {
        MainActivity main = HomeHost.start("HomeNet", "Cafe");
        View header = main.findViewById(R.id.layout_main_top_titme_bg);
        // Before any speed-up, the header has the e68222 end colour.
        assertEquals(ContextCompat.getColor(main, R.color.color_e68222_endColor), ((ColorDrawable) header.getBackground()).getColor());

        // The tap must start WifiOptimizeActivity. assertStarted returns the intent it found, and
        // that intent is used to build and set up the activity.
        HomeHost.tap(main, R.id.btn_speedup_or_open);
        Robolectric.buildActivity(WifiOptimizeActivity.class, HomeHost.assertStarted(main, WifiOptimizeActivity.class)).setup();
        // Lets 6000 ms pass so the optimisation finishes and its result reaches the status card.
        AppHost.idle(6000);

        // The card shows optimizedPercent, and the header has switched to the 4543fb start colour.
        assertEquals(String.valueOf(WifiOptimizeActivity.optimizedPercent), HomeHost.text(main, R.id.tv_speed_num));
        assertEquals(ContextCompat.getColor(main, R.color.color_4543fb_startcolor), ((ColorDrawable) header.getBackground()).getColor());
    }
}
