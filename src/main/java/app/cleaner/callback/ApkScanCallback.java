/*
 * Bridges the cleaner library's scan listener to an RxJava emitter. Per-app callbacks are ignored.
 * The single group callback is turned into display groups, one per app, each holding one
 * CleanFileInfo per rubbish file path. The whole list is emitted, and the stream is completed in
 * that same call.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;
import app.lib.wifi.cleaner.callback.ScanResultListener;

import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.CleanFileInfo;
import com.box.wifihomelib.entity.CleanGroupData;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.box.wifihomelib.entity.RubbishInfo;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the APK scan's group into one open CleanGroupData per app, titled with the app name, and
 * emits the list once the group is found.
 */
public final class ApkScanCallback implements ScanResultListener {
    public final ObservableEmitter emitter;

    public ApkScanCallback(CleanViewModel viewModel, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAppFound(AppRubbishInfo appInfo) {
    }

    @Override
    public void onGroupFound(RubbishGroupData groupData) {
        List<CleanGroupData> groups = new ArrayList<>();
        for (AppRubbishInfo appInfo : groupData.getAppRubbishInfos()) {
            List<CleanFileInfo> files = new ArrayList<>();
            for (RubbishInfo info : appInfo.getRubbishInfos()) {
                files.add(new CleanFileInfo(new File(info.filePath)));
            }
            CleanGroupData group = new CleanGroupData(appInfo.appname(), files);
            group.isopen(true);
            groups.add(group);
        }
        // onNext comes before onComplete, so the subscriber gets the full list as the stream's
        // only value. For example, two apps with three files each arrive as one list of two
        // groups.
        emitter.onNext(groups);
        emitter.onComplete();
    }
}
