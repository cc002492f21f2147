/*
 * Passes each subscription's emitter to the static CleanViewModel.emitRepeatGroups. The instance
 * holds no state, so one shared instance serves every subscription, and each subscription starts
 * its own call.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.entity.CleanGroupData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Walks the storage for files that share a name.
 */
public final class ScanRepeatFilesTask implements ObservableOnSubscribe<List<CleanGroupData>> {
    public static final ScanRepeatFilesTask INSTANCE = new ScanRepeatFilesTask();

    @Override
    public void subscribe(ObservableEmitter<List<CleanGroupData>> emitter) throws Exception {
        CleanViewModel.emitRepeatGroups(emitter);
    }
}
