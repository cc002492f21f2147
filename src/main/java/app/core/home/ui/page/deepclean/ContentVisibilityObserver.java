package app.core.home.ui.page.deepclean;

import androidx.lifecycle.Observer;

import com.box.wifihomelib.view.fragment.deepclean.LargeFileDetailFragment;

import java.util.List;

/**
 * Shows the large file page's list or its empty view as the list changes.
 */
public final class ContentVisibilityObserver implements Observer<List> {
    public final LargeFileDetailFragment fragment;

    public ContentVisibilityObserver(LargeFileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List list) {
        fragment.updateContentVisibility(list);
    }
}
