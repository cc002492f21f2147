/*
 * Binds DeepFileDetailFragment's view fields by id from the inflated layout. It routes clicks on
 * tv_delete and lay_check_all to the fragment's onClick through debounced listeners. unbind can
 * run once, and afterwards the fragment's view fields are null and both listeners are removed.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class DeepFileDetailFragment_ViewBinding implements Unbinder {
  public DeepFileDetailFragment target;

  public View deleteView;

  public View checkAllView;

  public DeepFileDetailFragment_ViewBinding(final DeepFileDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and names
    // the field in its message.
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
    target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
    View view;
    // tv_delete is both a field and a click target. The view is looked up once, kept in deleteView
    // for unbind, then cast to TextView.
    target.mDeleteTv = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'"), R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    this.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
    target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
    View checkAll;
    // lay_check_all has no field and is kept only so unbind can clear its listener.
    this.checkAllView = checkAll = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
    checkAll.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeepFileDetailFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckIv = null;
    target.mContentLay = null;
    target.mDeleteTv = null;
    target.mDetailRcv = null;
    target.mEmptyLay = null;
    target.mHeaderView = null;
    target.mSelectedCountTv = null;

    this.deleteView.setOnClickListener(null);
    this.deleteView = null;
    this.checkAllView.setOnClickListener(null);
    this.checkAllView = null;
  }
}
