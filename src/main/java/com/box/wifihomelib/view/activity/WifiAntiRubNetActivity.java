/*
 * Scans the connected Wi‑Fi network for devices while an animation plays, then shows a result
 * page. initData registers three LiveData observers on WifiAntiRubViewModel. A non-null
 * connectedWifi value stores the access point, starts one discovery and schedules a slow-scan
 * toast. Each hostList value replaces devices and refreshes the list. A true discoveryFinished
 * value stops everything and calls showResult, which needs scanResult and devices. The result
 * subtitle ends in a link that slides in the device-list fragment. finish opens a full-screen
 * native ad page once a result has been shown.
 */
package com.box.wifihomelib.view.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.adapter.ScanningDeviceAdapter;
import app.clean.viewmodel.WifiAntiRubViewModel;
import app.wifi.connect.WifiAccessPoint;
import com.airbnb.lottie.LottieAnimationView;
import app.util.ToastUtil;
import app.cleaner.ad.AdScene;
import app.lib.wifi.common.network.host.HostBean;
import app.util.HandlerUtils;

import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.box.wifihomelib.view.main.WifiAntiRubDeviceListFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

public class WifiAntiRubNetActivity extends BaseActivity {

	// Scene passed to the result page
	public static final AdScene ANTI_RUB_TYPE = AdScene.NATIVE_ANTI_RUB_NET;

	@BindView(R.id.tool_bar) public CommonHeaderView mHeaderView;
	@BindView(R.id.lottie_anti_rub_net) public LottieAnimationView mLottieAntiRub;
	@BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
	@BindView(R.id.lay_scanning) public ViewGroup mScanningLay;
	@BindView(R.id.tv_scanned_devices) public TextView mTvScannedDevices;
	/**
	 * Obtained in initData. Its LiveData fields drive the scan, and scanTask tells whether
	 * discovery has already been started.
	 */
	public WifiAntiRubViewModel viewModel;
	public ScanningDeviceAdapter adapter;
	/**
	 * Replaced by each hostList emission. showResult reads its size for the title count.
	 */
	public List<HostBean> devices = new ArrayList<>();
	// Shown only when the sweep is still running this long after it started
	public static final long SCAN_TOO_LONG_MS = 20000;
	public Runnable scanTooLongToast = new ScanTooLongToast();
	/**
	 * Set before discovery starts, so it is non-null by the time showResult calls name() on it.
	 */
	public WifiAccessPoint scanResult;
	/**
	 * Set only by showResult and read by finish to decide whether the ad page opens.
	 */
	public boolean resultShown;
	/**
	 * Read from the "goto_back_main" extra. It changes both the Back behaviour and the cleanup in
	 * onDestroy.
	 */
	public boolean gotoBackMain;
	public boolean isAuto;

