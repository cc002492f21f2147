package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * The media lists are already posted; this only counts the scan as done.
 */
public final class ScanMediaObserver implements Consumer<Object> {
    public final CleanViewModel viewModel;

    public ScanMediaObserver(CleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object value) throws Exception {
        viewModel.onScanDone();
    }
}
