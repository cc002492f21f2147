/*
 * The error consumer of the residue scan. The shared stateless instance forwards each throwable to
 * CleanViewModel.ignoreResidueAppsError instead of RxJava's global handler.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * A failed residue scan is ignored.
 */
public final class ScanResidueAppsError implements Consumer<Throwable> {
    public static final ScanResidueAppsError INSTANCE = new ScanResidueAppsError();

    @Override
    public void accept(Throwable value) throws Exception {
        CleanViewModel.ignoreResidueAppsError(value);
    }
}
