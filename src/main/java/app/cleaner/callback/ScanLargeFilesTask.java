/*
 * Carries a fixed size threshold into the scan. Each subscription passes minSizeMb and its emitter
 * to the static CleanViewModel.emitLargeFiles, so the task needs no view model instance.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.entity.CleanFileInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Finds the files larger than the given number of MB.
 */
public final class ScanLargeFilesTask implements ObservableOnSubscribe<List<CleanFileInfo>> {
    public final int minSizeMb;

    public ScanLargeFilesTask(int minSizeMb) {
        this.minSizeMb = minSizeMb;
    }

    @Override
    public void subscribe(ObservableEmitter<List<CleanFileInfo>> emitter) throws Exception {
        CleanViewModel.emitLargeFiles(minSizeMb, emitter);
    }
}
