package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Sorts the MediaStore files into the four media lists of the view model.
 */
public final class ScanMediaTask implements ObservableOnSubscribe<Object> {
    public final CleanViewModel viewModel;

    public ScanMediaTask(CleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        viewModel.scanFilesFromMediaStore(emitter);
    }
}
