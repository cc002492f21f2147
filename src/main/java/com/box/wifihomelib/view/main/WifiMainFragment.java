/*
 * Runs the Wi-Fi home screen header and pull-to-refresh around a child WifiListFragment. The
 * subtitle follows connectedWifiLiveData from the activity-scoped WifiViewModel, and the header
 * background follows Boolean events on the "speeded_status" RxBus key. A pull-to-refresh asks the
 * child list fragment to scan. EventBus registration starts in onViewReady and ends in onDestroy,
 * while the bus subscription is removed in onDestroyView.
 */
package com.box.wifihomelib.view.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import core.log.Logger;
import com.box.wifihomelib.R;
import com.box.wifihomelib.R2;
import app.device.RequestParams;
import app.base.BaseFragment;
import com.box.wifihomelib.config.BaseConfigManager;
import com.box.wifihomelib.entity.BaseConfigEntity;
import app.model.ConfigEntity;
import app.common.EventBusUtils;
import app.lib.main.util.StatusBarUtil;
import com.box.wifihomelib.utils.rxbus.RxBus;
import app.wifi.connect.WifiAccessPoint;
import com.box.wifihomelib.view.activity.SettingsActivity;
import com.box.wifihomelib.view.widget.permissionrepair.NewMobilePermissionRepairActivity;
import app.clean.viewmodel.WifiViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiMainFragment extends BaseFragment {

    @BindView(R2.id.fragment_wifi_extra_functions)
    public ViewGroup mExtraFunctionsFragment;
    @BindView(R2.id.tv_app_name)
    public TextView mTvAppName;
    @BindView(R2.id.iv_permissions)
    public ImageView mIvPermissions;
    @BindView(R2.id.tv_app_subtitle)
    public TextView mTvAppSubtitle;
    @BindView(R2.id.layout_main_top_titme_bg)
    public View layoutMainTopTitmeBg;
    public Observable<Object> speededStatusObservable;
    public SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_main;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);

        EventBusUtils.register(this);

        mTvAppName.setText(RequestParams.getAppName());

        StatusBarUtil.applyPadding(getActivity(), 0, mTvAppName);
        new ViewModelProvider(getActivity()).get(WifiViewModel.class)
                .connectedWifiLiveData
                .observe(this, new WifiSubtitleObserver());

        // The refresh layout is not a bound field, so it is looked up by hand, and onViewReady
        // requires the layout to contain it.
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new WifiRefreshListener());

        mExtraFunctionsFragment.setVisibility(View.VISIBLE);

        updateControlConfig();

        Logger.log("LJQ", "WifiMainFragment init");
        view.findViewById(R.id.iv_home_setting).setOnClickListener(v -> openActivity(SettingsActivity.class));

        // Removed again in onDestroyView, so each rebuilt view subscribes anew; the cast below
        // requires a Boolean payload.
        speededStatusObservable = RxBus.getInstance().observe("speeded_status");
        speededStatusObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (o != null) {
                updateTitleBg((Boolean)o);
            }
        });
    }

    /**
     * No connected network (null) selects subtitle_2; any connected access point selects
     * subtitle_1.
     */
    public class WifiSubtitleObserver implements Observer<WifiAccessPoint> {
        @Override
        public void onChanged(WifiAccessPoint wifi) {
            mTvAppSubtitle.setText((wifi == null) ? R.string.wifi_head_subtitle_2 : R.string.wifi_head_subtitle_1);
        }
    }

    /**
     * Returns early once unbind has cleared the view, because bus events can still arrive; true
     * selects the start color and false selects the end color.
     */
    public final void updateTitleBg(boolean isCurrent){
        if (layoutMainTopTitmeBg == null) {
            return;
        }
        Logger.log("LJQ", "updateTitleBg:"+isCurrent);
        if (isCurrent) {
            layoutMainTopTitmeBg.setBackgroundResource(R.color.color_4543fb_startcolor);
        } else {
            layoutMainTopTitmeBg.setBackgroundResource(R.color.color_e68222_endColor);
        }
    }


    public final void updateControlConfig() {
        List<BaseConfigEntity.LocationInfoEntity> locationConfig = BaseConfigManager.getInstance().getControlConfig();
        if (locationConfig != null && locationConfig.size() <= 2) {
        }
    }

    @OnClick({R2.id.iv_permissions})
    public void gotoPermissions() {
        openActivity(NewMobilePermissionRepairActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(ConfigEntity configEntity) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (speededStatusObservable != null) {
            RxBus.getInstance().remove("speeded_status", speededStatusObservable);
        }

    }

    /**
     * Set in onPause so that onResume re-reads the control config only when returning to the
     * screen, not on the first resume.
     */
    public boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            updateControlConfig();
        }
    }

    /**
     * Looks up the list in the child fragment manager, so it must be hosted under this fragment
     * with that id; if it is missing, no scan starts but the spinner still stops.
     */
    public class WifiRefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            WifiListFragment fragment = (WifiListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_wifi_list);
            if (fragment != null) {
                fragment.startScan();
            }

            // Stops the refresh indicator after an 800 ms delay, whether or not the scan has
            // finished.
            WifiMainFragment.this.refreshLayout.finishRefresh(800);
        }

    }
}
