/*
 * Builds the uninstall-residue group from the provider's residue records for the installed package
 * list. Records are grouped by package, resolved under the storage root and sized, then wrapped in
 * one AppRubbishInfo per package, all sharing a single icon. Each package is reported to the
 * listener, those with bytes are checked and kept, and the group is reported once.
 */
package app.cleaner;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.lib.wifi.cleaner.callback.ScanResultListener;

import app.file.FileOpener;
import app.file.SizeFormatter;
import app.util.AppContext;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.box.wifihomelib.entity.RubbishInfo;
import com.box.wifihomelib.wifimaster.db.RubbishInfoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResidueScanner {
    public Drawable icon;

    public ScanResultListener listener;

    public ResidueScanner() {
        // Loaded once and shared by every AppRubbishInfo this scanner creates.
        icon = ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.ic_clean_detail_residue);
    }

    public void scanResidue(ScanResultListener listener) {
        RubbishGroupData resultGroup = new RubbishGroupData("卸载残留", new ArrayList());
        this.listener = listener;
        Map<String, List<RubbishInfo>> rubbishGroups = RubbishUtils.groupByPackage(
                RubbishInfoProvider.loadResidueRubbish(FileOpener.getInstalledPackages(AppContext.getApplication())));
        for (String packageName : rubbishGroups.keySet()) {
            AppRubbishInfo appInfo = new AppRubbishInfo(packageName,
                    FileOpener.getAppName(AppContext.getApplication(), packageName), icon);
            for (RubbishInfo file : rubbishGroups.get(packageName)) {
                file.filePath = RubbishUtils.resolveRubbishPath(file.filePath);
                long size = SizeFormatter.getFileSize(new File(file.filePath));
                file.fileSize = size;
                appInfo.addRubbishInfo(file, size);
                // Overwrites the display name with each record's name, so the last record of the
                // package wins.
                appInfo.appname(file.appname);
            }
            if (this.listener != null) {
                this.listener.onAppFound(appInfo);
            }
            // Zero-size packages were still reported above but stay out of the group.
            if (appInfo.packagesize() > 0) {
                appInfo.ischecked(true);
                resultGroup.addAppRubbishInfo(appInfo);
            }
        }
        if (this.listener != null) {
            this.listener.onGroupFound(resultGroup);
        }
    }
}
