/*
 * Connects WifiStatusFragment to its inflated layout. The constructor looks up each view by id,
 * assigns thirteen of them to the fragment's fields, and gives seven clickable views a
 * DebouncingOnClickListener that calls the fragment's onClick. Seven fields keep those clickable
 * views so that unbind can detach their listeners. unbind may run only once per instance; it nulls
 * the fragment's view fields, and the fragment's null checks rely on that once the view is gone.
 */
package com.box.wifihomelib.view.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import core.anim.view.LottieView;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.WaveView;

public class WifiStatusFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind detects this and throws.
     */
    public WifiStatusFragment target;
    /**
     * Each click view is kept here only so unbind can remove its listener.
     */
    public View speedupButtonView;
    public View statusIconView;
    public View subtitleView;
    public View titleView;
    public View strengthView;
    public View antiRubNetView;
    public View speedTestView;

    public WifiStatusFragment_ViewBinding(final WifiStatusFragment target, View view) {
        this.target = target;
        // findRequiredView throws if the id is absent from the layout, and the text names the
        // field and method for that error message; castView then checks the widget type, so a
        // layout with a different widget class fails here rather than later.
        View speedupButton = Utils.findRequiredView(view, R.id.btn_speedup_or_open, "field 'mBtnSpeedupOrOpen' and method 'onClick'");
        target.mBtnSpeedupOrOpen = Utils.castView(speedupButton, R.id.btn_speedup_or_open, "field 'mBtnSpeedupOrOpen'", TextView.class);
        speedupButtonView = speedupButton;
        // Debouncing drops a click that follows right after another one, on top of the fragment's
        // own SafeClickListener.
        speedupButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View statusIcon = Utils.findRequiredView(view, R.id.iv_status, "field 'mIvStatus' and method 'onClick'");
        target.mIvStatus = Utils.castView(statusIcon, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        statusIconView = statusIcon;
        statusIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views without a click handler are found and type-checked in one step.
        target.mLottieSpeedup = Utils.findRequiredViewAsType(view, R.id.lottie_speedup, "field 'mLottieSpeedup'", LottieView.class);
        target.mSpeedupLay = Utils.findRequiredViewAsType(view, R.id.lay_speedup, "field 'mSpeedupLay'", ViewGroup.class);
        target.mStrengthStatusLay = Utils.findRequiredViewAsType(view, R.id.lay_strength_status, "field 'mStrengthStatusLay'", ViewGroup.class);
        target.mTvSpeedup = Utils.findRequiredViewAsType(view, R.id.tv_speed_up, "field 'mTvSpeedup'", TextView.class);
        View subtitle = Utils.findRequiredView(view, R.id.tv_status_subtitle, "field 'mTvStatusSubtitle' and method 'onClick'");
        target.mTvStatusSubtitle = Utils.castView(subtitle, R.id.tv_status_subtitle, "field 'mTvStatusSubtitle'", TextView.class);
        subtitleView = subtitle;
        subtitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View title = Utils.findRequiredView(view, R.id.tv_status_title, "field 'mTvStatusTitle' and method 'onClick'");
        target.mTvStatusTitle = Utils.castView(title, R.id.tv_status_title, "field 'mTvStatusTitle'", TextView.class);
        titleView = title;
        title.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTvStrengthTitle = Utils.findRequiredViewAsType(view, R.id.tv_strength_title, "field 'mTvStrengthTitle'", TextView.class);
        target.layoutSpeedup = Utils.findRequiredViewAsType(view, R.id.layout_speedup, "field 'layoutSpeedup'", FrameLayout.class);
        target.tvSpeedNum = Utils.findRequiredViewAsType(view, R.id.tv_speed_num, "field 'tvSpeedNum'", TextView.class);
        target.mWaveView = Utils.findRequiredViewAsType(view, R.id.wave_view, "field 'mWaveView'", WaveView.class);
        target.layoutWifiStatusTop = Utils.findRequiredViewAsType(view, R.id.layout_wifi_status_top, "field 'layoutWifiStatusTop'", RelativeLayout.class);
        // v_strength, v_anti_rub_net and v_speed_test only route clicks; the fragment has no field
        // for them.
        View strength = Utils.findRequiredView(view, R.id.v_strength, "method 'onClick'");
        strengthView = strength;
        strength.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View antiRubNet = Utils.findRequiredView(view, R.id.v_anti_rub_net, "method 'onClick'");
        antiRubNetView = antiRubNet;
        antiRubNet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View speedTest = Utils.findRequiredView(view, R.id.v_speed_test, "method 'onClick'");
        speedTestView = speedTest;
        speedTest.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        WifiStatusFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw instead of nulling the fields again.
        this.target = null;
        // After these lines the fragment's view fields are null; updateSsidText checks for that
        // and skips its work.
        target.mBtnSpeedupOrOpen = null;
        target.mIvStatus = null;
        target.mLottieSpeedup = null;
        target.mSpeedupLay = null;
        target.mStrengthStatusLay = null;
        target.mTvSpeedup = null;
        target.mTvStatusSubtitle = null;
        target.mTvStatusTitle = null;
        target.mTvStrengthTitle = null;
        target.layoutSpeedup = null;
        target.tvSpeedNum = null;
        target.mWaveView = null;
        target.layoutWifiStatusTop = null;
        // The anonymous listeners capture the fragment, so removing them stops clicks from
        // reaching onClick once the bindings are cleared.
        speedupButtonView.setOnClickListener(null);
        speedupButtonView = null;
        statusIconView.setOnClickListener(null);
        statusIconView = null;
        subtitleView.setOnClickListener(null);
        subtitleView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        strengthView.setOnClickListener(null);
        strengthView = null;
        antiRubNetView.setOnClickListener(null);
        antiRubNetView = null;
        speedTestView.setOnClickListener(null);
        speedTestView = null;
    }
}
