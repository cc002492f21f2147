/*
 * ButterKnife binding that assigns the required tool_bar header view to CommonCleanResultActivity
 * and clears it in unbind, which throws if the binding was already cleared.
 */
package com.box.wifihomelib.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class CommonCleanResultActivity_ViewBinding implements Unbinder {
  public CommonCleanResultActivity target;

  public CommonCleanResultActivity_ViewBinding(CommonCleanResultActivity target, View source) {
    this.target = target;

    // Throws if source has no tool_bar view or that view is not a CommonHeaderView.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
  }

  @Override
  public void unbind() {
    CommonCleanResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;
  }
}
