/*
 * Shows the scanned files of one type from the activity-scoped CleanViewModel, lets the user
 * select them, and leads to CleanResultFragment for deletion. The type is the int passed to
 * newInstance, and it picks images, videos, audio or documents. onViewReady reads the arguments,
 * fetches both view models, observes CleanTabViewModel.selectionChanged and loads the list. Any
 * change to selectionChanged makes SelectionObserver recount the selection through
 * CleanViewModel.countSelectedFiles. That includes the false set at load and the value set by
 * select-all. sizeText gates the delete confirmation, so the dialog and the result page only
 * follow a non-empty selection.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CleanGroupAdapter;
import app.adapter.CleanFileAdapter;
import app.base.BaseFragment;
import app.core.lib.view.fragment.deepclean.CleanResultFragment;
import app.core.home.ui.page.deepclean.FileSelectionCallback;
import app.ui.click.SafeClickListener;
import app.file.SizeFormatter;
import app.lib.main.util.StatusBarUtil;
import app.clean.viewmodel.CleanTabViewModel;
import app.clean.viewmodel.CleanViewModel;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.CleanFileInfo;
import com.box.wifihomelib.view.dialog.AlertDialogFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;

import java.util.List;

public class DeepFileDetailFragment extends BaseFragment {
  public CleanTabViewModel fileViewModel;
  public @BindView(R.id.iv_check_all) ImageView mCheckIv;
  public @BindView(R.id.lay_content) ViewGroup mContentLay;
  public @BindView(R.id.tv_delete) TextView mDeleteTv;
  public @BindView(R.id.rcv_detail) RecyclerView mDetailRcv;
  public @BindView(R.id.lay_empty) ViewGroup mEmptyLay;
  public @BindView(R.id.tool_bar) CommonHeaderView mHeaderView;
  public @BindView(R.id.tv_selected_count) TextView mSelectedCountTv;
  public CleanViewModel cleanViewModel;
  /**
   * Type code read from the arguments in onViewReady. loadFileList, showFileList, setAllChecked,
   * the selection count and CleanResultFragment all use it.
   */
  public int fileType;
  /**
   * Mirror of the select-all icon. A click on lay_check_all toggles from this value.
   */
  public boolean checked;
  /**
   * Formatted size of the current selection, or null when updateSelection saw nothing selected.
   * showDeleteConfirm does nothing while it is null or empty.
   */
  public String sizeText;

  /**
   * The argument keys written here must match the ones read in onViewReady.
   */
  public static DeepFileDetailFragment newInstance(String title, int fileType) {
    Bundle args = new Bundle();
    args.putString("args_title", title);
    args.putInt("args_file_type", fileType);
    DeepFileDetailFragment fragment = new DeepFileDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_deep_file_detail;
  }

  public void setChecked(boolean isChecked) {
    this.checked = isChecked;
    mCheckIv.setImageResource(isChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
  }

  /**
   * 删除的二次确认
   */
  public final void showDeleteConfirm() {
    // Both checks must pass. With nothing selected sizeText is null, so the dialog never opens,
    // and the positive button reuses the same sizeText.
    if (SafeClickListener.getInstance().isAllowed() && !TextUtils.isEmpty(sizeText)) {
      AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
      builder.setTitle(getString(R.string.cleaner_delete_confirm_title));
      builder.setTips(getString(R.string.cleaner_delete_confirm_tips));
      builder.setPositiveText(getString(R.string.cleaner_delete_size, sizeText));
      AlertDialogFragment.show(getChildFragmentManager(), builder, new DeleteConfirmListener());
    }
  }

  /**
   * Reached through the debounced listeners that the binding class sets on lay_check_all and
   * tv_delete.
   */
  @OnClick public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.lay_check_all) {
      setAllChecked(!checked);
    } else if (id == R.id.tv_delete) {
      showDeleteConfirm();
    }
  }

  public final void setContentVisible(boolean show) {
    mContentLay.setVisibility(show ? View.VISIBLE : View.GONE);
    mEmptyLay.setVisibility(show ? View.GONE : View.VISIBLE);
  }

  @Override public void onViewReady(View view) {
    super.onViewReady(view);
    StatusBarUtil.setPaddingTop(getContext(), mHeaderView);
    String title = getArguments().getString("args_title");
    fileType = getArguments().getInt("args_file_type");

    mHeaderView.setTitle(title);
    mHeaderView.setOnIconClickListener(new BackClickListener());

    // Both view models come from the activity, so this page shares CleanViewModel's lists and
    // selection flags with DeepFuncView in the same activity.
    cleanViewModel = new ViewModelProvider(requireActivity()).get(CleanViewModel.class);
    fileViewModel = new ViewModelProvider(requireActivity()).get(CleanTabViewModel.class);
    // Observed with this fragment as the lifecycle owner, so recounts stop once the fragment is
    // destroyed.
    fileViewModel.selectionChanged.observe(this, new SelectionObserver());

    loadFileList(fileType);
  }

  // 6 音乐, 7 视频, 8 文档, 9 图片
  public final void loadFileList(int fileType) {
    // Each list is read once, and later changes to it do not refresh this page. A type outside 6
    // to 9 leaves list null and shows the empty layout.
    List<CleanFileInfo> list = null;
    switch (fileType) {
      case 9:
        list = cleanViewModel.imageFiles.getValue();
        break;
      case 8:
        list = cleanViewModel.documentFiles.getValue();
        break;
      case 6:
        list = cleanViewModel.audioFiles.getValue();
        break;
      case 7:
        list = cleanViewModel.videoFiles.getValue();
        break;
    }
    if (list == null || list.isEmpty()) {
      setContentVisible(false);
    } else {
      setContentVisible(true);
      showFileList(list);
    }
    // Setting false fires SelectionObserver once the fragment is active. It recounts so the button
    // and counter match the selection already stored in the view model.
    fileViewModel.selectionChanged.setValue(false);
  }

  public final void showFileList(List<CleanFileInfo> list) {
    switch (fileType) {
      case 7:
      case 9:
        // Videos and images are sorted, then grouped by date, and shown in a three-column grouped
        // grid.
        CleanGroupAdapter groupAdapter = new CleanGroupAdapter(
            requireActivity(), fileType,
            cleanViewModel.groupFilesByDate(cleanViewModel.sortFilesByDate(list)));
        mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, groupAdapter));
        // With no item animator, changed items redraw without an animation.
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(groupAdapter);
        break;
      case 8:
      case 6:
        // Documents and audio use a flat vertical list of the list as read, without sorting.
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        CleanFileAdapter adapter = new CleanFileAdapter(requireActivity(), list);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
        break;
    }
  }

  /**
   * 设置全选
   */
  public final void setAllChecked(boolean checked) {
    // The icon, the per-file flags for fileType and selectAll are set first. selectionChanged
    // comes last, so the recount it triggers runs after the flags change.
    setChecked(checked);
    cleanViewModel.setFilesSelected(fileType,checked);
    fileViewModel.selectAll.setValue(checked);
    fileViewModel.selectionChanged.setValue(checked);
  }

  public class BackClickListener extends CommonHeaderView.OnIconClickListener {

    @Override public void onIconClick(View v) {
      // Removes only this fragment from its parent manager, with no back-stack entry.
      FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
      transaction.remove(DeepFileDetailFragment.this);
      transaction.commit();
    }
  }

  public class SelectionObserver implements Observer<Boolean> {
    /**
     * The Boolean is ignored, and any change recounts for fileType.
     */
    @Override public void onChanged(Boolean aBoolean) {
      //文件选中事件
      cleanViewModel.countSelectedFiles(fileType,new FileSelectionCallback(this));
    }

    /**
     * Example: selectCount 0 sets sizeText to null, shows the plain delete label and disables the
     * button at alpha 0.4. Any count above 0 formats selectSize into sizeText and enables the
     * button at full opacity. checked sets the select-all icon either way.
     */
    public void updateSelection(int selectCount,long selectSize,boolean checked) {
      if(selectCount > 0) {
        sizeText = SizeFormatter.format(selectSize);
        mDeleteTv.setText(getString(R.string.cleaner_delete_size,sizeText));
        mDeleteTv.setEnabled(true);
        mDeleteTv.setAlpha(1.0f);
      } else {
        sizeText = null;
        mDeleteTv.setText(R.string.cleaner_delete);
        mDeleteTv.setEnabled(false);
        mDeleteTv.setAlpha(0.4f);
      }
      mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, selectCount));
      setChecked(checked);
    }

  }

  public class DeleteConfirmListener extends AlertDialogFragment.AlertDialogListener {
    @Override public void onPositive() {
      super.onPositive();
      // Acts only if SafeClickListener accepts this click too. The result page takes this page's place
      // in fl_deep_clean_detail and gets the same fileType.
      if (SafeClickListener.getInstance().isAllowed()) {
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager()
            .beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        transaction.replace(R.id.fl_deep_clean_detail, CleanResultFragment.newInstance(fileType));
        transaction.commit();
      }
    }
  }
}
