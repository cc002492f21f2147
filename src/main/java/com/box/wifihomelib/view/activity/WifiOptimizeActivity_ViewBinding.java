/*
 * Wires the nine view fields of WifiOptimizeActivity to their layout ids when constructed with the
 * activity and its root view, and clears them again in unbind. Each lookup goes through
 * ButterKnife's findRequiredViewAsType, which fails at bind time if an id is absent or has the
 * wrong type, naming the field in its message. After unbind every field is null, so code that runs
 * later, such as the activity's onDestroy, must null-check them.
 */
package com.box.wifihomelib.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class WifiOptimizeActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the bindings as already cleared.
     */
    public WifiOptimizeActivity target;

    public WifiOptimizeActivity_ViewBinding(WifiOptimizeActivity target, View source) {
        this.target = target;
        target.mFinishLay = Utils.findRequiredViewAsType(source, R.id.lay_finish, "field 'mFinishLay'", ViewGroup.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mIvStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_status_1, "field 'mIvStatus1'", ImageView.class);
        target.mIvStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_status_2, "field 'mIvStatus2'", ImageView.class);
        target.mLottieFinish = Utils.findRequiredViewAsType(source, R.id.lottie_finish, "field 'mLottieFinish'", LottieAnimationView.class);
        target.mLottieWifiOpt = Utils.findRequiredViewAsType(source, R.id.lottie_wifi_opt, "field 'mLottieWifiOpt'", LottieAnimationView.class);
        target.mTipsLay = Utils.findRequiredViewAsType(source, R.id.lay_tips, "field 'mTipsLay'", ViewGroup.class);
        target.mTvBestStatus = Utils.findRequiredViewAsType(source, R.id.tv_best_status, "field 'mTvBestStatus'", TextView.class);
        target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    }

    @Override
    public void unbind() {
        WifiOptimizeActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mFinishLay = null;
        target.mHeaderView = null;
        target.mIvStatus1 = null;
        target.mIvStatus2 = null;
        target.mLottieFinish = null;
        target.mLottieWifiOpt = null;
        target.mTipsLay = null;
        target.mTvBestStatus = null;
        target.mTvWifiName = null;
    }
}