	/**
	 * No task flag is needed because the caller is an activity. startAuto adds one so that any
	 * Context can launch the screen.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, WifiAntiRubNetActivity.class);
		activity.startActivity(intent);
	}

	@Override public View getTransparentView() {
		return mHeaderView;
	}

	@Override public int getLayoutId() {
		return R.layout.activity_wifi_anti_rub_net;
	}

	@Override
	public void finish() {
		if(resultShown){
			NativeAdWithFullScreenActivity.start(this,0);
		}
		super.finish();
	}

	public void showDeviceList() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Added to the back stack, so Back first removes the device list and reveals the result
		// again.
		transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out);
		transaction.replace(R.id.fl_device_list, new WifiAntiRubDeviceListFragment());
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public void showResult() {
		resultShown=true;
		mScanningLay.setVisibility(View.INVISIBLE);
		// The device count is formatted into an HTML string; for example, 5 found devices puts 5
		// into the title.
		Spanned title = Html.fromHtml(getString(R.string.wifi_anti_rub_result_title, devices.size()));
		SpannableString content = new SpannableString(getString(R.string.wifi_anti_rub_result_subtitle, scanResult.name()));
		// the last six characters act as a link to the device list
		content.setSpan(new DeviceListLinkSpan(), content.length() - 6, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
		// Receives the formatted title and linked subtitle, a fixed label, isAuto and
		// ANTI_RUB_TYPE. It replaces whatever was in fl_result.
		transaction.replace(R.id.fl_result, CommonCleanResultFragment.newInstance(title, content, "防蹭网", isAuto, ANTI_RUB_TYPE));
		transaction.commit();
	}

	// Runs once discovery has finished: stops the animation, drops the observers and shows the result
	public void onScanFinished() {
		mLottieAntiRub.cancelAnimation();
		// Cancels the pending slow-scan toast, so it cannot appear over the result.
		HandlerUtils.removeCallbacks(scanTooLongToast);
		// Dropping the observers stops later emissions from restarting discovery or overwriting
		// devices after the result is built.
		viewModel.connectedWifi.removeObservers(this);
		viewModel.hostList.removeObservers(this);
		viewModel.discoveryFinished.removeObservers(this);
		showResult();
	}


	@Override
	public void onBackPressed() {
		// When launched with goto_back_main, Back opens MainActivity and closes this screen
		// instead of the default back handling.
		if(gotoBackMain){
			Intent intent=new Intent();
			intent.setClass(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}else{
			super.onBackPressed();
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// The toast runnable is posted through HandlerUtils rather than a lifecycle-bound handler,
		// so it must be removed here or it could fire after the activity is gone.
		HandlerUtils.removeCallbacks(scanTooLongToast);
		if(gotoBackMain && mLottieAntiRub!=null){
			mLottieAntiRub.cancelAnimation();
		}
	}

	public class DeviceListObserver implements Observer<List<HostBean>> {

		@Override
		public void onChanged(List<HostBean> scannedDevices) {
			// The adapter gets the same list object, so devices and the displayed rows stay in
			// step.
			devices = scannedDevices;
			mTvScannedDevices.setText(Html.fromHtml(getString(R.string.wifi_scanned_devices, devices.size())));
			adapter.setItems(devices);
			// Once the list holds more than three devices, it jumps to the newest; for example, 5
			// devices scroll to position 4.
			if (devices.size() > 3) {
				mRecyclerView.scrollToPosition(devices.size() - 1);
			}
		}
	}

	public class DeviceListLinkSpan extends ClickableSpan {
		@Override public void onClick(View widget) {
			showDeviceList();
		}

		@Override public void updateDrawState(TextPaint ds) {
			// A fixed opaque colour plus an underline makes the span look like a link.
			ds.setColor(0xfff8ff00);
			ds.setUnderlineText(true);
		}
	}

	public class ScanResultObserver implements Observer<WifiAccessPoint> {
		@Override
		public void onChanged(WifiAccessPoint result) {
			// A null access point means the scan could not start. The screen closes, and an error
			// toast is shown.
			if (result == null) {
				finish();
				ToastUtil.show(R.string.wifi_scan_error);
				return;
			}
			scanResult = result;
			// the connector reports an unchanged connection again: one sweep at a time
			if (viewModel.scanTask == null) {
				viewModel.startDiscovering();
				HandlerUtils.postDelayed(scanTooLongToast, SCAN_TOO_LONG_MS);
			}
		}
	}

	public class ScanTooLongToast implements Runnable {
		@Override public void run() {
			ToastUtil.show(R.string.wifi_scan_too_long);
		}
	}

	public class ScanFinishedObserver implements Observer<Boolean> {

		@Override
		public void onChanged(Boolean finished) {
			// False values are ignored; only true ends the scan.
			if(finished){
				onScanFinished();
			}
		}
	}

	public static void startAuto(Context context, boolean isAuto) {
		Intent intent = new Intent(context, WifiAntiRubNetActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isAuto", isAuto);
		context.startActivity(intent);
	}

	@Override public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Both flags default to false when the launching intent omits them.
		gotoBackMain=getIntent().getBooleanExtra("goto_back_main",false);
		isAuto = getIntent().getBooleanExtra("isAuto", false);
		mHeaderView.setOnIconClickListener(new ScanBackClickListener());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ScanningDeviceAdapter(this, devices);
		mRecyclerView.setAdapter(adapter);

		// ViewModelProvider(this) scopes the view model to this activity, so the same instance is
		// returned across configuration changes.
		viewModel = new ViewModelProvider(this).get(WifiAntiRubViewModel.class);
		viewModel.connectedWifi.observe(this, new ScanResultObserver());
		viewModel.hostList.observe(this, new DeviceListObserver());
		viewModel.discoveryFinished.observe(this, new ScanFinishedObserver());
	}

	public class ScanBackClickListener extends CommonHeaderView.OnIconClickListener {
		@Override public void onIconClick(View v) {
			// Calls the header's default handling first. finish then runs through the override
			// above, so the ad page can open.
			super.onIconClick(v);
			finish();
		}
	}
}
