package app.core.home.ui.page.deepclean;

import androidx.lifecycle.Observer;

import com.box.wifihomelib.view.fragment.deepclean.DeepFuncView;

import java.util.List;

/**
 * Refreshes the music tile of the function grid when its list changes.
 */
public final class AudioObserver implements Observer<List> {
    public final DeepFuncView funcView;

    public AudioObserver(DeepFuncView funcView) {
        this.funcView = funcView;
    }

    @Override
    public void onChanged(List list) {
        funcView.updateMusicSize(list);
    }
}
