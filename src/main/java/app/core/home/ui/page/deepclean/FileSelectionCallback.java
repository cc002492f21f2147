/*
 * Adapts the cleaner's CleanListener callback to the file detail page's selection observer,
 * passing each update through unchanged, in the order it arrives.
 */
package app.core.home.ui.page.deepclean;

import app.cleaner.CleanListener;

import com.box.wifihomelib.view.fragment.deepclean.DeepFileDetailFragment;

/**
 * Hands the selected count and size to the DeepFileDetailFragment page.
 */
public final class FileSelectionCallback implements CleanListener {
    /**
     * Fixed at construction; onUpdate forwards to it with no filtering or batching.
     */
    public final DeepFileDetailFragment.SelectionObserver observer;

    public FileSelectionCallback(DeepFileDetailFragment.SelectionObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onUpdate(int count, long size, boolean allSelected) {
        observer.updateSelection(count, size, allSelected);
    }
}
