/*
 * Runs the home screen rubbish-cleaning card. Half a second after the view is ready, it starts a
 * scan through the activity-scoped RubbishViewModel, shrinks the one-key button away and loops a
 * Lottie animation. Three LiveData observers drive the card. Per-app progress fills the detail
 * text until the group list arrives. The group list sets scanFinished and switches the button
 * between a rescan label and a clean label. The total size fills the size text. Tapping the button
 * either asks for storage permission again and rescans, or asks AppRubbishNavigator to show the
 * rubbish fragment and records first use in the "cleaner_cache" preferences. EventBus codes 258
 * and 259 start partial rescans, and the fragment stays registered from onCreate to onDestroy.
 */
package com.box.wifihomelib.view.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.AppRubbishNavigator;
import app.base.BaseFragment;
import app.stat.LegacyStat;
import app.common.DateFormatter;
import app.common.EventBusUtils;
import app.common.EventMessage;
import app.ui.click.SafeClickListener;
import app.util.HandlerUtils;
import app.util3.SpManager;
import app.wifi.ui.fragment.CleanerRefreshTask;
import app.cleaner.RubbishViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.box.wifihomelib.R;
import com.box.wifihomelib.R2;
import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 主页面垃圾清理页
 */

public class MainCleanerFragment extends BaseFragment {

    /**
     * Comes from the activity's ViewModelProvider, so it is shared with the host activity. It is
     * null until onViewReady runs, which updateRubbish checks for.
     */
    public RubbishViewModel cleanerViewModel;

    /**
     * onOneKeyClick hides this guide on first use. The end of the button's grow animation shows it
     * again for as long as one-key clean has not been used.
     */
    @BindView(R2.id.vs_finger_guide)
    public ViewStub mFingerGuideVs;
    @BindView(R2.id.lottie_animation)
    public LottieAnimationView mLottieAnimationView;
    @BindView(R2.id.tv_one_key_clean)
    public TextView mTvOneKeyClean;
    @BindView(R2.id.tv_rubbish_detail)
    public TextView mTvRubbishDetail;
    @BindView(R2.id.tv_rubbish_size)
    public TextView mTvRubbishSize;
    /**
     * Loaded from "cleaner_cache" in onViewReady. Once it is true, the finger guide is never shown
     * again.
     */
    public boolean hasUsedOneKeyClean;

    /**
     * Set to false when a scan starts and to true when the group list arrives. While it is false,
     * RubbishInfoObserver writes per-app scanning text.
     */
    public boolean scanFinished = false;
    /**
     * Set by onOneKeyClick when the stored auto widget time is not today. Only clearPendingClean
     * resets it, and only while the fragment is resumed.
     */
    public boolean pendingAutoClean = false;

