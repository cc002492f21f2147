package app.core.home.ui.page.deepclean;

import androidx.lifecycle.Observer;

import com.box.wifihomelib.view.fragment.deepclean.DeepFuncView;

import java.util.List;

/**
 * Refreshes the document tile of the function grid when its list changes.
 */
public final class DocumentObserver implements Observer<List> {
    public final DeepFuncView funcView;

    public DocumentObserver(DeepFuncView funcView) {
        this.funcView = funcView;
    }

    @Override
    public void onChanged(List list) {
        funcView.updateFileSize(list);
    }
}
