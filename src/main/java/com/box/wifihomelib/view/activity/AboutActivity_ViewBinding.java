/*
 * ButterKnife binding for AboutActivity. The constructor finds four required views by id and
 * assigns them to the activity's fields, then attaches a debouncing click listener on the app icon
 * that calls onIconClick. unbind releases the same fields and the listener, and it may run only
 * once.
 */
package com.box.wifihomelib.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public View iconView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view has a different type; the
    // description string names the field in that error.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    target.tvAppChannel = Utils.findRequiredViewAsType(source, R.id.tv_app_channel, "field 'tvAppChannel'", TextView.class);
    // The icon has no field on the activity, so its view is kept here so that unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_app_icon, "method 'onIconClick'");
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target null and throws, which enforces single use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mRecyclerView = null;
    target.mTvVersionName = null;
    target.tvAppChannel = null;

    iconView.setOnClickListener(null);
    iconView = null;
  }
}
