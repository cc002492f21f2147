/*
 * The error consumer of the same-name file scan. The shared stateless instance forwards each
 * throwable to CleanViewModel.ignoreRepeatFilesError instead of RxJava's global handler.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * A failed same-name file scan is ignored.
 */
public final class ScanRepeatFilesError implements Consumer<Throwable> {
    public static final ScanRepeatFilesError INSTANCE = new ScanRepeatFilesError();

    @Override
    public void accept(Throwable value) throws Exception {
        CleanViewModel.ignoreRepeatFilesError(value);
    }
}
