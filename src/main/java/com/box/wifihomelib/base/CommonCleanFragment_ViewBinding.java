/*
 * Fills CommonCleanFragment's two Lottie views and four text views by id from the fragment's
 * inflated layout, and unbind clears all six again. Each lookup is required, so a layout lacking
 * one of these ids fails at bind time, and calling unbind a second time throws.
 */
package com.box.wifihomelib.base;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import com.box.wifihomelib.R;

public class CommonCleanFragment_ViewBinding implements Unbinder {

  public CommonCleanFragment target;


  public CommonCleanFragment_ViewBinding(CommonCleanFragment target, View source) {
    this.target = target;

    // Strings such as "field 'mCleanAnimation'" only label the error message raised when a view is
    // missing or of the wrong type.
    target.mCleanAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_clean, "field 'mCleanAnimation'", LottieAnimationView.class);
    target.mFinishAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_finish, "field 'mFinishAnimation'", LottieAnimationView.class);
    target.mTvAllClean = Utils.findRequiredViewAsType(source, R.id.tv_all_clean, "field 'mTvAllClean'", TextView.class);
    target.mTvAllCleanDesc = Utils.findRequiredViewAsType(source, R.id.tv_all_clean_desc, "field 'mTvAllCleanDesc'", TextView.class);
    target.mTvCleanDetail = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_detail, "field 'mTvCleanDetail'", TextView.class);
    target.mTvRubbish = Utils.findRequiredViewAsType(source, R.id.tv_rubbish, "field 'mTvRubbish'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonCleanFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the null check above.
    this.target = null;

    target.mCleanAnimation = null;
    target.mFinishAnimation = null;
    target.mTvAllClean = null;
    target.mTvAllCleanDesc = null;
    target.mTvCleanDetail = null;
    target.mTvRubbish = null;
  }
}
