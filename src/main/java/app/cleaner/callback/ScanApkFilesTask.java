/*
 * The source side of the APK scan. Every subscription calls loadApkGroups on the bound view model
 * with its own emitter, so the work starts only when something subscribes, once per subscriber.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.entity.CleanGroupData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Scans the APK files; the result is one group per app.
 */
public final class ScanApkFilesTask implements ObservableOnSubscribe<List<CleanGroupData>> {
    public final CleanViewModel viewModel;

    public ScanApkFilesTask(CleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void subscribe(ObservableEmitter<List<CleanGroupData>> emitter) throws Exception {
        viewModel.loadApkGroups(emitter);
    }
}
