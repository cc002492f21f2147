/*
 * Runs a phone-cooling flow in three stages: a scan, then a cooling animation, then a result page.
 * initData reads the launch extras, observes the AppListViewModel and calls playScanAnimation,
 * which starts loadUserApps alongside the scan animation. Loading the apps and ending the scan
 * animation each set their own flag and call showScanResultHead, which reveals the header only
 * once both flags are true. Any countLiveData emission starts playCoolingAnimation. That clears
 * the scan UI, and the end of the cooling animation calls showResultPage. resultShown lets the
 * result page be built only once, and after that finish() also launches
 * NativeAdWithFullScreenActivity.
 */
package com.box.wifihomelib.view.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.cleaner.SplashUtils;
import app.cleaner.ad.AdScene;
import app.clean.viewmodel.AppListViewModel;
import app.stat.LegacyStat;

import com.airbnb.lottie.LottieAnimationView;
import app.util3.MemoryUtil;
import app.lib.main.util.StatusBarUtil;

import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.entity.AppBean;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.box.wifihomelib.view.fragment.CoolingScanResultFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import java.util.List;

public class CoolingActivity extends BaseActivity {

    /**
     * Ad scene handed to CommonCleanResultFragment when the result page is built.
     */
    public static final AdScene AD_PLACEMENT = AdScene.NATIVE_COOLING;

    /**
     * The flag travels as the "intent_key_auto_opt" extra and is read back under the same key in
     * initData.
     */
    public static void start(Activity activity, boolean autoOpt) {
        Intent intent = new Intent(activity, CoolingActivity.class);
        intent.putExtra("intent_key_auto_opt", autoOpt);
        activity.startActivity(intent);
    }

