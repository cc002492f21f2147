/*
 * The source side of the residue scan. Every subscription calls loadResidueApps on the bound view
 * model with its own emitter, so the scan runs only when something subscribes, once per
 * subscriber.
 */
package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.entity.AppRubbishInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Scans the residue that uninstalled apps left behind.
 */
public final class ScanResidueAppsTask implements ObservableOnSubscribe<List<AppRubbishInfo>> {
    public final CleanViewModel viewModel;

    public ScanResidueAppsTask(CleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void subscribe(ObservableEmitter<List<AppRubbishInfo>> emitter) throws Exception {
        viewModel.loadResidueApps(emitter);
    }
}
