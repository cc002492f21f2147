package com.box.wifihomelib.base;

import android.view.View;
import android.widget.TextView;

import b.c.c_2;

import butterknife.Unbinder;

import c.a.a.d_2;

import com.box.wifihomelib.R;

/**
 * Binds the six views of fragment_common_clean. unbind may run once; a second call throws.
 */
public class CommonCleanFragment_ViewBinding implements Unbinder {

  public CommonCleanFragment target;


  public CommonCleanFragment_ViewBinding(CommonCleanFragment target, View source) {
    this.target = target;

    target.mCleanAnimation = c_2.b(source, R.id.lottie_clean, "field 'mCleanAnimation'", d_2.class);
    target.mFinishAnimation = c_2.b(source, R.id.lottie_finish, "field 'mFinishAnimation'", d_2.class);
    target.mTvAllClean = c_2.b(source, R.id.tv_all_clean, "field 'mTvAllClean'", TextView.class);
    target.mTvAllCleanDesc = c_2.b(source, R.id.tv_all_clean_desc, "field 'mTvAllCleanDesc'", TextView.class);
    target.mTvCleanDetail = c_2.b(source, R.id.tv_rubbish_detail, "field 'mTvCleanDetail'", TextView.class);
    target.mTvRubbish = c_2.b(source, R.id.tv_rubbish, "field 'mTvRubbish'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonCleanFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    // After unbind these fields are null. Later code must check them, as onDestroyView does for
    // mFinishAnimation.
    target.mCleanAnimation = null;
    target.mFinishAnimation = null;
    target.mTvAllClean = null;
    target.mTvAllCleanDesc = null;
    target.mTvCleanDetail = null;
    target.mTvRubbish = null;
  }
}
