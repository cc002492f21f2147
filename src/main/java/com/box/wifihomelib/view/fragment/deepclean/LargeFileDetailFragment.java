/*
 * Shows large files in tabs backed by LargeFilePagerAdapter. It has the same select-all,
 * selected-count and delete-confirmation flow as DeepFileDetailFragment, but fixed to type 1.
 * onViewReady fetches the activity-scoped view models, follows largeFiles to switch between the
 * empty and content layouts, observes selectionChanged and then sets up the tabs. Each
 * selectionChanged change recounts type 1 through countSelectedFiles. A non-empty sizeText is
 * needed before the confirmation can lead to CleanResultFragment.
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

import androidx.viewpager2.widget.ViewPager2;

import app.adapter.LargeFilePagerAdapter;
import app.base.BaseFragment;
import app.core.home.ui.page.deepclean.ContentVisibilityObserver;
import app.core.lib.view.fragment.deepclean.CleanResultFragment;
import app.core.home.ui.page.deepclean.LargeSelectionCallback;
import app.core.home.ui.page.deepclean.TabConfigurator;
import app.ui.click.SafeClickListener;
import app.file.SizeFormatter;
import app.lib.main.util.StatusBarUtil;
import app.clean.viewmodel.CleanTabViewModel;
import app.clean.viewmodel.CleanViewModel;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.dialog.AlertDialogFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class LargeFileDetailFragment extends BaseFragment {
  public CleanTabViewModel fileViewModel;
  public @BindView(R.id.iv_check_all) ImageView mCheckIv;
  public @BindView(R.id.lay_content) ViewGroup mContentLay;
  public @BindView(R.id.vp2_content) ViewPager2 mContentVp2;
  public @BindView(R.id.tv_delete) TextView mDeleteTv;
  public @BindView(R.id.lay_empty) ViewGroup mEmptyLay;
  public @BindView(R.id.tab_head) TabLayout mHeadTab;
  public @BindView(R.id.tool_bar) CommonHeaderView mHeaderView;
  public @BindView(R.id.tv_selected_count) TextView mSelectedCountTv;
  public CleanViewModel cleanViewModel;
  /**
   * Mirror of the select-all icon. Tapping lay_check_all toggles from it.
   */
  public boolean checked;
  /**
   * Null whenever the last updateSelection saw no selected file. It blocks showDeleteConfirm while
   * null or empty.
   */
  public String sizeText;

  @Override public int getLayoutId() {
    return R.layout.fragment_large_file_detail;
  }

  @Override public void onViewReady(View view) {
    super.onViewReady(view);
    StatusBarUtil.setPaddingTop(getContext(), mHeaderView);
    mHeaderView.setOnIconClickListener(new BackClickListener());

    cleanViewModel = new ViewModelProvider(requireActivity()).get(CleanViewModel.class);
    // Unlike DeepFileDetailFragment, the choice between empty and content follows largeFiles
    // through ContentVisibilityObserver, not a one-time check.
    cleanViewModel.largeFiles.observe(this, new ContentVisibilityObserver(this));

    fileViewModel = new ViewModelProvider(requireActivity()).get(CleanTabViewModel.class);
    fileViewModel.selectionChanged.observe(this, new SelectionObserver());
    setupTabs();
  }

  /**
   * 删除的二次确认
   */
  public final void showDeleteConfirm() {
    // The dialog only opens with a non-empty sizeText, so with nothing selected no dialog appears.
    if (SafeClickListener.getInstance().isAllowed() && !TextUtils.isEmpty(sizeText)) {
      AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
      builder.setTitle(getString(R.string.cleaner_delete_confirm_title));
      builder.setTips(getString(R.string.cleaner_delete_confirm_tips));
      builder.setPositiveText(getString(R.string.cleaner_delete_size, sizeText));
      AlertDialogFragment.show(getChildFragmentManager(), builder, new DeleteConfirmListener());
    }
  }

  public final void setupTabs() {
    // Set to false before the pages exist, which makes SelectionObserver count once the fragment
    // is active. The button and counter then start in step with the view model.
    fileViewModel.selectionChanged.setValue(false);
    mContentVp2.setAdapter(new LargeFilePagerAdapter(requireActivity()));
    // attach links the tab strip to the pager. Tab labels come through TabConfigurator, which is
    // given this fragment.
    new com.google.android.material.tabs.TabLayoutMediator(mHeadTab, mContentVp2, new TabConfigurator(this)).attach();
  }

  @OnClick public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.lay_check_all) {
      setAllChecked(!checked);
    } else if (id == R.id.tv_delete) {
      showDeleteConfirm();
    }
  }

  public void setChecked(boolean isChecked) {
    this.checked = isChecked;
    mCheckIv.setImageResource(isChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
  }

  /**
   * A null or empty list shows the empty layout, and any item shows the content layout and hides
   * the empty one.
   */
  public void updateContentVisibility(List list) {
    if (list == null || list.isEmpty()) {
      mContentLay.setVisibility(View.GONE);
      mEmptyLay.setVisibility(View.VISIBLE);
    } else {
      mContentLay.setVisibility(View.VISIBLE);
      mEmptyLay.setVisibility(View.GONE);
    }
  }

  /**
   * Label for the tab at position, taken from CleanTabViewModel.getTabName.
   */
  public void configureTab(TabLayout.Tab tab, int position) {
    tab.setText(fileViewModel.getTabName(position));
  }

  /**
   * 设置全选
   */
  public final void setAllChecked(boolean checked) {
    setChecked(checked);
    // This type 1 must match the one in countSelectedFiles and CleanResultFragment below. Changing
    // only one would select, count and delete different sets.
    cleanViewModel.setFilesSelected(1,checked);
    fileViewModel.selectAll.setValue(checked);
    // Set last, so the recount it triggers follows the new flags.
    fileViewModel.selectionChanged.setValue(checked);
  }

  public class BackClickListener extends CommonHeaderView.OnIconClickListener {
    /**
     * Removes only this fragment from its parent manager, with no back-stack entry.
     */
    @Override public void onIconClick(View v) {
      FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
      transaction.remove(LargeFileDetailFragment.this);
      transaction.commit();
    }
  }

  public class SelectionObserver implements Observer<Boolean> {
    /**
     * The value is ignored, and every change recounts type 1.
     */
    @Override public void onChanged(Boolean aBoolean) {
      cleanViewModel.countSelectedFiles(1,new LargeSelectionCallback(this));
    }

    /**
     * Example: count 2 formats size into sizeText and enables the button at full opacity. Count 0
     * clears sizeText and disables the button at alpha 0.4. checked sets the select-all icon
     * either way.
     */
    public void updateSelection(int count,long size,boolean checked) {
      if(count > 0) {
        sizeText = SizeFormatter.format(size);
        mDeleteTv.setText(getString(R.string.cleaner_delete_size,sizeText));
        mDeleteTv.setEnabled(true);
        mDeleteTv.setAlpha(1.0f);
      } else {
        sizeText = null;
        mDeleteTv.setText(R.string.cleaner_delete);
        mDeleteTv.setEnabled(false);
        mDeleteTv.setAlpha(0.4f);
      }
      mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
      setChecked(checked);
    }
  }

  public class DeleteConfirmListener extends AlertDialogFragment.AlertDialogListener {
    @Override public void onPositive() {
      super.onPositive();
      // Acts only if SafeClickListener accepts this click too. The result page takes this page's place
      // in fl_deep_clean_detail.
      if (SafeClickListener.getInstance().isAllowed()) {
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager()
            .beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        transaction.replace(R.id.fl_deep_clean_detail, CleanResultFragment.newInstance(1));
        transaction.commit();
      }
    }
  }

}
