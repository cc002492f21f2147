package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.entity.CleanFileInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Finds the files larger than the given number of MB.
 */
public final class ScanByTypeTask implements ObservableOnSubscribe<List<CleanFileInfo>> {
    public final int type;

    public ScanByTypeTask(int type) {
        this.type = type;
    }

    @Override
    public void subscribe(ObservableEmitter<List<CleanFileInfo>> emitter) throws Exception {
        CleanViewModel.emitScanByType(type, emitter);
    }
}
