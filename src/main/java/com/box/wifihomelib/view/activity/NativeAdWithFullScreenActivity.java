/*
 * Full-screen activity with an ad container, fl_ad_container. initData reads the splash source
 * from the intent and sets a black status bar. shouldUseTransparentBars returns false to
 * BaseActivity. The finish, back, pause and resume overrides only delegate to the superclass.
 */
package com.box.wifihomelib.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import app.cleaner.SplashUtils;
import app.cleaner.ad.AdScene;

import app.lib.main.util.StatusBarUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;

public class NativeAdWithFullScreenActivity extends BaseActivity {

    static {
        AdScene placement = AdScene.NATIVE_RESULT_BACK;
    }

    public static void start(Activity activity, int fromPage) {
    }

    /**
     * Bound by the ViewBinding class from fl_ad_container.
     */
    @BindView(R.id.fl_ad_container)
    public FrameLayout mFlAdContainer;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        SplashUtils.getSplashFrom(getIntent());
        // Sets a solid black status bar, in line with shouldUseTransparentBars returning false.
        StatusBarUtil.setColor(this, Color.BLACK);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_native_ad_with_fullscreen;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean shouldUseTransparentBars() {
        return false;
    }
}
