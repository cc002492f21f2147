/*
 * Binds the permission dialog's action view to a debounced listener that calls onActionClick. No
 * fields are bound. unbind removes the listener and throws if the binding was already cleared.
 */
package com.box.wifihomelib.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;

public class PermissionDialog_ViewBinding implements Unbinder {
  public PermissionDialog target;

  /**
   * Kept only so unbind can detach the listener.
   */
  public View actionView;

  public PermissionDialog_ViewBinding(final PermissionDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_action, "method 'onActionClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Assigns the field directly, since no local variable named target shadows it here.
    target = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
