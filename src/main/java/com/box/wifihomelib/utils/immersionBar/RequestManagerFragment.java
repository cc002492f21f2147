/*
 * Headless platform Fragment that forwards its lifecycle callbacks to an ImmersionDelegate when
 * one exists: activity created with the current configuration, configuration change, resume and
 * destroy. getImmersionBar creates the delegate lazily for the given target, so any callback that
 * arrives before that call is ignored.
 */
package com.box.wifihomelib.utils.immersionBar;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import lib.base.app.utils.immersion.ImmersionDelegate;

/**
 * 描述   沉浸式的实现类，配置部分由 {@link ImmersionDelegate} 实现
 */
public final class RequestManagerFragment extends Fragment {

    public ImmersionDelegate immersionDelegate;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (immersionDelegate != null)
            immersionDelegate.onActivityCreated(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (immersionDelegate != null) {
            immersionDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (immersionDelegate != null) {
            immersionDelegate.onResume();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionDelegate != null) {
            immersionDelegate.onDestroy();
            // Dropping the reference after onDestroy means a later getImmersionBar call builds a
            // fresh delegate.
            immersionDelegate = null;
        }
    }

    public ImmersionBar getImmersionBar(Object target) {
        if (immersionDelegate == null) {
            // The target is used only when the delegate is first created; later calls with a
            // different target reuse the existing delegate.
            immersionDelegate = new ImmersionDelegate(target);
        }
        return immersionDelegate.getImmersionBar();
    }
}
