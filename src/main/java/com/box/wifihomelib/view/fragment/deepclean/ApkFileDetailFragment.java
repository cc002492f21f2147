/*
 * Lists apk files found by deep clean and lets the user select and delete them. When the view is
 * ready, it reads the apk groups from the activity-scoped CleanViewModel once, clears every
 * selection flag, and binds the groups to a one-column grouped RecyclerView, or shows the empty
 * layout. Selection changes flow through CleanTabViewModel.selectionChanged. Each emission asks
 * CleanViewModel to count the selected files of category 3, and onSelectionChanged updates the
 * delete button, the selected count and the check-all icon. Delete opens a confirmation dialog
 * whose positive button replaces the detail container with a CleanResultFragment for category 3.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.CleanGroupAdapter;
import app.base.BaseFragment;
import app.clean.viewmodel.CleanTabViewModel;
import app.clean.viewmodel.CleanViewModel;
import app.stat.LegacyStat;
import app.ui.click.SafeClickListener;
import app.file.SizeFormatter;
import app.lib.main.util.StatusBarUtil;
import app.core.lib.view.fragment.deepclean.CleanResultFragment;
import app.lib.core.view.fragment.deepclean.SelectionCallback;

import com.box.wifihomelib.R;
import com.box.wifihomelib.R2;
import com.box.wifihomelib.entity.CleanFileInfo;
import com.box.wifihomelib.entity.CleanGroupData;
import com.box.wifihomelib.view.dialog.AlertDialogFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;

import java.util.List;

/**
 * 清理页面安装包清理列表
 */

public class ApkFileDetailFragment extends BaseFragment {
    @BindView(R2.id.iv_check_all)
    public ImageView mCheckIv;
    @BindView(R2.id.lay_content)
    public ViewGroup mContentLay;
    @BindView(R2.id.tv_delete)
    public TextView mDeleteTv;
    @BindView(R2.id.rcv_detail)
    public RecyclerView mDetailRcv;
    @BindView(R2.id.lay_empty)
    public ViewGroup mEmptyLay;
    @BindView(R2.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R2.id.tv_selected_count)
    public TextView mSelectedCountTv;
    /**
     * Formatted size of the current selection. It is null when nothing is selected, and then
     * confirmDelete does nothing.
     */
    public String selectedSizeText;

    public CleanGroupAdapter adapter;
    public CleanViewModel apkViewModel;
    /**
     * Its selectionChanged value is used only as a signal to recount the selection. The Boolean it
     * carries is ignored.
     */
    public CleanTabViewModel selectionViewModel;

    /**
     * Mirrors the check-all icon. onClick toggles from this value.
     */
    public boolean allChecked;

