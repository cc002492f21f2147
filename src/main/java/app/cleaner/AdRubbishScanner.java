/*
 * Builds one group of ad rubbish for installed apps on the caller's thread. Stored ad records for
 * the installed packages are grouped by package name, and for each package an AppRubbishInfo
 * collects every record and is passed to onAppFound. Only apps whose packagesize() is above zero
 * are then marked checked and added to the group, so zero-size apps are reported but left out. The
 * group goes once to onGroupFound after all packages.
 */
package app.cleaner;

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

public class AdRubbishScanner {
    public ScanResultListener listener;
    public void scan(ScanResultListener listener) {
        RubbishGroupData rubbishGroupData = new RubbishGroupData("广告垃圾", new ArrayList<>());
        this.listener = listener;
        Map<String, List<RubbishInfo>> rubbishMap = RubbishUtils.groupByPackage(RubbishInfoProvider.loadAdRubbishes(FileOpener.getInstalledPackages(AppContext.getApplication())));

        for (String packageName : rubbishMap.keySet()) {
            AppRubbishInfo appInfo = new AppRubbishInfo(packageName, FileOpener.getAppName(AppContext.getApplication(), packageName));
            List<RubbishInfo> infos = rubbishMap.get(packageName);
            for (RubbishInfo info : infos) {
                // Each record's path and size are overwritten in place with the resolved path and
                // the size SizeFormatter reports for it.
                info.filePath = RubbishUtils.resolveRubbishPath(info.filePath);
                info.fileSize = SizeFormatter.getFileSize(new File(info.filePath));
                appInfo.addRubbishInfo(info, info.fileSize);
            }

            if (this.listener != null){
                this.listener.onAppFound(appInfo);
            }
            if (appInfo.packagesize() > 0) {
                appInfo.ischecked(true);
                rubbishGroupData.addAppRubbishInfo(appInfo);
            }
        }

        if (this.listener != null){
            this.listener.onGroupFound(rubbishGroupData);
        }
    }

}
