/*
 * A raw LiveData Observer bound to one fragment. Each value is cast to List before onAppsLoaded,
 * so a value of any other type throws ClassCastException, and null passes through.
 */
package app.common.lib.cleaner.observer;

import androidx.lifecycle.Observer;

import com.box.wifihomelib.view.fragment.CoolingScanResultFragment;

import java.util.List;

/**
 * Hands each app list to CoolingScanResultFragment.onAppsLoaded.
 */
public final class AppsObserver implements Observer {
    public final CoolingScanResultFragment fragment;

    public AppsObserver(CoolingScanResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object it) {
        fragment.onAppsLoaded((List) it);
    }
}
