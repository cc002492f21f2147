/*
 * Shows a splash screen with a counting progress bar and decides when to open MainActivity. The
 * start-up work in initData runs at once if an earlier run stored approval, and otherwise after
 * the location-permission answer. navigateToMain opens the main screen only while canJump is set
 * and the activity is not paused; otherwise it records a pending jump that onResume replays. A
 * main-looper handler advances the bar by one every 40 ms, and the bar reaching 100 also calls
 * navigateToMain.
 */
package com.box.wifihomelib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.log.Logger;
import app.util.AppContext;
import app.stat.StatReporter;
import app.util.SpUtils;
import com.box.wifihomelib.utils.rxbus.RxBus;
import app.common.location.LocationPermissionCheck;
import com.gyf.immersionbar.ImmersionBar;

import com.box.wifihomelib.config.BaseConfigManager;
import com.box.wifihomelib.config.control.ControlManager;
import com.box.wifihomelib.entity.BaseConfigEntity;

import io.reactivex.Observable;

/**
 * 闪屏页
 */
public class SplashActivity extends AppCompatActivity {


    public boolean goingToSettings;
    public boolean paused = false;
    public boolean splashAdShown = false;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Current bar value: 5 at initData, then rising by one per tick to at most 100.
     */
    public int progress;
    /**
     * Message 0 is a tick that reschedules itself every 40 ms until 100, so going from 5 to 100
     * takes 95 ticks, about 3.8 s. Message 1 is a deferred jump to MainActivity.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (progress < 100) {
                    progress++;
                    sendEmptyMessageDelayed(0, 40);
                } else {
                    progress = 100;
                    // At 100 no further tick is scheduled, and updateProgress handles the end of
                    // the bar.
                    removeMessages(0);
                }
                updateProgress(progress);
            } else if (msg.what == 1) {
                navigateToMain();
                removeMessages(1);
            }
        }
    };
    public boolean permissionGranted;


    /**
     * Set when navigateToMain is called while paused, so that onResume knows to retry.
     */
    public boolean pendingJump = false;
    /**
     * Makes initData run at most once, since onCreate and the permission result can both call it.
     */
    public boolean initialized = false;

    /**
     * 用于获取开屏配置信息
     */
    public Observable<Object> firstRequest;

    public boolean canJump = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored in seconds since the epoch.
        AppContext.lastCheckTime = System.currentTimeMillis() / 1000;
        // 8.0 上不固定竖屏
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_activity_final_splash);
        initView();
        // With approval stored by an earlier run, start-up does not wait for the permission
        // answer.
        if (SpUtils.getBoolean("isApproved", false)) {
            initData();
        }
        AppContext.setActivityName(this);
        SpUtils.putBoolean("isStartSplash", true);
        LocationPermissionCheck.getInstance().requestPermissions(this, true, new LocationPermissionCheck.PermissionCallback() {
            @Override
            public void onGranted() {
                permissionGranted = true;
            }

            @Override
            public void onDenied() {

            }
        });
    }

    public final void onAdSkip() {
        Logger.debug("AppTrace", "fetchSplashAD ==============");
        canJump = true;
        Logger.log("AppTrace", "onAdSkip");
        navigateToMain();
        // Resetting progress after the call means any tick still scheduled restarts the count from
        // 0.
        progress = 0;
    }

    /**
     * With canJump false, or while paused, this only sets canJump. A later call is needed to
     * actually open MainActivity; a call while paused sets pendingJump, so onResume makes it.
     */
    public final void navigateToMain() {
        Logger.debug("AppTrace", "canJump:" + canJump);
        if (canJump && !paused) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.tbase_anim_fade_in, R.anim.tbase_anim_fade_out);
            finish();
        } else {
            canJump = true;
            pendingJump = paused;
        }
    }

    public final void stopProgress() {
        Logger.debug("AppTrace", "stopPregerss");
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (progressText != null) {
            progressText.setVisibility(View.GONE);
        }
        if (progressHandler != null) {
            // Both the tick and the deferred jump are removed, so neither one fires after this.
            progressHandler.removeMessages(0);
            progressHandler.removeMessages(1);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    public final void initData() {
        if (initialized) {
            return;
        }
        initialized = true;
        BaseConfigEntity baseConfigEntity = BaseConfigManager.getInstance().getCacheBaseConfigEntity();
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        // Both branches below set canJump before calling navigateToMain, so an active activity
        // opens MainActivity at once. When the permission dialog has paused it, the call only sets
        // pendingJump, and onResume schedules the jump 100 ms later.
        progress = 5;
        updateProgress(progress);
        progressHandler.sendEmptyMessage(0);
        // The first branch needs a cached config with a platform list and the splash control
        // switched on. Both branches end the same way.
        if (baseConfigEntity != null && baseConfigEntity.getPlatformList() != null && ControlManager.getInstance().canShow("splash")) {
            onAdSkip();
        } else {
            canJump = true;
            navigateToMain();
        }
    }

    public final void initView() {
        FrameLayout container = findViewById(R.id.splash_container);
        FrameLayout layout_ad = findViewById(R.id.layout_ad);
        progressBar = findViewById(R.id.pb_splah_progress);
        ProgressBar progress_circle = findViewById(R.id.pb_splah_circle_progress);
        progressText = findViewById(R.id.tv_splash_progress);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Logger.debug("AppTrace", "event:开屏返回 onBackPressed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (firstRequest != null) {
            RxBus.getInstance().post("first_request_config", firstRequest);
        }
        // Stopping the handler keeps ticks and deferred jumps from running against a destroyed
        // activity.
        stopProgress();
        StatReporter.reportSplashEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("AppTrace", "isGoSetting =" + goingToSettings);
        if (goingToSettings) {
            goingToSettings = false;
            canJump = true;
        }
        // Pausing always leaves canJump false and paused true, so any navigateToMain call before
        // onResume only records the jump.
        canJump = false;
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer is forwarded first and permissionGranted is read after it, so a grant
        // reported during that call through the callback set in onCreate is seen here. isApproved
        // is stored only on a grant, but initData runs either way.
        LocationPermissionCheck.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionGranted) {
            SpUtils.putBoolean("isApproved", true);
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("AppTrace", "onResume =" + canJump);
        // After a pause, a recorded jump is retried 100 ms later through message 1. canJump ends
        // up true in every case.
        if (paused) {
            canJump = true;
            if (pendingJump) {
                progressHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
        paused = false;
        canJump = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void updateProgress(int progress) {
        Logger.debug("AppTrace", "开屏页进度：" + progress);
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // At 100 the jump is posted for 100 ms later and the handler is stopped at once. The
            // posted jump is skipped when splashAdShown is set.
            if (progress >= 100) {
                // 进度条走完跳转首页。
                progressBar.postDelayed(() -> {
                    if (!splashAdShown) {
                        canJump = true;
                        navigateToMain();
                    }

                }, 100);
                stopProgress();
            }
        } else {
            // Without the bar view there is nothing to animate, so the jump is tried straight
            // away.
            navigateToMain();
        }
    }
}