    public static ApkFileDetailFragment newInstance() {
        return new ApkFileDetailFragment();
    }

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);
        StatusBarUtil.setPaddingTop(getContext(), mHeaderView);
        initTitle();
        mHeaderView.setOnIconClickListener(new HeaderBackListener());
        // Both view models come from the activity, so their data is shared with other fragments of
        // that activity.
        apkViewModel = new ViewModelProvider(requireActivity()).get(CleanViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity()).get(CleanTabViewModel.class);
        // Any change to selectionChanged recomputes the selection summary, whatever the value. This
        // includes the false set at the end of loadApkList.
        selectionViewModel.selectionChanged.observe(this, new SelectionObserver());
        // Runs after the observer is registered, so the false value set inside it produces the
        // first selection summary.
        loadApkList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apk_detail;
    }

    public final void showContent(boolean hasRubbish) {
        // Exactly one of the content and empty layouts is visible at a time.
        mContentLay.setVisibility(hasRubbish ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(hasRubbish ? View.GONE : View.VISIBLE);
    }

    public final void confirmDelete() {
        // Requires the click throttle to pass and a selection text, which is set only when at
        // least one file is selected.
        if (SafeClickListener.getInstance().isAllowed() && !TextUtils.isEmpty(selectedSizeText)) {
            AlertDialogFragment.AlertDialogBuilder dialogBuilder
                    = new AlertDialogFragment.AlertDialogBuilder();
            dialogBuilder.setTitle(getString(R.string.cleaner_delete_confirm_title));
            dialogBuilder.setTips(getString(R.string.cleaner_delete_confirm_tips));
            dialogBuilder.setPositiveText(getString(R.string.cleaner_delete_size, selectedSizeText));
            AlertDialogFragment.show(getChildFragmentManager(), dialogBuilder,
                    new DeleteConfirmListener());
            LegacyStat.setChannel("click_clean_useless_apk").reportOldStats();
        }
    }

    public class DeleteConfirmListener extends AlertDialogFragment.AlertDialogListener {

        @Override
        public void onPositive() {
            // The throttle is checked again before the result screen opens.
            super.onPositive();
            if (SafeClickListener.getInstance().isAllowed()) {
                // Uses the activity's fragment manager and replaces whatever fills
                // fl_deep_clean_detail. Nothing is added to the back stack.
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
                // 3 is the apk file category
                transaction.replace(R.id.fl_deep_clean_detail, CleanResultFragment.newInstance(3));
                transaction.commit();
            }
        }
    }


    public final void loadApkList() {
        // Reads the current value once. Later changes to apkGroups do not rebind this list.
        List<CleanGroupData> groupDataList = apkViewModel.apkGroups.getValue();
        // A null value and an empty list both count as no rubbish.
        final boolean hasRubbish = groupDataList != null && !groupDataList.isEmpty();
        if (hasRubbish) {
            showContent(true);
            bindGroups(groupDataList);
        } else {
            showContent(false);
        }
        // setValue delivers to an active observer synchronously on the main thread.
        selectionViewModel.selectionChanged.setValue(false);
    }

    public final void initTitle() {
        mHeaderView.setTitle(getString(R.string.dc_apk_detail_title));
    }

    @OnClick({R2.id.lay_check_all, R2.id.tv_delete})
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.lay_check_all) {
            // Each tap flips the current check-all state.
            checkAll(!allChecked);
        } else if (id == R.id.tv_delete) {
            confirmDelete();
        }
    }

    public class HeaderBackListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View v) {
            // Removes only this fragment, without adding to the back stack.
            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(ApkFileDetailFragment.this);
            transaction.commit();
        }
    }

    public void updateCheckIcon(boolean newAllChecked) {
        this.allChecked = newAllChecked;
        mCheckIv.setImageResource(allChecked ?
                R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    public class SelectionObserver implements Observer<Boolean> {

        @Override
        public void onChanged(Boolean aBoolean) {
            // The Boolean value is ignored. Every emission triggers a full recount of category 3
            // selections.
            apkViewModel.countSelectedFiles(3, new SelectionCallback(this));
        }

        public void onSelectionChanged(int count, long selectedSize,
                                       boolean allSelected) {
            // A count of 0 disables delete at 40% alpha and clears selectedSizeText. A positive
            // count enables delete and labels it with the formatted size.
            if (count > 0) {
                selectedSizeText = SizeFormatter.format(selectedSize);
                mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSizeText));
                mDeleteTv.setEnabled(true);
                mDeleteTv.setAlpha(1f);
            } else {
                selectedSizeText = null;
                mDeleteTv.setText(R.string.cleaner_delete);
                mDeleteTv.setEnabled(false);
                mDeleteTv.setAlpha(0.4f);
            }
            mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
            // The check-all icon and flag follow whatever the count reports, so selecting every
            // file by hand also checks it.
            updateCheckIcon(allSelected);
        }
    }

    public final void bindGroups(List<CleanGroupData> groupDataList) {
        for (CleanGroupData group : groupDataList) {
            // Clears the flags on the groups and their children so the list always opens
            // unselected. Groups with a null child list are skipped.
            group.isselected(false);
            final List<CleanFileInfo> children = group.getCleanFileInfos();
            if (children != null) {
                for (CleanFileInfo child : children) {
                    child.isselected(false);
                }
            }
        }
        adapter = new CleanGroupAdapter(getActivity(), 3, groupDataList);
        mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 1, adapter));
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    public final void checkAll(boolean checkAll){
        updateCheckIcon(checkAll);
        // The view model's files are updated first. postValue then schedules the recount for later
        // on the main thread, so it sees the new state. The adapter rows are updated last.
        apkViewModel.setFilesSelected(3, checkAll);
        selectionViewModel.selectionChanged.postValue(checkAll);
        if (adapter != null) {
            adapter.selectAllGroups(checkAll);
        }
    }

}
