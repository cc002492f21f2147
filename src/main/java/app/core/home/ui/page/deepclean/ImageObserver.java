package app.core.home.ui.page.deepclean;

import androidx.lifecycle.Observer;

import com.box.wifihomelib.view.fragment.deepclean.DeepFuncView;

import java.util.List;

/**
 * Refreshes the picture tile of the function grid when its list changes.
 */
public final class ImageObserver implements Observer<List> {
    public final DeepFuncView funcView;

    public ImageObserver(DeepFuncView funcView) {
        this.funcView = funcView;
    }

    @Override
    public void onChanged(List list) {
        funcView.updatePictureSize(list);
    }
}
