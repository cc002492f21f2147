/*
 * The success consumer of the large-file scan. The files go to applyLargeFiles first and only then
 * to onScanDone, so the data is handed over before the scan counts as finished.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.entity.CleanFileInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Takes the large files on the main thread.
 */
public final class ScanLargeFilesObserver implements Consumer<List<CleanFileInfo>> {
    public final CleanViewModel viewModel;

    public ScanLargeFilesObserver(CleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<CleanFileInfo> value) throws Exception {
        viewModel.applyLargeFiles(value);
        viewModel.onScanDone();
    }
}
