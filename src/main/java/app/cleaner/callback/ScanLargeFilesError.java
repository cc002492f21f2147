/*
 * The error consumer of the large-file scan. The shared stateless instance forwards each throwable
 * to CleanViewModel.ignoreLargeFilesError instead of RxJava's global handler.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * A failed large file scan is ignored.
 */
public final class ScanLargeFilesError implements Consumer<Throwable> {
    public static final ScanLargeFilesError INSTANCE = new ScanLargeFilesError();

    @Override
    public void accept(Throwable value) throws Exception {
        CleanViewModel.ignoreLargeFilesError(value);
    }
}
