package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * A failed large file scan is ignored.
 */
public final class ScanTypeError implements Consumer<Throwable> {
    public static final ScanTypeError INSTANCE = new ScanTypeError();

    @Override
    public void accept(Throwable value) throws Exception {
        CleanViewModel.ignoreScanError(value);
    }
}
