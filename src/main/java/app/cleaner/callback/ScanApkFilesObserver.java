/*
 * The success consumer of the APK scan. The groups go to applyApkGroups first and only then to
 * onScanDone, so the data is handed over before the scan counts as finished.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.entity.CleanGroupData;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Takes the APK groups on the main thread.
 */
public final class ScanApkFilesObserver implements Consumer<List<CleanGroupData>> {
    public final CleanViewModel viewModel;

    public ScanApkFilesObserver(CleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<CleanGroupData> value) throws Exception {
        viewModel.applyApkGroups(value);
        viewModel.onScanDone();
    }
}
