/*
 * Shows nearby Wi-Fi access points from the shared WifiViewModel and switches between that list
 * and a tip panel. Two LiveData observers (Wi-Fi state and scan list), a location provider
 * listener and a "scan_start" RxBus subscription each update one of the fields wifiState,
 * scanResults or gpsEnabled. Every path except the provider callbacks then calls updateGpsUi,
 * which reads those fields to decide between showing the tip panel and copying scanResults into
 * wifiList, the list the adapter draws. Turning Wi-Fi on and scanning both go through
 * requestPermission, which asks for fine location and then runs a granted or a denied callback.
 * Tapping an access point opens WifiDetailFragment with that point as its "wifi" argument.
 */
package com.box.wifihomelib.view.main;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import core.log.Logger;
import com.box.wifihomelib.R;
import com.box.wifihomelib.R2;
import app.adapter.WifiListAdapter;
import app.base.AppRubbishNavigator;
import app.base.BaseFragment;
import app.ui.adapter.OnItemClickListener;
import app.ui.click.SafeClickListener;
import app.common.LocationHolder;
import app.common.location.LocationPermissionCheck;
import app.util.ToastUtil;
import com.box.wifihomelib.utils.rxbus.RxBus;
import app.wifi.connect.WifiAccessPoint;
import app.wifi.connect.WifiState;
import app.clean.viewmodel.WifiViewModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class WifiListFragment extends BaseFragment implements OnItemClickListener<WifiAccessPoint> {

    public WifiListAdapter adapter;
    /**
     * The adapter is built around this same list instance, so updates must change it in place with
     * clear and addAll and then call notifyDataSetChanged; assigning a new list here would leave
     * the adapter drawing the old one.
     */
    public List<WifiAccessPoint> wifiList = new ArrayList<>();
    /**
     * Holds the latest wifiListLiveData value and is null until the first emission; updateGpsUi
     * treats null as "show the tip panel".
     */
    public List<WifiAccessPoint> scanResults;
    public WifiViewModel viewModel;

    @BindView(R2.id.ll_disconnect)
    public ViewGroup mDisconnectLay;
    @BindView(R2.id.tv_tip_title)
    public TextView mTvTipTitle;
    @BindView(R2.id.tv_tip_sub_title)
    public TextView mTvTipSubTitle;
    @BindView(R2.id.recycler_view)
    public RecyclerView mRecyclerView;


    /**
     * Holds the last wifiStateLiveData value; while it is null, or any state other than ENABLED or
     * DISABLED, updateGpsUi changes nothing.
     */
    public WifiState wifiState;
    public boolean gpsEnabled;

    public Observable<Object> scanStartObservable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_list;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        adapter = new WifiListAdapter(getContext(), R.layout.item_wifi, wifiList);

        adapter.setOnItemClickListener(this);

        // Scoped to the activity, so this fragment shares one WifiViewModel instance with other
        // fragments of the activity that get it the same way, such as WifiMainFragment.
        viewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);

        viewModel.wifiStateLiveData.observe(this, new Observer<WifiState>() {
            @Override
            public void onChanged(WifiState wifiState) {
                Logger.log("LJQ", "onChanged " + wifiState);
                // Stored before updateGpsUi runs, because updateGpsUi branches only on wifiState.
                WifiListFragment.this.wifiState = wifiState;
                // DISABLED empties the list and shows the panel with the Wi-Fi-off texts; ENABLED
                // only hides the panel here and leaves the choice of texts and list to
                // updateGpsUi.
                if (wifiState == WifiState.DISABLED) {
                    wifiList.clear();
                    adapter.notifyDataSetChanged();
                    mTvTipTitle.setText(requireContext().getResources().getString(R.string.wifi_disable));
                    mTvTipSubTitle.setText(requireContext().getResources().getString(R.string.wifi_disable_tips));
                    if (mDisconnectLay  != null){
                        mDisconnectLay .setVisibility(View.VISIBLE);
                    }
                } else if (wifiState == WifiState.ENABLED) {
                    if (mDisconnectLay  != null){
                        mDisconnectLay .setVisibility(View.GONE);
                    }
                }
                updateGpsUi();
            }
        });

        observeWifiList();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);

        listenLocationChanges();

        // A rebuilt view drops the subscription of the view before it.
        if (scanStartObservable != null) {
            RxBus.getInstance().remove("scan_start", scanStartObservable);
        }
        scanStartObservable = RxBus.getInstance().observe("scan_start");
        // Events are handled on the main thread, and the cast requires every non-null payload on
        // this key to be a Boolean: true starts a permission-gated scan and false only redraws
        // from the current fields.
        scanStartObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (o != null) {
                Boolean shouldScan = (Boolean) o;
                Logger.log("LJQ", "boileanObj:" + shouldScan);
                if (shouldScan) {
                    startScan();
                } else {
                    updateGpsUi();
                }
            }
        });
    }

    /**
     * The fragment is the lifecycle owner, so emissions arrive only while it is at least started;
     * each one replaces scanResults and redraws.
     */
    public final void observeWifiList() {
        viewModel.wifiListLiveData.observe(this, new Observer<List<WifiAccessPoint>>() {
            @Override
            public void onChanged(List<WifiAccessPoint> scanResults) {
                WifiListFragment.this.scanResults = scanResults;
                updateGpsUi();
            }
        });
    }

    /**
     * gpsEnabled starts from the location switch and follows the provider enable or disable callback.
     */
    public final void listenLocationChanges() {
        // Seeds the flag from the current location switch; after that only the provider enable and
        // disable callbacks change it.
        gpsEnabled = LocationPermissionCheck.isLocationEnabled();
        LocationHolder.getInstance().addListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {
                gpsEnabled = true;

            }

            @Override
            public void onProviderDisabled(String provider) {
                gpsEnabled = false;
            }
        });
        // Started after the listener is added, so provider changes from that point on reach
        // gpsEnabled.
        LocationHolder.getInstance().start();
    }


    @Override
    public void onItemClick(int position, WifiAccessPoint item) {
        // SafeClickListener drops clicks it does not allow, so repeated taps do not stack detail
        // screens.
        if (SafeClickListener.getInstance().isAllowed()) {
            Fragment fragment = new WifiDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("wifi", item);
            fragment.setArguments(bundle);

            FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
            tr.setCustomAnimations(R.anim.anim_acc_result_in,R.anim.anim_acc_result_out);
            // Replacing the fragment in the navigator container and adding the transaction to the
            // back stack means back returns to this list.
            tr.replace(AppRubbishNavigator.containerId, fragment);
            tr.addToBackStack(null);
            tr.commit();
        }

    }

    /**
     * Bound to btn_enable. With GPS on it only requests permission and turns Wi-Fi on. With GPS
     * off, !gpsEnabled is true, so the inner test reduces to "no results": for example, Wi-Fi
     * ENABLED with an empty scanResults opens the system location settings (request code 1000). In
     * every GPS-off case it then requests permission for both turning Wi-Fi on and a scan.
     */
    @OnClick
    public void onClick(View view) {
        if (SafeClickListener.getInstance().isAllowed()) {
            if (gpsEnabled) {
                startLocation();
            } else {
                if (wifiState == WifiState.ENABLED) {
                    if (scanResults == null || (scanResults.size() <= 0 && !gpsEnabled)) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1000);
                    }
                }
                startLocation();
                startScan();
            }
        }

    }

    /**
     * On grant this calls viewModel.switchWifiOn(); on denial it shows the location-permission
     * toast.
     */
    public final void startLocation() {
        Logger.debug("LJQ", "locationStart");
        requestPermission(new Runnable() {
            @Override
            public void run() {
                if (viewModel != null) {
                    viewModel.switchWifiOn();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("App需要授予定位权限扫描附近WiFi!");
            }
        });
    }

    /**
     * On grant this calls viewModel.requestScan(); also triggered by the "scan_start" bus event and
     * the parent's pull-to-refresh.
     */
    public void startScan() {
        Logger.log("LJQ", "scanStart");
        requestPermission(new Runnable() {
            @Override
            public void run() {
                if (viewModel != null) {
                    viewModel.requestScan();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("App需要授予定位权限扫描附近WiFi!");
            }
        });
    }


    /**
     * Each call sends a new fine-location request whose subscription goes to addDisposable. The
     * single Boolean result selects which Runnable runs. If building the request throws, the
     * exception is printed and neither callback runs.
     */
    public final void requestPermission(Runnable granted, Runnable denied) {
        Logger.log("LJQ", ":disposableFilePermission");
        try {
            addDisposable(new RxPermissions(this)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            granted.run();
                        } else {
                            // 受限
                            denied.run();
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For ENABLED, the panel shows when scanResults is null or is empty while GPS is off;
     * otherwise the panel hides and wifiList takes the scan contents. For example, ENABLED with
     * GPS on and zero results hides the panel and leaves an empty list. DISABLED only empties the
     * list. The null checks cover callbacks that arrive after unbind has set the views to null.
     */
    public final void updateGpsUi() {
        Logger.log("LJQ", "updateGpsUi:" + wifiState);
        if (wifiState == WifiState.ENABLED) {
            if (scanResults == null || (scanResults.size() <= 0 && !gpsEnabled)) {//显示提示页面
                if (mTvTipTitle != null) {
                    mTvTipTitle.setText(requireContext().getResources().getString(R.string.gps_disable));
                }
                if (mTvTipSubTitle != null) {
                    mTvTipSubTitle.setText(requireContext().getResources().getString(R.string.gps_disable_tips));
                }
                if (mDisconnectLay != null) {
                    mDisconnectLay.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                    if (mDisconnectLay  != null){
                        mDisconnectLay.setVisibility(View.GONE);
                    }
            }


            if (wifiList != null) {
                wifiList.clear();
                // scanResults cannot be null here because the null case returned above.
                wifiList.addAll(scanResults);
                adapter.notifyDataSetChanged();
            }

        } else if (wifiState == WifiState.DISABLED) {
            if (wifiList != null) {
                wifiList.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last view's bus subscription is removed here, so "scan_start" events are still
        // handled between onDestroyView and onDestroy.
        if (scanStartObservable != null) {
            RxBus.getInstance().remove("scan_start", scanStartObservable);
        }

    }

    /**
     * Set in onPause so that onResume can tell a return to the screen apart from the first resume.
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
        // Only on a resume that follows a pause, observeWifiList registers a new observer;
        // LiveData delivers the current value to it, which runs updateGpsUi again.
        if (paused) {
            observeWifiList();
            paused = false;
        }
    }
}
