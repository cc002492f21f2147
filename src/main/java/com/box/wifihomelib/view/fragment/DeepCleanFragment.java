/*
 * Drives the deep clean screen: a storage header with a wave for used space, a list of result
 * cards, and a container for per-category detail fragments. Each resume redraws storage info,
 * refreshes the adapter (except on the first resume), and asks for write-storage permission. When
 * permission is granted, observeViewModel binds CleanViewModel once and starts scanAll. When it is
 * denied, the activity finishes. From then on the view model drives the list and the detail pages,
 * EventBus messages trigger partial rescans, and scrolling fades the function view.
 */
package com.box.wifihomelib.view.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;

import app.lib.main.util.ScreenUtil;
import app.common.EventBusUtils;
import app.common.EventMessage;
import app.file.SizeFormatter;

import app.base.BaseFragment;
import app.clean.viewmodel.CleanViewModel;
import app.cleaner.FileScanner;
import app.model.ToggleState;

import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.adapter.DeepCleanAdapter;
import com.box.wifihomelib.view.fragment.deepclean.ApkFileDetailFragment;
import com.box.wifihomelib.view.fragment.deepclean.DeepFuncView;
import com.box.wifihomelib.view.fragment.deepclean.LargeFileDetailFragment;
import com.box.wifihomelib.view.fragment.deepclean.RepeatFileDetailFragment;
import com.box.wifihomelib.view.fragment.deepclean.ResidueDetailFragment;
import com.box.wifihomelib.view.widget.WaveView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class DeepCleanFragment extends BaseFragment {
    @BindView(R.id.deep_func_view)
    public DeepFuncView mDeepFuncView;
    @BindView(R.id.tool_bar)
    public View mHeaderView;
    @BindView(R.id.lottie_loading)
    public LottieAnimationView mLottieLoading;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.v_top_bg)
    public View mTopBgView;
    @BindView(R.id.tv_mem_available)
    public TextView mTvMemAvailable;
    @BindView(R.id.tv_mem_desc)
    public TextView mTvMemDesc;
    @BindView(R.id.tv_mem_percent)
    public TextView mTvMemPercent;
    @BindView(R.id.wave_view)
    public WaveView mWaveView;
    @BindView(R.id.im_close)
    public ImageView im_close;
    public DeepCleanAdapter adapter;
    public CleanViewModel viewModel;
    /**
     * Null until the first animateWaterLevel call. After that it signals that the wave is already
     * running.
     */
    public AnimatorSet waveAnimator;
    /**
     * Still true during the first onResume, so refreshAdapter skips the adapter that onViewReady
     * has just built.
     */
    public boolean firstResume = true;
    /**
     * Guards observeViewModel so observers are added and scanAll runs once per instance, even
     * though the permission result arrives on every resume.
     */
    public boolean initialized;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deep_clean;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        //初始化RecyclerView
        adapter = new DeepCleanAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Fades DeepFuncView out as the list scrolls.
        mRecyclerView.addOnScrollListener(new ResultScrollListener());
        mDeepFuncView.getViewTreeObserver().addOnGlobalLayoutListener(new FuncViewLayoutListener());
    }

    //关联ViewModel
    public void observeViewModel() {
        if (!initialized) {
            initialized = true;
            // Activity scope shares this model with anything else in the activity that requests
            // CleanViewModel.
            viewModel = new ViewModelProvider(getActivity()).get(CleanViewModel.class);
            viewModel.changedIndex.observe(this, new LoadingObserver());
            viewModel.detailType.observe(this, new DetailObserver());
            viewModel.fileTypeChanged.observe(this, new AdapterUpdateObserver());
            viewModel.scanFinished.observe(this, new RubbishClearedObserver());
            //开始扫描
            viewModel.scanAll();
        }
    }

    public class LoadingObserver implements androidx.lifecycle.Observer<Integer> {
        @Override
        public void onChanged(Integer index) {
            // Every change hides the loading animation. A negative index only does that and
            // inserts no row.
            mLottieLoading.cancelAnimation();
            mLottieLoading.setVisibility(View.GONE);
            if (index >= 0) {
                adapter.notifyItemInserted(index);
                // Scrolls to the top when a card is inserted at position 0, so the newest first
                // card is visible.
                if (index == 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }
    }

    public class DetailObserver implements androidx.lifecycle.Observer<Integer> {
        @Override
        public void onChanged(Integer code) {
            showDetailFragment(code);
        }
    }

    public class AdapterUpdateObserver implements androidx.lifecycle.Observer<Integer> {
        @Override
        public void onChanged(Integer type) {
            adapter.removeItem(type);
        }
    }

    public class RubbishClearedObserver implements androidx.lifecycle.Observer<Object> {
        @Override
        public void onChanged(Object o) {
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fl_deep_clean_detail);
            // Closes an open detail page when a scan finishes, so the list shows again.
            if (fragment != null && fragment.isAdded()) {
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
            // Storage use has changed after the scan, so the header is redrawn.
            updateMemoryInfo();
        }
    }

    public class FuncViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            mDeepFuncView.getY();
            // Removed on its first call, so it runs only once.
            mDeepFuncView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public class ResultScrollListener extends RecyclerView.OnScrollListener {
        public int offset = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            offset = recyclerView.computeVerticalScrollOffset();
            // The fade spans the first 50 dp of scrolling. Example: if 50 dp is 150 px, an offset
            // of 75 gives alpha (150-75)/150 = 0.5, and 150 or more hides the view.
            if (offset < ScreenUtil.dp2px(50)) {
                mDeepFuncView.setVisibility(View.VISIBLE);
                mDeepFuncView.setAlpha(((float) ScreenUtil.dp2px
                        (50) - offset) / ScreenUtil.dp2px(50));
            } else {
                mDeepFuncView.setAlpha(0);
                mDeepFuncView.setVisibility(View.GONE);
            }

        }
    }

    public final void refreshAdapter() {
        // Refreshes only once the adapter exists, after the first resume, and while the fragment
        // is resumed.
        if (adapter != null && !firstResume && isResumed()) {
            adapter.refresh();
        }
    }

    //内存信息
    public void updateMemoryInfo() {
        FileScanner.StorageStats stats = FileScanner.getStorageStats();
        mTvMemAvailable.setText(getString(R.string.disk_mem_available,
                SizeFormatter.format(stats.availableBytes)));
        float usedRatio = stats.usedRatio();
        // The percent is truncated, not rounded. Example: 0.456 shows as 45.
        mTvMemPercent.setText(getString(R.string.disk_mem_percent, (int) (usedRatio * 100)));
        // Three bands: below 0.4, from 0.4 up to 0.8, and 0.8 or more. Exactly 0.8 falls in the
        // last band, which uses dark red text.
        if (usedRatio < 0.4f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_home_wifi_main_top);
            mTvMemDesc.setText(R.string.disk_mem_desc_1);
            mTvMemPercent.setTextColor(Color.WHITE);
        } else if (usedRatio < 0.8f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_s);
            mTvMemDesc.setText(R.string.disk_mem_desc_2);
            mTvMemPercent.setTextColor(Color.WHITE);
        } else {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_b);
            mTvMemDesc.setText(R.string.disk_mem_desc_3);
            mTvMemPercent.setTextColor(0xFF6D0000);
        }
        animateWaterLevel(usedRatio);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so updateRubbish gets events for
        // the fragment's whole life, not only while its view exists.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waveAnimator != null) {
            // The wave shift repeats forever, so it has to be cancelled here.
            waveAnimator.cancel();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
        updateMemoryInfo();
        // Asked on every resume. If granted, observeViewModel runs, and it acts only the first
        // time. If denied, the deep clean closes.
        addDisposable(new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new PermissionConsumer()));
        // Set last, so refreshAdapter above still sees true on the first resume.
        firstResume = false;
    }

    public class PermissionConsumer implements io.reactivex.functions.Consumer<Boolean> {
        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                observeViewModel();
            } else if (requireActivity() != null) {
                requireActivity().finish();
            }
        }
    }

    /**
     * No thread mode is given, so this runs on the thread that posted the event.
     */
    @Subscribe
    public void updateRubbish(EventMessage message) {
        // Code 256 rescans the APK files and 257 rescans media files. Other codes are ignored, and
        // so are both before the storage permission is granted: scanAll then scans everything.
        if (viewModel == null) {
            return;
        }
        if (message.getCode() == 256) {
            viewModel.scanApkFiles();
        } else if (message.getCode() == 257) {
            viewModel.scanMediaFiles();
        }
    }

    public final void animateWaterLevel(float target) {
        // Once the wave is running, later calls jump straight to the new level without animating.
        if (waveAnimator != null) {
            mWaveView.setWaterLevelRatio(target);
        } else {
            ArrayList<Animator> animators = new ArrayList<>();

            ObjectAnimator waveShift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
            // Shifts one full wave per second until onDestroy cancels it.
            waveShift.setRepeatCount(ValueAnimator.INFINITE);
            waveShift.setDuration(1000);
            waveShift.setInterpolator(new LinearInterpolator());
            animators.add(waveShift);

            // Raises the water from 0 to target over 2 s, slowing near the end.
            ObjectAnimator waterLevel = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, target);
            waterLevel.setDuration(2000);
            waterLevel.setInterpolator(new DecelerateInterpolator());
            animators.add(waterLevel);

            waveAnimator = new AnimatorSet();
            waveAnimator.playTogether(animators);
            mWaveView.setShowWave(true);
            waveAnimator.start();
        }
    }

    //详情页面
    public void showDetailFragment(int code) {
        BaseFragment targetFragment = null;
        String event = null;
        // Sent for every code, including codes that open no page.
        EventBus.getDefault().post(new ToggleState(false));
        // Codes 1, 3, 4 and 5 map to detail pages. Any other code, such as 2, opens nothing.
        if (code == 1) {
            event = "show_deep_clean_huge_file";
            targetFragment = new LargeFileDetailFragment();
        } else if (code == 3) {
            event = "show_deep_clean_useless_apk";
            targetFragment = ApkFileDetailFragment.newInstance();
        } else if (code == 4) {
            event = "show_deep_clean_trash_file";
            targetFragment = ResidueDetailFragment.newInstance();
        } else if (code == 5) {
            event = "show_deep_clean_repeat_file";
            targetFragment = new RepeatFileDetailFragment();
        }
        if (targetFragment != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            //转场动画
            transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
            // replace keeps at most one detail page in the container. RubbishClearedObserver
            // removes it when a scan finishes.
            transaction.replace(R.id.fl_deep_clean_detail, targetFragment);
            transaction.commit();
        }
        TextUtils.isEmpty(event);
    }
}
