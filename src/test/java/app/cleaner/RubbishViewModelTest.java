/*
 * Covers RubbishViewModel's size sums over junk groups built in the test. It also covers the
 * residue rescan, run on a single-thread executor that the test installs and then waits on. The
 * app helper builds an AppRubbishInfo holding one file of its own package at the given size. The
 * group helper wraps apps in a RubbishGroupData that starts checked.
 */
package app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.box.wifihomelib.entity.RubbishInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The sums of the junk groups, and the rescan that event 259 asks for. */
@RunWith(RobolectricTestRunner.class)
public class RubbishViewModelTest {

    /**
     * The file names the app's own package. The first test's second half shows that a file naming
     * another package would not be counted.
     */
    static AppRubbishInfo app(String pkg, long size) {
        AppRubbishInfo app = new AppRubbishInfo(pkg, pkg, null);
        RubbishInfo file = new RubbishInfo();
        file.packagename = pkg;
        app.addRubbishInfo(file, size);
        return app;
    }

    static RubbishGroupData group(String name, AppRubbishInfo... apps) {
        RubbishGroupData group = new RubbishGroupData(name, new ArrayList<>(Arrays.asList(apps)));
        // Groups start checked, so only the unchecking the test does decides sumSize(false).
        group.ischecked(true);
        return group;
    }

    @Test
    public void totalsCountEveryAppAndCheckedTotalsOnlyTheCheckedOnes() {
        RubbishViewModel model = new RubbishViewModel();
        RubbishGroupData ad = group("广告垃圾", app("a", 100), app("b", 200));
        RubbishGroupData apk = group("安装包文件", app("c", 400));
        model.groupList.addAll(Arrays.asList(ad, apk));

        ad.getAppRubbishInfos().get(1).ischecked(false);
        // The total ignores checks: 100 + 200 + 400 = 700. The checked sum leaves out b: 100 + 400
        // = 500.
        assertEquals(700, model.sumSize(true));
        assertEquals(500, model.sumSize(false));
        // Unchecking the group removes all its apps from the checked sum, although c's own flag
        // was not changed; 100 remains.
        apk.ischecked(false);
        assertEquals(100, model.sumSize(false));

        // A file of another package, or an empty one, adds nothing to an app.
        AppRubbishInfo a = ad.getAppRubbishInfos().get(0);
        RubbishInfo other = new RubbishInfo();
        other.packagename = "b";
        // Rejected: the file names package b, but the app is a.
        assertFalse(a.addRubbishInfo(other, 50));
        // Rejected: a size of 0 adds nothing, even for the app's own file.
        assertFalse(a.addRubbishInfo(a.getRubbishInfos().get(0), 0));
        assertEquals(700, model.sumSize(true));
    }

    @Test
    public void residueRescanReplacesItsGroupAndSumsTheTotalAgain() throws Exception {
        // Writes a 4000-byte file under an OldGame folder on external storage for the rescan to
        // find.
        File save = new File(Environment.getExternalStorageDirectory(), "OldGame/save.dat");
        save.getParentFile().mkdirs();
        Files.write(save.toPath(), new byte[4000]);
        RubbishViewModel model = new RubbishViewModel();
        ExecutorService thread = Executors.newSingleThreadExecutor();
        // The test owns this executor, so it can wait for the scan by shutting it down and
        // awaiting termination.
        model.executor = thread;
        model.groupList.addAll(Arrays.asList(group("广告垃圾", app("a", 1000)), group("卸载残留", app("gone", 9000))));

        // The rescan is expected to replace the second group's contents, so the entry for gone, at
        // 9000, disappears.
        model.scanResidues();
        thread.shutdown();
        thread.awaitTermination(20, TimeUnit.SECONDS);

        AppRubbishInfo residue = model.groupList.get(1).getAppRubbishInfos().get(0);
        // The residue found is reported under com.example.oldgame with the file's 4000 bytes.
        assertEquals("com.example.oldgame 4000", residue.packagename() + " " + residue.packagesize());
        // The total is summed again: 1000 from the first group plus 4000 gives 5000, not the
        // earlier 10000.
        assertEquals(5000, model.getTotalSize());
    }
}
