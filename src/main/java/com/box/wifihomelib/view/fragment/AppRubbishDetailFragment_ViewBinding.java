/*
 * Butter Knife binding for AppRubbishDetailFragment. The constructor assigns the header, the list
 * and the clean button from the layout, then routes clicks on the button to onClean. unbind nulls
 * those fields and removes the listener. Each required lookup throws if the id is missing or the
 * view has the wrong type.
 */
package com.box.wifihomelib.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class AppRubbishDetailFragment_ViewBinding implements Unbinder {
    public AppRubbishDetailFragment target;
    /**
     * The clean button, kept so unbind can take its click listener off.
     */
    public View cleanView;

    public AppRubbishDetailFragment_ViewBinding(AppRubbishDetailFragment target, View source) {
        this.target = target;
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
        target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
        cleanView = view;
        // The debouncing listener drops a repeat click that arrives before the first has been
        // handled, so one quick double tap gives one onClean call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClean();
            }
        });
    }

    @Override
    public void unbind() {
        AppRubbishDetailFragment appRubbishDetailFragment = this.target;
        if (appRubbishDetailFragment == null) {
            // Unbinding twice throws, since target is nulled on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        appRubbishDetailFragment.mCommonHeaderView = null;
        appRubbishDetailFragment.mRecyclerView = null;
        appRubbishDetailFragment.mTvClean = null;
        this.cleanView.setOnClickListener(null);
        this.cleanView = null;
    }
}
