package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * A failed APK scan is ignored.
 */
public final class CacheFilesError implements Consumer<Throwable> {
    public static final CacheFilesError INSTANCE = new CacheFilesError();

    @Override
    public void accept(Throwable value) throws Exception {
        CleanViewModel.ignoreCacheError(value);
    }
}
