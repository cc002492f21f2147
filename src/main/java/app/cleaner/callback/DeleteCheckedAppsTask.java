/*
 * Defers the deletion to subscription time. Each subscribe hands its emitter to the bound view
 * model's cleanRubbishApps, so nothing is deleted until the Observable is subscribed.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Deletes the checked residue apps and emits the bytes deleted.
 */
public final class DeleteCheckedAppsTask implements ObservableOnSubscribe<Long> {
    public final CleanViewModel viewModel;

    public DeleteCheckedAppsTask(CleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
        viewModel.cleanRubbishApps(emitter);
    }
}
