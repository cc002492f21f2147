/*
 * Forwards each CleanListener update from the cleaner to the APK page's selection observer
 * unchanged; that observer's method is onSelectionChanged, not updateSelection.
 */
package app.lib.core.view.fragment.deepclean;

import app.cleaner.CleanListener;

import com.box.wifihomelib.view.fragment.deepclean.ApkFileDetailFragment;

/**
 * Hands the selected count and size to the APK page.
 */
public final class SelectionCallback implements CleanListener {
    public final ApkFileDetailFragment.SelectionObserver observer;

    public SelectionCallback(ApkFileDetailFragment.SelectionObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onUpdate(int count, long size, boolean allSelected) {
        observer.onSelectionChanged(count, size, allSelected);
    }
}
