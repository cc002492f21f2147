/*
 * Fills each view field of DeepCleanFragment from the inflated layout, and unbind nulls the same
 * fields. Unlike the cooling binding, it attaches no click listeners, so there is nothing to
 * detach.
 */
package com.box.wifihomelib.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.fragment.deepclean.DeepFuncView;
import com.box.wifihomelib.view.widget.WaveView;

public class DeepCleanFragment_ViewBinding implements Unbinder {
    public DeepCleanFragment target;

    public DeepCleanFragment_ViewBinding(DeepCleanFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The description string names the field in that error.
        target.mDeepFuncView = Utils.findRequiredViewAsType(source, R.id.deep_func_view, "field 'mDeepFuncView'", DeepFuncView.class);
        // mHeaderView and mTopBgView are plain Views, so they are looked up without a cast.
        target.mHeaderView = Utils.findRequiredView(source, R.id.tool_bar, "field 'mHeaderView'");
        target.mLottieLoading = Utils.findRequiredViewAsType(source, R.id.lottie_loading, "field 'mLottieLoading'", LottieAnimationView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTopBgView = Utils.findRequiredView(source, R.id.v_top_bg, "field 'mTopBgView'");
        target.mTvMemAvailable = Utils.findRequiredViewAsType(source, R.id.tv_mem_available, "field 'mTvMemAvailable'", TextView.class);
        target.mTvMemDesc = Utils.findRequiredViewAsType(source, R.id.tv_mem_desc, "field 'mTvMemDesc'", TextView.class);
        target.mTvMemPercent = Utils.findRequiredViewAsType(source, R.id.tv_mem_percent, "field 'mTvMemPercent'", TextView.class);
        target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
        target.im_close = Utils.findRequiredViewAsType(source, R.id.im_close, "field 'im_close'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeepCleanFragment target = this.target;
        // target is nulled on the first call, so any second unbind ends up here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After this, any fragment code that reads these fields, such as updateMemoryInfo or
            // the scroll listener, sees null.
            target.mDeepFuncView = null;
            target.mHeaderView = null;
            target.mLottieLoading = null;
            target.mRecyclerView = null;
            target.mTopBgView = null;
            target.mTvMemAvailable = null;
            target.mTvMemDesc = null;
            target.mTvMemPercent = null;
            target.mWaveView = null;
            target.im_close = null;
        }
    }
}
