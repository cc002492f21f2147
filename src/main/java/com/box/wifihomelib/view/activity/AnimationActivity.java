/*
 * Runs the phone-speedup flow: it loads the user's apps through AppListViewModel. When the app
 * list arrives, a scan-result fragment is added. When the count arrives, the time is saved, a
 * TimedToken is posted and a Lottie animation plays, and at its end a clean-result fragment titled
 * with the count replaces the scan fragment. The extras IS_AUTO and goto_back_main, plus the
 * splash source, decide when back is allowed, where back leads and whether cancel shows. finish
 * opens a full-screen native ad only after a result was shown, and it posts event 266 every time.
 */
package com.box.wifihomelib.view.activity;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import app.cleaner.SplashUtils;
import app.cleaner.ad.AdScene;
import app.model.TimedToken;
import app.stat.LegacyStat;
import app.common.EventBusUtils;
import app.common.EventMessage;
import app.util3.SpManager;
import app.lib.main.util.StatusBarUtil;
import app.clean.viewmodel.AppListViewModel;

import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.entity.AppBean;
import com.box.wifihomelib.view.fragment.AccelerateScanResultFragment;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import java.util.List;

/**
 * Do with lottie
 */
public class AnimationActivity extends BaseActivity {

    /**
     * Ad scene handed to the clean-result fragment.
     */
    public static final AdScene sceneType = AdScene.NATIVE_ACCELERATE;

    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;

    @BindView(R.id.lottie_acc)
    public LottieAnimationView mLottieAccelerate;

    @BindView(R.id.tv_cancel)
    public TextView mTvCancel;

    /**
     * From IS_AUTO: when true, the header icon closes the screen only after the result is shown.
     */
    public boolean isAuto;
    /**
     * Set once by showCleanResult; it makes finish open the native ad and lets the header icon
     * close an auto run.
     */
    public boolean resultShown;
    /**
     * From goto_back_main: back then opens MainActivity instead of using the default back
     * handling.
     */
    public boolean goBackMain;
    /**
     * App count from countLiveData, inserted into the result title.
     */
    public int boostCount;
    /**
     * Splash source from SplashUtils; it is forwarded to the ad activity and decides whether
     * cancel is visible.
     */
    public int adSource;

    public AccelerateScanResultFragment accelerateResultFragment;

    public static void start(Activity context, boolean isAuto) {
        Intent intent = new Intent(context, AnimationActivity.class);
        intent.putExtra("IS_AUTO", isAuto);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accelerate;
    }

    @Override
    public void finish() {
        // The ad opens only after showCleanResult has run, so leaving during the scan or the
        // animation skips it.
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, adSource);
        }
        EventBusUtils.post(new EventMessage(266));
        super.finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isAuto = this.getIntent().getBooleanExtra("IS_AUTO", false);
        goBackMain = this.getIntent().getBooleanExtra("goto_back_main", false);
        adSource = SplashUtils.getSplashFrom(this.getIntent());
        if (isAuto) {
            //自动触发的加速标记
            SpManager.getNamed("cleaner_cache").putBoolean("sp_key_has_auto_start_acc", true);
        }

        StatusBarUtil.setPaddingTop(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new BackClickListener());

        // Both observers are tied to this activity's lifecycle, so updates stop reaching it once
        // it is destroyed.
        AppListViewModel appListViewModel = new ViewModelProvider(this).get(AppListViewModel.class);
        appListViewModel.appListLiveData.observe(this, new androidx.lifecycle.Observer<List<AppBean>>() {
            @Override
            public void onChanged(List<AppBean> apps) {
                onAppsLoaded(apps);
            }
        });
        appListViewModel.countLiveData.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                onScanFinished(count);
            }
        });
        appListViewModel.loadUserApps();
        if (!SplashUtils.isAdSplashSource(adSource)) {
            //如果不是splash源，先把cancel隐藏
            mTvCancel.setVisibility(View.INVISIBLE);
        } else {
            mTvCancel.setVisibility(View.VISIBLE);
        }
    }

    public void onAppsLoaded(List<AppBean> data) {
        showScanResult();
    }

    public void onScanFinished(Integer result) {
        // The last speedup time is saved in milliseconds when the count arrives, before the
        // animation starts.
        SpManager.getNamed("cleaner_cache").saveLong("sp_key_acc_last_time", System.currentTimeMillis());
        org.greenrobot.eventbus.EventBus.getDefault().post(new TimedToken("key_main_entry_speedup", 0L, true));
        boostCount = result;
        startLottieAnimation();
    }

    public class BackClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View v) {
            // For manual runs the icon closes at any time; for auto runs it closes only once the
            // result is shown.
            if (!isAuto || resultShown) {
                finish();
            }
        }
    }

    public void startLottieAnimation() {
        // Cancel is hidden from here on, even for splash sources.
        mTvCancel.setVisibility(View.INVISIBLE);
        //当扫描成功后确定应用集合后，扫描结果的fragment应该还没有remove
        removeResultFragment();
        mLottieAccelerate.setVisibility(View.VISIBLE);
        // Each call adds one more listener, and every listener calls showCleanResult on end; the
        // resultShown guard keeps that to a single transaction.
        mLottieAccelerate.addAnimatorListener(new AnimationEndListener());
        mLottieAccelerate.playAnimation();
    }

    public class AnimationEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mLottieAccelerate.setVisibility(View.INVISIBLE);
            showCleanResult();
        }
    }

    public final void removeResultFragment() {
        // Null until showScanResult has run; once set, the current scan fragment is removed.
        if (accelerateResultFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(accelerateResultFragment);
            ft.commit();
        }
    }

    public final void showScanResult() {
        // The reference is overwritten on each call, so removeResultFragment removes only the most
        // recent instance.
        accelerateResultFragment = AccelerateScanResultFragment.newInstance(isAuto);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        ft.add(R.id.fl_result, accelerateResultFragment);
        ft.commit();
    }

    public void showCleanResult() {
        // One-shot guard. For example, with boostCount 12 the acc_result_title template is
        // formatted with 12 and parsed as HTML for the title.
        if (!resultShown) {
            resultShown = true;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
            Spanned title = Html.fromHtml(getString(R.string.acc_result_title, boostCount));
            ft.replace(R.id.fl_result, CommonCleanResultFragment.newInstance(title, getString(R.string.acc_result_subtitle), "强力加速", isAuto, sceneType));
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // With goto_back_main, back always opens MainActivity with FLAG_ACTIVITY_NEW_TASK and
        // finishes, even while the animation is running.
        if (goBackMain) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // Otherwise back is ignored while mLottieAccelerate.isAnimating() returns true.
            if (mLottieAccelerate != null && mLottieAccelerate.isAnimating()) {
                return;
            }
            super.onBackPressed();
        }
    }

    @OnClick
    public void onCancel() {
        // The close click is reported before finishing; finish then applies its ad and event
        // rules.
        LegacyStat.setChannel("click_close_from_phone_speed_detail").reportOldStats();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLottieAccelerate.cancelAnimation() is called only on the goto_back_main path.
        if (goBackMain) {
            if (mLottieAccelerate != null) {
                mLottieAccelerate.cancelAnimation();
            }
        }
    }
}