    @BindView(R.id.iv_head)
    public ImageView mHeadIv;
    @BindView(R.id.lottie_cooling)
    public LottieAnimationView mCoolingLottie;
    @BindView(R.id.lottie_cooling_scan)
    public LottieAnimationView mCoolingScanLottie;
    @BindView(R.id.lay_root)
    public ViewGroup mRootLay;
    @BindView(R.id.lay_scan_result_head)
    public ViewGroup mScanResultHeadLay;
    @BindView(R.id.tv_cancel)
    public TextView mTvCancel;
    @BindView(R.id.iv_snow_banner)
    public ImageView mIvSnowBanner;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.tv_subtitle)
    public TextView mTvSubtitle;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    /**
     * Stays null until the apps have loaded and showScanResultFragment runs, so
     * removeScanResultFragment checks both for null and for isAdded.
     */
    public CoolingScanResultFragment scanResultFragment;
    /**
     * Set by ScanAnimationEndListener. Together with appsLoaded, it gates showScanResultHead.
     */
    public boolean scanDone = false;
    /**
     * Set by onAppsLoaded. The scan header appears only when this flag and scanDone are both true.
     */
    public boolean appsLoaded = false;
    public boolean autoOpt = false;
    public AppListViewModel viewModel;
    /**
     * Set once by showResultPage. It blocks a second result page and makes finish() open the ad
     * page.
     */
    public boolean resultShown;
    /**
     * Splash source read in initData. It decides whether the cancel button is visible and is
     * passed on from finish().
     */
    public int fromPage;
    /**
     * Read from the "goto_back_main" extra. It changes both back handling and onDestroy cleanup.
     */
    public boolean backToMain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cooling;
    }

    @Override
    public void finish() {
        // This check must come before super.finish(), so that the ad page starts while this
        // activity is still valid as the launch context.
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, fromPage);
        }
        super.finish();
    }

    public void showResultPage() {
        // playCoolingAnimation adds a new end listener on every call, so one cooling run can fire
        // several ends. This guard keeps the fragment swap to a single pass.
        if (resultShown) {
            return;
        }
        resultShown = true;
        mRootLay.setBackgroundResource(R.drawable.bg_cool_down_finish);
        mCoolingLottie.setVisibility(View.INVISIBLE);
        mIvSnowBanner.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        // replace() drops any fragment in fl_result, and the result fragment takes autoOpt and the
        // ad scene as its arguments.
        transaction.replace(R.id.fl_result, CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.cooling_result_title)),
                getString(R.string.cooling_result_subtitle),
                "手机降温",
                autoOpt,
                AD_PLACEMENT
        ));
        transaction.commit();
    }

    public void playCoolingAnimation() {
        mTvCancel.setVisibility(View.INVISIBLE);
        // Stops the scan animation if cooling starts before the scan finished, so the two
        // animations never play at the same time.
        if (mCoolingScanLottie != null && mCoolingScanLottie.isAnimating()) {
            mCoolingScanLottie.cancelAnimation();
        }
        mHeadIv.setVisibility(View.GONE);
        mScanResultHeadLay.setVisibility(View.GONE);
        removeScanResultFragment();
        mCoolingLottie.setVisibility(View.VISIBLE);

        // The listener is added and never removed, so each call to this method adds one more
        // showResultPage trigger.
        mCoolingLottie.addAnimatorListener(new ShowResultOnEndListener());
        mCoolingLottie.playAnimation();
    }

    public final void playScanAnimation() {
        // Starts loading the apps before the scan animation, so both run together. The results
        // come back through the appListLiveData observer.
        viewModel.loadUserApps();
        mCoolingScanLottie.addAnimatorListener(new ScanAnimationEndListener());
        mCoolingScanLottie.playAnimation();
    }

    public final void showScanResultFragment() {
        // A new fragment is built on every call. autoOpt reaches it under the "args_auto_cooling"
        // argument key.
        scanResultFragment = new CoolingScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("args_auto_cooling", autoOpt);
        scanResultFragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        // add() rather than replace(), into fl_scan_result. removeScanResultFragment later removes
        // the fragment held in scanResultFragment.
        transaction.add(R.id.fl_scan_result, scanResultFragment);
        transaction.commit();
    }

    public final float getTemperature() {
        float temperature = MemoryUtil.getCpuTemperature();
        // Any reading at or below zero is replaced by 35. For example, a reading of 0 becomes 35
        // and falls in the subtitle2 band.
        return temperature <= 0 ? 35 : temperature;
    }

    public final void removeScanResultFragment() {
        if (scanResultFragment != null && scanResultFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(scanResultFragment);
            transaction.commit();
        }


    }

    //扫描完毕显示头部
    public void showScanResultHead() {
        // Whichever event comes second, apps loaded or scan ended, shows the header. The first
        // event finds one flag still false and does nothing.
        if (appsLoaded && scanDone) {
            float temperature = getTemperature();
            // Bands: below 30 gives subtitle1, 30 up to but not including 40 gives subtitle2, and
            // 40 or above gives subtitle3. A reading of 38.5 picks subtitle2.
            mTvSubtitle.setText(temperature < 30 ? R.string.cooling_scan_result_subtitle1 :
                    temperature < 40 ? R.string.cooling_scan_result_subtitle2 :
                            R.string.cooling_scan_result_subtitle3);

            mScanResultHeadLay.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before the 300 ms fade, so the header fades in from fully
            // transparent.
            mScanResultHeadLay.setAlpha(0);
            mScanResultHeadLay.animate().alpha(1).setDuration(300);
        }
    }

    @Override
    public void onBackPressed() {
        // When backToMain is set, back always opens MainActivity in a new task and finishes, even
        // while an animation is running.
        if (backToMain) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // Otherwise back is swallowed while the cooling view's isAnimating() returns true. A null view
            // lets it through.
            if (mCoolingLottie == null || !mCoolingLottie.isAnimating()) {
                super.onBackPressed();
            }
        }
    }

    @OnClick
    public void onCancel() {
        // Reports the close click, then finishes. If the result page is showing, finish() also
        // starts the ad page.
        LegacyStat.setChannel("click_close_from_phone_cool_detail").reportOldStats();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cancelAnimation() calls on both animation views happen only when backToMain is set.
        if (backToMain) {
            if (mCoolingLottie != null) {
                mCoolingLottie.cancelAnimation();
            }
            if (mCoolingScanLottie != null) {
                mCoolingScanLottie.cancelAnimation();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        autoOpt = getIntent().getBooleanExtra("intent_key_auto_opt", false);
        backToMain = getIntent().getBooleanExtra("goto_back_main", false);
        // The splash source comes from the launch intent. It is used here for the cancel button
        // and later in finish().
        fromPage = SplashUtils.getSplashFrom(getIntent());
        StatusBarUtil.setPaddingTop(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new HeaderBackClickListener());

        // Scoped to this activity, so both observers below watch the same model instance.
        viewModel = new ViewModelProvider(this).get(AppListViewModel.class);
        viewModel.appListLiveData.observe(this, new Observer<List<AppBean>>() {
            @Override
            public void onChanged(List<AppBean> appBeans) {
                onAppsLoaded(appBeans);
            }
        });
        // The count value is not read. Any emission starts the cooling stage.
        viewModel.countLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                onScanStateChanged(count);
            }
        });
        // Called only after both observers are registered, so results from loadUserApps reach
        // onAppsLoaded and onScanStateChanged.
        playScanAnimation();

        // The cancel button shows only when the splash source counts as an ad splash.
        if (!SplashUtils.isAdSplashSource(fromPage)) {
            mTvCancel.setVisibility(View.INVISIBLE);
        } else {
            mTvCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list itself is not read here. The method marks the apps as loaded, tries to show the
     * header, and adds the scan result fragment.
     */
    public void onAppsLoaded(List appBeans) {

        appsLoaded = true;
        showScanResultHead();
        showScanResultFragment();

    }

    /**
     * The state value is ignored, and every call restarts the cooling animation.
     */
    public void onScanStateChanged(Integer state) {
        playCoolingAnimation();
    }

    public class HeaderBackClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View view) {
            finish();
        }
    }

    public class ShowResultOnEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            showResultPage();
        }
    }

    public class ScanAnimationEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Fades the scan animation out over 300 ms, then marks the scan as done so the header
            // check can pass.
            mCoolingScanLottie.animate().alpha(0).setDuration(300);
            scanDone = true;
            showScanResultHead();
        }
    }
}
