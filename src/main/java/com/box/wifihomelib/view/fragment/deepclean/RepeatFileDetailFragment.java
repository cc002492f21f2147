/*
 * Shows groups of repeated files from the activity-scoped CleanViewModel, tracks the selection,
 * and leads to a delete confirmation. onViewReady observes repeatGroups, which switches between
 * the empty and content layouts and rebuilds the adapter. It also observes
 * CleanTabViewModel.selectionChanged, which asks the view model to recount the selected groups and
 * then refreshes the delete button, the count text and the check-all icon. Both the check-all row
 * and showGroups go through setAllChecked, which updates the view model's selection and then
 * publishes selectAll and selectionChanged, so a recount follows each bulk change. Confirming the
 * dialog replaces the detail container with a CleanResultFragment.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.RepeatGroupAdapter;
import app.base.BaseFragment;
import app.ui.click.SafeClickListener;
import app.file.SizeFormatter;
import app.lib.main.util.StatusBarUtil;
import app.core.lib.view.fragment.deepclean.CleanResultFragment;
import app.clean.viewmodel.CleanTabViewModel;
import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.R;
import com.box.wifihomelib.R2;
import com.box.wifihomelib.entity.CleanGroupData;
import com.box.wifihomelib.view.dialog.AlertDialogFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;

import java.util.List;

public class RepeatFileDetailFragment extends BaseFragment {

    @BindView(R2.id.lay_empty)
    public ViewGroup mEmptyLay;
    @BindView(R2.id.lay_content)
    public ViewGroup mContentLay;

    @BindView(R2.id.iv_check_all)
    public ImageView mCheckIv;
    @BindView(R2.id.tv_selected_count)
    public TextView mSelectedCountTv;
    @BindView(R2.id.tv_delete)
    public TextView mDeleteTv;

    @BindView(R2.id.tool_bar)
    public CommonHeaderView mHeaderView;

    @BindView(R2.id.rcv_detail)
    public RecyclerView mRecyclerView;
    public RepeatGroupAdapter adapter;

    /**
     * Mirrors the check-all icon. A check-all tap flips this value, and updateCheckAll rewrites it
     * whenever a recount reports isAllChecked.
     */
    public boolean checked;
    /**
     * Formatted size of the current selection, or null when nothing is selected; confirmDelete
     * treats an empty value as nothing to delete.
     */
    public String selectedSize;

    public CleanViewModel viewModel;
    public CleanTabViewModel actionViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_repeat_file_detail;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);

        StatusBarUtil.setPaddingTop(requireActivity(), mHeaderView);

        // The back icon removes this fragment through its parent manager rather than popping a
        // back stack entry.
        mHeaderView.setOnIconClickListener(new BackClickListener());

        viewModel = new ViewModelProvider(requireActivity()).get(CleanViewModel.class);
        viewModel.repeatGroups.observe(this, new GroupDataObserver());

        actionViewModel = new ViewModelProvider(requireActivity()).get(CleanTabViewModel.class);
        // Both models are scoped to the activity, so a selectionChanged value set anywhere in the
        // activity also triggers a recount here.
        actionViewModel.selectionChanged.observe(this, new SelectionObserver());
    }

    public class BackClickListener extends CommonHeaderView.OnIconClickListener {

        @Override
        public void onIconClick(View v) {
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.remove(RepeatFileDetailFragment.this);
            ft.commit();
        }
    }

    public class GroupDataObserver implements Observer<List<CleanGroupData>> {
        @Override
        public void onChanged(List<CleanGroupData> allGroups) {
            if (allGroups == null || allGroups.isEmpty()) {
                mContentLay.setVisibility(View.GONE);
                mEmptyLay.setVisibility(View.VISIBLE);
            } else {
                mContentLay.setVisibility(View.VISIBLE);
                mEmptyLay.setVisibility(View.GONE);
                // showGroups runs only for non-empty data and ends by selecting every group, so
                // each new emission resets the selection to all checked.
                showGroups(allGroups);
            }
        }
    }

    public class SelectionObserver implements Observer<Boolean> {

        @Override
        public void onChanged(Boolean absent) {
            // The Boolean is ignored. Every emission recomputes the selection through
            // countCheckedGroups.
            viewModel.countCheckedGroups(this::updateSelection);
        }

        /**
         * Receives the recount from countCheckedGroups. For example, 3 selected groups totalling
         * 1048576 bytes give an enabled, opaque button whose text includes the formatted size. A
         * count of 0 nulls selectedSize, disables the button and fades it to alpha 0.4.
         */
        public void updateSelection(int selectedCount, long selectedBytes, boolean isAllChecked) {
            if (selectedCount > 0) {
                selectedSize = SizeFormatter.format(selectedBytes);
                mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                mDeleteTv.setEnabled(true);
                mDeleteTv.setAlpha(1f);
            } else {
                selectedSize = null;
                mDeleteTv.setText(R.string.cleaner_delete);
                mDeleteTv.setEnabled(false);
                mDeleteTv.setAlpha(0.4f);
            }
            mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, selectedCount));
            // The icon and the checked field follow the view model's result rather than the last
            // tap.
            RepeatFileDetailFragment.this.updateCheckAll(isAllChecked);
        }
    }

    @OnClick({R2.id.lay_check_all, R2.id.tv_delete})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_check_all) {
            // The toggle starts from the last known state, so after a recount that reported not
            // all checked, a tap selects everything.
            setAllChecked(!checked);
        } else if (id == R.id.tv_delete) {
            confirmDelete();
        }
    }

    /**
     * The icon and the view model's selection are updated before selectionChanged is set, so the
     * recount that selectionChanged triggers reads the new selection.
     */
    public final void setAllChecked(boolean allChecked) {
        updateCheckAll(allChecked);
        viewModel.setAllGroupsSelected(allChecked);
        // selectAll is published for other observers of CleanTabViewModel; nothing in this class
        // reads it.
        actionViewModel.selectAll.setValue(allChecked);
        actionViewModel.selectionChanged.setValue(allChecked);
    }

    public final void confirmDelete() {
        // The dialog opens only if SafeClickListener allows the click and a selection size is set.
        if (!SafeClickListener.getInstance().isAllowed()) {
            return;
        }
        // selectedSize is null whenever the last recount found nothing selected, and also before
        // any recount has run.
        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
        builder.setTitle(getString(R.string.cleaner_delete_confirm_title));
        builder.setTips(getString(R.string.cleaner_delete_confirm_tips));
        // The positive button repeats the size shown on the delete button.
        builder.setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.show(getChildFragmentManager(), builder, new DeleteConfirmListener());
    }

    public class DeleteConfirmListener extends AlertDialogFragment.AlertDialogListener {

        @Override
        public void onPositive() {
            super.onPositive();
            // The click gate is checked again for the confirm tap itself.
            if (!SafeClickListener.getInstance().isAllowed()) {
                return;
            }
            // The result screen replaces whatever is in the activity's fl_deep_clean_detail
            // container, and it is created with the argument 5.
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
            ft.replace(R.id.fl_deep_clean_detail, CleanResultFragment.newInstance(5));
            ft.commit();
        }
    }

    public void updateCheckAll(boolean checked) {
        this.checked = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    public void showGroups(List<CleanGroupData> groups) {
        adapter = new RepeatGroupAdapter(requireActivity(), groups);
        // The grid uses 4 spans, and the layout manager receives the adapter together with the
        // span count.
        mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 4, adapter));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        setAllChecked(true);
    }

}
