/*
 * Runs a one-screen Wi-Fi optimisation effect and then swaps in a shared result fragment. initData
 * reads the launch extras and uses the static optimizeGuideShown flag to pick one of two animation
 * paths. On the first run it plays a scan Lottie and spins two status icons. On later runs it
 * plays a finish Lottie and fades in a status line. Both paths end by posting showResult, which
 * adds the result fragment once and sets optimizeGuideShown, which nothing here resets. The
 * overridden finish decides whether a full-screen ad activity follows, and it posts app events on
 * the way out.
 */
package com.box.wifihomelib.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import core.log.Logger;
import app.cleaner.SplashUtils;
import app.cleaner.ad.AdScene;
import app.model.Flag;
import app.base.AppRubbishNavigator;
import app.common.EventBusUtils;
import app.common.EventMessage;
import app.core.home.util.RandomUtils;
import app.util3.SpManager;
import app.util.SpUtils;
import com.box.wifihomelib.utils.rxbus.RxBus;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class WifiOptimizeActivity extends BaseActivity {

    /**
     * Ad scene handed to the result fragment, shared by every instance.
     */
    public static final AdScene netOptType = AdScene.NATIVE_NET_OPT;

    /**
     * Splash source read from the launch intent by SplashUtils and passed on to the ad activity in
     * finish.
     */
    public int sourceType;
    /**
     * True when launched with is_auto; it is also recorded in preferences and forwarded to the
     * result fragment and the Flag event.
     */
    public boolean autoStart;
    /**
     * Set once showResult has added the fragment. It blocks a second add and, together with
     * showAd, lets finish start the ad activity.
     */
    public boolean resultShowing;
    /**
     * Read from the goto_back_main extra, which neither start helper puts, so through them it
     * stays false.
     */
    public boolean backToMain;

    /**
     * Static, so the last drawn percent outlives the instance; it is written only on the
     * first-result branch of showResult.
     */
    public static int optimizedPercent;
    /**
     * Static switch between the two animation paths; it is false until the first showResult in the
     * process.
     */
    public static boolean optimizeGuideShown;


    @BindView(R.id.lay_finish)
    public ViewGroup mFinishLay;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.iv_status_1)
    public ImageView mIvStatus1;
    @BindView(R.id.iv_status_2)
    public ImageView mIvStatus2;
    @BindView(R.id.lottie_finish)
    public LottieAnimationView mLottieFinish;
    @BindView(R.id.lottie_wifi_opt)
    public LottieAnimationView mLottieWifiOpt;
    @BindView(R.id.lay_tips)
    public ViewGroup mTipsLay;
    @BindView(R.id.tv_best_status)
    public TextView mTvBestStatus;
    @BindView(R.id.tv_wifi_name)
    public TextView mTvWifiName;

    /**
     * Defaults to true and is overwritten from the isShowAd extra in initData.
     */
    public boolean showAd = true;

    /**
     * Convenience overload that keeps the ad on.
     */
    public static void start(Activity activity, String wifiName, boolean isAuto) {
        start(activity, wifiName, isAuto, true);
    }

    public static void start(final Activity activity, String wifiName, boolean isAuto, boolean showAd) {
        Intent intent = new Intent(activity, WifiOptimizeActivity.class);
        intent.putExtra("wifi", wifiName);
        intent.putExtra("is_auto", isAuto);
        // initData reads these extras back under the same keys ("wifi", "is_auto", "isShowAd"),
        // so the keys must stay in step.
        intent.putExtra("isShowAd", showAd);
        activity.startActivity(intent);
    }

    @Override
    public View getTransparentView() {
        return mHeaderView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_optimize;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String wifiName = getIntent().getStringExtra("wifi");
        this.autoStart = getIntent().getBooleanExtra("is_auto", false);
        this.showAd = getIntent().getBooleanExtra("isShowAd", true);
        this.backToMain = getIntent().getBooleanExtra("goto_back_main", false);

        // Only a true auto start is written, and this preference key is never cleared here.
        if (this.autoStart) {
            SpManager.getNamed("cleaner_cache").putBoolean("sp_key_has_auto_start_acc", true);
        }

        this.sourceType = SplashUtils.getSplashFrom(getIntent());

        // The header icon goes through finish, so its ad and event side effects apply, while the
        // system back key goes through onBackPressed.
        this.mHeaderView.setOnIconClickListener(new BackIconListener());

        // An empty name or the platform's placeholder for an unknown SSID is shown as a blank
        // label.
        if (TextUtils.isEmpty(wifiName) || "<unknown ssid>".equals(wifiName)) {
            wifiName = "";
        }
        Logger.info("DEV", "wifiName:" + wifiName);
        this.mTvWifiName.setText(wifiName);

        // Example: the first open in a process has optimizeGuideShown false and plays the scan;
        // every later open goes straight to the finish animation.
        if (optimizeGuideShown) {
            showFinishView();
        } else {
            startScanAnimation();
        }
    }

    /**
     * Both rotations start together. Icon 1 repeats 3 times, giving 4 turns of 600 ms, about 2.4
     * s. Icon 2 repeats 6 times, giving 7 turns, about 4.2 s. Only icon 2 is built to post
     * showResult, so the result appears about 4.7 s after start, independent of the scan Lottie.
     * The Lottie listener only logs how long the scan animation ran.
     */
    public final void startScanAnimation() {
        this.mLottieWifiOpt.addAnimatorListener(new DurationLogListener(System.currentTimeMillis()));
        this.mLottieWifiOpt.playAnimation();

        Animation rotateAnim = createRotateAnimation(3, this.mIvStatus1, false);
        this.mIvStatus1.startAnimation(rotateAnim);

        Animation rotateAnim2 = createRotateAnimation(6, this.mIvStatus2, true);
        this.mIvStatus2.startAnimation(rotateAnim2);
    }

    /**
     * The showResultAtEnd parameter only decides whether the end of the rotation posts showResult.
     * It is not the showAd field.
     */
    public final Animation createRotateAnimation(int repeatCount, ImageView imageView, boolean showResultAtEnd) {
        // Pivot type Animation.RELATIVE_TO_SELF makes the image spin about its own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn takes 600 ms at constant speed. The repeat count counts extra turns, so n
        // gives n + 1 turns before onAnimationEnd.
        rotateAnimation.setDuration(600);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(repeatCount);
        rotateAnimation.setAnimationListener(new ImageAnimationListener(imageView, showResultAtEnd));
        return rotateAnimation;
    }

    /**
     * Hides the scan layers and shows the finish layout. The chain from here is: finish Lottie
     * ends, the status text fades in over 250 ms, then showResult runs 500 ms later.
     */
    public final void showFinishView() {
        this.mLottieWifiOpt.setVisibility(View.INVISIBLE);
        this.mTipsLay.setVisibility(View.INVISIBLE);
        this.mFinishLay.setVisibility(View.VISIBLE);
        this.mLottieFinish.addAnimatorListener(new BestStatusFadeListener());
        this.mLottieFinish.playAnimation();
    }

    public void showResult() {
        String title;
        CharSequence subtitle;
        // Both the scan path and the finish-animation path end here. This flag makes sure the
        // result fragment is added at most once per instance, and none once the screen is closed.
        if (this.resultShowing || isFinishing()) {
            return;
        }
        // Set before any other work, so a second call, such as a late posted runnable, returns at
        // the guard.
        this.resultShowing = true;

        this.mLottieWifiOpt.setVisibility(View.INVISIBLE);
        this.mTipsLay.setVisibility(View.INVISIBLE);
        this.mFinishLay.setVisibility(View.INVISIBLE);

        // The first result draws a new percent and builds an HTML subtitle with it; for example,
        // 85 is passed as the argument "85%". Later results use fixed strings.
        if (!optimizeGuideShown) {
            optimizedPercent = RandomUtils.nextInt(70, 99);
            title = getString(R.string.wifi_opt_result_title);
            subtitle = Html.fromHtml(getString(R.string.wifi_opt_result_subtitle, optimizedPercent + "%"));
            Logger.info("DEV", new Object[]{"isShowAd:" + this.showAd});
        } else {
            title = getString(R.string.net_opt_result_title_2);
            subtitle = getString(R.string.net_opt_result_subtitle_2);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        // replace on fl_result swaps out any fragment already there. The label string and
        // autoStart go to the result fragment along with the ad scene.
        transaction.replace(R.id.fl_result, CommonCleanResultFragment.newInstance(title, subtitle, "WiFi-加速", this.autoStart, netOptType));
        transaction.commit();

        // Set after the commit, so only opens after this one take the finish-animation path.
        optimizeGuideShown = true;

        // Posted on the default EventBus each time a result is shown, carrying whether this was an
        // auto start.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Flag(this.autoStart));
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started in a new task and this screen closes through the overridden
        // finish, so its ad and event posts still run.
        if (this.backToMain) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both Lottie animations when the screen goes away; the null checks cover fields
        // that the view binding's unbind sets to null.
        if (this.mLottieFinish != null) {
            this.mLottieFinish.cancelAnimation();
        }

        if (this.mLottieWifiOpt != null) {
            this.mLottieWifiOpt.cancelAnimation();
        }
    }

    /**
     * Listens to one status icon's rotation; when it ends, the icon shows the check drawable.
     */
    public class ImageAnimationListener implements Animation.AnimationListener {

        public final ImageView icon;
        public final boolean showResultAtEnd;

        public ImageAnimationListener(ImageView imageView, boolean showResultAtEnd) {
            this.icon = imageView;
            this.showResultAtEnd = showResultAtEnd;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            this.icon.setImageResource(R.drawable.ic_fast_items_select);
            if (this.showResultAtEnd) {
                // Only the listener built with showResultAtEnd posts showResult, 500 ms later on
                // this icon's view; showResult's own guard covers a screen closed in between.
                this.icon.postDelayed(new ShowResultRunnable(), 500);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        public class ShowResultRunnable implements Runnable {
            @Override
            public void run() {
                showResult();
            }
        }
    }

    /**
     * Runs once the finish Lottie ends. It fades the best-status text from transparent to opaque
     * over 250 ms, then its inner listener posts showResult 500 ms later on the finish Lottie
     * view.
     */
    public class BestStatusFadeListener extends AnimatorListenerAdapter {

        public BestStatusFadeListener() {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTvBestStatus, View.ALPHA, 0f, 1.0f);
            objectAnimator.setDuration(250).addListener(new FadeEndListener());
            objectAnimator.start();
        }

        public class FadeEndListener extends AnimatorListenerAdapter {

            public FadeEndListener() {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                mLottieFinish.postDelayed(new ShowResultDelayedRunnable(), 500);
            }

            public class ShowResultDelayedRunnable implements Runnable {
                @Override
                public void run() {
                    showResult();
                }
            }
        }
    }

    /**
     * Logs, at debug level, the milliseconds from construction to the scan Lottie's end; for
     * example, built at t and ended at t + 3000 logs duration = 3000.
     */
    public class DurationLogListener extends AnimatorListenerAdapter {

        public final long startTime;

        public DurationLogListener(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            Logger.debug("pkkk", new Object[]{"duration = " + (System.currentTimeMillis() - this.startTime)});
        }

    }

    /**
     * Header icon handler that closes the screen through finish, skipping the backToMain route
     * used by onBackPressed.
     */
    public class BackIconListener extends CommonHeaderView.OnIconClickListener {

        public BackIconListener() {
        }

        @Override
        public void onIconClick(View view) {
            super.onIconClick(view);
            finish();
        }
    }

    @Override
    public void finish() {
        AppRubbishNavigator.getInstance().isActivityAlive();
        // The full-screen ad activity is launched only if the result was reached and the start
        // asked for the ad, before this activity finishes.
        if (this.resultShowing && this.showAd) {
            NativeAdWithFullScreenActivity.start(this, this.sourceType);
        }
        // The first_show_wifi_speet preference defaults to true. The first finish while it is
        // unset or true flips it to false and posts the two RxBus events; later finishes skip
        // them.
        if (SpUtils.getBoolean("first_show_wifi_speet", true)) {
            SpUtils.putBoolean("first_show_wifi_speet", false);
            RxBus.getInstance().post("permission_dialog", true);
            RxBus.getInstance().post("scan_start", true);
        }
        // Posted on every finish, whether or not a result was shown.
        EventBusUtils.post(new EventMessage(266));
        super.finish();
    }
}
