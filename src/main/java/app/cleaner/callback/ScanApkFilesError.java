/*
 * The error consumer of the APK scan subscription. The shared stateless instance forwards each
 * throwable to CleanViewModel.ignoreApkFilesError instead of RxJava's global handler.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * A failed APK scan is ignored.
 */
public final class ScanApkFilesError implements Consumer<Throwable> {
    public static final ScanApkFilesError INSTANCE = new ScanApkFilesError();

    @Override
    public void accept(Throwable value) throws Exception {
        CleanViewModel.ignoreApkFilesError(value);
    }
}
