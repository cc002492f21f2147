/*
 * An app-settings screen: a RecyclerView lists settings entries, and a tap on the header icon
 * closes the screen. The lifecycle initData(Bundle) styles the status bar and builds a
 * SettingsAdapter from the entries returned by initData(). It also registers this activity as the
 * adapter's click listener. onItemClick then routes each tap by the entry's name resource id. The
 * views are injected through @BindView fields before initData runs.
 */
package com.box.wifihomelib.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.adapter.SettingsAdapter;
import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.OnItemClickListener;
import app.lib.main.util.StatusBarUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.config.control.ControlManager;
import com.box.wifihomelib.entity.SettingsBean;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity
		implements OnItemClickListener<SettingsBean> {
	@BindView(R.id.tool_bar)
	public CommonHeaderView mHeaderView;
	@BindView(R.id.recycler_view)
	public RecyclerView mRecyclerView;

	@BindView(R.id.layout_ad)
	public FrameLayout layoutAd;
	@Override
	public int getLayoutId() {
		return R.layout.activity_settings;
	}

	@Override
	public boolean shouldUseTransparentBars() {
		return false;
	}



	/**
	 * Overload of the lifecycle initData(Bundle), which calls it to fill the adapter. It holds one
	 * entry, the about row, so the list shows a single item.
	 */
	public final List<SettingsBean> initData() {
		ArrayList<SettingsBean> list = new ArrayList<>();
		list.add(new SettingsBean(R.drawable.ic_setting_about, R.string.about));
		return list;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbind in the binding class sets this field to null, so the check keeps removeAllViews
		// from running on a cleared reference.
		if (layoutAd != null) {
			layoutAd.removeAllViews();
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		StatusBarUtil.setColor(this, Color.TRANSPARENT);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.setPaddingTop(this, mHeaderView);
		// The header's icon acts as a back button and simply closes this screen.
		mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
			@Override public void onIconClick(View v) {
				finish();
			}
		});

		// The adapter inflates R.layout.item_settings for each row, and its items come from
		// initData().
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		LayoutAdapter<SettingsBean> adapter = new SettingsAdapter(this,
				R.layout.item_settings, initData());
		// Row taps come back to onItemClick below, together with the tapped SettingsBean.
		adapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(adapter);

		checkUserFeedDraw();
	}



	/**
	 * Queries the "user_feed_draw" switch; nothing is done with the result yet.
	 */
	public final void checkUserFeedDraw() {
		boolean canShow =
				ControlManager.getInstance().canShow("user_feed_draw");
		if (canShow) {
		}
	}

	@Override
	public void onItemClick(int pos, SettingsBean entity) {
		int name = entity.name;
		// Routes by the string resource id in name, not by position, so the order of entries in
		// initData() doesn't change which screen opens. Ids with no branch are ignored.
		if (name == R.string.about) {
			openAbout();
		} else if (name == R.string.notification) {
			openNotification();
		} else if (name == R.string.feedback) {
			openFeedback();
		}
	}

	public final void openAbout() {
		AboutActivity.start(this);
	}

	public final void openNotification() {

	}

	public final void openFeedback() {

	}




}
