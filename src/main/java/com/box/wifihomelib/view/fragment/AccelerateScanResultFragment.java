/*
 * Shows the apps found by an acceleration scan, lets the user toggle each one's selection, then
 * slides the rows off screen and publishes how many were selected. newInstance stores the auto
 * flag, and onViewReady reads it back, gets the activity-scoped AppListViewModel, observes its app
 * list and binds an adapter over appList. In auto mode the button pulses once, and the end of the
 * pulse starts the slide-out. Otherwise a tap on the button starts it. The shared animating flag
 * keeps the slide-out to a single run, and its end listener writes the selected count to
 * countLiveData.
 */
package com.box.wifihomelib.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.AppListAdapter;
import app.base.BaseFragment;
import app.ui.adapter.OnItemClickListener;
import app.model.VersionEntity;
import app.wifi.ui.fragment.AccelerateResultObserver;
import app.clean.viewmodel.AppListViewModel;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.AppBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AccelerateScanResultFragment extends BaseFragment implements OnItemClickListener<AppBean> {
    public AppListAdapter adapter;
    public AppListViewModel viewModel;
    /**
     * Backing list for the adapter. setApps replaces it, countSelected reads it, and the
     * slide-out's end listener empties it.
     */
    public List<AppBean> appList = new ArrayList<>();
    /**
     * Read from the "IS_AUTO" argument in onViewReady. When true, the button pulses and then
     * slides out the rows on its own. When false, onDestroy posts a VersionEntity.
     */
    public boolean isAuto;
    public boolean animating;
    public LinearLayoutManager layoutManager;

    @BindView(R.id.btn_acc)
    public TextView mAccBtn;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_accelerate_scan_result;
    }

    /**
     * Returns at once outside auto mode or after a slide-out has begun. Otherwise it waits 1200
     * ms, then scales the button to 70% and back over 400 ms, so PulseEndListener starts the
     * slide-out about 1.6 s after the call.
     */
    public final void startPulse() {
        if (!isAuto || animating) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mAccBtn, "scaleX", 1f, 0.7f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mAccBtn, "scaleY", 1f, 0.7f, 1f);
        animatorSet.addListener(new PulseEndListener());
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setStartDelay(1200);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    public class PulseEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // A tap during the pulse has already slid the rows out and reported their count.
            if (!animating) {
                slideOutApps();
            }
        }
    }

    public void slideOutApps() {
        // Set before any animator starts so onClick, startPulse and the pulse's end ignore later
        // requests; it is never reset, so the slide-out runs at most once per fragment instance.
        animating = true;
        AnimatorSet animatorSet = new AnimatorSet();
        long delay = 0;
        List<Animator> animators = new ArrayList<>();

        // findViewByPosition gives null for positions with no laid-out view, so only rows on
        // screen animate. Skipped positions don't add to the delay, so three visible rows get
        // delays of 0, 50 and 100 ms and the last one ends at 350 ms.
        for (int i=0; i<=appList.size(); i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView == null)
                continue;
            // Moves the row from its place to minus the full width of the list, which puts it
            // completely off the left edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, 0, -layoutManager.getWidth()) ;
            animator.setDuration(250);
            animator.setStartDelay(delay);
            delay += 50;
            animators.add(animator);
        }
        animatorSet.playTogether(animators);
        animatorSet.addListener(new SlideOutEndListener());
        animatorSet.start();
    }

    public class SlideOutEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The count is taken before clear(), because clearing the list would make it 0. The
            // value goes to the activity-scoped view model, so observers outside this fragment
            // receive it.
            int selectedNum = countSelected();
            appList.clear();
            adapter.notifyDataSetChanged();
            viewModel.countLiveData.setValue(selectedNum);
        }
    }

    /**
     * Counts the beans whose isselected is true. It returns 0 for a null or empty list.
     */
    public int countSelected() {
        int num = 0;
        if (appList != null && !appList.isEmpty()) {
            for (AppBean appBean : appList) {
                if (appBean.isselected) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Butter Knife's generated binding wires this to btn_acc through a debouncing listener.
     */
    @OnClick
    public void onClick(View view) {
        if (animating) {
            return;
        }
        slideOutApps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only fragments created with isAuto false post the event when destroyed.
        if (!isAuto) {
            EventBus.getDefault().post(new VersionEntity());
        }
    }

    /**
     * The flag travels in the arguments Bundle under "IS_AUTO", which onViewReady reads back.
     */
    public static AccelerateScanResultFragment newInstance(boolean isAuto) {
        AccelerateScanResultFragment fragment = new AccelerateScanResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_AUTO", isAuto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);

        // Assumes arguments exist, so instances must come from newInstance.
        isAuto = getArguments().getBoolean("IS_AUTO");

        // Scoped to the activity, so this fragment and other components of the same activity share
        // one AppListViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(AppListViewModel.class);

        // The fragment itself is the lifecycle owner, and the observer is handed this fragment.
        viewModel.appListLiveData.observe(this, new AccelerateResultObserver(this));

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AppListAdapter(getContext(), R.layout.item_installed_app, appList, true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // Called last, after the adapter is in place. In manual mode it returns immediately.
        startPulse();
    }

    public void setApps(List<AppBean> apps) {
        // The title is an HTML-formatted string resource that has the number of apps filled in.
        mTvTitle.setText(Html.fromHtml(getString(R.string.acc_scan_result_title, apps.size())));
        // Swapping the reference makes countSelected and the slide-out loop see the same list the
        // adapter now shows.
        this.appList = apps;
        adapter.setItems(apps);
    }

    @Override
    public void onItemClick(int position, final AppBean appBean) {
        // Flips the bean's selection and rebinds only that row.
        appBean.isselected(!appBean.isselected);
        adapter.notifyItemChanged(position);
    }
}
