/*
 * Transitional activity opened from a notification: it reads the notification flag from the
 * launching intent, hides the progress views, then forwards to the screen that
 * WifiExtraFunctionsFragment.openByNotificationFlag picks for that flag and finishes with a fade.
 * Navigation is gated by splashReady, which navigateIfReady acts on only when it is already true,
 * otherwise it just sets it and waits for another call. onPause clears the flag, and onResume can
 * re-arm it and navigate after a 100 ms delay when the activity was paused and shouldShowOnResume
 * is set.
 */
package com.box.wifihomelib.notification;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.util.AppContext;
import com.gyf.immersionbar.ImmersionBar;
import core.log.Logger;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.main.WifiExtraFunctionsFragment;

/**
 * 点击消息栏，负责前台&&热启动状态下，打开应用，会通过该页面过度
 */
public class HotSplashActivity extends FragmentActivity {

    public FrameLayout splashContainer;

    public int splashFrom;

    public boolean shouldShowOnResume;
    public boolean paused = false;
    public boolean splashReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested on every API level except 26 (O), and the request is made before
        // super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_activity_final_splash_hot);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, and with a null intent splashFrom keeps its default of 0
            // as well.
            splashFrom = intent.getIntExtra("notification_flag", 0);
        }
        AppContext.setActivityName(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Two-step gate: a call while splashReady is false only arms it, and the next call navigates.
     * For example, initData sets the flag to true and then calls this, so navigation already
     * happens during onCreate.
     */
    public final void navigateIfReady() {
        if (splashReady) {
            Logger.debug("KMN", "HotSplashActivity" + " splashFrom:" + splashFrom);
            WifiExtraFunctionsFragment.openByNotificationFlag(this, splashFrom);
            overridePendingTransition(R.anim.tbase_anim_fade_in, R.anim.tbase_anim_fade_out);
            this.finish();
        } else {
            splashReady = true;
        }
    }

    public final void initData() {
        splashReady = true;
        navigateIfReady();
    }

    public final void initView() {
        splashContainer = findViewById(R.id.splash_container);
        findViewById(R.id.tv_splash_progress).setVisibility(View.GONE);
        findViewById(R.id.pb_splah_progress).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        //使next action处于不可执行的状态
        splashReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause, with shouldShowOnResume true and the container
        // found, schedules navigation; paused is reset afterwards in every case.
        if (paused && shouldShowOnResume) {
            if (splashContainer != null) {
                splashContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the flag first makes navigateIfReady navigate at once instead of
                        // only arming.
                        splashReady = true;
                        navigateIfReady();
                    }
                }, 100);
            }
        }
        paused = false;
    }
}
