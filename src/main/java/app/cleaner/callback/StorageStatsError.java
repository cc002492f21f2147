package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * A failed same-name file scan is ignored.
 */
public final class StorageStatsError implements Consumer<Throwable> {
    public static final StorageStatsError INSTANCE = new StorageStatsError();

    @Override
    public void accept(Throwable value) throws Exception {
        CleanViewModel.ignoreSizeError(value);
    }
}
