/*
 * Binds the alert dialog's layout. It finds the two button TextViews and the title and tip
 * TextViews by id and stores them in the fragment's fields. Each button gets a debounced listener
 * that calls the fragment's matching click method. unbind clears those fields and listeners, and
 * throws if called a second time.
 */
package com.box.wifihomelib.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {
  public AlertDialogFragment target;

  /**
   * Kept so unbind can detach the listeners after the fragment's button fields are nulled.
   */
  public View negativeView;
  public View positiveView;

  public AlertDialogFragment_ViewBinding(AlertDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is missing, with this description in the message.
    view = Utils.findRequiredView(source, R.id.tv_no, "field 'mNegativeTv' and method 'onNegativeClick'");
    target.mNegativeTv = Utils.castView(view, R.id.tv_no, "field 'mNegativeTv'", TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, since each button has its own handler method.
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yes, "field 'mPositiveTv' and method 'onPositiveClick'");
    target.mPositiveTv = Utils.castView(view, R.id.tv_yes, "field 'mPositiveTv'", TextView.class);
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AlertDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNegativeTv = null;
    target.mPositiveTv = null;
    target.mTipsTv = null;
    target.mTitleTv = null;

    // Removing the listeners drops the handlers' references to the fragment.
    negativeView.setOnClickListener(null);
    negativeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
