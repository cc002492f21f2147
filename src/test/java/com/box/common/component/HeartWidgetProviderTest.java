/*
 * Tests the heart widget with WidgetHostShadow in place of AppWidgetManager, so views set by
 * provider reach every widget and each figure shown is logged in host.shown. Adding widgets must
 * bind their tap, mark the widget as showing and send WIDGET_ADD_SUCCESS. A tap animates the
 * figure one step at a time to HeartWidgetProvider.progress on every widget. A figure from
 * HeartWidgetService is shown, and the next tap counts down from it. A figure the service sends
 * during an animation is not shown.
 */
package com.box.common.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.box.common.service.HeartWidgetService;
import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import core.lib.common.wallpaper.WallpaperUtil;

/** The home-screen widget: its binding, the tap's animation and the service's figure. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
public class HeartWidgetProviderTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    private WidgetHostShadow host;

    @Before
    public void setUp() {
        AppHost.startProviders();
        // progress is a static that outlives a test, so every test starts from zero.
        HeartWidgetProvider.progress = 0;
        // The cast holds only because @Config installs WidgetHostShadow as the AppWidgetManager
        // shadow.
        host = (WidgetHostShadow) shadowOf(AppWidgetManager.getInstance(AppHost.app()));
    }

    @Test
    public void addingWidgetsBindsTheirTapSavesTheStatusAndTellsTheApp() {
        assertFalse(HeartWidgetProvider.isWidgetShowing(AppHost.app()));
        int[] ids = host.createWidgets(HeartWidgetProvider.class, R.layout.heart_widget, 2);

        for (int id : ids) {
            assertTrue(host.getViewFor(id).findViewById(R.id.rl_wi).hasOnClickListeners());
        }
        assertTrue(HeartWidgetProvider.isWidgetShowing(AppHost.app()));
        // The actions of all broadcasts the application sent so far, in order.
        List<String> sent = shadowOf(AppHost.app()).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
        assertTrue(sent.contains("com.box.heart.WIDGET_ADD_SUCCESS"));
    }

    @Test
    public void aTapCountsEveryWidgetUpToTheNewFigure() {
        int[] ids = host.createWidgets(HeartWidgetProvider.class, R.layout.heart_widget, 2);

        tap(host.getViewFor(ids[0]));
        awaitAnimation();

        // One entry per provider-wide update, so a tap that ends at 3 must have shown exactly
        // "0%", "1%", "2%", "3%".
        assertEquals(figures(0, HeartWidgetProvider.progress), host.shown);
        for (int id : ids) {
            assertFigure(host.getViewFor(id), HeartWidgetProvider.progress);
        }
    }

    @Test
    public void theServiceShowsItsFigureAndTheNextTapCountsDownFromIt() throws Exception {
        int id = host.createWidget(HeartWidgetProvider.class, R.layout.heart_widget);
        // The widget's update started the service; the system creates it from that intent.
        Intent started = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(HeartWidgetService.class.getName(), started.getComponent().getClassName());
        ServiceController<HeartWidgetService> service = Robolectric.buildService(HeartWidgetService.class, started).create().startCommand(0, 1);
        // Polls for up to 100 × 50 ms, about 5 s, until the service's first figure reaches the
        // host.
        for (int i = 0; i < 100 && host.shown.isEmpty(); i++) {
            AppHost.settle(50);
        }
        assertFigure(host.getViewFor(id), 70);
        service.destroy();
        // After destroy the heartbeat thread must end within 5 s; otherwise it could change
        // figures during the tap below.
        service.get().heartbeatThread.join(5000);
        assertFalse(service.get().heartbeatThread.isAlive());
        // Cleared so the expected list starts with the tap's animation.
        host.shown.clear();

        tap(host.getViewFor(id));
        assertTrue(HeartWidgetProvider.updating);
        // The service's next figure leaves the running animation alone.
        WallpaperUtil.showProgress(AppHost.app(), 70);
        awaitAnimation();

        // From 70 down to 1, then from 0 up to the new progress; no extra "70%" appears for the
        // showProgress call made during the animation.
        List<String> expected = figures(70, 1);
        expected.addAll(figures(0, HeartWidgetProvider.progress));
        assertEquals(expected, host.shown);
    }

    private static void tap(View widget) {
        widget.findViewById(R.id.rl_wi).performClick();
        AppHost.idle(10);
    }

    private static void awaitAnimation() {
        // Waits for up to 400 × 50 ms, about 20 s, for the animation flag to drop.
        for (int i = 0; i < 400 && HeartWidgetProvider.updating; i++) {
            AppHost.settle(50);
        }
        assertFalse("the animation did not end", HeartWidgetProvider.updating);
    }

    /** The figures from one to another, one step at a time. */
    private static List<String> figures(int from, int to) {
        List<String> list = new ArrayList<>();
        int step = from <= to ? 1 : -1;
        // The loop stops one step past to, so to is included: figures(3, 1) gives "3%", "2%", "1%"
        // and figures(2, 2) gives just "2%".
        for (int i = from; i != to + step; i += step) {
            list.add(i + "%");
        }
        return list;
    }

    private static void assertFigure(View widget, int figure) {
        // Both the label and the ProgressBar must agree on the figure.
        assertEquals(figure + "%", ((TextView) widget.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(figure, ((ProgressBar) widget.findViewById(R.id.progress)).getProgress());
    }
}
