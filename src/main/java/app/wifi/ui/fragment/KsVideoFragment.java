/*
 * A lazy-loaded fragment that inflates fragment_ks_video and asks ControlManager for the ks_video
 * control data when its view is initialised. Its data hooks are empty.
 */
package app.wifi.ui.fragment;

import android.view.View;

import app.base.LazyLoadFragment;

import com.box.wifihomelib.R;
import com.box.wifihomelib.config.control.ControlManager;

public class KsVideoFragment extends LazyLoadFragment {

    @Override
    public void initData() {

    }

    @Override
    public void setUpData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ks_video;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        ControlManager.getInstance().getControlData("ks_video");
    }

}
