/*
 * Asks for the password of one Wi-Fi access point and tries to connect with it. show passes the
 * access point through the fragment arguments. setupViews reads it back, dismisses if it is
 * missing, shows its name and gets the WifiViewModel shared with the host activity. Clicks first
 * pass through SafeClickListener and are then routed by view id to cancel, connect or toggle
 * password visibility. connectWifi stops with a toast if the password is empty. Otherwise it asks
 * the view model to connect, posts an AdEntity on EventBus on success or shows a toast on failure,
 * and dismisses either way.
 */
package com.box.wifihomelib.view.dialog;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialogFragment;
import app.clean.viewmodel.WifiViewModel;
import app.model.AdEntity;
import app.wifi.connect.WifiAccessPoint;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.click.SafeClickListener;
import app.util.ToastUtil;

import com.box.wifihomelib.R;

import org.greenrobot.eventbus.EventBus;

public class WifiConnectDialog extends BaseDialogFragment {
    /**
     * Scoped to the host activity, so other users of that activity's provider get the same
     * instance.
     */
    public WifiViewModel viewModel;
    public WifiAccessPoint wifiInfo;

    @BindView(R.id.et_wifi_pw)
    public EditText mEtWifiPw;
    @BindView(R.id.iv_wifi_pw_open)
    public ImageView mIvWifiPwOpen;
    @BindView(R.id.tv_wifi_name)
    public TextView mTvWifiName;
    /**
     * When true, the next toggle reveals the password. Each toggle flips it.
     */
    public boolean pwOpen = true;

    public static void show(FragmentManager fragmentManager, WifiAccessPoint wifiInfo) {
        WifiConnectDialog dialog = new WifiConnectDialog();
        Bundle args = new Bundle();
        // WifiAccessPoint must be Serializable to go into the bundle this way.
        args.putSerializable("wifi", wifiInfo);
        dialog.setArguments(args);
        dialog.show(fragmentManager);
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        // Touches outside the dialog never close it.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wifi_connect;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @OnClick
    public void onClick(View v) {
        // Ignore clicks that come too fast one after another
        if (SafeClickListener.getInstance().isAllowed()) {
            int id = v.getId();
            if (id == R.id.btn_wifi_no) {
                dismiss();
            } else if (id == R.id.btn_wifi_yes) {
                connectWifi();
            } else if (id == R.id.iv_wifi_pw_open) {
                togglePw();
            }
        }
    }

    public final void togglePw() {
        if (pwOpen) {
            // Shows the password as plain text and switches the eye icon to match.
            mEtWifiPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvWifiPwOpen.setImageResource(R.drawable.ic_password_eye1);
        } else {
            mEtWifiPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvWifiPwOpen.setImageResource(R.drawable.ic_password_eye0);
        }
        // Puts the cursor at the end of the text after the display change.
        mEtWifiPw.setSelection(mEtWifiPw.getText().length());
        pwOpen = !pwOpen;
    }

    public final void connectWifi() {
        String pw = mEtWifiPw.getText().toString();
        // Only an empty password is rejected. Any other text is sent as it is.
        if (TextUtils.isEmpty(pw)) {
            ToastUtil.show("\u8bf7\u8f93\u5165WiFi\u5bc6\u7801");
            return;
        }
        // Relies on setupViews having set viewModel and wifiInfo before the connect button can be
        // tapped.
        if (viewModel.connectWithPassword(wifiInfo, pw)) {
            EventBus.getDefault().post(new AdEntity());
        } else {
            ToastUtil.show("\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
        // Dismisses after both success and failure, so a failed attempt needs the dialog shown
        // again.
        dismiss();
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        Bundle bundle = getArguments();
        // Without arguments, wifiInfo keeps its earlier value, which is null on a new dialog.
        if (bundle != null) wifiInfo = (WifiAccessPoint) bundle.getSerializable("wifi");
        if (wifiInfo == null) {
            // Returns before viewModel is assigned, so the dialog closes with no view model set.
            dismiss();
            return;
        }
        mTvWifiName.setText(wifiInfo.name());
        viewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
    }
}
