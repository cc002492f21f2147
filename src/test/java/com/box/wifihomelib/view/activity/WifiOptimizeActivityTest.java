/*
 * Robolectric tests for the Wi-Fi optimize screen that opens from the home status card's button.
 * Each test clears the two static fields of WifiOptimizeActivity, connects to "HomeNet", starts
 * the app, taps the button, and builds the activity from the intent that MainActivity started. The
 * test then runs the clock and real threads until the result fragment appears in fl_result. The
 * first run's percentage is drawn at random, and a later run keeps the stored one. The static
 * helpers started, awaitResult and until are also used by the speed test class.
 */
package com.box.wifihomelib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ui.click.SafeClickListener;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.utils.rxbus.RxBus;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WifiOptimizeActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    MainActivity main;

    @Before
    public void start() {
        // Both are static: the first result of the process draws the percentage.
        WifiOptimizeActivity.optimizeGuideShown = false;
        WifiOptimizeActivity.optimizedPercent = 0;
        // The first name is the current network, which the screen shows as its Wi-Fi name.
        AppHost.connectWifi("HomeNet", "Cafe");
        main = AppHost.startApp();
    }


    @Test
    public void statusCardOptimizeReachesTheResultWithItsPercentage() {
        WifiOptimizeActivity optimize = tapOptimize();
        assertEquals("HomeNet", optimize.mTvWifiName.getText().toString());
        CommonCleanResultFragment result = awaitResult(optimize);

        // The percentage is read only after the result shows, from the static field that the run
        // filled.
        int percent = WifiOptimizeActivity.optimizedPercent;
        // The bounds are inclusive, so any drawn value from 70 to 99 passes.
        assertTrue("percent " + percent, percent >= 70 && percent <= 99);
        assertEquals("Wi-Fi optimized", result.mTvTitle.getText().toString());
        assertEquals("Network speed up by " + percent + "%", result.mTvSubtitle.getText().toString());
        // The Flag reaches the status card, which shows the same percentage.
        assertEquals(String.valueOf(percent), ((TextView) main.findViewById(R.id.tv_speed_num)).getText().toString());

        // Subscribing before finish is what lets the posts made during finish be counted. The two
        // posts may fall across the two topics in any split.
        List<Object> posted = new ArrayList<>();
        RxBus.getInstance().observe("permission_dialog").subscribe(posted::add);
        RxBus.getInstance().observe("scan_start").subscribe(posted::add);
        optimize.finish();
        assertEquals(2, posted.size());
        optimize.finish();
        assertEquals("the posts come with the first finish only", 2, posted.size());
    }

    @Test
    public void laterOptimizeSkipsTheScanAndKeepsThePercentage() {
        // These presets make it look as if an earlier optimize already ran with 85%.
        WifiOptimizeActivity.optimizeGuideShown = true;
        WifiOptimizeActivity.optimizedPercent = 85;
        WifiOptimizeActivity optimize = tapOptimize();
        // No scan: its animation and tips are hidden. The finish animation may be over already, as
        // Robolectric runs the clock a frame at a time while the home page animates.
        assertEquals(View.INVISIBLE, optimize.mLottieWifiOpt.getVisibility());
        assertEquals(View.INVISIBLE, optimize.mTipsLay.getVisibility());

        CommonCleanResultFragment result = awaitResult(optimize);
        assertEquals("Wi-Fi already optimized", result.mTvTitle.getText().toString());
        assertEquals("Your network is at its best", result.mTvSubtitle.getText().toString());
        // The stored percentage is not drawn again on a later run.
        assertEquals(85, WifiOptimizeActivity.optimizedPercent);
        assertEquals("85", ((TextView) main.findViewById(R.id.tv_speed_num)).getText().toString());
    }

    @Test
    public void closingTheScreenAfterTheScanShowsNoResult() {
        // Resetting the last click time keeps the click listener from dropping this tap as too
        // soon after an earlier one.
        SafeClickListener.getInstance().lastClickTime = 0;
        main.findViewById(R.id.btn_speedup_or_open).performClick();
        AppHost.idle(100);
        // The controller is kept, unlike in tapOptimize, so the test can destroy the activity
        // itself.
        ActivityController<WifiOptimizeActivity> controller =
                Robolectric.buildActivity(WifiOptimizeActivity.class, started(main, WifiOptimizeActivity.class)).setup();
        WifiOptimizeActivity optimize = controller.get();
        // The scan's last turn ends; its result is due half a second later.
        until(() -> optimize.mIvStatus2.getAnimation() == null || optimize.mIvStatus2.getAnimation().hasEnded());
        optimize.mHeaderView.leftIcon.performClick();
        // The controller tears the activity down after the back tap, before the result's
        // half-second delay runs out.
        controller.pause().stop().destroy();
        // These 1000 ms pass the moment the result was due. The guide flag is still false
        // afterwards, so no result was shown.
        AppHost.idle(1000);
        assertFalse(WifiOptimizeActivity.optimizeGuideShown);
    }

    WifiOptimizeActivity tapOptimize() {
        SafeClickListener.getInstance().lastClickTime = 0;
        main.findViewById(R.id.btn_speedup_or_open).performClick();
        AppHost.idle(100);
        return Robolectric.buildActivity(WifiOptimizeActivity.class, started(main, WifiOptimizeActivity.class)).setup().get();
    }

    /**
     * Pops started intents in order and drops any that are not for cls, so a later call does not
     * see them. It returns the first match and throws if none is left.
     */
    static Intent started(Activity from, Class<?> cls) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Runs the clock (the animations) and real threads (Lottie's loading) until the result shows. */
    static CommonCleanResultFragment awaitResult(androidx.fragment.app.FragmentActivity activity) {
        // This waits until the fragment is attached, then gives it 500 ms more of clock before its
        // views are read.
        until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_result) != null);
        AppHost.idle(500);
        CommonCleanResultFragment result = (CommonCleanResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_result);
        assertNotNull(result.mTvTitle);
        return result;
    }

    static void until(BooleanSupplier done) {
        // The 30-second limit is measured in wall-clock time, because Lottie's loading runs on
        // real threads that the Robolectric clock does not drive.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the looper clock 50 ms, then sleeps 5 ms of real time so the
            // background threads can progress.
            AppHost.idle(50);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
