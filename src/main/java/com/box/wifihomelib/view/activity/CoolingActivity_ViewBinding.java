/*
 * ButterKnife view binding for CoolingActivity. The constructor fills the activity's view fields
 * through Utils lookups, each of which throws if the id is missing or the view has the wrong type.
 * tv_cancel is the one view that also gets a listener: clicks reach onCancel through a
 * DebouncingOnClickListener, which drops repeated clicks that arrive in quick succession. unbind()
 * nulls each field it set and detaches that listener.
 */
package com.box.wifihomelib.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

/**
 * Binds CoolingActivity's views by id and wires tv_cancel clicks to onCancel. unbind() undoes all of
 * it.
 */
public class CoolingActivity_ViewBinding implements Unbinder {
   /**
    * Cleared by the first unbind(). A null target is what makes a repeated unbind() throw.
    */
   public CoolingActivity target;

   /**
    * The only view held after binding, so unbind() can clear its click listener.
    */
   public View cancelView;

   public CoolingActivity_ViewBinding(CoolingActivity target, View source) {
      this.target = target;

      target.mCoolingLottie = Utils.findRequiredViewAsType(source, R.id.lottie_cooling, "field 'mCoolingLottie'", LottieAnimationView.class);
      target.mCoolingScanLottie = Utils.findRequiredViewAsType(source, R.id.lottie_cooling_scan, "field 'mCoolingScanLottie'", LottieAnimationView.class);
      target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadIv'", ImageView.class);
      target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
      target.mIvSnowBanner = Utils.findRequiredViewAsType(source, R.id.iv_snow_banner, "field 'mIvSnowBanner'", ImageView.class);
      target.mRootLay = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'mRootLay'", ViewGroup.class);
      target.mScanResultHeadLay = Utils.findRequiredViewAsType(source, R.id.lay_scan_result_head, "field 'mScanResultHeadLay'", ViewGroup.class);
      // tv_cancel is looked up once and serves both as mTvCancel and as the click target.
      // cancelView keeps it so unbind() can remove the listener.
      View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancel'");
      target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
      cancelView = view;
      // Clicks pass through the debouncer before reaching target.onCancel(), so a quick double tap
      // runs onCancel only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View p0) {
            target.onCancel();
         }
      });
      target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
      target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
   }

   @Override
   public void unbind() {
      CoolingActivity target = this.target;
      // Reads and clears target first, so a second unbind() fails at once and never touches fields
      // that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mCoolingLottie = null;
      target.mCoolingScanLottie = null;
      target.mHeadIv = null;
      target.mHeaderView = null;
      target.mIvSnowBanner = null;
      target.mRootLay = null;
      target.mScanResultHeadLay = null;
      target.mTvCancel = null;
      target.mTvSubtitle = null;
      target.mTvTitle = null;

      // Detaching the listener stops later taps from calling into the unbound activity.
      cancelView.setOnClickListener(null);
      cancelView = null;
   }
}
