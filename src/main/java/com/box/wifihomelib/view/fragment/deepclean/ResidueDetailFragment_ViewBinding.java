/*
 * Wires the residue detail fragment to its layout: the constructor looks up seven views by id,
 * stores them in the fragment's fields, and routes taps on the delete button and the check-all
 * area to the fragment's onClick(View). unbind() reverses this once, clearing those fields and
 * detaching both click listeners.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class ResidueDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind() call is detected.
     */
    public ResidueDetailFragment target;
    /**
     * Kept here, apart from the fragment's mDeleteTv field, so that unbind() can still detach the
     * listener after clearing mDeleteTv.
     */
    public View deleteView;
    public View checkAllView;

    public ResidueDetailFragment_ViewBinding(final ResidueDetailFragment target, View source) {
        this.target = target;
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        // One lookup serves both the field cast below and the click listener. If the id is
        // missing, Butter Knife fails at once with this description in its message.
        View tv_delete = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(tv_delete, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        this.deleteView = tv_delete;
        // The debouncing listener drops a burst of rapid repeat taps, so one quick double tap
        // reaches onClick only once.
        tv_delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        // This view is bound only for its click and gets no fragment field. Both listeners call
        // the same onClick with the tapped view, so the handler must tell them apart by the view.
        View lay_check_all = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        this.checkAllView = lay_check_all;
        lay_check_all.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ResidueDetailFragment target = this.target;
        // A second unbind() throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mCheckIv = null;
        target.mContentLay = null;
        target.mDeleteTv = null;
        target.mDetailRcv = null;
        target.mEmptyLay = null;
        target.mHeaderView = null;
        target.mSelectedCountTv = null;
        // Detaching the listeners drops their references to the fragment, so the views no longer
        // keep it alive.
        deleteView.setOnClickListener(null);
        this.deleteView = null;
        checkAllView.setOnClickListener(null);
        this.checkAllView = null;
    }
}
