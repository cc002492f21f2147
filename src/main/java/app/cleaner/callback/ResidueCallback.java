package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;
import app.lib.wifi.cleaner.callback.ScanResultListener;

import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Hands the residue apps to the view model. The scan runs on an io thread, so the list and its
 * result row are applied on the main thread.
 */
public final class ResidueCallback implements ScanResultListener {
    public final CleanViewModel viewModel;
    public final ObservableEmitter emitter;

    public ResidueCallback(CleanViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onAppFound(AppRubbishInfo appInfo) {
    }

    @Override
    public void onGroupFound(RubbishGroupData groupData) {
        List<AppRubbishInfo> apps = groupData.getAppRubbishInfos();
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            try {
                viewModel.applyRubbishApps(apps);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewModel.onScanDone();
        });
        emitter.onNext(apps);
        emitter.onComplete();
    }
}
