/*
 * Opens the extra-function screens, either from taps on three tiles in this fragment or from a
 * notification flag handled by the static openByNotificationFlag. Tile taps pass false as the
 * from-notification argument; the notification path passes true for each screen whose starter
 * takes that argument. The first tile asks for storage write permission through RxPermissions and
 * opens deep clean only if it is granted. The other two tiles open the animation and cooling
 * screens directly.
 */
package com.box.wifihomelib.view.main;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.wifi.connect.WifiConnectorImpl;

import butterknife.BindView;
import butterknife.OnClick;

import core.log.Logger;
import app.helper.ActivityUtils;
import app.ui.click.SafeClickListener;
import app.util.ToastUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.view.activity.AnimationActivity;
import com.box.wifihomelib.view.activity.CoolingActivity;
import com.box.wifihomelib.view.activity.DeepCleanActivity;
import com.box.wifihomelib.view.activity.WifiAntiRubNetActivity;
import com.box.wifihomelib.view.activity.WifiOptimizeActivity;
import com.box.wifihomelib.view.activity.WifiSpeedTestActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WifiExtraFunctionsFragment extends BaseFragment {

    @BindView(R.id.iv_function_1)
    public ImageView mIvFunction1;
    @BindView(R.id.iv_function_2)
    public ImageView mIvFunction2;
    @BindView(R.id.iv_function_3)
    public ImageView mIvFunction3;
    @BindView(R.id.v_function_1)
    public View mVFunction1;

    /**
     * A flag of 1 opens the animation screen, 10 opens Wi-Fi optimize for the current SSID, 4
     * opens anti-rub, 2 opens cooling and 3 opens the speed test. Any other value only logs and
     * calls prepare.
     */
    public static void openByNotificationFlag(FragmentActivity activity, int notificationFlag) {
        Logger.log("XYZ", "notification_flag:" + notificationFlag);
        ActivityUtils.prepare(activity);
        if (notificationFlag == 1) {
            openAnimation(activity, true);
        } else if (notificationFlag == 10) {
            //网络优化
            openWifiOptimize(activity);
        } else if (notificationFlag == 4) {
            //防蹭网
            WifiAntiRubNetActivity.startAuto(activity.getBaseContext(), true);
        } else if (notificationFlag == 2) {
            //加速降温
            openCooling(activity, true);
        } else if (notificationFlag == 3) {
            //网络测速
            WifiSpeedTestActivity.start(activity, true);
        }
    }

    @OnClick
    public void onClick(View v) {
        // The tap is handled only when the shared SafeClickListener allows it. This limits taps
        // beyond the per-view debouncing in the binding.
        if (SafeClickListener.getInstance().isAllowed()) {
            onFunctionClick(v.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_extra_functions;
    }

    @Override
    public void onViewReady(View root) {
        super.onViewReady(root);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Dispatch depends on the ids of the three tappable views. Any other id does nothing.
     */
    public final void onFunctionClick(int viewId) {
        if (viewId == R.id.v_function_1) {
            // Deep clean is reached only through the permission request below, never opened
            // directly.
            requestStoragePermission(getActivity());
        } else if (viewId == R.id.v_function_2) {
            openAnimation(getActivity(), false);
        } else if (viewId == R.id.v_function_3) {
            openCooling(getActivity(), false);
        }
    }

    public static void openWifiOptimize(FragmentActivity activity) {
        // The SSID of the current connection is read first and handed to the optimize screen.
        String currentSsid = WifiConnectorImpl.getCurrentSsid(activity);
        WifiOptimizeActivity.start(activity, currentSsid, true);
    }

    /**
     * The request is asynchronous: the result arrives later in StoragePermissionConsumer.accept.
     */
    public static void requestStoragePermission(FragmentActivity activity) {
        Disposable disposable = new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new StoragePermissionConsumer(activity));
        // The subscription is given to the activity's addDisposable only when the activity is a
        // BaseActivity. Otherwise no reference to it is kept.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addDisposable(disposable);
        }
    }

    public static void openAnimation(FragmentActivity activity, boolean isFromNotification) {
        AnimationActivity.start(activity, isFromNotification);
    }

    public static void openCooling(FragmentActivity activity, boolean isFromNotification) {
        CoolingActivity.start(activity, isFromNotification);
    }

    /**
     * A static class holding the activity explicitly, so it captures no fragment instance.
     */
    public static class StoragePermissionConsumer implements Consumer<Boolean> {
        public final FragmentActivity activity;

        public StoragePermissionConsumer(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void accept(Boolean granted) throws Exception {
            // If the permission is granted, deep clean starts. If it is refused, a toast explains
            // that storage permission is needed.
            if (granted) {
                DeepCleanActivity.start(activity);
            } else {
                ToastUtil.show("App需要授予存储权限深度清理!");
            }
        }
    }

}
