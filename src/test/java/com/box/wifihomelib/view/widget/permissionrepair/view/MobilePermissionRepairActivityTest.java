/*
 * Robolectric tests of the older permission-repair screen and of the guide screen it launches. The
 * first test builds MobilePermissionRepairActivity directly, starting providers by hand because no
 * main screen runs, and checks its rows, the count and the launches that follow a tap on uh. The
 * second builds the type 1 guide under a Meizu brand and checks its numbered steps.
 */
package com.box.wifihomelib.view.widget.permissionrepair.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wifi.home.ui.widget.permission.dialog.PermissionPopupDialog;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MobilePermissionRepairActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    @Test
    public void olderScreenOpensListsTheMissingPermissionsAndFixesThemInTurn() {
        shadowOf(AppHost.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        AppHost.startProviders();
        // The 1000 ms idle after setup lets the permission check and the pop-up finish before
        // anything is read.
        MobilePermissionRepairActivity old = Robolectric.buildActivity(MobilePermissionRepairActivity.class).setup().get();
        AppHost.idle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionPopupDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The float ball (type 2) is listed and re-checked by the same overlay check, so it stays missing.
        RecyclerView list = old.findViewById(R.id.g9);
        assertEquals(4, list.getChildCount());
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(1, old.permissionItems.get(i).status);
            assertEquals(old.getString(R.string.permission_repair_fix),
                    ((TextView) list.getChildAt(i).findViewById(R.id.tv_repair_status)).getText().toString());
            types.add(old.permissionItems.get(i).type);
        }
        assertEquals(Arrays.asList(1, 2, 3, 4), types);
        assertEquals("4", HomeHost.text(old, R.id.afh));

        // With everything missing, the first fix goes to type 1: a guide intent first, then the
        // overlay settings.
        HomeHost.tap(old, R.id.uh);
        List<Intent> started = HomeHost.started(old);
        assertEquals(1, started.get(0).getIntExtra(MobilePermissionRepairGuideActivity.EXTRA_TYPE, 0));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.get(1).getAction());
    }

    @Test
    public void guideNumbersBothMeizuStepsOfTheBackgroundPopUp() {
        // The brand is set before the guide is built, so the screen already sees it when choosing
        // its steps.
        ShadowBuild.setBrand("meizu");
        Intent intent = new Intent(AppHost.app(), MobilePermissionRepairGuideActivity.class)
                .putExtra(MobilePermissionRepairGuideActivity.EXTRA_TYPE, 1)
                .putExtra(MobilePermissionRepairGuideActivity.EXTRA_STYLE, 0);
        MobilePermissionRepairGuideActivity guide = Robolectric.buildActivity(MobilePermissionRepairGuideActivity.class, intent).setup().get();
        // Both steps must begin with their step numbers 1 and 2.
        assertTrue(HomeHost.text(guide, R.id.tv_guide_1).startsWith("1、找到"));
        assertTrue(HomeHost.text(guide, R.id.tv_guide_2).startsWith("2、点击开启"));
    }
}
