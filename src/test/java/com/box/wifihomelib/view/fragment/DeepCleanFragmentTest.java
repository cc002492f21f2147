/*
 * Robolectric tests of the deep clean start page, opened from the home page's first function tile.
 * DeepCleanHost places files of each category, registers a MediaStore provider and storage
 * figures, opens DeepCleanActivity, and waits until its scans are done. The tests check the
 * storage gauge, the category rows and the function grid. They also cover rescans after files are
 * deleted, a recreated page, and a denied storage permission. The tall window qualifier keeps
 * every list row a laid-out child, which is all that texts can read.
 */
package com.box.wifihomelib.view.fragment;

import static com.box.wifihomelib.view.fragment.DeepCleanHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.EventBusUtils;
import app.common.EventMessage;
import app.file.SizeFormatter;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.activity.DeepCleanActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The deep clean start page, opened from the home page's function tile: the storage gauge, the
 * category list with count and size, and the function grid with the size of each kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DeepCleanFragmentTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    /**
     * Titles and sizes are paired by position, so each row must carry both views. A missing size
     * view makes sizes.get throw.
     */
    static List<String> categories(DeepCleanActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> titles = texts(list, R.id.tv_title);
        List<String> sizes = texts(list, R.id.tv_size);
        for (int i = 0; i < titles.size(); i++) {
            titles.set(i, titles.get(i) + " " + sizes.get(i));
        }
        return titles;
    }

    /**
     * The sizes follow from placeFiles. Large files are 12 + 20 + 15 MB = 47 MB and APKs are 2000
     * + 3000 = 5000. The residue is 9000 + 1000 = 10000 under OldGame. The five same-name files
     * are three photo.jpg files (1000 + 1100 + 1200) and two notes.txt files (500 + 600), 4400 in
     * all.
     */
    static final List<String> CATEGORIES = list(
            "Large files (3) " + SizeFormatter.format(47 * MB),
            "APK files (2) " + SizeFormatter.format(5000),
            "Residue (1) " + SizeFormatter.format(10000),
            "Same-name files (5) " + SizeFormatter.format(4400));

    @Test
    public void showsGaugeCategoriesAndFunctionGrid() {
        DeepCleanActivity activity = openDeepClean();

        // ShadowStatFs registers 4 × 1024 × 1024 blocks with 1024 × 1024 available, so three
        // quarters are used: 75%.
        assertEquals("75%", ((TextView) activity.findViewById(R.id.tv_mem_percent)).getText().toString());
        assertEquals(activity.getString(R.string.disk_mem_desc_2),
                ((TextView) activity.findViewById(R.id.tv_mem_desc)).getText().toString());
        assertEquals(CATEGORIES, categories(activity));

        RecyclerView grid = activity.findViewById(R.id.recycler_view2);
        assertEquals(list("Pictures", "Videos", "Music", "Documents", "APKs"), texts(grid, R.id.tv_title));
        // Only listed files count here. Pictures are DCIM/photo.jpg 1000 plus cat.png 4000, which
        // is 5000. The other tiles are clip.mp4, song.mp3, report.pdf, and old.apk plus tool.apk.
        assertEquals(list(SizeFormatter.format(5000), SizeFormatter.format(6000), SizeFormatter.format(7000),
                SizeFormatter.format(8000), SizeFormatter.format(5000)), texts(grid, R.id.tv_size));
    }

    /**
     * Events 256 and 257 rescan the APKs and the media; rescans and a page built again (a
     * configuration change) add no rows.
     */
    @Test
    public void rescansUpdateAndAddNoRows() {
        DeepCleanActivity activity = openDeepClean();
        // Deleting tool.apk (3000) leaves old.apk's 2000 in the APK tile. Deleting song.mp3
        // empties Music.
        toolApk.delete();
        song.delete();
        EventBusUtils.post(new EventMessage(256));
        EventBusUtils.post(new EventMessage(257));
        await(() -> viewModel(activity).audioFiles.getValue().isEmpty() && viewModel(activity).countItemsByType(3) == 1);
        List<String> tiles = texts(activity.findViewById(R.id.recycler_view2), R.id.tv_size);
        assertEquals(SizeFormatter.format(0), tiles.get(2));
        assertEquals(SizeFormatter.format(2000), tiles.get(4));

        // recreate rebuilds the activity as after a configuration change, and the new instance's
        // scans are awaited before it is read.
        DeepCleanActivity rebuilt = awaitScans(controller.recreate().get());
        RecyclerView list = rebuilt.findViewById(R.id.recycler_view);
        // The adapter still holds five items after the rescans and the rebuild.
        assertEquals(5, list.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>(CATEGORIES);
        rows.set(1, "APK files (1) " + SizeFormatter.format(2000));
        assertEquals(rows, categories(rebuilt));
    }

    /**
     * Opened without the storage permission (as from a result page), a rescan waits for it and a
     * denial leaves the deep clean.
     */
    @Test
    public void deniedStoragePermissionLeaves() {
        Intent intent = tapDeepCleanTile();
        // The permission is denied before the activity is built, so its request is left open.
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeepCleanActivity activity = Robolectric.buildActivity(DeepCleanActivity.class, intent).setup().get();
        AppHost.idle(100);
        EventBusUtils.post(new EventMessage(256)); // a rescan asked for while the request is open
        // The rescan posted while the request is open must not make EventBus log an error.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the storage permission's answer is given, as denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.idle(100);

        assertTrue(activity.isFinishing());
        // scanFinished stays null, so no scan finished after the denial.
        assertNull(viewModel(activity).scanFinished.getValue());
    }
}
