/*
 * Shows a clean-complete screen: start passes the cleaned size and a native ad description as
 * extras. initData builds a title from them and adds CommonCleanResultFragment to fl_result with
 * that title, a subtitle and an AdScene made from the description. Every finish first launches
 * NativeAdWithFullScreenActivity with source 0.
 */
package com.box.wifihomelib.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import butterknife.BindView;

import app.cleaner.ad.AdScene;
import app.file.SizeFormatter;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class CommonCleanResultActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    public CommonHeaderView mCommonHeaderView;

    public static void start(Activity activity, long cleanSize, String adDesc) {
        Intent intent = new Intent(activity, CommonCleanResultActivity.class);
        intent.putExtra("intent_key_clean_size", cleanSize);
        intent.putExtra("intent_key_native_ad_desc", adDesc);
        activity.startActivity(intent);
        // The caller is finished unless its simple class name is exactly MainActivity, so any
        // other screen is replaced by this result.
        if (!activity.getClass().getSimpleName().equals("MainActivity")) {
            activity.finish();
        }
    }

    @Override
    public View getTransparentView() {
        return mCommonHeaderView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_clean_result;
    }

    @Override
    public void finish() {
        NativeAdWithFullScreenActivity.start(this, 0);
        super.finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        long cleanSize = getIntent().getLongExtra("intent_key_clean_size", 0);
        String nativeAdDesc = getIntent().getStringExtra("intent_key_native_ad_desc");
        mCommonHeaderView.setOnIconClickListener(new HeaderBackListener());
        String subTitle = getString(R.string.clean_result_completed_subtitle);
        // A positive size is formatted into the HTML title template; zero, a negative value or a
        // missing extra (default 0) uses the plain completed title.
        CharSequence title = cleanSize > 0 ? Html.fromHtml(getString(R.string.main_clean_result_title, SizeFormatter.format(cleanSize))) : getString(R.string.clean_result_completed_title);

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        transaction.add(R.id.fl_result, CommonCleanResultFragment.newInstance(title, subTitle, "清理完成", AdScene.createAdScene(nativeAdDesc)));
        transaction.commit();
    }

    public class HeaderBackListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View view) {
            // The base handler runs first, then finish launches the ad.
            super.onIconClick(view);
            finish();
        }
    }
}
