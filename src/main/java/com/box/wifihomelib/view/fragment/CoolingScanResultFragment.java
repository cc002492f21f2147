/*
 * Lists the apps a scan found and clears them with a staggered slide-out. The list comes from the
 * activity-scoped AppListViewModel through AppsObserver, and onAppsLoaded hands it to the adapter.
 * A click on the cooling button slides each laid-out row off to the left. When every slide ends,
 * the list and adapter are emptied and the view model's count is set to zero. In auto mode, each
 * load posts a pulse on the button, and the end of that pulse calls the same click path.
 */
package com.box.wifihomelib.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.common.lib.cleaner.observer.AppsObserver;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.AppBean;

import app.adapter.AppListAdapter;
import app.base.BaseFragment;
import app.clean.viewmodel.AppListViewModel;
import app.model.VersionEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CoolingScanResultFragment extends BaseFragment {

    @BindView(R.id.btn_cooling)
    public TextView mBtnCooling;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public AppListViewModel viewModel;
    public LinearLayoutManager layoutManager;
    public AppListAdapter appAdapter;
    /**
     * Replaced as a whole by onAppsLoaded. Cleared again when the slide-out ends.
     */
    public List<AppBean> apps = new ArrayList<>();//数据

    /**
     * Read from the "args_auto_cooling" argument. When true, each load starts the pulse, and the
     * pulse ends in a click.
     */
    public boolean autoCooling = false;
    /**
     * Kept in a field so onDestroy can cancel the latest pulse.
     */
    public AnimatorSet pulseAnimator;
    public Runnable pulseRunnable = new PulseRunnable();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cooling_scan_result;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // getArguments() must not be null here, so the fragment has to be created with a Bundle.
        autoCooling = getArguments().getBoolean("args_auto_cooling", false);
        //关联回调
        viewModel = new ViewModelProvider(requireActivity()).get(AppListViewModel.class);
        viewModel.appListLiveData.observe(this, new AppsObserver(this));
        //初始化RecyclerView
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        appAdapter = new AppListAdapter(getContext(), R.layout.item_installed_app, apps, false);
        mRecyclerView.setAdapter(appAdapter);
    }

    @OnClick
    public void onClick(View view) {
        // The tag is a run-once guard. The first click sets it, and any later click on the same
        // button view, from the user or the pulse, does nothing.
        if (view.getTag() == null) {
            view.setTag(1);
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();
            long delay = 0;
            // findViewByPosition gives null for any position with no laid-out row, and those
            // positions are skipped. Example: three visible rows start at 0, 50 and 100 ms and
            // each lasts 250 ms, so the last one ends at 350 ms.
            for (int index = 0; index <= apps.size(); index++) {
                View childView = layoutManager.findViewByPosition(index);
                if (childView != null) {
                    // Moves the row from 0 to minus the layout manager's width, which takes it
                    // fully past the left edge.
                    ObjectAnimator out = ObjectAnimator.ofFloat(childView, View.TRANSLATION_X, 0, -layoutManager.getWidth());
                    out.setDuration(250);
                    out.setStartDelay(delay);
                    delay += 50;
                    animators.add(out);
                }
            }
            animatorSet.playTogether(animators);
            animatorSet.addListener(new CoolingAnimEndListener());
            animatorSet.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The button field may already be null after unbinding, so the null check lets the cleanup
        // still run.
        if (mBtnCooling != null) {
            // Drops a pulse that was posted but has not run yet.
            mBtnCooling.removeCallbacks(pulseRunnable);
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator.removeAllListeners();
        }
        //发送事件
        EventBus.getDefault().post(new VersionEntity());
    }

    //扫描完成
    public void onAppsLoaded(List data) {
        this.apps = data;
        appAdapter.setItems(apps);
        //自动降温时,按钮缩放动画结束后自动触发清理
        if (autoCooling) {
            // Every load posts another pulse. After the first click has set the tag, later pulses
            // only animate the button.
            mBtnCooling.post(pulseRunnable);
        }
    }

    public class CoolingAnimEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Runs on the main thread as an animator callback, so setValue is allowed. Observers
            // of the shared count then see 0.
            apps.clear();
            appAdapter.clear();
            viewModel.countLiveData.setValue(0);
        }
    }

    public class PulseRunnable implements Runnable {
        public class PulseEndListener extends AnimatorListenerAdapter {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The button may have been unbound before the pulse ends.
                if (mBtnCooling != null) {
                    CoolingScanResultFragment.this.onClick(mBtnCooling);
                }
            }
        }

        @Override
        public void run() {
            // Each run replaces the field, so onDestroy reaches only the newest set.
            pulseAnimator = new AnimatorSet();
            // Over 400 ms the button shrinks to 70% and grows back to full size. The 2000 ms start
            // delay means this begins about 2 s after the post.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mBtnCooling, "scaleX", 1.0f, 0.7f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mBtnCooling, "scaleY", 1.0f, 0.7f, 1.0f);
            pulseAnimator.addListener(new PulseEndListener());
            pulseAnimator.playTogether(scaleX, scaleY);
            pulseAnimator.setStartDelay(2000);
            pulseAnimator.setDuration(400);
            pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            pulseAnimator.start();
        }
    }
}
