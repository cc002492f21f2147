/*
 * Runs a staged network speed test and then shows a shared result fragment. startTest subscribes
 * to the SpeedTestViewModel's latency and downloadSpeed LiveData and starts the latency probe. A
 * positive latency starts the download test. A positive download speed animates the gauge, and
 * when that ends an upload stage computed from the download figure runs before the result page.
 * The testing flag is the shared gate: the steps that start each next stage check it, and stopTest
 * clears it, unsubscribes and resets the UI. stopTest is called by the button, by network-state
 * changes and by a non-positive latency or speed. Once a result page has been shown, finish
 * launches an ad activity.
 */
package com.box.wifihomelib.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import core.log.Logger;
import app.cleaner.ad.AdScene;
import app.ui.click.SafeClickListener;
import app.core.home.util.SpeedFormatter;
import app.lib.main.util.StatusBarUtil;
import app.util.ToastUtil;
import app.clean.viewmodel.SpeedTestViewModel;
import app.clean.viewmodel.WifiViewModel;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.box.wifihomelib.view.widget.CircleProgressView;
import com.box.wifihomelib.view.widget.CommonHeaderView;
import com.box.wifihomelib.view.widget.WifiSpeedLayout;

import java.util.ArrayList;
import java.util.Random;

public class WifiSpeedTestActivity extends BaseActivity {

    /**
     * Ad scene passed to the result fragment.
     */
    public static final AdScene speedTestType = AdScene.NATIVE_NET_SPEED_TEST;

