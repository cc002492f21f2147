/*
 * Lists leftover app residue from the activity-scoped CleanViewModel, lets the user select
 * entries, and opens a delete confirmation that leads to a result screen. onViewReady calls
 * loadResidueList, which reads the current value of rubbishApps once, unchecks every entry and
 * sets selectionChanged to false to trigger the first count. After that, each selectionChanged
 * emission asks the view model to count the checked apps. updateSelection then refreshes the
 * delete button, the count text and the check-all icon. The check-all click goes through
 * setAllChecked, which updates the view model before publishing the change.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.ResidueAdapter;
import app.base.BaseFragment;
import app.ui.click.SafeClickListener;
import app.file.SizeFormatter;
import app.lib.main.util.StatusBarUtil;
import app.core.lib.view.fragment.deepclean.CleanResultFragment;
import app.clean.viewmodel.CleanTabViewModel;
import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.R;
import com.box.wifihomelib.R2;
import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.view.dialog.AlertDialogFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import java.util.List;

public class ResidueDetailFragment extends BaseFragment {

    @BindView(R2.id.iv_check_all)
    public ImageView mCheckIv;
    @BindView(R2.id.tv_selected_count)
    public TextView mSelectedCountTv;
    @BindView(R2.id.tv_delete)
    public TextView mDeleteTv;
    @BindView(R2.id.rcv_detail)
    public RecyclerView mDetailRcv;
    @BindView(R2.id.tool_bar)
    public CommonHeaderView mHeaderView;

    @BindView(R2.id.lay_empty)
    public ViewGroup mEmptyLay;
    @BindView(R2.id.lay_content)
    public ViewGroup mContentLay;

    /**
     * Both view models come from requireActivity(), so they are shared with other fragments of the
     * same activity.
     */
    public CleanViewModel viewModel;
    public CleanTabViewModel actionViewModel;
    public RecyclerView.Adapter adapter;

    public boolean checked;
    /**
     * Formatted selected size, or null when nothing is selected; confirmDelete will not open the
     * dialog while this is empty.
     */
    public String sizeText;

    public static ResidueDetailFragment newInstance() {
        return new ResidueDetailFragment();
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);

        StatusBarUtil.setPaddingTop(getContext(), mHeaderView);
        initTitle();
        mHeaderView.setOnIconClickListener(new BackClickListener());

        viewModel = new ViewModelProvider(requireActivity()).get(CleanViewModel.class);
        actionViewModel = new ViewModelProvider(requireActivity()).get(CleanTabViewModel.class);
        // The observer is registered before loadResidueList sets selectionChanged, so that value,
        // or a later one, reaches it once the fragment is started and produces the first count.
        actionViewModel.selectionChanged.observe(this, new SelectionObserver());

        // The list is taken once from the current value; later changes to rubbishApps do not
        // refresh this screen.
        loadResidueList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_residue_detail;
    }

    /**
     * Passing true shows the list and hides the empty layout; passing false does the opposite.
     */
    public final void showContent(boolean show) {
        mContentLay.setVisibility(show ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public final void confirmDelete() {
        // The dialog opens only if SafeClickListener allows the click and sizeText is set.
        if (!SafeClickListener.getInstance().isAllowed()) {
            return;
        }
        if (TextUtils.isEmpty(sizeText)) {
            return;
        }
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
        builder.setTitle(getString(R.string.cleaner_delete_confirm_title));
        builder.setTips(getString(R.string.cleaner_delete_confirm_tips));
        builder.setPositiveText(getString(R.string.cleaner_delete_size, sizeText));
        AlertDialogFragment.show(getChildFragmentManager(), builder, new DeleteDialogListener());
    }

    public class DeleteDialogListener extends AlertDialogFragment.AlertDialogListener {
        @Override
        public void onPositive() {
            super.onPositive();
            // The click gate is consulted again for the confirm tap itself.
            if (!SafeClickListener.getInstance().isAllowed()) {
                return;
            }
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
            // Replaces the activity's fl_deep_clean_detail container with a result fragment
            // created with 4, where the repeat-file screen passes 5.
            ft.replace(R.id.fl_deep_clean_detail, CleanResultFragment.newInstance(4));
            ft.commit();
        }
    }

    public class SelectionObserver implements Observer<Boolean> {

        @Override
        public void onChanged(Boolean absent) {
            // The Boolean is ignored. Each emission reruns countCheckedApps with updateSelection
            // as its callback.
            viewModel.countCheckedApps(this::updateSelection);
        }

        /**
         * For example, 2 selected apps with selectedSize 2048 set sizeText to the formatted size,
         * enable the button and make it opaque. A count of 0 nulls sizeText, disables the button
         * and sets its alpha to 0.4.
         */
        public void updateSelection(int selectedCount, long selectedSize, boolean isAllChecked) {
            if (selectedCount > 0) {
                sizeText = SizeFormatter.format(selectedSize);
                mDeleteTv.setText(getString(R.string.cleaner_delete_size, sizeText));
                mDeleteTv.setEnabled(true);
                mDeleteTv.setAlpha(1f);
            } else {
                sizeText = null;
                mDeleteTv.setText(R.string.cleaner_delete);
                mDeleteTv.setEnabled(false);
                mDeleteTv.setAlpha(0.4f);
            }
            mSelectedCountTv.setText(getString(R.string.dc_residue_selected_count, selectedCount));
            // The icon follows the view model's isAllChecked rather than the last tap.
            updateCheckAll(isAllChecked);
        }
    }

    public final void loadResidueList() {
        List<AppRubbishInfo> rubbishApps = viewModel.rubbishApps.getValue();
        // For null or empty data, only the empty layout is shown and no adapter is set.
        if (rubbishApps != null && !rubbishApps.isEmpty()) {
            showContent(true);
            showResidues(rubbishApps);
        } else {
            showContent(false);
        }
        // Setting this value triggers the observer's first count even though every entry starts
        // unchecked.
        actionViewModel.selectionChanged.setValue(false);
    }

    public final void initTitle() {
        mHeaderView.setTitle(getString(R.string.dc_residue_detail_title));
    }

    public class BackClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View v) {
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.remove(ResidueDetailFragment.this);
            ft.commit();
        }
    }

    @OnClick({R2.id.lay_check_all, R2.id.tv_delete})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_check_all) {
            // The toggle starts from checked, which was last set by a count or a tap.
            setAllChecked(!checked);
        } else if (id == R.id.tv_delete) {
            confirmDelete();
        }
    }

    public void updateCheckAll(boolean checked) {
        this.checked = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    public final void showResidues(List<AppRubbishInfo> files) {
        for (AppRubbishInfo rubbish : files) {
            // Every entry is unchecked before display, so a non-empty list opens with nothing
            // selected.
            rubbish.ischecked(false);
        }
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ResidueAdapter(requireActivity(), files);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    /**
     * The view model's checked flags are set before selectionChanged fires, so the resulting count
     * reads the new state; selectAll is published for other observers in the activity.
     */
    public final void setAllChecked(boolean allChecked) {
        updateCheckAll(allChecked);
        viewModel.setAllAppsChecked(allChecked);
        actionViewModel.selectAll.setValue(allChecked);
        actionViewModel.selectionChanged.setValue(allChecked);
    }
}
