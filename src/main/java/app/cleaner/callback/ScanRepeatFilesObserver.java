/*
 * The success consumer of the same-name file scan. The groups go to applyRepeatGroups first and
 * only then to onScanDone, so the data is handed over before the scan counts as finished.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.entity.CleanGroupData;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Takes the groups of same-name files on the main thread.
 */
public final class ScanRepeatFilesObserver implements Consumer<List<CleanGroupData>> {
    public final CleanViewModel viewModel;

    public ScanRepeatFilesObserver(CleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<CleanGroupData> value) throws Exception {
        viewModel.applyRepeatGroups(value);
        viewModel.onScanDone();
    }
}
