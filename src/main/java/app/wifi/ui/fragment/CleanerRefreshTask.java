/*
 * A Runnable that calls clearPendingClean on the fragment it was given, whenever it is run.
 */
package app.wifi.ui.fragment;

import com.box.wifihomelib.view.fragment.MainCleanerFragment;

public final class CleanerRefreshTask implements Runnable {
    public final MainCleanerFragment fragment;

    public CleanerRefreshTask(MainCleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.clearPendingClean();
    }
}
