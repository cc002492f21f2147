/*
 * Shows the grouped rubbish-scan results that an activity-scoped RubbishViewModel holds, and hands
 * navigation to AppRubbishNavigator. onViewReady sets up the list and subscribes to the groups
 * LiveData. The first emission builds the adapter and the group decoration, and later ones only
 * refresh the list. The clean button and the header icon each report a stat or navigate. Showing
 * the screen and tapping clean each send a LegacyStat channel report.
 */
package com.box.wifihomelib.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import core.box.lib.adapter.RubbishAdapter;
import app.base.AppRubbishNavigator;
import app.base.BaseFragment;
import app.cleaner.RubbishViewModel;
import app.stat.LegacyStat;
import core.box.lib.ui.decoration.RubbishGroupDecoration;
import app.lib.main.util.StatusBarUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.R2;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import java.util.List;

public class AppRubbishDetailFragment extends BaseFragment {

    public RubbishViewModel viewModel;
    /**
     * Stays null until the first data arrives. The observer uses that null to choose between
     * building the list and refreshing it.
     */
    public RubbishAdapter adapter;

    @BindView(R2.id.tool_bar)
    public CommonHeaderView mCommonHeaderView;
    @BindView(R2.id.rcv)
    public RecyclerView mRecyclerView;
    @BindView(R2.id.tv_clean)
    public TextView mTvClean;

    @OnClick(R2.id.tv_clean)
    public void onClean() {
        //上报垃圾清理的扫描详情界面点击"立即清理"按钮的统计数据
        LegacyStat.setChannel("click_rubbish_clean_btn").reportOldStats();

        // The navigator is a singleton, and this fragment only passes false to it.
        AppRubbishNavigator.getInstance().showRubbishFragment(false);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);

        // Pads the header by the status bar height for the hosting activity.
        StatusBarUtil.applyPadding(getActivity(), 0, mCommonHeaderView);

        // Scoped to the activity, so the groups come from whatever else in that activity filled
        // the view model.
        viewModel = new ViewModelProvider(getActivity()).get(RubbishViewModel.class);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 关闭默认动画
        mRecyclerView.setItemAnimator(null);

        // Observed with the view's lifecycle as owner, so the observer goes with the view.
        viewModel.groupsLiveData.observe(getViewLifecycleOwner(), new RubbishDataObserver());

        mCommonHeaderView.setOnIconClickListener(new HeaderIconClickListener());

        //上报垃圾清理的扫描详情界面展示的统计数据
        LegacyStat.setChannel("show_rubbish_clean_detail").reportOldStats();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_rubbish_detail;
    }

    public class HeaderIconClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View view) {
            AppRubbishNavigator.getInstance().goBack();
        }
    }

    public class RubbishDataObserver implements Observer<List<RubbishGroupData>> {
        @Override
        public void onChanged(List<RubbishGroupData> rubbishGroupData) {
            // The first emission's list goes to both the decoration and the adapter. Later
            // emissions only call notifyDataSetChanged, so they show changes made to that same
            // list object, and a different list posted later is not passed on.
            if (adapter == null) {
                // If the view is already unbound, the emission is dropped and adapter stays null,
                // so the next emission tries again.
                if (mRecyclerView != null) {
                    mRecyclerView.addItemDecoration(new RubbishGroupDecoration(rubbishGroupData));
                    adapter = new RubbishAdapter(getContext(), rubbishGroupData);
                    mRecyclerView.setAdapter(adapter);
                }
            }
            else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