    @BindView(R.id.btn_operate)
    public TextView mBtnOperate;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.lottie_delay)
    public LottieAnimationView mLottieDelay;
    @BindView(R.id.lottie_download)
    public LottieAnimationView mLottieDownload;
    @BindView(R.id.lottie_upload)
    public LottieAnimationView mLottieUpload;
    @BindView(R.id.lay_root)
    public ViewGroup mRootLay;
    @BindView(R.id.lay_testing)
    public ViewGroup mTestingLay;
    @BindView(R.id.tv_cur_speed)
    public TextView mTvCurSpeed;
    @BindView(R.id.tv_delay_v)
    public TextView mTvDelay;
    @BindView(R.id.tv_download_v)
    public TextView mTvDownload;
    @BindView(R.id.tv_speed_testing)
    public TextView mTvSpeedTesting;
    @BindView(R.id.tv_upload_v)
    public TextView mTvUpload;
    @BindView(R.id.speed_layout)
    public WifiSpeedLayout mWifiSpeedLayout;

    /**
     * Read from the isAuto extra and forwarded to the result fragment.
     */
    public boolean autoStart;
    /**
     * Read from goto_back_main, which neither start helper puts, so through them it stays false.
     */
    public boolean backToMain;
    /**
     * delayObserver is the DelayListener on latency and downloadSpeedObserver is the
     * DownloadSpeedListener on downloadSpeed.
     */
    public Observer<Long> delayObserver;
    /**
     * Last value from the downloadSpeed LiveData while testing, including non-positive ones;
     * showResultPage formats it for the subtitle.
     */
    public long downloadSpeed;
    /**
     * Set only by showResultPage and never cleared here, so finish starts the ad activity once a
     * result page has been shown.
     */
    public boolean finished;
    /**
     * Last network state seen; it is null until the first delivery, which lets
     * NetworkStateListener ignore the initial value.
     */
    public NetworkInfo.DetailedState networkState;
    /**
     * Scoped to this activity by ViewModelProvider, so it and its LiveData survive configuration
     * changes.
     */
    public SpeedTestViewModel speedTester;
    /**
     * True from startTest until stopTest; each step that moves the test to its next stage checks
     * it.
     */
    public boolean testing;
    public Observer<Long> downloadSpeedObserver;

    public static void start(Activity activity) {
        start(activity, false);
    }

    /**
     * initData reads the flag back under the same isAuto key.
     */
    public static void start(Activity activity, boolean isAuto) {
        Intent intent = new Intent(activity, WifiSpeedTestActivity.class);
        intent.putExtra("isAuto", isAuto);
        activity.startActivity(intent);
    }

    @Override
    public boolean shouldUseTransparentBars() {
        return false;
    }

    @Override
    public View getTransparentView() {
        return this.mHeaderView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        // A boolean resource picks light or dark status bar icons for the test screen;
        // showResultPage later forces dark mode.
        if (this.getResources().getBoolean(R.bool.speed_test_light_mode)) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }
        this.backToMain = getIntent().getBooleanExtra("goto_back_main", false);
        this.autoStart = getIntent().getBooleanExtra("isAuto", false);

        StatusBarUtil.setPaddingTop(this, this.mHeaderView);
        this.mHeaderView.setOnIconClickListener(new BackIconListener());

        // The observers are created once and reused, so stopTest removes exactly these instances
        // and startTest can add them back.
        this.speedTester = (new ViewModelProvider(this)).get(SpeedTestViewModel.class);
        this.delayObserver = new DelayListener();
        this.downloadSpeedObserver = new DownloadSpeedListener();
        (new ViewModelProvider(this)).get(WifiViewModel.class).stateLiveData.observe(this, new NetworkStateListener());

        // The test starts as soon as the screen opens, with no button press.
        startTest();
    }

    public class NetworkStateListener implements Observer<NetworkInfo.DetailedState> {

        @Override
        public void onChanged(NetworkInfo.DetailedState state) {
            // Example: for CONNECTED then DISCONNECTED, the first only records the state. The
            // second shows a toast and stops the test with the button disabled and at half alpha.
            // A later CONNECTED while not testing re-enables the button through stopTest(true).
            if (state == NetworkInfo.DetailedState.DISCONNECTED) {
                if (WifiSpeedTestActivity.this.networkState != null) {
                    ToastUtil.show("网络变化，停止测速");
                    WifiSpeedTestActivity.this.stopTest(false);
                }
            } else if (state == NetworkInfo.DetailedState.CONNECTED && !WifiSpeedTestActivity.this.testing && WifiSpeedTestActivity.this.networkState != null) {
                WifiSpeedTestActivity.this.stopTest(true);
            }
            WifiSpeedTestActivity.this.networkState = state;
        }
    }

    /**
     * This runs only after a positive delay value. The download result then arrives on
     * downloadSpeed.
     */
    public void startDownloadTest() {
        // The latency Lottie gives way to the download Lottie, and the download value is cleared
        // before the view model starts measuring.
        this.mLottieDelay.setVisibility(View.INVISIBLE);
        this.mLottieDelay.cancelAnimation();

        this.mLottieDownload.setVisibility(View.VISIBLE);
        this.mLottieDownload.playAnimation();

        this.mTvDownload.setText(null);
        this.mTvSpeedTesting.setText(R.string.wifi_download_testing);

        this.speedTester.startDownloadTest();

    }

    public class DelayListener implements Observer<Long> {

        @Override
        public void onChanged(Long delay) {
            // Values arriving while not testing are ignored. A delay of 0 or less counts as a
            // failed probe; for example, 0 shows a toast and stops the test with the button
            // enabled.
            if (WifiSpeedTestActivity.this.testing) {
                if (delay > 0L) {
                    WifiSpeedTestActivity.this.mTvDelay.setText(delay + "ms");
                    WifiSpeedTestActivity.this.startDownloadTest();
                    return;
                }
                Logger.info("DEV", "网络不稳定 1");
                ToastUtil.show("网络不稳定，建议重新测速");
                WifiSpeedTestActivity.this.stopTest(true);
            }
        }
    }

    public class DownloadSpeedListener implements Observer<Long> {

        public DownloadSpeedListener() {
        }

        @Override
        public void onChanged(Long speed) {
            if (WifiSpeedTestActivity.this.testing) {
                // Stored before the sign check, so a failed value also overwrites downloadSpeed.
                WifiSpeedTestActivity.this.downloadSpeed = speed;
                if (speed > 0) {
                    mLottieDownload.setVisibility(View.INVISIBLE);
                    mLottieDownload.cancelAnimation();

                    String downloadSpeedFormat = SpeedFormatter.formatSpeed(speed);
                    mTvDownload.setText(downloadSpeedFormat);
                    mTvCurSpeed.setText(downloadSpeedFormat);

                    // The needle swings above and below the measured speed (not under zero) by
                    // 1024 * (512 to 1023), then settles on it. Example: speed 2,000,000 with
                    // speedRandom 0 gives 2,000,000, 2,524,288, 1,475,712, 2,000,000.
                    int speedRandom = new Random().nextInt(512);
                    ArrayList<Long> randomList = new ArrayList<>();
                    randomList.add(speed);
                    randomList.add(speed + (1024 * (speedRandom + 512)));
                    randomList.add(Math.max(0L, speed - (1024 * (speedRandom + 512))));
                    randomList.add(speed);

                    // The gauge runs through the list, and DownloadProgressListener starts the
                    // upload stage when it completes.
                    mWifiSpeedLayout.animateSpeeds(randomList, new DownloadProgressListener(speed));
                    return;
                }
                Logger.info("DEV", "网络不稳定 2");
                ToastUtil.show("网络不稳定，建议重新测速");
                WifiSpeedTestActivity.this.stopTest(true);
            }
        }

        /**
         * Carries the measured download speed to startUploadTest once the gauge animation
         * completes; progress ticks are ignored.
         */
        public class DownloadProgressListener implements CircleProgressView.OnProgressListener {

            public final Long speed;

            public DownloadProgressListener(Long speed) {
                this.speed = speed;
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete() {
                WifiSpeedTestActivity.this.startUploadTest(this.speed);
            }

        }
    }

    /**
     * Does nothing once the test has stopped, for example when stopTest ran while the download
     * gauge was still moving.
     */
    public void startUploadTest(long downloadSpeed) {
        if (this.testing) {
            this.mTvSpeedTesting.setText(R.string.wifi_upload_testing);

            this.mLottieUpload.setVisibility(View.VISIBLE);
            this.mLottieUpload.playAnimation();

            this.mTvUpload.setText(null);

            Random random = new Random();
            int offsetRandom = random.nextInt(512);
            int jitterRandom = random.nextInt(256);
            // The upload figure is a third of the download, raised to at least offset. Since
            // jitter (at most 523,264) is below offset (at least 524,288), no value below goes
            // negative. Example: download 3,000,000 with both randoms 0 gives upload 999,999,
            // offset 524,288, jitter 262,144 and the list 0, 999,999, 1,524,287, 475,711,
            // 1,262,143, 737,855, 999,999.
            long uploadSpeed = (long) (((double) downloadSpeed) * 0.333333d);
            long offset = 1024L * (offsetRandom + 512);
            if (uploadSpeed < offset) {
                uploadSpeed = offset;
            }
            long jitter = 1024L * (jitterRandom + 256);
            ArrayList<Long> randomList = new ArrayList<>();
            randomList.add(0L);
            randomList.add(uploadSpeed);
            randomList.add(uploadSpeed + offset);
            randomList.add(uploadSpeed - offset);
            randomList.add(uploadSpeed + jitter);
            randomList.add(uploadSpeed - jitter);
            randomList.add(uploadSpeed);

            String uploadSpeedFormat = SpeedFormatter.formatSpeed(uploadSpeed);
            // The final upload value is shown as the current speed at once, while the gauge still
            // animates toward it.
            this.mTvCurSpeed.setText(uploadSpeedFormat);
            this.mWifiSpeedLayout.animateSpeeds(randomList, new UploadProgressListener(uploadSpeedFormat));
        }
    }

    /**
     * When the upload gauge completes, this hides the upload Lottie, shows the preformatted figure
     * and hands off to scheduleResult, which checks testing.
     */
    public class UploadProgressListener implements CircleProgressView.OnProgressListener {

        public final String text;

        public UploadProgressListener(String text) {
            this.text = text;
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onComplete() {
            mLottieUpload.setVisibility(View.INVISIBLE);
            mLottieUpload.cancelAnimation();

            mTvUpload.setText(this.text);
            WifiSpeedTestActivity.this.scheduleResult();
        }
    }

    public void scheduleResult() {
        // A stop during the upload animation, or in the half second after it, prevents the result
        // page from showing.
        if (this.testing) {
            // The null check skips posting once the view binding has cleared the layout.
            if (this.mTestingLay != null) {
                this.mTestingLay.postDelayed(() -> {
                    if (this.testing) {
                        WifiSpeedTestActivity.this.showResultPage();
                    }
                }, 500);
            }
            Logger.info("DEV", "UMAgent", "动画结束");
        }
    }

    /**
     * Called only from scheduleResult's delayed runnable. It marks the test finished, recolours
     * the header for the dark result background and replaces fl_result with the result fragment.
     */
    public void showResultPage() {
        this.finished = true;

        StatusBarUtil.setDarkMode(this);

        this.mTestingLay.setVisibility(View.INVISIBLE);
        this.mRootLay.setBackgroundResource(R.drawable.bg_app_main);
        this.mHeaderView.setLeftIcon(R.drawable.ic_home_back);
        this.mHeaderView.setTitleColor(Color.WHITE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        // The title embeds the download text currently shown, and the subtitle formats the stored
        // downloadSpeed as a rate. The label string and autoStart go to the fragment along with
        // the ad scene.
        transaction.replace(R.id.fl_result, CommonCleanResultFragment.newInstance(
                Html.fromHtml(this.getString(R.string.wifi_speed_test_result_title, this.mTvDownload.getText().toString())),
                this.getString(R.string.wifi_speed_test_result_subtitle, SpeedFormatter.formatRate(this.downloadSpeed)),
                "网络测速",
                this.autoStart,
                speedTestType));
        // The half second before this may see the screen left and its state saved.
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.btn_operate})
    public void onClick(View view) {
        // Taps that SafeClickListener rejects are ignored. The same button stops a running test or
        // starts a new one.
        if (SafeClickListener.getInstance().isAllowed()) {
            if (this.testing) {
                this.stopTest(true);
            } else {
                this.startTest();
            }
        }
    }

    /**
     * Re-adding the same observers with this owner after stopTest subscribes them again. testing
     * is set before the latency probe starts, so the probe's first value passes the observer's
     * check.
     */
    public final void startTest() {
        this.speedTester.latency.observe(this, this.delayObserver);
        this.speedTester.downloadSpeed.observe(this, this.downloadSpeedObserver);
        this.testing = true;

        this.mTvDelay.setText(null);
        this.mTvSpeedTesting.setText(R.string.wifi_delay_testing);
        this.mTvCurSpeed.setText(null);
        this.speedTester.startLatencyTest();
        this.mBtnOperate.setText(R.string.wifi_speed_test_stop);
        this.mBtnOperate.setTextColor(ContextCompat.getColor(this, R.color.colorSpeedTestDivider));
        this.mBtnOperate.setBackgroundResource(R.drawable.bg_speed_test_stop_btn);
        // Re-enables a button that stopTest(false) disabled.
        this.mBtnOperate.setEnabled(true);

        this.mLottieDelay.setVisibility(View.VISIBLE);
        this.mLottieDelay.playAnimation();
    }

    @Override
    public void finish() {
        // The ad activity starts with source 0 only after a result page; leaving mid-test just
        // finishes.
        if (this.finished) {
            NativeAdWithFullScreenActivity.start(this, 0);
        }
        super.finish();
    }

    /**
     * enableStart decides whether the continue button can be tapped. true leaves it opaque and
     * enabled; false, used on disconnect, dims it to 0.5 and disables it until a reconnect calls
     * stopTest(true). Removing the observers and clearing testing stops late view-model values and
     * gauge completions from moving the test on.
     */
    public void stopTest(boolean enableStart) {
        this.speedTester.latency.removeObserver(this.delayObserver);
        this.speedTester.downloadSpeed.removeObserver(this.downloadSpeedObserver);
        this.speedTester.cancelTests();
        this.testing = false;

        this.mTvDelay.setText("--ms");
        this.mTvDownload.setText("--/S");
        this.mTvUpload.setText("--/S");
        this.mTvCurSpeed.setText(null);
        this.mTvSpeedTesting.setText(R.string.wifi_test_stopped);
        this.mBtnOperate.setText(R.string.wifi_speed_test_continue);
        this.mBtnOperate.setTextColor(Color.WHITE);
        this.mBtnOperate.setBackgroundResource(R.drawable.bg_home_speedup2);
        this.mBtnOperate.setAlpha(enableStart ? 1.0f : 0.5f);
        this.mBtnOperate.setEnabled(enableStart);
        this.mWifiSpeedLayout.reset();

        this.mLottieDelay.setVisibility(View.INVISIBLE);
        this.mLottieDelay.cancelAnimation();

        this.mLottieDownload.setVisibility(View.INVISIBLE);
        this.mLottieDownload.cancelAnimation();

        this.mLottieUpload.setVisibility(View.INVISIBLE);
        this.mLottieUpload.cancelAnimation();
    }

    @Override
    public void onBackPressed() {
        // MainActivity opens in a new task and finish runs the override, so a finished test still
        // starts the ad activity.
        if (this.backToMain) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.finish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The header icon closes the screen through finish directly, without the backToMain route.
     */
    public class BackIconListener extends CommonHeaderView.OnIconClickListener {

        @Override
        public void onIconClick(View view) {
            WifiSpeedTestActivity.this.finish();
        }
    }
}
