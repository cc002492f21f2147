/*
 * Binds seven ApkFileDetailFragment fields to the inflated layout. Clicks on tv_delete and
 * lay_check_all both go to the fragment's single onClick, which tells them apart by view id.
 * unbind sets the fields to null and detaches both listeners, and a second call throws
 * IllegalStateException.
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

public class ApkFileDetailFragment_ViewBinding implements Unbinder {
  public ApkFileDetailFragment target;

  /**
   * Kept so unbind can detach the listener. mDeleteTv itself is set to null there.
   */
  public View deleteView;

  public View checkAllView;

  public ApkFileDetailFragment_ViewBinding(final ApkFileDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
    target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
    target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so that onClick can switch on its id.
        target.onClick(v);
      }
    });
    target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
    target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
    // lay_check_all has no field. It is looked up only to attach its click listener, which is why
    // its description names just the method.
    view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
    checkAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ApkFileDetailFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that touches these views sees null.
    target.mCheckIv = null;
    target.mContentLay = null;
    target.mDeleteTv = null;
    target.mDetailRcv = null;
    target.mEmptyLay = null;
    target.mHeaderView = null;
    target.mSelectedCountTv = null;

    // Both listeners are removed so the views stop calling into the fragment.
    deleteView.setOnClickListener(null);
    deleteView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
  }
}
