/*
 * Binds views of a LargeFileDetailFragment layout to the fragment's fields and routes clicks on
 * the delete text and the check-all row to the fragment's onClick. The constructor looks up each
 * required view in source and assigns it to target. It also keeps the two clickable views so that
 * unbind can detach their listeners. unbind clears the target's view fields and both listeners,
 * and a second call throws.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;

public class LargeFileDetailFragment_ViewBinding implements Unbinder {
  public LargeFileDetailFragment target;

  /**
   * Kept only so unbind can remove its click listener; it is the same view object that is cast and
   * stored in mDeleteTv.
   */
  public View deleteView;

  public View checkAllView;

  public LargeFileDetailFragment_ViewBinding(final LargeFileDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
    target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
    target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.vp2_content, "field 'mContentVp2'", ViewPager2.class);
    // tv_delete is looked up once as a plain View because it is both a bound field and a click
    // source; castView then checks that it is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
    target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    deleteView = view;
    // The debouncing listener filters closely repeated clicks before calling doClick, so bursts of
    // taps do not all reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
    target.mHeadTab = Utils.findRequiredViewAsType(source, R.id.tab_head, "field 'mHeadTab'", TabLayout.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
    // lay_check_all has no field on the fragment; it is bound only for its click.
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
    LargeFileDetailFragment target = this.target;
    // Nulling this.target before the fields makes any later unbind call fail here instead of
    // clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckIv = null;
    target.mContentLay = null;
    target.mContentVp2 = null;
    target.mDeleteTv = null;
    target.mEmptyLay = null;
    target.mHeadTab = null;
    target.mHeaderView = null;
    target.mSelectedCountTv = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
  }
}
