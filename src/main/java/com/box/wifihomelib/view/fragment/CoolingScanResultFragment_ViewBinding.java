/*
 * Looks up CoolingScanResultFragment's button and list in the inflated layout and routes button
 * clicks to its onClick through a debouncing listener. unbind undoes every reference it set.
 */
package com.box.wifihomelib.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.box.wifihomelib.R;

public class CoolingScanResultFragment_ViewBinding implements Unbinder {
    public CoolingScanResultFragment target;
    public View boundView;

    public CoolingScanResultFragment_ViewBinding(CoolingScanResultFragment target, View source) {
        this.target = target;
        // Kept in boundView so unbind can later detach the click listener from this same view.
        boundView = Utils.findRequiredView(source, R.id.btn_cooling, "field 'mBtnCooling' and method 'onClick'");
        target.mBtnCooling = Utils.castView(boundView, R.id.btn_cooling, "field 'mBtnCooling'", TextView.class);
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CoolingScanResultFragment target = this.target;
        if (target == null) {
            // A second unbind fails here, because target was nulled on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mBtnCooling = null;
            target.mRecyclerView = null;
            boundView.setOnClickListener(null);
            boundView = null;
        }
    }
}
