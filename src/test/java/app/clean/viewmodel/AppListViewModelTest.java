/*
 * Checks AppListViewModel.filterUserApps under Robolectric, using hand-built PackageInfo entries.
 * System apps and the app's own package are dropped. The remaining apps keep their input order and
 * come back selected.
 */
package app.clean.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.box.wifihomelib.entity.AppBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListViewModelTest {

    /**
     * Only the package names and the flags are set, so the filter's outcome rests on them alone.
     */
    static PackageInfo installed(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        return info;
    }

    @Test
    public void userAppsStayInOrderWhileSystemAppsAndThisAppAreLeftOut() throws Exception {
        AppListViewModel viewModel = new AppListViewModel(RuntimeEnvironment.getApplication());
        // Chrome has FLAG_SYSTEM together with the updated-system flag and is still expected to be
        // dropped. Maps has only a non-system flag and is expected to stay.
        List<PackageInfo> packages = Arrays.asList(
                installed("com.example.notes", 0),
                installed("com.android.phone", ApplicationInfo.FLAG_SYSTEM),
                installed(RuntimeEnvironment.getApplication().getPackageName(), 0),
                installed("com.android.chrome", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP),
                installed("com.example.maps", ApplicationInfo.FLAG_ALLOW_BACKUP));

        List<String> kept = new ArrayList<>();
        // Each element is cast to AppBean, so an element of any other type fails the test with
        // ClassCastException.
        for (Object app : viewModel.filterUserApps(packages)) {
            kept.add(((AppBean) app).packageInfo.packageName);
            assertTrue(((AppBean) app).isselected);
        }
        assertEquals(Arrays.asList("com.example.notes", "com.example.maps"), kept);
    }
}
