/*
 * Shows the devices found on the current Wi-Fi network as a list, rebuilt each time a shared view
 * model publishes a new host list. The list starts empty in onViewReady, and a LiveData observer
 * tied to this fragment's lifecycle swaps in every update. The header's icon closes the screen
 * through the activity's back handling, and the status bar is switched to light mode while the
 * screen is shown and back to dark mode on destroy.
 */
package com.box.wifihomelib.view.main;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ConnectedDeviceAdapter;
import app.base.BaseFragment;
import app.clean.viewmodel.WifiAntiRubViewModel;

import butterknife.BindView;

import app.lib.main.util.StatusBarUtil;
import app.lib.wifi.common.network.host.HostBean;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

public class WifiAntiRubDeviceListFragment extends BaseFragment {
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    public ConnectedDeviceAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_connected_devices_list;
    }

    @Override
    public void onViewReady(View root) {
        super.onViewReady(root);
        StatusBarUtil.setPaddingTop(getContext(), mHeaderView);
        StatusBarUtil.setLightMode(getActivity());
        // The adapter starts with an empty list and gets its contents only from
        // DeviceListObserver.
        adapter = new ConnectedDeviceAdapter(getActivity(), new ArrayList<HostBean>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // The view model is scoped to the host activity, not to this fragment, so it outlives the
        // fragment and is the same instance any other screen in that activity gets for this class.
        WifiAntiRubViewModel viewModel = new ViewModelProvider(getActivity()).get(WifiAntiRubViewModel.class);
        // Because the fragment is the lifecycle owner, updates arrive only while it is started,
        // and the observer is removed on destroy.
        viewModel.hostList.observe(this, new DeviceListObserver());

        mHeaderView.setOnIconClickListener(new IconClickListener());
    }

    public class IconClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View v) {
            goBack();
        }
    }

    public class DeviceListObserver implements Observer<List<HostBean>> {
        @Override
        public void onChanged(List<HostBean> hosts) {
            // Each update replaces the whole list, and a full refresh follows since no item-level
            // change is computed.
            adapter.setItems(hosts);
            adapter.notifyDataSetChanged();
        }
    }

    public void goBack() {
        // Once the fragment is detached, getActivity() returns null and the tap is ignored.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // This restores the dark status bar that onViewReady switched to light mode.
        StatusBarUtil.setDarkMode(getActivity());
        super.onDestroy();
    }
}
