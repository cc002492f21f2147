/*
 * Result screen shown after a cleaning task. It displays a title and subtitle from its arguments
 * and can list other features to open next. onViewReady reads the arguments, fills the titles and,
 * unless isFinish is set, builds the feature list without the feature that shares the toolbar
 * title. Tapping an entry opens that feature's activity and usually finishes the current one.
 * Speed test and deep clean first ask for storage permission through RxPermissions, and their
 * listeners open the screen once permission is granted. onDestroy detaches and destroys the
 * WebView.
 */
package com.box.wifihomelib.view.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import core.box.lib.adapter.CommonCleanAdapter;
import app.base.BaseFragment;
import app.cleaner.ad.AdScene;
import app.stat.LegacyStat;
import app.wifi.ui.ResultPageLauncher;
import app.util.ToastUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.config.control.ControlManager;
import com.box.wifihomelib.entity.CommonCleanEntity;
import com.box.wifihomelib.view.activity.AnimationActivity;
import com.box.wifihomelib.view.activity.CoolingActivity;
import com.box.wifihomelib.view.activity.DeepCleanActivity;
import com.box.wifihomelib.view.activity.WifiAntiRubNetActivity;
import com.box.wifihomelib.view.activity.WifiSpeedTestActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CommonCleanResultFragment extends BaseFragment {

    public AdScene adScene;
    /**
     * Defaults to true, and readArguments also falls back to true. When true, buildEntities
     * returns early and the feature list gets no adapter.
     */
    public boolean isFinish = true;

    public String toolbarTitle;

    @BindView(R.id.cl_feeds)
    public ConstraintLayout mClFeeds;
    @BindView(R.id.tv_subtitle)
    public TextView mTvSubtitle;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.web_view)
    public WebView mWebView;

    public CharSequence title;
    public CharSequence subtitle;
    public static String defaultText = "";

    /**
     * On grant it calls finish before starting the speed test. finish only schedules the close, so
     * getActivity still returns the activity used for the start call. On denial it shows a toast.
     */
    public class SpeedTestPermissionListener implements Consumer<Boolean> {
        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                getActivity().finish();
                WifiSpeedTestActivity.start(getActivity());
            } else {
                ToastUtil.show("App需要授予存储权限测速!");
            }
        }
    }

    /**
     * Static and holding its own activity, so the static requestDeepCleanPermission can use it
     * without a fragment. It starts deep clean before finishing the activity.
     */
    public static class DeepCleanPermissionListener implements Consumer<Boolean> {
        public final FragmentActivity activity;

        public DeepCleanPermissionListener(FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
        }

        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                DeepCleanActivity.start(activity);
                activity.finish();
            } else {
                ToastUtil.show("App需要授予存储权限深度清理!");
            }
        }
    }

    public RecyclerView recyclerView;

    public List<CommonCleanEntity> entities = new ArrayList<>();

    public CommonCleanAdapter adapter;

    /**
     * Passes isFinish as false, so screens created this way show the feature list.
     */
    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subtitle, String toolbarTitle, AdScene adScene) {
        return newInstance(title, subtitle, toolbarTitle, false, adScene);
    }

    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subtitle, String toolbarTitle, boolean isFinish, AdScene adScene) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();
        Bundle args = new Bundle();
        args.putCharSequence("args_title", title);
        args.putCharSequence("args_subtitle", subtitle);
        // adScene must not be null. Only its description string is stored, and readArguments
        // rebuilds the scene from it with AdScene.createAdScene.
        args.putString("args_ad_scene", adScene.getAdSceneDesc());
        // The same "toobBarTitle" key is read in readArguments, so both spellings must stay the
        // same.
        args.putString("toobBarTitle", toolbarTitle);
        args.putBoolean("isFinish", isFinish);
        fragment.setArguments(args);
        return fragment;
    }

    public final void showAds() {
    }

    public final void loadAds() {
    }

    public final void onResultReady() {
    }

    /**
     * Switching on a null adScene throws a NullPointerException, so readArguments must have set it
     * first. That is why onViewReady calls this after readArguments. channel stays null on every
     * branch.
     */
    public final void trackAdScene() {
        String channel = null;
        // no scene currently maps to a report channel
        switch (adScene) {
            case NATIVE_CLEAN_QQ:
                break;
            case NATIVE_CLEAN_WX:
                break;
            case NATIVE_CLEAN_RUBBISH:
                break;
            case NATIVE_CLEAN_SHORT_VIDEO:
                break;
            case NATIVE_ACCELERATE:
                break;
            case NATIVE_COOLING:
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(channel)) {
            LegacyStat.setChannel(channel).reportOldStats();
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_clean_result;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);

        // Assigned first because buildEntities sets its adapter on this view.
        recyclerView = view.findViewById(R.id.recycler_common);

        // Order matters: showTitles and buildEntities read the fields that readArguments fills.
        readArguments();
        showTitles();
        buildEntities();

        loadAds();
        trackAdScene();
        showAds();

        ResultPageLauncher.openFinishPage(getActivity(), "show_reward_video", false);

        ControlManager.getInstance().canShow("clearafter");
    }

    public final void readArguments() {
        if (getArguments() != null) {
            Bundle data = getArguments();
            title = data.getCharSequence("args_title");
            subtitle = data.getCharSequence("args_subtitle");
            toolbarTitle = data.getString("toobBarTitle");
            // A missing key gives true, which hides the feature list.
            isFinish = data.getBoolean("isFinish", true);
            adScene = AdScene.createAdScene(data.getString("args_ad_scene"));
        }
    }

    public final void showTitles() {
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);
        // Lets the user tap links in the subtitle when it is a Spanned that carries link spans.
        mTvSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // builds the recommended feature entries shown in the result list
    public final void buildEntities() {
        if (isFinish) {
            return;
        }

        entities.add(new CommonCleanEntity("强力加速", "加速你的手机，提高系统流畅度", "强力加速",
                "#FD8053",
                R.drawable.ic_home_fragment2_speed2));
        entities.add(new CommonCleanEntity("深度清理", "深度清理手机里无用的文件，释放更多空间", "立即清理",
                "#FEA803",
                R.drawable.ic_home_fragment2_clean2));
        entities.add(new CommonCleanEntity("防蹭网","一键加速手机WiFi，让网速飞起来","立即扫描",
                "#6A9BFF",
                R.drawable.ic_home_fragment1_security2));
        entities.add(new CommonCleanEntity("手机降温", "优化手机使用情况，降低电机文图", "强力加速",
                "#71B461",
                R.drawable.ic_home_fragment2_cool2));
        entities.add(new CommonCleanEntity("网络测速","检测网络质量，更多解决网络卡顿","网络测速",
                "#00D7BE",
                R.drawable.ic_home_fragment1_test2));

        // 移除显示当前的功能
        for (CommonCleanEntity clean : entities) {
            // Removes only the first entry whose title contains the toolbar title or is contained
            // in it. The break right after remove stops iteration over the changed list, which
            // would otherwise throw ConcurrentModificationException. For example, "深度清理" removes
            // the second entry and leaves four. A null toolbarTitle throws here. An empty one
            // matches the first entry, "强力加速", since every string contains "".
            if (clean.getTitle().contains(toolbarTitle) || toolbarTitle.contains(clean.getTitle())) {
                entities.remove(clean);
                break;
            }
        }

        // The adapter starts without data. Items are set after the click listener, from the same
        // entities list.
        adapter = new CommonCleanAdapter(null);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((listAdapter, view, position) -> {
            // The position indexes entities, the same list given to setItems, so rows and entries
            // line up.
            CommonCleanEntity commonCleanEntity = entities.get(position);

            if ("强力加速".equals(commonCleanEntity.getTitle())) {
                AnimationActivity.start(getActivity(), false);
                getActivity().finish();
            } else if ("深度清理".equals(commonCleanEntity.getTitle())) {
                // Does not finish here. The permission listener finishes the activity only after
                // deep clean has started.
                startDeepClean(getActivity());
            } else if ("防蹭网".equals(commonCleanEntity.getTitle())) {
                WifiAntiRubNetActivity.start(getActivity());
                getActivity().finish();
            } else if ("手机降温".equals(commonCleanEntity.getTitle())) {
                CoolingActivity.start(getActivity(), false);
                getActivity().finish();
            } else if ("网络测速".equals(commonCleanEntity.getTitle())) {
                requestSpeedTestPermission();
            }else if ("WiFi-加速".equals(commonCleanEntity.getTitle())){
                onResultReady();
            }
        });

        adapter.setItems(entities);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the chrome client and detaches the WebView from its parent before destroy().
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static so other screens can start deep clean with just an activity. It only requests the
     * permission, and the listener does the rest.
     */
    public static void startDeepClean(FragmentActivity activity) {
        requestDeepCleanPermission(activity);
    }

    public final void requestSpeedTestPermission() {
        Disposable disposable = new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new SpeedTestPermissionListener());
        // Hands the subscription to the fragment's own disposable tracking.
        addDisposable(disposable);
    }

    public static void requestDeepCleanPermission(FragmentActivity activity) {
        Disposable disposable = new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new DeepCleanPermissionListener(activity));

        // Only BaseActivity hosts track the subscription. With other activities it is not added to
        // any tracker.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addDisposable(disposable);
        }
    }

}
