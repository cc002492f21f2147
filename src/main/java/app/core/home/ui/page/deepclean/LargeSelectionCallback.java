/*
 * Adapts the cleaner's CleanListener callback to the large file page's selection observer; each
 * update goes straight through.
 */
package app.core.home.ui.page.deepclean;

import app.cleaner.CleanListener;

import com.box.wifihomelib.view.fragment.deepclean.LargeFileDetailFragment;

/**
 * Hands the selected count and size to the LargeFileDetailFragment page.
 */
public final class LargeSelectionCallback implements CleanListener {
    public final LargeFileDetailFragment.SelectionObserver observer;

    public LargeSelectionCallback(LargeFileDetailFragment.SelectionObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onUpdate(int count, long size, boolean allSelected) {
        // Count, size and the all-selected flag pass through unchanged.
        observer.updateSelection(count, size, allSelected);
    }
}
