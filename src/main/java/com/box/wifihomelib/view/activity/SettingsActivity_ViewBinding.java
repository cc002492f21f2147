/*
 * ButterKnife binding for SettingsActivity. The constructor looks up the header, list and ad
 * container by id in source and stores them in the activity's fields. findRequiredViewAsType
 * throws if a view is missing or of the wrong type. unbind nulls those fields and may run only
 * once.
 */
package com.box.wifihomelib.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class SettingsActivity_ViewBinding implements Unbinder {
	public SettingsActivity target;

	public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
		this.target = target;

		// The quoted field name is used only in the error message when the lookup fails.
		target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		SettingsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared before the fields, so a second unbind finds null and throws.
		this.target = null;

		target.mHeaderView = null;
		target.mRecyclerView = null;
		target.layoutAd = null;
	}
}
