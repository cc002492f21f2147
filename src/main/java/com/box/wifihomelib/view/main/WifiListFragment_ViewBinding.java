/*
 * Binds WifiListFragment's four view fields to the inflated layout and sends btn_enable clicks to
 * its onClick; unbind undoes both.
 */
package com.box.wifihomelib.view.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;

public class WifiListFragment_ViewBinding implements Unbinder {
    public WifiListFragment target;

    public View btnEnableView;

    public WifiListFragment_ViewBinding(final WifiListFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without one of these ids, or with a view of another
        // type, fails here during binding.
        target.mDisconnectLay = Utils.findRequiredViewAsType(source, R.id.ll_disconnect, "field 'mDisconnectLay'", ViewGroup.class);
        target.mTvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'mTvTipTitle'", TextView.class);
        target.mTvTipSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_sub_title, "field 'mTvTipSubTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_enable, "method 'onClick'");
        btnEnableView = view;
        // The debouncing listener drops a click that comes before the previous one has reset, on
        // top of the SafeClickListener check inside onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        WifiListFragment target = this.target;
        // Binding can be released only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDisconnectLay = null;
        target.mTvTipTitle = null;
        target.mTvTipSubTitle = null;
        target.mRecyclerView = null;

        // Clearing the listener stops the button from keeping a path back to the fragment after
        // unbind.
        btnEnableView.setOnClickListener(null);
        btnEnableView = null;
    }
}
