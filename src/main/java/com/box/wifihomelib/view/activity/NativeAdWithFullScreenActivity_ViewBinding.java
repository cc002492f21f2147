/*
 * ButterKnife view binding for NativeAdWithFullScreenActivity. The constructor fills
 * mFlAdContainer through Utils.findRequiredViewAsType, which throws if fl_ad_container is missing
 * from the source view or is not a FrameLayout. The binding holds only the target activity.
 */
package com.box.wifihomelib.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.box.wifihomelib.R;

/**
 * Binds mFlAdContainer from fl_ad_container. unbind() nulls it once, and a second call throws
 * IllegalStateException.
 */
public class NativeAdWithFullScreenActivity_ViewBinding implements Unbinder {
   /**
    * Nulled by the first unbind(). This null is the marker that makes any later call throw.
    */
   public NativeAdWithFullScreenActivity target;

   public NativeAdWithFullScreenActivity_ViewBinding(NativeAdWithFullScreenActivity target, View source) {
      this.target = target;

      target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
   }

   @Override
   public void unbind() {
      NativeAdWithFullScreenActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mFlAdContainer = null;
   }
}
