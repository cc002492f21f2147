/*
 * About screen that shows the app version, the channel from RequestParams and a two-row list whose
 * rows open WebViewActivity with the matching document address and title. initData relies on the
 * ButterKnife-bound fields. It sets a transparent, light status bar, wires the header icon to
 * finish, and fills the list through SettingsAdapter with this activity as the click listener.
 */
package com.box.wifihomelib.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.SettingsAdapter;
import app.device.RequestParams;
import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.OnItemClickListener;
import app.file.FileOpener;
import app.lib.main.util.StatusBarUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.config.BaseConfigManager;
import com.box.wifihomelib.entity.SettingsBean;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements OnItemClickListener<SettingsBean> {
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.tv_version_name)
    public TextView mTvVersionName;
    @BindView(R.id.tv_app_channel)
    public TextView tvAppChannel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Needs an Activity caller because startActivity is called on it without a new-task flag.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setPaddingTop(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                finish();
            }
        });

        // The version from FileOpener is formatted into the version_name string template.
        mTvVersionName.setText(getString(R.string.version_name, FileOpener.getAppVersion(AboutActivity.this)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LayoutAdapter<SettingsBean> layoutAdapter = new SettingsAdapter(this, R.layout.item_settings, getSettingsList());
        layoutAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(layoutAdapter);
        tvAppChannel.setText(RequestParams.getChannel());
    }

    /**
     * Row order fixes the layout positions: the user agreement is position 0 and the privacy
     * policy is position 1.
     */
    public final List<SettingsBean> getSettingsList() {
        List<SettingsBean> list = new ArrayList<>();
        BaseConfigManager.getInstance().getAppInfo();
        list.add(new SettingsBean(R.drawable.ic_setting_agreement, R.string.user_agreement));
        list.add(new SettingsBean(R.drawable.ic_setting_privacy, R.string.privacy_policy));
        return list;
    }

    /**
     * Target of the click listener that AboutActivity_ViewBinding installs on the app icon view.
     */
    @OnClick
    public void onIconClick() {
    }

    @Override
    public boolean shouldUseTransparentBars() {
        return false;
    }

    /**
     * Dispatch compares the item's name resource id, not the position, so reordering
     * getSettingsList does not change which page opens. A row that matches neither id does
     * nothing.
     */
    @Override
    public void onItemClick(int layoutPosition, SettingsBean settingsBean) {
        Log.e("KMN", "i:" + layoutPosition);
        Log.e("KMN", "settingsBean:" + settingsBean.toString());
        if (settingsBean.name == R.string.privacy_policy) {
            WebViewActivity.start(AboutActivity.this, "https://docs.example/WIFI/5g/privacy.html?", getString(R.string.privacy_policy));
        } else if (settingsBean.name == R.string.user_agreement) {
            WebViewActivity.start(AboutActivity.this, "https://docs.example/WIFI/5g/agreement.html?", getString(R.string.user_agreement));
        }
    }
}
