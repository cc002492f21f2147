package com.box.wifihomelib.view.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class WifiDetailFragment_ViewBinding implements Unbinder {
    public WifiDetailFragment target;
    public View operateView;

    /**
     * The operate button is looked up once and serves both as the mBtnOperate field and as the
     * click target.
     */
    public WifiDetailFragment_ViewBinding(final WifiDetailFragment target, View source) {
        this.target = target;
        View btn_operate = Utils.findRequiredView(source, R.id.btn_operate, "field 'mBtnOperate' and method 'onClick'");
        target.mBtnOperate = Utils.castView(btn_operate, R.id.btn_operate, "field 'mBtnOperate'", TextView.class);
        this.operateView = btn_operate;
        // Clicks are debounced before they reach the fragment. The fragment's onClick() then
        // decides between forget, password and connect.
        btn_operate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", FrameLayout.class);
    }

    /**
     * Only one call is allowed. After the first call the fragment's views are null, so code on the
     * fragment that runs later must check them.
     */
    @Override
    public void unbind() {
        WifiDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBtnOperate = null;
        target.mHeaderView = null;
        target.mRecyclerView = null;
        target.layoutAd = null;
        // Clearing the listener drops its reference to the fragment.
        operateView.setOnClickListener(null);
        this.operateView = null;
    }
}