    public Handler handler = new Handler();
    /**
     * Posted on handler 500 ms after each onResume.
     */
    public Runnable refreshRunnable = new CleanerRefreshTask(this);
    /**
     * Posted once, from onViewReady.
     */
    public Runnable autoScanRunnable = new AutoScanTask();

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);
        cleanerViewModel = new ViewModelProvider(getActivity()).get(RubbishViewModel.class);
        hasUsedOneKeyClean = SpManager.getNamed("cleaner_cache").getBoolean("sp_key_has_used_one_key_clean", false);
        // Observed with the view's lifecycle as owner, so the observer goes with the view.
        cleanerViewModel.totalSizeLiveData.observe(getViewLifecycleOwner(), new RubbishSizeObserver());
        // These two observers use the fragment itself as owner, so they receive updates only while
        // the fragment is at least started.
        cleanerViewModel.groupsLiveData.observe(this, new RubbishGroupObserver());
        cleanerViewModel.appInfoLiveData.observe(this, new RubbishInfoObserver());

        // Delays the first scan by 500 ms. onDestroy cancels it if it is still pending, and
        // AutoScanTask skips it if the fragment is being removed.
        HandlerUtils.postDelayed(autoScanRunnable, 500);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_cleaner;
    }

    public void clearPendingClean() {
        // Does nothing unless a clean is pending and the fragment is resumed.
        if (!pendingAutoClean || !isResumed()) {
            return;
        }
        pendingAutoClean = false;

    }

    /**
     * Returns the negation of DateFormatter.isToday on the time stored under
     * sp_key_auto_widget_time, which reads as 0 when it was never stored.
     */
    public final boolean isAutoWidgetTimeExpired() {
        final long time =
                SpManager.getNamed("cleaner_cache").getLong("sp_key_auto_widget_time", 0);
        return !DateFormatter.isToday(time);
    }

    public void startCleanAnimation() {
        // Views are null after unbind, and this can run later from the delayed AutoScanTask or
        // from a permission result.
        if (mTvOneKeyClean == null) {
            return;
        }
        // Reset so that RubbishInfoObserver reports progress for this new scan until the group
        // list arrives.
        scanFinished = false;
        //启动扫描页面
        cleanerViewModel.startScan();
        ViewPropertyAnimatorCompat oneKeyBtnAnim = ViewCompat.animate(mTvOneKeyClean);
        // The 300 ms shrink animation runs while the next line makes the button INVISIBLE at once,
        // so it keeps its place in the layout.
        oneKeyBtnAnim.scaleX(0).scaleY(0).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
        mTvOneKeyClean.setVisibility(View.INVISIBLE);
        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieAnimationView.playAnimation();
    }

    public boolean hasStoragePermission() {

        return ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HandlerUtils.removeCallbacks(autoScanRunnable);
        EventBusUtils.unregister(this);
    }

    @OnClick(R2.id.tv_one_key_clean)
    public void onOneKeyClick() {
        if (!SafeClickListener.getInstance().isAllowed()) {
            return;
        }
        // The branch is chosen by the button's text. RubbishGroupObserver sets main_one_key_scan
        // when the total size is 0 and main_one_key_clean otherwise. For example, after a scan
        // that found 0 bytes, a tap requests permission and then rescans.
        if (mTvOneKeyClean.getText().equals(getString(R.string.main_one_key_scan))) {
            //再次扫描
            addDisposable(new RxPermissions(this)
                    .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new PermissionConsumer()));
        } else {

            AppRubbishNavigator.getInstance().showRubbishFragment(true);
            // On the first tap, the flag is persisted and the guide is hidden, so later scans
            // never show it again.
            if (!hasUsedOneKeyClean) {
                hasUsedOneKeyClean = true;
                SpManager.getNamed("cleaner_cache").putBoolean("sp_key_has_used_one_key_clean", true);
                if (mFingerGuideVs != null) {
                    mFingerGuideVs.setVisibility(View.GONE);
                }
            }
            // The time is also treated as expired when it was never stored, because the default of
            // 0 is not today.
            if (isAutoWidgetTimeExpired()) {
                pendingAutoClean = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules the refresh task 500 ms later.
        handler.postDelayed(refreshRunnable, 500);
    }

    @OnClick(R2.id.tv_rubbish_detail)
    public void onRubbishDetailClick() {
        LegacyStat.setChannel("click_main_rubbish_detail").reportOldStats();
        AppRubbishNavigator.getInstance().showRubbishDetail();
    }

    public class PermissionConsumer implements Consumer<Boolean> {
        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                startCleanAnimation();
            }
        }
    }

    @Subscribe
    public void updateRubbish(EventMessage event) {
        // 258 refreshes the apk rubbish, 259 the residue rubbish. Before the view is ready there
        // is no view model yet; the scan that starts after it covers both.
        if (cleanerViewModel == null) {
            return;
        }
        if (event.getCode() == 258) {
            cleanerViewModel.scanApks();

        } else if (event.getCode() == 259) {
            cleanerViewModel.scanResidues();
        }
    }

    public class AutoScanTask implements Runnable {

        @Override
        public void run() {
            // A fragment that is being removed from its activity does not start the scan or the
            // animation.
            if (!isRemoving()) {
                startCleanAnimation();
            }
        }
    }

    public class RubbishSizeObserver implements Observer<String> {

        @Override
        public void onChanged(String totalSize) {
            // The size arrives already formatted as a String. The null check covers updates that
            // arrive after the views are unbound.
            if (mTvRubbishSize != null) {
                mTvRubbishSize.setVisibility(View.VISIBLE);
                mTvRubbishSize.setText(totalSize);
            }
        }
    }

    public class RubbishGroupObserver implements Observer<List<RubbishGroupData>> {

        @Override
        public void onChanged(List<RubbishGroupData> groupData) {
            // Marks the end of the scan so that late per-app updates no longer overwrite the
            // detail text.
            scanFinished = true;
            // A total of 0 puts the card in rescan mode. The detail text is hidden, and the size
            // text shows "清理完成" when storage permission is held or "缺乏权限" when it is not.
            if (cleanerViewModel.getTotalSize() == 0) {
                mTvRubbishDetail.setVisibility(View.INVISIBLE);
                mTvOneKeyClean.setVisibility(View.VISIBLE);
                mTvRubbishSize.setText(hasStoragePermission()?"清理完成":"缺乏权限");
                mTvOneKeyClean.setText(getString(R.string.main_one_key_scan));
            } else {
                mTvOneKeyClean.setText(getString(R.string.main_one_key_clean));
                mTvOneKeyClean.setVisibility(View.VISIBLE);
                mTvRubbishDetail.setVisibility(View.VISIBLE);
                mTvRubbishDetail.setText(getString(R.string.main_cleaner_detail));
            }
            // Scale is reset to 0 first, so the button always grows from nothing over 300 ms, even
            // if the earlier shrink had not finished.
            mTvOneKeyClean.setScaleX(0);
            mTvOneKeyClean.setScaleY(0);
            ViewPropertyAnimatorCompat oneKeyBtnAnim = ViewCompat.animate(mTvOneKeyClean);
            oneKeyBtnAnim.scaleX(1).scaleY(1).setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new ButtonAnimListener()).start();
        }

        public class ButtonAnimListener implements ViewPropertyAnimatorListener {

            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                // After the button has grown, the guide appears until the first one-key clean.
                if (!hasUsedOneKeyClean) {
                    if (mFingerGuideVs != null) {
                        mFingerGuideVs.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }
    }

    public class RubbishInfoObserver implements Observer<AppRubbishInfo> {

        @Override
        public void onChanged(AppRubbishInfo appRubbishInfo) {
            // Progress text is written only during a scan. After scanFinished is set, the text
            // chosen by RubbishGroupObserver stays.
            if (!scanFinished) {
                mTvRubbishDetail.setVisibility(View.VISIBLE);
                mTvRubbishDetail.setText(getString(R.string.main_cleaner_scanning, appRubbishInfo.appname()));
            }
        }
    }

}
