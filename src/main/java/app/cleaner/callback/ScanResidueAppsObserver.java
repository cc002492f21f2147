package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * The residue list is applied by ResidueCallback, so the emitted value is dropped.
 */
public final class ScanResidueAppsObserver implements Consumer<Object> {
    public static final ScanResidueAppsObserver INSTANCE = new ScanResidueAppsObserver();

    @Override
    public void accept(Object value) throws Exception {
        CleanViewModel.ignoreValue(value);
    }
}
