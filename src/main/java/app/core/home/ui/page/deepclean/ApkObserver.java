package app.core.home.ui.page.deepclean;

import androidx.lifecycle.Observer;

import com.box.wifihomelib.view.fragment.deepclean.DeepFuncView;

import java.util.List;

/**
 * Refreshes the APK tile of the function grid when its list changes.
 */
public final class ApkObserver implements Observer<List> {
    public final DeepFuncView funcView;

    public ApkObserver(DeepFuncView funcView) {
        this.funcView = funcView;
    }

    @Override
    public void onChanged(List list) {
        funcView.updateApkSize(list);
    }
}
