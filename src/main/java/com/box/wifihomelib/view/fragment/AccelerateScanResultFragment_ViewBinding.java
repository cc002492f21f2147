/*
 * Butter Knife binding for AccelerateScanResultFragment. The constructor looks up the button, the
 * list and the title by id and assigns them to the fragment's fields, then routes button clicks to
 * onClick. unbind detaches all of it. Each required lookup throws if the layout lacks the id or
 * the view has the wrong type.
 */
package com.box.wifihomelib.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;

public class AccelerateScanResultFragment_ViewBinding implements Unbinder {
    public AccelerateScanResultFragment target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    public View accBtnView;

    public AccelerateScanResultFragment_ViewBinding(AccelerateScanResultFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.btn_acc, "field 'mAccBtn' and method 'onClick'");
        target.mAccBtn = Utils.castView(view, R.id.btn_acc, "field 'mAccBtn'", TextView.class);
        accBtnView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, and then calls the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AccelerateScanResultFragment accelerateScanResultFragment = this.target;
        if (accelerateScanResultFragment == null) {
            // A second unbind on the same binding fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind take the exception path.
        this.target = null;
        accelerateScanResultFragment.mAccBtn = null;
        accelerateScanResultFragment.mRecyclerView = null;
        accelerateScanResultFragment.mTvTitle = null;
        this.accBtnView.setOnClickListener(null);
        this.accBtnView = null;
    }
}
