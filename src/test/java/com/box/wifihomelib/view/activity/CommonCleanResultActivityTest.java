/*
 * Checks the common clean result page that CommonCleanResultActivity.start opens from the home
 * screen. It covers the title for a given cleaned size or for nothing cleaned, and the
 * FinishActivity started at once. It also checks that the five feature rows each open their
 * screen, and that two of them first wait for the storage permission. openResultPage and title are
 * package-level statics so that other tests in the package can reuse them. SpeedUpHost.nextStarted
 * removes each intent it reads from the started-activity queue, so every start must be read in the
 * order it happened.
 */
package com.box.wifihomelib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.ad.AdScene;
import app.file.SizeFormatter;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonCleanResultActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    /** The result page as a feature opens it from the home screen, with the FinishActivity it starts. */
    static CommonCleanResultActivity openResultPage(long cleanSize) {
        MainActivity main = AppHost.startApp();
        CommonCleanResultActivity.start(main, cleanSize, AdScene.NATIVE_CLEAN_RUBBISH.getAdSceneDesc());
        Intent next = shadowOf(main).getNextStartedActivity();
        CommonCleanResultActivity result = Robolectric.buildActivity(CommonCleanResultActivity.class, next).setup().get();
        // The 500 ms idle lets the result fragment be placed in fl_result before callers read its
        // views.
        AppHost.idle(500);
        return result;
    }

    static TextView title(Activity activity) {
        // tv_title is looked up inside fl_result, so the fragment's title is what gets read.
        return activity.findViewById(R.id.fl_result).findViewById(R.id.tv_title);
    }

    @Test
    public void featureRowsOpenTheirScreens() {
        // 5 * 1024 * 1024 = 5242880 bytes. The title must contain this size in the same form
        // SizeFormatter gives.
        CommonCleanResultActivity result = openResultPage(5L * 1024 * 1024);
        assertTrue(title(result).getText().toString().contains(SizeFormatter.format(5L * 1024 * 1024)));
        // FinishActivity is started first. Reading it here clears it from the queue before the
        // rows are clicked.
        assertEquals(FinishActivity.class.getName(), SpeedUpHost.nextStarted(result));

        RecyclerView rows = result.findViewById(R.id.recycler_common);
        List<String> opened = new ArrayList<>();
        // Each click is followed by exactly one read, so the list pairs rows with screens in row
        // order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).performClick();
            AppHost.idle(100);
            opened.add(SpeedUpHost.nextStarted(result));
        }
        assertEquals(Arrays.asList(AnimationActivity.class.getName(), DeepCleanActivity.class.getName(),
                WifiAntiRubNetActivity.class.getName(), CoolingActivity.class.getName(),
                WifiSpeedTestActivity.class.getName()), opened);
        // Once a row has opened its screen, the result page is finishing.
        assertTrue(result.isFinishing());
    }

    @Test
    public void deepCleanAndSpeedTestWaitForTheStoragePermission() {
        CommonCleanResultActivity result = openResultPage(0);
        // Clears the FinishActivity start, so the reads below see only what the rows start.
        SpeedUpHost.nextStarted(result);
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView rows = result.findViewById(R.id.recycler_common);

        // Deep clean: nothing opens until the request is granted.
        rows.getChildAt(1).performClick();
        AppHost.idle(100);
        // nextStarted skips intents without a component, so a pending permission request alone
        // gives null here.
        assertNull(SpeedUpHost.nextStarted(result));
        ShadowActivity.PermissionsRequest request = shadowOf(result).getLastRequestedPermission();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shadow grant comes first, then the result is delivered with the request's own code
        // and permissions.
        result.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, AppHost.granted(1));
        AppHost.idle(100);
        assertEquals(DeepCleanActivity.class.getName(), SpeedUpHost.nextStarted(result));

        // Speed test: a refusal only says why, and opens nothing.
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rows.getChildAt(4).performClick();
        AppHost.idle(100);
        request = shadowOf(result).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED.
        result.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        AppHost.idle(100);
        assertNull(SpeedUpHost.nextStarted(result));
        // The toast must carry this exact text.
        assertEquals("App需要授予存储权限测速!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingCleanedGivesTheCompletedTitle() {
        CommonCleanResultActivity result = openResultPage(0);
        // With 0 bytes cleaned, both the title and the subtitle switch to their completed strings.
        assertEquals(result.getString(R.string.clean_result_completed_title), title(result).getText().toString());
        assertEquals(result.getString(R.string.clean_result_completed_subtitle),
                ((TextView) result.findViewById(R.id.tv_subtitle)).getText().toString());
    }

    @Test
    public void finishPageTitleFollowsPageFromAndClosesItself() {
        CommonCleanResultActivity result = openResultPage(0);
        // Only create, start and resume run here. The window is not visible yet, so the close
        // timer has not begun.
        ActivityController<FinishActivity> controller = Robolectric.buildActivity(FinishActivity.class,
                shadowOf(result).getNextStartedActivity()).create().start().resume();
        FinishActivity finish = controller.get();
        // kd shows the title chosen from the page_from that the result page put in the intent.
        assertEquals("清理成功", ((TextView) finish.findViewById(R.id.kd)).getText().toString());
        assertFalse(finish.isFinishing());
        // Its badge animation (which Robolectric plays out at once) and then the timer run once it shows.
        controller.visible();
        // 1600 ms covers the badge animation and the timer, after which the page finishes itself.
        AppHost.idle(1600);
        assertTrue(finish.isFinishing());

        // Without extras the layout's title stays, and it still closes.
        FinishActivity plain = Robolectric.buildActivity(FinishActivity.class).setup().get();
        assertEquals(plain.getString(R.string.finish_default_title),
                ((TextView) plain.findViewById(R.id.kd)).getText().toString());
        // Same wait. The plain page must also close once it is shown.
        AppHost.idle(1600);
        assertTrue(plain.isFinishing());
    }
}
