/*
 * The error consumer of the media scan. The shared stateless instance forwards each throwable to
 * CleanViewModel.ignoreMediaError instead of RxJava's global handler.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * A failed media scan is ignored.
 */
public final class ScanMediaError implements Consumer<Throwable> {
    public static final ScanMediaError INSTANCE = new ScanMediaError();

    @Override
    public void accept(Throwable value) throws Exception {
        CleanViewModel.ignoreMediaError(value);
    }
}
