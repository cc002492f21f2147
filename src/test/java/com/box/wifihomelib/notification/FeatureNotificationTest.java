/*
 * Drives the feature notification from the app's start to the screen a tap opens, inside
 * Robolectric. In the first test, starting the app must leave one pending job, and the test runs
 * the work that job names. It then waits for the posted notification and inflates its custom view.
 * It clicks the view's root and checks two things: the splash intent carries the flag mapped from
 * the shown button word, and the splash starts the mapped screen and finishes. The second test
 * shows the notification four times so that each description appears once. The third checks that
 * running main-process init twice keeps a single unique work. The shared static
 * NotificationHelper.descEntities is cleared before each test, so the rotation always starts full.
 */
package com.box.wifihomelib.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.activity.AnimationActivity;
import com.box.wifihomelib.view.activity.CoolingActivity;
import com.box.wifihomelib.view.activity.WifiAntiRubNetActivity;
import com.box.wifihomelib.view.activity.WifiSpeedTestActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.lib.main.util.StartupHelper;
import app.notify.NotificationHelper;

/** The feature notification: scheduled by the app's start, posted by its worker, opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class FeatureNotificationTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    /** Each description's button word, and the flag and screen its tap opens. */
    private static final Map<String, Integer> FLAGS = new HashMap<>();
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        // Keys must be the exact text set in btn_notify_desc. The flag values 1 to 4 are what
        // notification_flag must carry for that word.
        FLAGS.put("立即清理", 1);
        SCREENS.put("立即清理", AnimationActivity.class);
        FLAGS.put("一键降温", 2);
        SCREENS.put("一键降温", CoolingActivity.class);
        FLAGS.put("立即测速", 3);
        SCREENS.put("立即测速", WifiSpeedTestActivity.class);
        FLAGS.put("一键检测", 4);
        SCREENS.put("一键检测", WifiAntiRubNetActivity.class);
    }

    @Before
    public void setUp() {
        // descEntities is static, so it keeps its contents between tests in the same JVM. The
        // rotation test relies on starting with all four descriptions.
        NotificationHelper.descEntities.clear();
    }

    @Test
    public void theStartSchedulesTheWorkerWhoseNotificationOpensItsScreen() throws Exception {
        AppHost.connectWifi("HomeNet");
        AppHost.startApp();
        JobScheduler jobs = (JobScheduler) AppHost.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pending = jobs.getAllPendingJobs();
        // Exactly one job must be pending, so that index 0 is certain to be the notification
        // worker's job.
        assertEquals(1, pending.size());
        // The system runs the job: SystemJobService starts the work it names.
        WorkManagerImpl.getInstance(AppHost.app()).startWork(pending.get(0).getExtras().getString("EXTRA_WORK_SPEC_ID"));
        // Polls up to 100 times with 50 ms settles, about 5 seconds in all, and stops as soon as a
        // notification is posted. The assert below fails if none came.
        for (int i = 0; i < 100 && notifications().isEmpty(); i++) {
            AppHost.settle(50);
        }
        assertEquals(1, notifications().size());

        // Applying contentView builds the same views the status bar would, so the button text and
        // the click target can be read from it.
        View shown = apply(notifications().get(0));
        String button = text(shown, R.id.btn_notify_desc);
        Intent splash = tap(shown);
        // The cast unboxes the Integer so that assertEquals compares ints, not an Integer with an
        // int.
        assertEquals((int) FLAGS.get(button), splash.getIntExtra("notification_flag", 0));
        // The splash is built with the tapped intent. By the end of setup() it must have started
        // the mapped screen and be finishing.
        HotSplashActivity hot = Robolectric.buildActivity(HotSplashActivity.class, splash).setup().get();
        Intent screen = shadowOf(hot).getNextStartedActivity();
        assertEquals(SCREENS.get(button).getName(), screen.getComponent().getClassName());
        assertTrue(hot.isFinishing());
    }

    @Test
    public void theFourDescriptionsComeInTurnEachTapWithItsOwnFlag() {
        AppHost.startProviders();
        Map<String, Integer> flags = new HashMap<>();
        // Each round reads the first notification after a show and records word to flag. Equality
        // with FLAGS then needs all four words, each with its own flag, because a repeated word
        // would leave the map short.
        for (int i = 0; i < 4; i++) {
            NotificationHelper.showNotification(AppHost.app());
            View shown = apply(notifications().get(0));
            flags.put(text(shown, R.id.btn_notify_desc), tap(shown).getIntExtra("notification_flag", 0));
        }
        assertEquals(FLAGS, flags);
        // Four shows drain the list. A fifth show refills all four and takes one, which leaves 3.
        assertTrue(NotificationHelper.descEntities.isEmpty());

        NotificationHelper.showNotification(AppHost.app());
        assertEquals(3, NotificationHelper.descEntities.size());
    }

    @Test
    public void aLaterStartKeepsTheOneScheduledWork() throws Exception {
        AppHost.startProviders();
        // Init runs twice, each time followed by a settle. The second enqueue must keep the
        // existing update_worker work, because replacing it would give a new id.
        StartupHelper.initMainProcess();
        AppHost.settle(300);
        List<WorkInfo> first = WorkManager.getInstance(AppHost.app()).getWorkInfosForUniqueWork("update_worker").get();
        StartupHelper.initMainProcess();
        AppHost.settle(300);
        List<WorkInfo> second = WorkManager.getInstance(AppHost.app()).getWorkInfosForUniqueWork("update_worker").get();
        assertEquals(1, second.size());
        assertEquals(first.get(0).getId(), second.get(0).getId());
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The notification as the status bar shows it. */
    private static View apply(Notification notification) {
        // Applying the RemoteViews into a throwaway FrameLayout yields a live view tree whose
        // click handlers can be fired.
        return notification.contentView.apply(AppHost.app(), new FrameLayout(AppHost.app()));
    }

    /** A tap on the shown notification; what its receiver started. */
    private static Intent tap(View shown) {
        // The click fires the root's click intent. The 100 ms idle lets that intent run before the
        // started activity is read.
        shown.findViewById(R.id.layout_desc_root).performClick();
        AppHost.idle(100);
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("the tap started nothing", started);
        // The tap must start HotSplashActivity. Its intent is returned so the caller can read the
        // flag and hand the intent on to the splash.
        assertEquals(HotSplashActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String text(View shown, int id) {
        // The cast throws if the id is not a TextView in the inflated notification.
        return ((TextView) shown.findViewById(id)).getText().toString();
    }
}
