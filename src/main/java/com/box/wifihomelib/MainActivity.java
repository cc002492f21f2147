/*
 * Hosts the app's main screen. A bottom navigation bar switches among three lazily created tab
 * fragments, which are shown and hidden in one content area, while a separate container holds
 * detail fragments. initData routes the launch intent, builds the views and asks for location
 * permissions. The permission answer and each return from the background post a scan_start event
 * on RxBus and run one-time guides tied to shared-preference flags, using the paused field that
 * onPause sets. Outside the detail pages, a second back press within 2 seconds sends the user to
 * the launcher instead of finishing.
 */
package com.box.wifihomelib;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.log.Logger;
import core.lib.common.wallpaper.WallpaperUtil;
import app.util.AppContext;
import app.device.PrefsStore;
import app.device.RequestParams;
import app.cleaner.AutoStartGuide;
import app.cleaner.MainThreadHandler;
import app.model.Flag;
import app.model.NoticeEntity;
import app.base.AppRubbishNavigator;
import app.stat.StatReporter;
import app.lib.main.util.ScreenUtil;
import app.common.EventBusUtils;
import app.common.EventMessage;
import app.util.SpUtils;
import core.lib.wifi.util.StartupTask;
import app.util.ToastUtil;
import core.lib.wifi.util.UpdateChecker;
import com.box.wifihomelib.utils.rxbus.RxBus;
import app.wifi.connect.WifiConnectorImpl;
import app.common.location.LocationPermissionCheck;
import app.wifi.ui.fragment.BaiduNewsFragment;
import app.wifi.ui.fragment.KsVideoFragment;
import app.ui.navigation.bottom.BottomTabManager;

import com.box.wifihomelib.application.LauncherApplication;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.config.control.ControlManager;
import com.box.wifihomelib.view.activity.WifiOptimizeActivity;
import com.box.wifihomelib.view.fragment.AppRubbishDetailFragment;
import com.box.wifihomelib.view.main.WifiDetailFragment;
import com.box.wifihomelib.view.main.WifiExtraFunctionsFragment;
import com.box.wifihomelib.view.main.WifiMainFragment;
import com.box.wifihomelib.view.widget.tab.NavigationBottomView;

import org.greenrobot.eventbus.EventBus;

/**
 * 主功能activity
 */
public class MainActivity extends BaseActivity implements AutoStartGuide.GuideCallback, NavigationBottomView.OnItemSelectListener {

    public NavigationBottomView navigationView;
    /**
     * Tab fragments are cached per position (0, 1, 2) after their first creation. showFragment
     * prefers any fragment the FragmentManager already holds under the tab's tag.
     */
    public Fragment homeFragment;
    public Fragment wifiFragment;
    public Fragment videoFragment;

    /**
     * A tab selection sets this when the tabclick control allows it, and it is cleared 3 s later.
     * Selections made in between return before reaching it.
     */
    public boolean tabClickLocked = false;

    /**
     * currentFragment is the tab shown by the latest showFragment call; lastFragment is the one
     * the next call hides.
     */
    public Fragment currentFragment, lastFragment;
    /**
     * Position 1 is shown on launch and selected in the bar.
     */
    public int defaultTab = 1;

    public AutoStartGuide autoStartGuide;
    /**
     * Time in milliseconds of the last counted back press, 0 before the first.
     */
    public long lastBackPressTime;
    public FrameLayout detailContainer;

    /**
     * paused is set in onPause and cleared at the end of onResume's return-from-background work.
     * optimizeGuideShown limits the optimize guide to once per activity object.
     */
    public boolean paused;
    public boolean optimizeGuideShown;
    public boolean resumedOnce;

