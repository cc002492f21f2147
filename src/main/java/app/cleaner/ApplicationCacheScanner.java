/*
 * Collects per-app cache junk into one group and reports it through a ScanResultListener.
 * scanAppCaches first takes the rubbish records the provider returns for the installed package
 * list, groups them by package, and resolves and sizes each path under the storage root. Installed
 * packages with no record are handled next from the same list: their app cache directory is
 * measured directly, and this app's own package is skipped. Apps found are passed to onAppFound,
 * and the filled group is passed to onGroupFound once at the end.
 */
package app.cleaner;

import android.content.pm.PackageManager;

import app.lib.wifi.cleaner.callback.ScanResultListener;

import app.file.FileOpener;
import app.file.SizeFormatter;
import app.util.AppContext;

import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.box.wifihomelib.entity.RubbishInfo;
import com.box.wifihomelib.wifimaster.db.RubbishInfoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplicationCacheScanner {
    public PackageManager packageManager = AppContext.getCachedPackageManager();
    /**
     * Set at the start of each scan from the argument; a null listener lets the scan run with no
     * reports.
     */
    public ScanResultListener listener;

    public void scanAppCaches(ScanResultListener listener) {
        RubbishGroupData groupData = new RubbishGroupData("应用缓存", new ArrayList());
        this.listener = listener;
        List<String> installedPackages = FileOpener.getInstalledPackages(AppContext.getApplication());
        // A HashMap, so packages are visited in no set order.
        Map<String, List<RubbishInfo>> rubbishGroups = RubbishUtils.groupByPackage(
                RubbishInfoProvider.loadAllRubbishes(installedPackages));
        for (String packageName : rubbishGroups.keySet()) {
            AppRubbishInfo appGroup = new AppRubbishInfo(packageName,
                    FileOpener.getAppName(AppContext.getApplication(), packageName));
            for (RubbishInfo rubbish : rubbishGroups.get(packageName)) {
                // Records hold paths relative to storage; the absolute path is written back into
                // the record so later users of the record see it.
                rubbish.filePath = RubbishUtils.resolveRubbishPath(rubbish.filePath);
                long size = SizeFormatter.getFileSize(new File(rubbish.filePath));
                rubbish.fileSize = size;
                appGroup.addRubbishInfo(rubbish, size);
            }
            // Every package with records is reported, even one whose files total zero bytes; only
            // the size test below decides group membership.
            if (this.listener != null) {
                this.listener.onAppFound(appGroup);
            }
            if (appGroup.packagesize() > 0) {
                appGroup.ischecked(true);
                groupData.addAppRubbishInfo(appGroup);
            }
            // Removing handled packages leaves the list holding just those with no records, which
            // the second loop measures.
            installedPackages.remove(packageName);
        }
        for (String packageName : installedPackages) {
            try {
                int flags = this.packageManager.getApplicationInfo(packageName, 0).flags;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (!packageName.equals(AppContext.getApplication().getPackageName())) {
                AppRubbishInfo appGroup = new AppRubbishInfo(packageName,
                        FileOpener.getAppName(AppContext.getApplication(), packageName));
                RubbishInfo appRubbish = new RubbishInfo();
                appRubbish.packagename = packageName;
                appRubbish.filePath = SizeFormatter.getAppCachePath(packageName);
                long appSize = SizeFormatter.getFileSize(new File(appRubbish.filePath));
                appRubbish.fileSize = appSize;
                // A zero-size cache is dropped entirely here, with no onAppFound call, unlike the
                // first loop.
                if (appRubbish.fileSize > 0) {
                    appGroup.addRubbishInfo(appRubbish, appSize);
                    groupData.addAppRubbishInfo(appGroup);
                    appGroup.ischecked(true);
                    if (this.listener != null) {
                        this.listener.onAppFound(appGroup);
                    }
                }
            }
        }
        if (this.listener != null) {
            this.listener.onGroupFound(groupData);
        }
    }
}
