/*
 * Shows the details of one Wi-Fi access point, passed in as the "wifi" argument, and drives
 * connecting to it or forgetting it from a single button. The button's label and action depend on
 * whether the network is already connected or needs a password. A connect attempt sets the
 * connecting flag, disables the button and posts a 15-second timeout. The network state observer
 * then ends the attempt on a disconnect or a matching connect, cancelling the timeout; otherwise
 * the timeout ends it. Every outcome goes through goBack(), which does nothing once the fragment
 * is detached. The fragment registers with EventBus in onViewReady and unregisters in onDestroy,
 * and a posted AdEntity event also starts the connecting state.
 */
package com.box.wifihomelib.view.main;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WifiArgsAdapter;
import app.base.BaseFragment;
import app.clean.viewmodel.WifiViewModel;
import app.model.AdEntity;
import app.wifi.connect.WifiAccessPoint;

import butterknife.BindView;
import butterknife.OnClick;

import app.lib.main.util.StatusBarUtil;
import app.common.EventBusUtils;
import app.util.HandlerUtils;
import app.util.ToastUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.config.control.ControlManager;
import com.box.wifihomelib.view.dialog.AlertDialogFragment;
import com.box.wifihomelib.view.dialog.WifiConnectDialog;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class WifiDetailFragment extends BaseFragment {
    @BindView(R.id.btn_operate)
    public TextView mBtnOperate;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.layout_ad)
    public FrameLayout layoutAd;

    /**
     * This is true from onConnectWifiEvent until success, failure or the timeout ends the attempt.
     * While it is false, state changes are ignored.
     */
    public boolean connecting;
    /**
     * Set once the system reports scanning, connecting or authenticating, so that a DISCONNECTED
     * or CONNECTED state seen before that does not end the attempt.
     */
    public boolean awaitingConnect;
    public WifiViewModel viewModel;
    public WifiAccessPoint wifiInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_detail;
    }

    @Override
    public void onViewReady(View root) {
        super.onViewReady(root);
        if (getArguments() != null) {
            // wifiInfo stays null if no arguments were given, and every later use dereferences it.
            wifiInfo = (WifiAccessPoint) getArguments().getSerializable("wifi");
        }
        StatusBarUtil.setPaddingTop(getContext(), mHeaderView);
        StatusBarUtil.setLightMode(getActivity());

        // Registration is needed for onConnectWifiEvent to receive posted AdEntity events. It is
        // undone in onDestroy.
        EventBusUtils.register(this);

        viewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);

        viewModel.stateLiveData.observe(this, new NetworkStateObserver());
        viewModel.connectedWifiLiveData.observe(this, new WifiInfoObserver());

        mHeaderView.setOnIconClickListener(new HeaderIconListener());

        // If the network is already connected the button offers to forget it, otherwise to
        // connect. onClick branches on the same check.
        mBtnOperate.setText(wifiInfo.isConnected() ? R.string.wifi_cancel_save_now : R.string.wifi_connect_now);

        WifiArgsAdapter adapter = new WifiArgsAdapter(getActivity(), R.layout.item_wifi_detail, wifiInfo.createArgsList(getActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        loadFeedAd();
    }

    public class HeaderIconListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View v) {
            goBack();
        }
    }

    public class WifiInfoObserver implements Observer<WifiAccessPoint> {
        @Override
        public void onChanged(WifiAccessPoint wifi) {
            // This closes the screen only when the shown network was connected and the view model
            // now reports no connected network.
            if (wifiInfo.isConnected() && wifi == null) {
                goBack();
            }
        }
    }

    public class NetworkStateObserver implements Observer<NetworkInfo.DetailedState> {
        @Override
        public void onChanged(NetworkInfo.DetailedState state) {
            if (connecting) {
                // Any one of these three states marks the attempt as actually under way.
                if (state == NetworkInfo.DetailedState.SCANNING || state == NetworkInfo.DetailedState.CONNECTING || state == NetworkInfo.DetailedState.AUTHENTICATING) {
                    awaitingConnect = true;
                } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
                    // A disconnect counts as a failed attempt only after the attempt has started.
                    // The button is re-enabled so the user can try again.
                    if (awaitingConnect) {
                        HandlerUtils.removeCallbacks(connectTimeoutTask);
                        awaitingConnect = false;
                        ToastUtil.show("连接失败，请检查密码后重试");
                        mBtnOperate.setText(R.string.wifi_connect_now);
                        mBtnOperate.setEnabled(true);
                        connecting = false;
                    }
                } else if (state == NetworkInfo.DetailedState.CONNECTED) {
                    WifiAccessPoint connectedWifi = viewModel.getConnectedWifi();
                    // A CONNECTED state ends the attempt only if the network now connected has the
                    // same SSID as the one shown. A connection to a different network is ignored
                    // and the timeout keeps running.
                    if (awaitingConnect && wifiInfo.SSID().equals(connectedWifi.SSID())) {
                        HandlerUtils.removeCallbacks(connectTimeoutTask);
                        awaitingConnect = false;
                        ToastUtil.show("连接成功");
                        goBack();
                        connecting = false;
                    }
                }
            }
        }
    }

    public class ForgetDialogListener extends AlertDialogFragment.AlertDialogListener {
        @Override
        public void onPositive() {
            super.onPositive();
            // The positive button of the forget-failed dialog opens the system Wi-Fi picker and
            // then closes this screen.
            openWifiPicker();
            goBack();
        }
    }

    public final void showPasswordDialog() {
        WifiConnectDialog.show(getParentFragmentManager(), wifiInfo);
    }

    @OnClick
    public void onClick() {
        if (wifiInfo.isConnected()) {
            forgetWifi();
        } else if (wifiInfo.isEncrypt()) {
            showPasswordDialog();
        } else {
            connectWifi();
        }
    }

    public final void forgetWifi() {
        // If forget() returns true the screen closes at once. Otherwise a dialog offers to go to
        // the system Wi-Fi picker.
        if (viewModel.forget(wifiInfo)) {
            goBack();
        } else {
            AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
            builder.setTitle(getActivity().getString(R.string.wifi_forget_failed_title));
            builder.setTips(getActivity().getString(R.string.wifi_forget_failed_subtitle));
            builder.setNegativeText(getActivity().getString(R.string.cancel));
            builder.setPositiveText(getActivity().getString(R.string.wifi_go_now));
            AlertDialogFragment.show(getParentFragmentManager(), builder, new ForgetDialogListener());
        }

    }

    public final void connectWifi() {
        if (viewModel.connectWithPassword(wifiInfo, null)) {
            // On success this enters the same connecting state that a posted AdEntity event
            // triggers. A false return only shows a failure toast and starts no timeout.
            onConnectWifiEvent(new AdEntity());
        } else {
            ToastUtil.show("连接失败，请重试");
        }
    }

    /**
     * A single instance is kept so the same Runnable can be cancelled by reference on success,
     * failure and destroy.
     */
    public Runnable connectTimeoutTask = new ConnectTimeoutTask();

    public class ConnectTimeoutTask implements Runnable {
        @Override
        public void run() {
            // This runs 15000 ms after the attempt started if no outcome cancelled it first. It
            // shows a toast and closes the screen.
            awaitingConnect = false;
            ToastUtil.show("当前路由器有误，连接失败");
            goBack();
            connecting = false;
        }
    }

    public void goBack() {
        // isAdded() is checked as well because the timeout and the observers can fire after the
        // fragment has left its activity.
        if (getActivity() != null && isAdded()) {
            getActivity().onBackPressed();
        }
    }

    public final void loadFeedAd() {
        if (!ControlManager.getInstance().canShow("network_details_feed_draw")) {
            return;
        }

    }

    @Override
    public void onDestroy() {
        StatusBarUtil.setDarkMode(getActivity());
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Cancelling the pending timeout keeps it from firing after destroy.
        HandlerUtils.removeCallbacks(connectTimeoutTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // layoutAd is null here once the binding has been cleared, hence the check.
        if (layoutAd != null) {
            layoutAd.removeAllViews();
        }
    }

    public void openWifiPicker() {
        Intent intent = new Intent();
        // This is the platform's action for the system Wi-Fi network picker, started with no
        // extras.
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectWifiEvent(AdEntity adEntity) {
        connecting = true;
        mBtnOperate.setEnabled(false);
        mBtnOperate.setText("连接中...");
        // 15000L means the attempt times out after 15 seconds unless a state change cancels it
        // first.
        HandlerUtils.postDelayed(connectTimeoutTask, 15000L);
    }
}
