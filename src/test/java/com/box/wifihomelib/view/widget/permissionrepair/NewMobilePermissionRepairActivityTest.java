/*
 * Robolectric tests of the permission-repair screen opened from the main screen's permissions
 * icon. Permission states are set through shadows of AppOpsManager, NotificationManager and
 * Settings, either before the screen opens or before HomeHost pauses and resumes it. Each check
 * reads the screen's permissionList together with its row views. The tests cover the list of
 * missing permissions, the guide-plus-settings pair launched for a row, and the retry dialog after
 * a partial grant. They also cover the all-done state, which stores a success flag in SpUtils and
 * pins one HeartWidgetProvider widget.
 */
package com.box.wifihomelib.view.widget.permissionrepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DateFormatter;
import app.util.SpUtils;
import app.wifi.home.ui.widget.permission.dialog.PermissionGuideDialog;
import app.wifi.home.ui.widget.permission.dialog.PermissionPopupDialog;

import com.box.common.component.HeartWidgetProvider;
import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.permissionrepair.view.MobilePermissionRepairGuideActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class NewMobilePermissionRepairActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    @Before
    public void launcherPinsWidgets() {
        // Pinning is enabled before each test, so pinnedWidgets can count a widget once the screen
        // requests one.
        shadowOf(AppWidgetManager.getInstance(AppHost.app())).setRequestPinAppWidgetSupported(true);
    }

    @Test
    public void homeIconListsTheMissingPermissionsLeadsToTheirPagesAndEndsDone() throws Exception {
        // Usage access is denied and notifications are off; together with the overlay-based
        // entries, this gives four missing rows.
        usageStats(AppOpsManager.MODE_IGNORED);
        notifications(false);
        MainActivity main = AppHost.startApp();
        NewMobilePermissionRepairActivity repair = open(main);
        // Under Robolectric the overlay is off, so background pop-up and floating window are missing too.
        assertEquals(Arrays.asList(1, 2, 3, 4), types(repair, 1));
        assertEquals("4", HomeHost.text(repair, R.id.afh));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionPopupDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Row 2 is the third row, type 3 in the order above; it must start a type 3 guide first
        // and the usage-access settings second.
        tapRow(repair, 2);
        List<Intent> started = HomeHost.started(repair);
        Intent guide = started.get(0);
        assertEquals(MobilePermissionRepairGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(3, guide.getIntExtra(MobilePermissionRepairGuideActivity.EXTRA_TYPE, 0));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.get(1).getAction());
        // The guide is built from the recorded intent so it runs with the same type extra, and
        // tapping its action view must finish it.
        MobilePermissionRepairGuideActivity over = Robolectric.buildActivity(MobilePermissionRepairGuideActivity.class, guide).setup().get();
        assertEquals("悬浮窗提醒只在桌面上显示", HomeHost.text(over, R.id.tv_guide_title));
        over.findViewById(R.id.tv_action).performClick();
        assertTrue(over.isFinishing());

        // Back from settings with everything granted: the screen checks again.
        ShadowSettings.setCanDrawOverlays(true);
        usageStats(AppOpsManager.MODE_ALLOWED);
        notifications(true);
        // Pausing and resuming stands in for the return from settings; afterwards every row must
        // read status 2 with the fixed text.
        HomeHost.pauseAndResume(repair);
        assertEquals(Arrays.asList(1, 2, 3, 4), types(repair, 2));
        assertEquals(View.VISIBLE, repair.findViewById(R.id.afl).getVisibility());
        assertEquals("非常棒，权限都已经开启成功了!", HomeHost.text(repair, R.id.afk));
        assertFalse(repair.findViewById(R.id.uh).isEnabled());
        assertTrue(SpUtils.getBoolean("mobile_permission_guide_all_success", false));
        assertEquals(1, pinnedWidgets());
        // The stored request_add_widget value must be recognised by DateFormatter as today.
        assertTrue(DateFormatter.isToday(SpUtils.getString("request_add_widget")));
    }

    @Test
    public void retryAfterAGrantWhileOthersAreMissingGoesOnToTheNext() throws Exception {
        // Only notifications are off, but the overlay is still off, so the first tap on uh must
        // lead to the overlay settings as the second recorded intent.
        notifications(false);
        NewMobilePermissionRepairActivity repair = open(AppHost.startApp());
        ShadowDialog.getLatestDialog().dismiss();
        HomeHost.tap(repair, R.id.uh);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, HomeHost.started(repair).get(1).getAction());

        ShadowSettings.setCanDrawOverlays(true);
        HomeHost.pauseAndResume(repair);
        assertEquals("1", HomeHost.text(repair, R.id.afh));
        assertFalse(SpUtils.getBoolean("mobile_permission_guide_all_success", true));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry instanceof PermissionGuideDialog);
        retry.findViewById(R.id.tv_action).performClick();

        // Index 0 again holds the new guide, so each started call returns only the launches since
        // the previous call. The retry moves on to type 4 with the app notification settings,
        // while the screen stays open and shows no toast.
        List<Intent> started = HomeHost.started(repair);
        assertEquals(4, started.get(0).getIntExtra(MobilePermissionRepairGuideActivity.EXTRA_TYPE, 0));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.get(1).getAction());
        assertFalse(repair.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingMissingIsDoneAtOnceAndTheWidgetIsOfferedOnceADay() {
        // Only the overlay is allowed explicitly, and the other permissions keep their shadow
        // defaults; nothing is missing, so the list is empty and the done panel shows at once.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = AppHost.startApp();
        NewMobilePermissionRepairActivity first = open(main);
        assertEquals(0, first.permissionList.size());
        assertEquals(View.VISIBLE, first.findViewById(R.id.afl).getVisibility());
        assertEquals(1, pinnedWidgets());

        // The switch of the why-these-permissions pop-up stays on: it opens with the screen each time.
        NewMobilePermissionRepairActivity second = open(main);
        int popups = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            popups += dialog instanceof PermissionPopupDialog ? 1 : 0;
        }
        // Two opens give two pop-ups, one per open.
        assertEquals(2, popups);
        assertEquals(View.VISIBLE, second.findViewById(R.id.afl).getVisibility());
        // The widget count is still 1 after the second open.
        assertEquals(1, pinnedWidgets());
    }

    /**
     * Taps the permissions icon and builds the repair screen from the exact intent MainActivity
     * recorded. The leading started call empties the record, so assertStarted sees only this tap's
     * launch. The 1000 ms idle lets the screen's checks and its pop-up settle.
     */
    static NewMobilePermissionRepairActivity open(MainActivity main) {
        HomeHost.started(main);
        HomeHost.tap(main, R.id.iv_permissions);
        Intent intent = HomeHost.assertStarted(main, NewMobilePermissionRepairActivity.class);
        NewMobilePermissionRepairActivity repair = Robolectric.buildActivity(NewMobilePermissionRepairActivity.class, intent).setup().get();
        AppHost.idle(1000);
        return repair;
    }

    static void usageStats(int mode) {
        Context app = AppHost.app();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Sets the usage-stats app-op for this app's own uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    static void notifications(boolean enabled) {
        shadowOf(AppHost.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(enabled);
    }

    static int pinnedWidgets() {
        // Counts only widget ids bound to HeartWidgetProvider in this app.
        return AppWidgetManager.getInstance(AppHost.app())
                .getAppWidgetIds(new ComponentName(AppHost.app(), HeartWidgetProvider.class)).length;
    }

    /** The types of the listed rows, each checked to show the given status. */
    static List<Integer> types(NewMobilePermissionRepairActivity repair, int status) {
        RecyclerView list = repair.findViewById(R.id.g9);
        assertEquals(repair.permissionList.size(), list.getChildCount());
        // Status 2 expects the fixed text and any other status the fix text; for example, status 1
        // rows must read permission_repair_fix.
        String shown = repair.getString(status == 2 ? R.string.permission_repair_fixed : R.string.permission_repair_fix);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(status, repair.permissionList.get(i).status);
            assertEquals(shown, ((TextView) list.getChildAt(i).findViewById(R.id.tv_repair_status)).getText().toString());
            types.add(repair.permissionList.get(i).type);
        }
        return types;
    }

    static void tapRow(NewMobilePermissionRepairActivity repair, int position) {
        RecyclerView list = repair.findViewById(R.id.g9);
        list.getChildAt(position).performClick();
        // The 300 ms idle lets the row's click produce its launches before they are read.
        AppHost.idle(300);
    }
}
