package com.box.wifihomelib.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import com.box.wifihomelib.R;

/**
 * Binds btn_cooling and recycler_view into the fragment and sends clicks on the button to onClick.
 */
public class CoolingScanResultFragment_ViewBinding implements Unbinder {
    public CoolingScanResultFragment target;
    public View boundView;

    public CoolingScanResultFragment_ViewBinding(CoolingScanResultFragment target, View source) {
        this.target = target;
        boundView = c_2.a(source, R.id.btn_cooling, "field 'mBtnCooling' and method 'onClick'");
        target.mBtnCooling = c_2.a(boundView, R.id.btn_cooling, "field 'mBtnCooling'", TextView.class);
        boundView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mRecyclerView = c_2.b(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * Works only once: it nulls the fields and detaches the click listener, and a second call
     * throws IllegalStateException.
     */
    @Override
    public void a() {
        CoolingScanResultFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mBtnCooling = null;
            target.mRecyclerView = null;
            // Detaching the listener stops later clicks from reaching a fragment whose views are
            // gone.
            boundView.setOnClickListener(null);
            boundView = null;
        }
    }
}
