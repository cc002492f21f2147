/*
 * ButterKnife binding for AnimationActivity. It finds the header, the Lottie view and the cancel
 * text by id, assigns them to the activity, and routes debounced clicks on the cancel text to
 * onCancel. unbind clears those fields and the listener, and it throws if called twice.
 */
package com.box.wifihomelib.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class AnimationActivity_ViewBinding implements Unbinder {
  public AnimationActivity target;

  public View cancelView;

  public AnimationActivity_ViewBinding(final AnimationActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mLottieAccelerate = Utils.findRequiredViewAsType(source, R.id.lottie_acc, "field 'mLottieAccelerate'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancel'");
    // The cancel view is both a field and a click target, so it is found once and then cast to
    // TextView.
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    // Kept so that unbind can detach the click listener.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    AnimationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mLottieAccelerate = null;
    target.mTvCancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
