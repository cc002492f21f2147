/*
 * ButterKnife binding for WifiAntiRubNetActivity. The constructor looks up five views by id in
 * source and assigns them to the activity's fields. findRequiredViewAsType throws when a view is
 * absent or of another type, so the layout must contain all five. unbind nulls every bound field.
 * Only the views are bound; viewModel and adapter are set up by the activity itself.
 */
package com.box.wifihomelib.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class WifiAntiRubNetActivity_ViewBinding implements Unbinder {
	public WifiAntiRubNetActivity target;

	public WifiAntiRubNetActivity_ViewBinding(WifiAntiRubNetActivity target, View source) {
		this.target = target;

		target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
		// The Lottie view is the scan animation that onScanFinished and onDestroy cancel.
		target.mLottieAntiRub = Utils.findRequiredViewAsType(source, R.id.lottie_anti_rub_net, "field 'mLottieAntiRub'", LottieAnimationView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mScanningLay = Utils.findRequiredViewAsType(source, R.id.lay_scanning, "field 'mScanningLay'", ViewGroup.class);
		target.mTvScannedDevices = Utils.findRequiredViewAsType(source, R.id.tv_scanned_devices, "field 'mTvScannedDevices'", TextView.class);
	}

	@Override
	public void unbind() {
		WifiAntiRubNetActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes a second unbind fail with IllegalStateException instead of
		// clearing the fields again.
		this.target = null;

		target.mHeaderView = null;
		target.mLottieAntiRub = null;
		target.mRecyclerView = null;
		target.mScanningLay = null;
		target.mTvScannedDevices = null;
	}
}
