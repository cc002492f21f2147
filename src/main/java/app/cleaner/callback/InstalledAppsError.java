package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * A failed residue scan is ignored.
 */
public final class InstalledAppsError implements Consumer<Throwable> {
    public static final InstalledAppsError INSTANCE = new InstalledAppsError();

    @Override
    public void accept(Throwable value) throws Exception {
        CleanViewModel.ignoreDeleteError(value);
    }
}
