/*
 * Covers the speed-up screen from two entries: the home screen's v_function_2 tile, and an intent
 * with notification_flag 1 passed to MainActivity.onNewIntent. From the tile, the list shows only
 * the non-system packages installed through SpeedUpHost. Pressing btn_acc then leads, through
 * timed idles, to the result fragment, its common features list, and a FinishActivity start tagged
 * with the speed-up page_from. From the notification, the boost runs once with no press. The
 * result then shows with no features adapter, and a press made while the automatic pulse is still
 * running does not add a second boost.
 */
package com.box.wifihomelib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.fragment.AccelerateScanResultFragment;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnimationActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    @Test
    public void speedUpListsTheUserAppsThenReachesTheResultPage() {
        // Two user apps and one system app. Only the two user apps should be listed.
        SpeedUpHost.install("com.example.notes", false);
        SpeedUpHost.install("com.example.maps", false);
        SpeedUpHost.install("com.android.settings", true);
        MainActivity main = AppHost.startApp();
        main.findViewById(R.id.v_function_2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        AnimationActivity speedUp = Robolectric.buildActivity(AnimationActivity.class, next).setup().get();
        AppHost.settle(1000);

        RecyclerView list = speedUp.findViewById(R.id.recycler_view);
        // rowNames sorts the names, so the scan's order does not matter. The system package must
        // be absent.
        assertEquals(Arrays.asList("com.example.maps", "com.example.notes"), SpeedUpHost.rowNames(list));

        speedUp.findViewById(R.id.btn_acc).performClick();
        // Idles and settles alternate so that both main-looper timers and background work advance.
        // The result fragment must be in fl_result once they are done.
        AppHost.idle(1000);
        AppHost.settle(1000);
        AppHost.idle(5000);
        CommonCleanResultFragment result =
                (CommonCleanResultFragment) speedUp.getSupportFragmentManager().findFragmentById(R.id.fl_result);
        // The title formats the number of apps sped up, 2 here, through Html.fromHtml, so the
        // plain text is what gets compared.
        assertEquals(Html.fromHtml(speedUp.getString(R.string.acc_result_title, 2)).toString(),
                result.mTvTitle.getText().toString());
        // The other features are offered, not speed-up itself.
        assertEquals(4, ((RecyclerView) speedUp.findViewById(R.id.recycler_common)).getChildCount());
        Intent finish = shadowOf(speedUp).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        // page_from tells FinishActivity which feature sent it.
        assertEquals("page_from_wifi_speed_up", finish.getStringExtra("page_from"));
    }

    @Test
    public void fromANotificationTheButtonPulsesByItselfAndTheResultOffersNoFeatures() {
        SpeedUpHost.install("com.example.notes", false);
        MainActivity main = AppHost.startApp();
        // onNewIntent with flag 1 makes main start the speed-up screen, which is read back as the
        // next started activity.
        main.onNewIntent(new Intent().putExtra("notification_flag", 1));
        AnimationActivity speedUp = Robolectric.buildActivity(AnimationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.settle(1000);
        AppHost.idle(3000);
        // boostCount reaching 1 after the 3 s idle shows that the pulse ran by itself, with no
        // click.
        assertEquals(1, speedUp.boostCount);
        AppHost.settle(1000);
        AppHost.idle(5000);
        assertTrue(speedUp.resultShown);
        // A null adapter on recycler_common, where the tile entry showed four rows, shows that the
        // notification entry offers no features.
        assertNull(((RecyclerView) speedUp.findViewById(R.id.recycler_common)).getAdapter());
    }

    /** A tap before the auto pulse ends slides the apps out once; the pulse's end counts no 0. */
    @Test
    public void aTapDuringTheAutoPulseKeepsTheCount() {
        SpeedUpHost.install("com.example.notes", false);
        MainActivity main = AppHost.startApp();
        main.onNewIntent(new Intent().putExtra("notification_flag", 1));
        ActivityController<AnimationActivity> controller = Robolectric.buildActivity(AnimationActivity.class,
                shadowOf(main).getNextStartedActivity());
        // Registered before setup, so the callback fires when the scan fragment first resumes. It
        // then clicks btn_acc while the automatic pulse is still under way.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager fm, Fragment f) {
                        if (f instanceof AccelerateScanResultFragment) {
                            f.requireView().findViewById(R.id.btn_acc).performClick();
                        }
                    }
                }, false);
        AnimationActivity speedUp = controller.setup().get();
        AppHost.settle(1000);
        AppHost.idle(3000);
        // Still 1: the tap and the pulse's end together count a single boost.
        assertEquals(1, speedUp.boostCount);
    }
}