    @Override
    public void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The launch intent: the default tab, or the function a notification flag names.
        handleIntent(getIntent());
        autoStartGuide = new AutoStartGuide(this, getIntent().getBooleanExtra("intent_key_disable_paper", false));
        initView();
        // The answer, under 111, reaches onRequestPermissionsResult; a phone that holds the
        // permissions answers at once.
        LocationPermissionCheck.getInstance().requestPermissions(this, true, null);
        StatReporter.reportSplashEvent();
        // These start-up calls run off the main thread alongside the rest of start-up; nothing
        // here waits for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScreenUtil.init(AppContext.getApplication());
                StartupTask.getInstance().start();
                UpdateChecker.check(AppContext.getApplication());
            }
        }).start();
    }

    public void onPageSelected(int position) {
        // The tab state is applied on every selection, before the tabclick control or the lock can
        // return early.
        applyTabState(position);
        Logger.debug("MainActivityWIfi", "onPageSelected==" + position);
        if (!ControlManager.getInstance().canShow("tabclick")) {
            return;
        }
        if (tabClickLocked) {
            return;
        }
        tabClickLocked = true;
        if (detailContainer != null) {
            detailContainer.postDelayed(() -> tabClickLocked = false, 3000);
        }
    }

    public final void showFragment(int pos) {
        try {
            // Looking up by tag first reuses a fragment the FragmentManager restored after the
            // activity was recreated, instead of adding a second copy from the still-empty cache
            // fields.
            currentFragment = getSupportFragmentManager().findFragmentByTag("MainActivityWIfi" + pos);
            if (currentFragment == null) {
                // Otherwise the fragment for the position is created once and kept in its field,
                // so later switches reuse it.
                switch (pos) {
                    case 0:
                        if (homeFragment == null) {
                            homeFragment = new BaiduNewsFragment();
                        }
                        currentFragment = homeFragment;
                        break;
                    case 1:
                        if (wifiFragment == null) {
                            wifiFragment = new WifiMainFragment();
                        }
                        currentFragment = wifiFragment;
                        break;
                    case 2:
                        if (videoFragment == null) {
                            videoFragment = new KsVideoFragment();
                        }
                        currentFragment = videoFragment;
                        break;
                }
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The add is skipped when the fragment is already attached or some fragment already
            // carries this tag, so each tag is added at most once.
            if (currentFragment != null && !currentFragment.isAdded()) {
                if (getSupportFragmentManager().findFragmentByTag("MainActivityWIfi" + pos) == null) {
                    transaction.add(R.id.layout_main_content, currentFragment, "MainActivityWIfi" + pos);
                }
            }
            // Reselecting the shown tab makes lastFragment equal to currentFragment. The hide and
            // the show then sit in one transaction, and the fragment ends up shown.
            if (lastFragment != null) {
                transaction.hide(lastFragment);
            }
            transaction.show(currentFragment);
            transaction.commit();
            // executePendingTransactions applies the commit at once, so the fragment is attached
            // and visible when this method returns rather than on a later main-thread pass.
            getSupportFragmentManager().executePendingTransactions();
            lastFragment = currentFragment;
        } catch (Exception e) {
            // Any failure, such as committing after the state has been saved, is printed, and
            // lastFragment keeps its previous value.
            e.printStackTrace();
        }
    }

    public final void applyTabState(int pos) {
        // BaiduNewsFragment.sLoaded is true only after tab 0 is selected. Tab 2 also reports the
        // tab_video_click event, and other positions change nothing.
        if (pos == 0) {
            BaiduNewsFragment.sLoaded = true;
        } else if (pos == 1) {
            BaiduNewsFragment.sLoaded = false;
        } else if (pos == 2) {
            BaiduNewsFragment.sLoaded = false;
            StatReporter.reportEvent("tab_video_click");
        }
    }

    @Override
    public int getLayoutId() {
        // A theme only affects views inflated after it is set, so this has to run before the
        // returned layout is inflated.
        setTheme(R.style.AppTheme);
        return R.layout.activity_main;
    }

    public final void triggerScan() {
        // With location permission, scan_start subscribers get true and then false; without it
        // they get only false.
        if (LocationPermissionCheck.hasLocationPermission()) {
            RxBus.getInstance().post("scan_start", true);
        }
        RxBus.getInstance().post("scan_start", false);
    }

    public final void requestBackgroundLocation() {
        // Runs only on API levels above Q (29).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            autoStartGuide.startAccessibilityCheck();
        }
    }

    public final void initView() {
        // AppRubbishNavigator is pointed at the detail container and holds this activity only
        // through a weak reference, so it does not keep a destroyed activity in memory. onDestroy
        // releases it.
        AppRubbishNavigator.setContainerId(R.id.fl_fragment_detail);
        AppRubbishNavigator.getInstance().activityRef = new java.lang.ref.WeakReference<>(this);
        navigationView = findViewById(R.id.nb_main_navigation);
        detailContainer = findViewById(R.id.fl_fragment_detail);
        navigationView.setOnItemSelectListener(this);
        navigationView.reset();
        BottomTabManager.selectTab(defaultTab);
    }

    public final void showWifiOptimizeGuide() {
        boolean wallpaperStatus = SpUtils.getBoolean("wall_paper_status", false);
        // The guide runs only on a return from the background, while paused is still true, and
        // only once the wallpaper flag is stored. The stored guide flag makes it a one-time guide
        // across launches, and the field makes it once per activity object.
        if (!paused || !wallpaperStatus) {
            return;
        }
        if (optimizeGuideShown) {
            return;
        }
        Logger.debug("MainActivityWIfi", "run wifiOptimizeGuide");
        boolean wifiOptimizeStatus = SpUtils.getBoolean("wifi_optimize_guide_status", false);
        if (wifiOptimizeStatus) {
            return;
        }
        optimizeGuideShown = true;
        WifiOptimizeActivity.start(this, WifiConnectorImpl.getCurrentSsid(this), true, true);
        SpUtils.putBoolean("wifi_optimize_guide_status", true);
    }

    @Override
    public void onBackPressed() {
        // A WifiDetailFragment or the junk detail in the detail container gets normal back handling.
        Fragment fragment = getSupportFragmentManager().findFragmentById(AppRubbishNavigator.containerId);
        if (fragment instanceof WifiDetailFragment || fragment instanceof AppRubbishDetailFragment) {
            super.onBackPressed();
            return;
        }
        long time = System.currentTimeMillis();
        // The first press, or any press more than 2000 ms after the last, only shows the toast and
        // starts the window. For example, presses at 10 000 and 11 500 ms are 1 500 ms apart, so
        // the second one goes home.
        if (lastBackPressTime == 0 || time - lastBackPressTime > 2000) {
            lastBackPressTime = time;
            ToastUtil.show("再按一次退出应用");
        } else if (time - lastBackPressTime <= 2000) {
            // Launching the home screen moves the task to the background instead of finishing, so
            // the activity stays alive. Storing the time means a third press within 2 s goes home
            // again.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            lastBackPressTime = time;
            LauncherApplication.debugMode = false;
            Logger.debug("AppTrace", "退出app");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and from the guide, and releases the navigator set up in
        // initView.
        EventBusUtils.unregister(this);
        AppRubbishNavigator.getInstance().release();
        if (autoStartGuide != null) {
            autoStartGuide.unregister();
        }
        AutoStartGuide.migrateWallpaperStatus();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch that reuses this activity arrives here, and the new intent is routed the same
        // way as at start. getIntent still returns the original intent, because setIntent is not
        // called.
        handleIntent(intent);
        Logger.debug("AppTrace", "onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("MainActivityWIfi", "onPause");
        // onResume reads this flag to tell a return from the background apart from the first
        // start.
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Everything below runs whatever the user answered; only the IMEI/IMSI save checks a
        // permission.
        if (requestCode == LocationPermissionCheck.REQUEST_CODE) {
            requestBackgroundLocation();
            EventBus.getDefault().post(new Flag(false));
            if (LocationPermissionCheck.hasPhoneStatePermission()) {
                PrefsStore.saveImei();
                PrefsStore.saveImsi();
            }
            triggerScan();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("AppTrace", "onResume isPause:" + paused);
        Logger.debug("AppTrace", "onResume hasPhoneStatePermission:" + LocationPermissionCheck.hasPhoneStatePermission());
        Logger.debug("AppTrace", "onResume hasLocationPermission:" + LocationPermissionCheck.hasLocationPermission());
        if (!resumedOnce) {
            resumedOnce = true;
        }
        // This block is skipped on the first resume after creation, since paused is still false
        // then.
        if (paused) {
            // The guide needs paused to still be true, so it runs before paused is cleared below.
            showWifiOptimizeGuide();
            // The broadcast uses the same action LiveWallpaperService sends when its wallpaper
            // shows.
            if (!SpUtils.getBoolean("wall_paper_status", false) && RequestParams.isLiveWallpaper()) {
                Intent intent = new Intent();
                intent.setAction("com.box.heart.LIVE_WALL_PAPER");
                sendBroadcast(intent);
            }
            if (detailContainer != null) {
                // The migration runs 5 s later on the main thread, and only when the detail
                // container exists.
                detailContainer.postDelayed(() -> AutoStartGuide.migrateWallpaperStatus(), 5000);
            }
            EventBus.getDefault().post(new NoticeEntity());
            paused = false;
            triggerScan();
        }
    }

    @Override
    public void onSelect(int pos) {
        // The fragment is switched before the tab state and the lock are applied.
        showFragment(pos);
        onPageSelected(pos);
    }

    @Override
    public void showAccessibilityGuide(MainThreadHandler hdl) {
        // Sets the wallpaper only when WallpaperUtil reports none set and the stored flag is also
        // false. hdl is not used.
        boolean wallpaperSet = WallpaperUtil.isWallpaperSet(this);
        Logger.debug("MainActivityWIfi", "wallpaperSet:" + wallpaperSet);
        boolean wallpaperFlag = SpUtils.getBoolean("wall_paper_status", false);
        if (!wallpaperSet && !wallpaperFlag) {
            WallpaperUtil.setWallpaper(this);
            if (detailContainer != null) {
                // The flag is stored 300 ms later, and only if the detail container exists.
                detailContainer.postDelayed(() -> SpUtils.putBoolean("wall_paper_status", true), 300);
            }
        }
    }

    @Override
    public void showAutoStartGuide() {
        String curSsid = WifiConnectorImpl.getCurrentSsid(this);
        // Android reports "<unknown ssid>" when the current SSID cannot be read. That value, or an
        // empty or null name, posts the event.
        if ("<unknown ssid>".equals(curSsid) || TextUtils.isEmpty(curSsid)) {
            EventBusUtils.post(new EventMessage(266));
        }
    }

    @Override
    public void onGuideFinished() {

    }

    public final int handleIntent(Intent intent) {
        // A null intent shows no tab and returns 0.
        if (intent == null) {
            return 0;
        }
        int flag = intent.getIntExtra("notification_flag", 0);
        // A flag of 0 shows the default tab. Any other value is handed to
        // WifiExtraFunctionsFragment and the tab content is left as it is. The flag is returned
        // either way.
        if (flag == 0) {
            showFragment(defaultTab);
        } else {
            WifiExtraFunctionsFragment.openByNotificationFlag(this, flag);
        }
        return flag;
    }

}
