/*
 * Binds MainCleanerFragment's fields and click handlers to the inflated layout. Each required view
 * is looked up and cast to its field's type. The two clickable views get debouncing listeners that
 * call onOneKeyClick and onRubbishDetailClick. unbind clears every field and both listeners, and
 * calling it a second time throws IllegalStateException.
 */
package com.box.wifihomelib.view.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import com.box.wifihomelib.R;

public class MainCleanerFragment_ViewBinding implements Unbinder {
  public MainCleanerFragment target;

  /**
   * Kept here so unbind can remove the listener after the fragment's field has been set to null.
   */
  public View oneKeyCleanView;

  public View rubbishDetailView;

  public MainCleanerFragment_ViewBinding(final MainCleanerFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is not in the layout.
    target.mFingerGuideVs = Utils.findRequiredViewAsType(source, R.id.vs_finger_guide, "field 'mFingerGuideVs'", ViewStub.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'mTvOneKeyClean' and method 'onOneKeyClick'");
    target.mTvOneKeyClean = Utils.castView(view, R.id.tv_one_key_clean, "field 'mTvOneKeyClean'", TextView.class);
    oneKeyCleanView = view;
    // This debounce stacks with the SafeClickListener check inside onOneKeyClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOneKeyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail' and method 'onRubbishDetailClick'");
    target.mTvRubbishDetail = Utils.castView(view, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail'", TextView.class);
    rubbishDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRubbishDetailClick();
      }
    });
    target.mTvRubbishSize = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_size, "field 'mTvRubbishSize'", TextView.class);
  }

  @Override
  public void unbind() {
    MainCleanerFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, fragment code that runs late sees null views, which is why MainCleanerFragment
    // checks several of them for null.
    target.mFingerGuideVs = null;
    target.mLottieAnimationView = null;
    target.mTvOneKeyClean = null;
    target.mTvRubbishDetail = null;
    target.mTvRubbishSize = null;

    // Listeners are detached so the views no longer call back into the fragment.
    oneKeyCleanView.setOnClickListener(null);
    oneKeyCleanView = null;
    rubbishDetailView.setOnClickListener(null);
    rubbishDetailView = null;
  }
}
