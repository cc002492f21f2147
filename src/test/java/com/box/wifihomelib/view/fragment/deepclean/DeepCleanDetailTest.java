/*
 * Robolectric tests of the deep clean detail pages, built on fixtures and helpers statically
 * imported from DeepCleanHost. A page is opened from the start page's category list by title
 * prefix, or from the function grid by position. Either way the helper idles 1000 ms and returns
 * the fragment the host's detail helper finds, and back closes a page through its header icon.
 * confirmDelete taps delete, checks the dialog's title, confirms, and waits until the result page
 * has put a fragment into its result container. The lookup helpers only see a RecyclerView's
 * attached children, which the tall screen in the qualifiers keeps all laid out.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import static com.box.wifihomelib.view.fragment.DeepCleanHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.viewmodel.CleanViewModel;
import app.cleaner.FileScanner;
import app.cleaner.callback.CleanComparators;
import app.common.DateFormatter;
import app.core.lib.view.fragment.deepclean.CleanResultFragment;
import app.file.SizeFormatter;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.CleanFileInfo;
import com.box.wifihomelib.view.activity.DeepCleanActivity;
import com.box.wifihomelib.view.activity.PhotoViewActivity;
import com.box.wifihomelib.view.dialog.AlertDialogFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The deep clean detail pages, opened from the start page's categories and function grid: what
 * each lists, the sort tabs of the large files, selecting and deleting through the confirm dialog
 * and the result page, and the select-all rule of the same-name files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DeepCleanDetailTest {

    /**
     * Every test in the class runs under the background-work rule from HomeHost.
     */
    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    /**
     * Titles are matched by prefix because they carry a count, as in "APK files (2)". Only
     * attached rows are searched, and no match ends in an AssertionError.
     */
    static Fragment openCategory(DeepCleanActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null && text.getText().toString().startsWith(title)) {
                tap(list.getChildAt(i));
                AppHost.idle(1000);
                return detail(activity);
            }
        }
        throw new AssertionError("no category " + title);
    }

    /**
     * The index counts the grid's attached children, in layout order.
     */
    static Fragment openTile(DeepCleanActivity activity, int index) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view2);
        tap(grid.getChildAt(index));
        AppHost.idle(1000);
        return detail(activity);
    }

    static void back(Fragment page) {
        tap(((CommonHeaderView) page.requireView().findViewById(R.id.tool_bar)).leftIcon);
        AppHost.idle(1000);
    }

    /**
     * Collects the given text id from each row of the page's rcv_detail list.
     */
    static List<String> rows(Fragment page, int textId) {
        return texts(page.requireView().findViewById(R.id.rcv_detail), textId);
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    /** The rows of the large-file tab at position (its pager page). */
    static List<String> tabRows(DeepCleanActivity activity, int position) {
        // ViewPager2's FragmentStateAdapter tags each page's fragment "f" plus its item id, which
        // defaults to the position. That tag is how each tab's list is found.
        return rows(activity.getSupportFragmentManager().findFragmentByTag("f" + position), R.id.tv_name);
    }

    /** Confirms the delete dialog and waits for the result page. */
    static CleanResultFragment confirmDelete(DeepCleanActivity activity, Fragment page) {
        tap(page.requireView().findViewById(R.id.tv_delete));
        // The confirm dialog is taken to be the page's first child fragment.
        AlertDialogFragment dialog = (AlertDialogFragment) page.getChildFragmentManager().getFragments().get(0);
        assertEquals(activity.getString(R.string.cleaner_delete_confirm_title), dialog.mTitleTv.getText().toString());
        tap(dialog.mPositiveTv);
        CleanResultFragment result = (CleanResultFragment) detail(activity);
        // Returns only once the result page has placed its inner fragment in fl_result.
        await(() -> result.getChildFragmentManager().findFragmentById(R.id.fl_result) != null);
        return result;
    }

    @Test
    public void detailPagesListTheirItems() {
        DeepCleanActivity activity = openDeepClean();

        Fragment page = openCategory(activity, "Large files");
        assertTrue(page instanceof LargeFileDetailFragment);
        // The close icon stays hidden while a detail page is showing; it is visible again after
        // going back to the start page.
        assertEquals(View.GONE, activity.im_close.getVisibility());
        // Tab 0 is the newest-first sort.
        assertEquals(list("system.iso", "dump.bin", "disk.img"), tabRows(activity, 0));
        back(page);

        page = openCategory(activity, "APK files");
        // The group titles of the two archives, with their sizes on the line below in the same
        // order.
        assertEquals(list("Old App", "Tool"), rows(page, R.id.tv_group_title));
        assertEquals(list(SizeFormatter.format(2000), SizeFormatter.format(3000)), rows(page, R.id.tv_size));
        back(page);

        page = openCategory(activity, "Residue");
        // The residue row's name and size are joined into one string for the comparison.
        assertEquals(list("Old Game " + SizeFormatter.format(10000)),
                list(rows(page, R.id.tv_name).get(0) + " " + rows(page, R.id.tv_size).get(0)));
        back(page);

        page = openCategory(activity, "Same-name files");
        List<String> names = rows(page, R.id.tv_group_title);
        // The same-name groups are sorted here, so the assertion ignores the order in which they
        // appear.
        Collections.sort(names);
        assertEquals(list("notes.txt", "photo.jpg"), names);
        // Five size rows across the two groups, matching the "(5)" in the category title.
        assertEquals(5, rows(page, R.id.tv_size).size());
        back(page);

        // Tile 0 groups photos by date, newest date first: T0, then three days earlier.
        page = openTile(activity, 0);
        assertEquals("图片管理", ((CommonHeaderView) page.requireView().findViewById(R.id.tool_bar)).titleView.getText().toString());
        assertEquals(list(DateFormatter.format(T0), DateFormatter.format(T0 - 3 * DAY)), rows(page, R.id.tv_group_title));
        assertEquals(list(SizeFormatter.format(1000), SizeFormatter.format(4000)), rows(page, R.id.tv_size));
        // Tapping a thumbnail opens the photo viewer with the file's absolute path in FILE_PATH.
        tap(row(page, R.id.iv_img));
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(photoNew.getAbsolutePath(), photo.getStringExtra("FILE_PATH"));
        back(page);

        // Tile 3 lists the one document.
        page = openTile(activity, 3);
        assertEquals(list("report.pdf"), rows(page, R.id.tv_name));
        tap(row(page, R.id.tv_name));
        // The started intent wraps the VIEW intent in EXTRA_INTENT. Its data is a content URI
        // served by the app's file provider, not a file path.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.box.wifihomelib.fileprovider/external/Documents/report.pdf", view.getData().toString());
    }

    /** The first row of the page's list that holds the view id. */
    static View row(Fragment page, int id) {
        // Returns the first attached row that contains the view id; if none does, the method fails
        // with an AssertionError.
        RecyclerView list = page.requireView().findViewById(R.id.rcv_detail);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + id);
    }

    @Test
    public void largeFileTabsSortNewestOldestLargestSmallest() {
        DeepCleanActivity activity = openDeepClean();
        LargeFileDetailFragment page = (LargeFileDetailFragment) openCategory(activity, "Large files");

        TabLayout tabs = page.mHeadTab;
        // Each row holds a tab title followed by the three file names in that tab's order. Oldest
        // is newest reversed, and smallest is largest reversed.
        String[][] expected = {
                {"Newest", "system.iso", "dump.bin", "disk.img"},
                {"Oldest", "disk.img", "dump.bin", "system.iso"},
                {"Largest", "dump.bin", "system.iso", "disk.img"},
                {"Smallest", "disk.img", "system.iso", "dump.bin"}};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            // Selecting a tab and idling lets its pager page lay out before tabRows reads page i.
            tabs.getTabAt(i).select();
            AppHost.idle(1000);
            assertEquals(expected[i][0], tabs.getTabAt(i).getText().toString());
            assertEquals(list(expected[i][1], expected[i][2], expected[i][3]), tabRows(activity, i));
        }
    }

    /**
     * Each comparator gives 0 for equal keys and opposite signs for swapped arguments: newest first
     * (the scans and the "newest" tab), oldest first, largest first, smallest first.
     */
    @Test
    public void comparatorsKeepTheSortContract() {
        CleanFileInfo older = new CleanFileInfo(file("a.txt", 100, T0 - DAY, false));
        CleanFileInfo newer = new CleanFileInfo(file("b.txt", 200, T0, false));
        CleanFileInfo same = new CleanFileInfo(file("c.txt", 200, T0, false));
        // The six comparators in order are: the scanner's, the shared BY_MODIFIED, and
        // compareFiles with modes 1 to 4.
        List<Comparator<CleanFileInfo>> comparators = Arrays.asList(FileScanner::compareByModified,
                CleanComparators.BY_MODIFIED, (a, b) -> LargeFileDetailGroupFragment.compareFiles(1, a, b),
                (a, b) -> LargeFileDetailGroupFragment.compareFiles(2, a, b),
                (a, b) -> LargeFileDetailGroupFragment.compareFiles(3, a, b),
                (a, b) -> LargeFileDetailGroupFragment.compareFiles(4, a, b));
        // The newer file is also the larger one, at 200 against 100 bytes. So the newest-first and
        // largest-first orders (indexes 0, 1, 2 and 4) return -1, while the oldest and smallest
        // orders (modes 2 and 4) return 1.
        int[] newerFirst = {-1, -1, -1, 1, -1, 1};
        for (int i = 0; i < comparators.size(); i++) {
            // newer and same share size 200 and time T0, so every comparator must return 0 for
            // them.
            assertEquals(0, comparators.get(i).compare(newer, same));
            assertEquals(newerFirst[i], Integer.signum(comparators.get(i).compare(newer, older)));
            // Swapping the arguments must flip the sign.
            assertEquals(-newerFirst[i], Integer.signum(comparators.get(i).compare(older, newer)));
        }
    }

    @Test
    public void deletesTheSelectionThroughConfirmAndResult() {
        DeepCleanActivity activity = openDeepClean();
        Fragment page = openCategory(activity, "Large files");
        // The list inside pager page f0, the newest-first tab.
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.rcv_detail);
        // Newest first, the second row is dump.bin, the 20 MB file.
        tap(rows.getChildAt(1).findViewById(R.id.iv_check_status));
        assertEquals("1 selected", text(page, R.id.tv_selected_count));
        assertEquals("Delete " + SizeFormatter.format(20 * MB), text(page, R.id.tv_delete));

        CleanResultFragment result = confirmDelete(activity, page);
        assertEquals(SizeFormatter.format(20 * MB) + " deleted", text(result, R.id.tv_title));
        assertFalse(dump.exists());
        assertTrue(disk.exists() && iso.exists());
        CleanViewModel viewModel = viewModel(activity);
        // The view model's large-file list drops from three files to two.
        assertEquals(2, viewModel.largeFiles.getValue().size());

        back(result);
        assertEquals(View.VISIBLE, activity.im_close.getVisibility());
        // With the large files deleted, that category no longer appears on the start page; the
        // other three remain with their counts.
        assertEquals(list("APK files (2)", "Residue (1)", "Same-name files (5)"),
                texts(activity.findViewById(R.id.recycler_view), R.id.tv_title));
        tap(activity.im_close);
        assertTrue(activity.isFinishing());
    }

    /** The residue page deletes the checked app's folder; the APK page the checked archive. */
    @Test
    public void residueAndApkPagesDeleteWhatIsChecked() {
        DeepCleanActivity activity = openDeepClean();
        Fragment page = openCategory(activity, "Residue");
        // The residue page starts with nothing checked.
        assertEquals("0 apps selected", text(page, R.id.tv_selected_count));
        tap(row(page, R.id.tv_name));
        assertEquals("1 apps selected", text(page, R.id.tv_selected_count));
        CleanResultFragment result = confirmDelete(activity, page);
        assertEquals(SizeFormatter.format(10000) + " deleted", text(result, R.id.tv_title));
        assertFalse(residue.exists());
        back(result);

        page = openCategory(activity, "APK files");
        RecyclerView rows = page.requireView().findViewById(R.id.rcv_detail);
        // The fourth attached row holds the check for the Tool archive, as the deletion of toolApk
        // below shows.
        tap(rows.getChildAt(3).findViewById(R.id.iv_check));
        assertEquals("1 selected", text(page, R.id.tv_selected_count));
        confirmDelete(activity, page);
        assertFalse(toolApk.exists());
        assertTrue(oldApk.exists());
        // Grid tile 4 now shows the 2000 bytes of the archive that remains.
        assertEquals(SizeFormatter.format(2000), texts(activity.findViewById(R.id.recycler_view2), R.id.tv_size).get(4));
    }

    /** Select-all on the same-name page keeps the first (newest) file of each group. */
    @Test
    public void sameNameSelectAllKeepsTheFirstOfEachGroup() {
        DeepCleanActivity activity = openDeepClean();
        Fragment page = openCategory(activity, "Same-name files");
        // Three of the five files start out checked: every file except the first of each group.
        assertEquals("3 selected", text(page, R.id.tv_selected_count));
        // Select-all toggles the selection off, and a second tap restores the same three files.
        tap(page.requireView().findViewById(R.id.lay_check_all));
        assertEquals("0 selected", text(page, R.id.tv_selected_count));
        tap(page.requireView().findViewById(R.id.lay_check_all));
        assertEquals("3 selected", text(page, R.id.tv_selected_count));
        // The three files after the first of each group add up to 2900 bytes.
        assertEquals("Delete " + SizeFormatter.format(2900), text(page, R.id.tv_delete));

        confirmDelete(activity, page);
        assertTrue(photoNew.exists() && notesNew.exists());
        assertFalse(photoMid.exists() || photoOld.exists() || notesOld.exists());
        // After the delete, the view model holds no same-name group.
        assertTrue(viewModel(activity).repeatGroups.getValue().isEmpty());
    }
}
