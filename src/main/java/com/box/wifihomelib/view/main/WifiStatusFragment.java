/*
 * Drives the home Wi-Fi status card. Three LiveData streams from an activity-scoped WifiViewModel
 * (connection, on/off state and scan list) write into currentWifi, wifiState and wifiList, and
 * each change re-runs refreshUi, which picks one of three layouts from those fields. Clicks pass
 * through SafeClickListener and either push a detail fragment onto the back stack or request a
 * runtime permission through RxPermissions, then run a Runnable or open an activity when it is
 * granted. EventBus events refresh the SSID text and record that an optimization finished, and
 * onResume turns that into animationPending. The wave animation is built once per view, and after
 * that only its water level changes.
 */
package com.box.wifihomelib.view.main;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.OnClick;

import app.base.AppRubbishNavigator;
import app.base.BaseFragment;
import app.clean.viewmodel.WifiViewModel;
import app.model.Flag;
import app.model.NoticeEntity;
import app.util.AppContext;
import app.wifi.connect.WifiAccessPoint;
import app.wifi.connect.WifiState;
import app.ui.click.SafeClickListener;
import app.common.DateFormatter;
import app.lib.main.util.ScreenUtil;
import app.common.EventBusUtils;
import app.util.HandlerUtils;
import app.core.home.util.RandomUtils;
import app.util3.SpManager;
import app.util.SpUtils;
import app.util.ToastUtil;
import com.box.wifihomelib.utils.rxbus.RxBus;
import core.base.wifi.task.main.StatusRefreshTask;
import core.log.Logger;
import core.anim.view.LottieView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.activity.WifiAntiRubNetActivity;
import com.box.wifihomelib.view.activity.WifiOptimizeActivity;
import com.box.wifihomelib.view.activity.WifiSpeedTestActivity;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.box.wifihomelib.view.widget.WaveView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public class WifiStatusFragment extends BaseFragment {
    @BindView(R.id.btn_speedup_or_open)
    public TextView mBtnSpeedupOrOpen;
    @BindView(R.id.iv_status)
    public ImageView mIvStatus;
    @BindView(R.id.lottie_speedup)
    public LottieView mLottieSpeedup;
    @BindView(R.id.lay_speedup)
    public ViewGroup mSpeedupLay;
    @BindView(R.id.lay_strength_status)
    public ViewGroup mStrengthStatusLay;
    @BindView(R.id.tv_speed_up)
    public TextView mTvSpeedup;
    @BindView(R.id.tv_status_subtitle)
    public TextView mTvStatusSubtitle;
    @BindView(R.id.tv_status_title)
    public TextView mTvStatusTitle;
    @BindView(R.id.tv_strength_title)
    public TextView mTvStrengthTitle;
    @BindView(R.id.wave_view)
    public WaveView mWaveView;
    @BindView(R.id.layout_speedup)
    public FrameLayout layoutSpeedup;
    @BindView(R.id.layout_wifi_status_top)
    public RelativeLayout layoutWifiStatusTop;
    @BindView(R.id.tv_speed_num)
    public TextView tvSpeedNum;

    /**
     * Set in onResume after a finished optimization, or on a speed-up click, in both cases only
     * when the stored auto-widget time is not today; consumePendingAnimation clears it only while
     * the fragment is resumed.
     */
    public boolean animationPending = false;
    /**
     * Copied from the Flag event; onResume clears it once it has been turned into
     * animationPending.
     */
    public boolean optimizeFinished;
    /**
     * Non-null while a wave animation exists for the current view; startWaveAnimation tests it to
     * choose between building the set and only moving the water level, and onDestroyView nulls it.
     */
    public AnimatorSet waveAnimatorSet;
    public List<WifiAccessPoint> wifiList;
    /**
     * Connected access point, null when not connected; after matchCurrentWifi it may be the
     * scan-list entry with the same SSID, whose level() drives the icon and the strength text.
     */
    public WifiAccessPoint currentWifi;
    public WifiState wifiState;
    public WifiViewModel wifiViewModel;
    /**
     * Pre-optimization figure shown in the connected layout; it comes from saveOptimizeTime or
     * from the "optbefore_rate" preference.
     */
    public int optimizeRate;
    /**
     * Receives this fragment and is posted on every resume with a 500 ms delay through
     * HandlerUtils.
     */
    public Runnable statusRefreshTask = new StatusRefreshTask(this);
    /**
     * US symbols keep the decimal separator a dot, so Float.parseFloat in startWaveAnimation can
     * read the formatted value under any device locale.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_status;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // Registration is undone only in onDestroy, so events can arrive after the views are
        // unbound. updateSsidText and onWifiOptimizeFinish guard against that case.
        EventBusUtils.register(this);
        // Scoped to the activity, so the view model and its LiveData are shared with other
        // fragments of the same activity; each observer stores its value and then calls refreshUi.
        wifiViewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
        wifiViewModel.connectedWifiLiveData.observe(this, new CurrentWifiObserver());
        wifiViewModel.wifiStateLiveData.observe(this, new WifiStateObserver());
        wifiViewModel.wifiListLiveData.observe(this, new WifiListObserver());
    }

    @OnClick({R.id.btn_speedup_or_open, R.id.iv_status, R.id.tv_status_subtitle, R.id.tv_status_title, R.id.v_strength, R.id.v_anti_rub_net, R.id.v_speed_test})
    public void onClick(View view) {
        // Clicks rejected by SafeClickListener are dropped with no action.
        if (SafeClickListener.getInstance().isAllowed()) {
            int id = view.getId();
            // The status icon, both status texts and the strength area all open the detail page;
            // every other bound id goes to dispatchViewClick.
            if (id == R.id.iv_status || id == R.id.tv_status_subtitle || id == R.id.tv_status_title || id == R.id.v_strength) {
                showDetailFragment();
            } else {
                dispatchViewClick(id);
            }
        }
    }

    /**
     * Ids other than the three tested here are ignored.
     */
    public final void dispatchViewClick(int viewId) {
        if (viewId == R.id.btn_speedup_or_open) {
            onSpeedupClick();
        } else if (viewId == R.id.v_anti_rub_net) {
            openAntiRubNet();
        } else if (viewId == R.id.v_speed_test) {
            startSpeedTest();
        }
    }

    /**
     * Does nothing without a connected network. The access point is passed under the "wifi"
     * argument key.
     */
    public final void showDetailFragment() {
        if (currentWifi != null) {
            WifiDetailFragment wifiDetailFragment = new WifiDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("wifi", currentWifi);
            wifiDetailFragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
            // Replacing the content of the navigator's container and adding the transaction to the
            // back stack lets Back return to this fragment.
            transaction.replace(AppRubbishNavigator.containerId, wifiDetailFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public final void openAntiRubNet() {
        WifiAntiRubNetActivity.start(getActivity());
    }

    public final void startSpeedTest() {
        // Storage permission is requested before the speed test; the result goes to
        // WifiSpeedTestPermissionCallback and the subscription is handed to addDisposable.
        addDisposable(new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new WifiSpeedTestPermissionCallback()));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a wave set that is still held, then drops the event subscriptions made in
        // onViewReady.
        if (waveAnimatorSet != null) {
            waveAnimatorSet.cancel();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The set animates this view's wave; a new view starts its own set in refreshUi.
        if (waveAnimatorSet != null) {
            waveAnimatorSet.cancel();
            waveAnimatorSet = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finished optimization becomes a pending animation only when the stored auto-widget
        // time is not today; otherwise optimizeFinished stays set and is checked again on the next
        // resume.
        if (optimizeFinished && isAutoWidgetTimeReached()) {
            optimizeFinished = false;
            animationPending = true;
        }
        HandlerUtils.postDelayed(statusRefreshTask, 500L);
    }

    public void consumePendingAnimation() {
        // When the fragment is not resumed the flag is left set, so a later call can still consume
        // it.
        if (animationPending && isResumed()) {
            animationPending = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetWifiName(NoticeEntity noticeEntity) {
        updateSsidText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiOptimizeFinish(Flag flag) {
        optimizeFinished = flag.enabled;
        // refreshUi dereferences getView() and the bound views, so it is skipped when no view
        // exists; the flag is still stored for onResume.
        if (getView() != null) {
            refreshUi();
        }
    }

    public final void enableWifi() {
        checkLocationPermission(new WifiEnableRunnable());
    }

    public final void startOptimize() {
        checkLocationPermission(new OptimizeRunnable());
    }

    public final void onSpeedupClick() {
        // Wi-Fi off switches it on, and Wi-Fi on with a connection starts optimizing; any other
        // combination, including on but not connected, does nothing.
        if (wifiState == WifiState.DISABLED) {
            enableWifi();
        } else if (wifiState == WifiState.ENABLED && currentWifi != null) {
            startOptimize();
            // Set at once, before the asynchronous location-permission request has answered.
            if (isAutoWidgetTimeReached()) {
                animationPending = true;
            }
        }
    }

    /**
     * Three layouts: Wi-Fi off, on but not connected, and connected. Any other state leaves the
     * views untouched.
     */
    public void refreshUi() {
        // Used for the padding; each branch below needs a live view and bound fields.
        View view = getView();
        Logger.log("DEV", "wifi状态:" + wifiState);
        if (wifiState == WifiState.DISABLED) {
            tvSpeedNum.setText(R.string.wifi_status_title_2);
            tvSpeedNum.setTextSize(35.0f);
            mTvStatusSubtitle.setText(R.string.wifi_status_subtitle_2);
            mIvStatus.setImageResource(R.drawable.ic_wifi_off);
            mLottieSpeedup.stopAnimation();
            mLottieSpeedup.setVisibility(View.INVISIBLE);
            layoutSpeedup.setVisibility(View.VISIBLE);
            mBtnSpeedupOrOpen.setVisibility(View.VISIBLE);
            mBtnSpeedupOrOpen.setText(R.string.wifi_open_now);
            mTvStrengthTitle.setVisibility(View.GONE);
            mStrengthStatusLay.setVisibility(View.GONE);
            view.setPadding(0, 0, 0, 0);
        } else if (wifiState == WifiState.ENABLED) {
            if (currentWifi == null) {
                tvSpeedNum.setText(R.string.wifi_status_title_3);
                tvSpeedNum.setTextSize(35.0f);
                mTvStatusSubtitle.setText(R.string.wifi_status_subtitle_3);
                mIvStatus.setImageResource(R.drawable.ic_network_lost);
                mSpeedupLay.setVisibility(View.GONE);
                mLottieSpeedup.stopAnimation();
                mLottieSpeedup.setVisibility(View.INVISIBLE);
                layoutSpeedup.setVisibility(View.VISIBLE);
                mBtnSpeedupOrOpen.setVisibility(View.INVISIBLE);
                mBtnSpeedupOrOpen.setText(R.string.wifi_connect_now);
                mTvStrengthTitle.setVisibility(View.GONE);
                mStrengthStatusLay.setVisibility(View.GONE);
                // Only the not-connected layout adds 12 dp of bottom padding; the other two
                // layouts reset it to zero.
                view.setPadding(0, 0, 0, ScreenUtil.dp2px(12.0f));
                return;
            }
            // The subtitle is filled from AppContext's SSID, not from currentWifi.
            updateSsidText();
            mIvStatus.setImageResource(getSignalIconRes());
            mLottieSpeedup.playAnimation();
            mLottieSpeedup.setVisibility(View.VISIBLE);
            layoutSpeedup.setVisibility(View.GONE);
            mSpeedupLay.setVisibility(View.VISIBLE);
            // Static values on WifiOptimizeActivity decide whether the optimized result is shown;
            // the "speeded_status" RxBus post tells listeners which of the two variants is on
            // screen.
            if (WifiOptimizeActivity.optimizeGuideShown && WifiOptimizeActivity.optimizedPercent > 0) {
                mTvSpeedup.setText("已为你加速");
                tvSpeedNum.setText(String.format("%d", WifiOptimizeActivity.optimizedPercent));
                tvSpeedNum.setTextSize(70.0f);
                startWaveAnimation(WifiOptimizeActivity.optimizedPercent, true);
                layoutWifiStatusTop.setBackgroundResource(R.drawable.bg_home_wifi_main_top3);
                RxBus.getInstance().post("speeded_status", true);
            } else {
                mTvSpeedup.setText(R.string.wifi_speedup_available);
                long lastTime = SpUtils.getLong("optbefore_time", 0L);
                long currentTimeMillis = System.currentTimeMillis();
                // A new random rate is generated when none is stored or the stored one is older than 5 minutes
                if (lastTime == 0) {
                    saveOptimizeTime(currentTimeMillis);
                } else if ((currentTimeMillis - lastTime) / 1000 / 60 > 5) {
                    saveOptimizeTime(currentTimeMillis);
                } else {
                    // A missing "optbefore_rate" reads as 0, which startWaveAnimation turns into a
                    // 15% level.
                    optimizeRate = SpUtils.getInt("optbefore_rate", 0);
                }
                tvSpeedNum.setText(String.format("%d", optimizeRate));
                tvSpeedNum.setTextSize(70.0f);
                startWaveAnimation(optimizeRate, false);
                layoutWifiStatusTop.setBackgroundResource(R.drawable.bg_home_wifi_main_top4);
                RxBus.getInstance().post("speeded_status", false);
            }
            mBtnSpeedupOrOpen.setVisibility(View.VISIBLE);
            mBtnSpeedupOrOpen.setText(R.string.wifi_speedup_now);
            mTvStrengthTitle.setVisibility(View.VISIBLE);
            mStrengthStatusLay.setVisibility(View.VISIBLE);
            // level() is read as dBm, with -100 and below as empty and -55 and above as full.
            int level = currentWifi.level();
            if (level <= -100) {
                mTvStrengthTitle.setText("0%");
            } else if (level >= -55) {
                mTvStrengthTitle.setText("100%");
            } else {
                // Linear map of -100..-55 onto 0..100%: -70 gives 30 * 100 / 45 = 66 after integer
                // division, shown as "66%".
                mTvStrengthTitle.setText("" + (((level - -100) * 100) / 45) + "%");
            }
            view.setPadding(0, 0, 0, 0);
        }
    }

    public final void saveOptimizeTime(long time) {
        // Draws a new rate with RandomUtils.nextInt(20, 40) and stores it with the given
        // timestamp, so refreshUi reuses it until the age check expires.
        optimizeRate = RandomUtils.nextInt(20, 40);
        SpUtils.putInt("optbefore_rate", optimizeRate);
        SpUtils.putLong("optbefore_time", time);
    }

    public final void startWaveAnimation(int percent, boolean speeded) {
        // A zero or negative percentage falls back to 15, so a missing rate still shows a 0.15
        // level.
        if (percent <= 0) {
            percent = 15;
        }
        // Rounded to two decimals through decimalFormat and parsed back: 33 gives "0.33" and then
        // 0.33f.
        float levelRatio = Float.parseFloat(decimalFormat.format(((float) percent) / 100.0f));
        Logger.log("DEV", "加速后数值：" + levelRatio);
        if (levelRatio <= 0.0d) {
            levelRatio = 0.3f;
        }
        // Once the animation runs, only the water level is updated
        if (waveAnimatorSet != null) {
            mWaveView.setWaterLevelRatio(levelRatio);
            return;
        }
        ArrayList<Animator> animators = new ArrayList<>();
        // ObjectAnimator sets these by property name, so WaveView must expose float setters
        // setWaveShiftRatio and setWaterLevelRatio; the shift loops once a second without end
        // while the level rises from 0 to the target over 2 s.
        ObjectAnimator shiftAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0.0f, 1.0f);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shiftAnimator.setDuration(1000);
        shiftAnimator.setInterpolator(new LinearInterpolator());
        animators.add(shiftAnimator);
        ObjectAnimator levelAnimator = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0.0f, levelRatio);
        levelAnimator.setDuration(2000);
        levelAnimator.setInterpolator(new DecelerateInterpolator());
        animators.add(levelAnimator);
        // Created once per view; later calls take the early return above.
        waveAnimatorSet = new AnimatorSet();
        waveAnimatorSet.playTogether(animators);
        mWaveView.setShowWave(true);
        waveAnimatorSet.start();
    }

    /**
     * Replaces currentWifi with the first scan entry that has the same SSID, so the signal level
     * comes from the scan list; without a list or a match, currentWifi is kept. Both the
     * connection and the list observers call it, so the match is redone whichever arrives last.
     */
    public void matchCurrentWifi() {
        if (currentWifi != null) {
            if (wifiList != null && !wifiList.isEmpty()) {
                for (WifiAccessPoint candidate : wifiList) {
                    if (currentWifi.SSID().equals(candidate.SSID())) {
                        currentWifi = candidate;
                        return;
                    }
                }
            }
        }
    }

    public final void updateSsidText() {
        if (mTvStatusSubtitle != null) {
            String ssid = AppContext.getCurrentWifiSsid();
            // Android reports "<unknown ssid>" when the name is not available; it is handled like
            // an empty name, which clears the subtitle.
            if ("<unknown ssid>".equals(ssid)) {
                ssid = "";
            }
            if (!TextUtils.isEmpty(ssid)) {
                mTvStatusSubtitle.setText(String.format("已连接%s", new Object[]{ssid}));
            } else {
                mTvStatusSubtitle.setText("");
            }
            // The static default text of CommonCleanResultFragment is updated on every call, to an
            // empty string when the name is unknown.
            CommonCleanResultFragment.defaultText = ssid;
        }
    }

    public final boolean isAutoWidgetTimeReached() {
        // True when the "sp_key_auto_widget_time" value in the "cleaner_cache" store is not a time
        // from today; a missing key reads as 0.
        return !DateFormatter.isToday(SpManager.getNamed("cleaner_cache").getLong("sp_key_auto_widget_time", 0L));
    }

    // Maps the signal level in dBm to one of the signal icons
    public final int getSignalIconRes() {
        // Callers need a non-null currentWifi. Above -55 dBm the count stays 5; otherwise (level +
        // 100) * 4 / 45 with integer division gives 4 at -55, 3 at -60, 2 at -70 and 1 at -80, and
        // -100 or lower gives 0 or less, which falls to the first icon.
        int signalBars = 5;
        if (currentWifi.level() <= -55) {
            signalBars = ((currentWifi.level() + 100) * 4) / 45;
        }
        if (signalBars == 2) {
            return R.drawable.img_home_wifi_002;
        }
        if (signalBars != 3) {
            return (signalBars == 4 || signalBars == 5) ? R.drawable.img_home_wifi_004 : R.drawable.img_home_wifi_001;
        }
        return R.drawable.img_home_wifi_003;
    }

    public final void checkLocationPermission(final Runnable runnable) {
        // Any Throwable raised while requesting or subscribing is caught and ignored, and then the
        // runnable is not run.
        try {
            addDisposable(new RxPermissions(this).request("android.permission.ACCESS_FINE_LOCATION").subscribe(new LocationPermissionCallback(runnable)));
        } catch (Throwable unused) {
        }
    }

    /**
     * Runs the given task only when location permission is granted; otherwise it shows a toast
     * asking for that permission.
     */
    public class LocationPermissionCallback implements Consumer<Boolean> {
        public final Runnable grantedTask;

        public LocationPermissionCallback(Runnable runnable) {
            this.grantedTask = runnable;
        }

        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                grantedTask.run();
            } else {
                ToastUtil.show("App需要授予定位权限扫描附近WiFi!");
            }
        }
    }

    /**
     * Opens the speed test only after storage permission is granted; a refusal only shows a toast.
     */
    public class WifiSpeedTestPermissionCallback implements Consumer<Boolean> {
        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                WifiSpeedTestActivity.start(getActivity());
            } else {
                ToastUtil.show("App需要授予存储权限测速!");
            }
        }
    }

    public class WifiEnableRunnable implements Runnable {
        @Override
        public void run() {
            // Runs only after location permission is granted; the view model does the actual
            // switching.
            wifiViewModel.switchWifiOn();
        }
    }

    public class OptimizeRunnable implements Runnable {
        @Override
        public void run() {
            // The connection is re-read from the view model before leaving the screen, so the UI
            // and the started activity use the current access point; if it is gone by then, the
            // not-connected layout is shown and no activity starts.
            if (currentWifi != null) {
                currentWifi = wifiViewModel.getConnectedWifi();
                refreshUi();
            }
            if (currentWifi != null) {
                // Passes the access point's name and false to WifiOptimizeActivity.
                WifiOptimizeActivity.start(getActivity(), currentWifi.name(), false);
            }
        }
    }

    public class CurrentWifiObserver implements Observer<WifiAccessPoint> {
        @Override
        public void onChanged(WifiAccessPoint wifiAccessPoint) {
            currentWifi = wifiAccessPoint;
            matchCurrentWifi();
            refreshUi();
        }
    }

    public class WifiStateObserver implements Observer<WifiState> {
        @Override
        public void onChanged(WifiState wifiState) {
            // The field is written before refreshUi, which reads it to pick the layout.
            WifiStatusFragment.this.wifiState = wifiState;
            refreshUi();
            if (WifiStatusFragment.this.wifiState != WifiState.DISABLED) {
                WifiState enabledState = WifiState.ENABLED;
            }
        }
    }

    public class WifiListObserver implements Observer<List<WifiAccessPoint>> {
        @Override
        public void onChanged(List<WifiAccessPoint> list) {
            // The list is stored before matching, so matchCurrentWifi searches the new scan
            // results.
            wifiList = list;
            matchCurrentWifi();
            refreshUi();
        }
    }
}
