/*
 * Shows a full-width confirmation dialog at the bottom of the screen, with a title, a tip and two
 * buttons. Their texts and the cancel behaviour come from an AlertDialogBuilder. show stores the
 * builder as a JSON string in the fragment arguments and keeps the listener in a field. setupViews
 * later parses that JSON back and fills the views, keeping the layout's own text for any empty
 * builder field. Each button calls its listener method and then dismisses, and dismissal drops the
 * listener.
 */
package com.box.wifihomelib.view.dialog;

import androidx.fragment.app.FragmentManager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseDialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.JsonUtils;

import com.box.wifihomelib.R;

public class AlertDialogFragment extends BaseDialogFragment {

  @BindView(R.id.tv_no)
  public TextView mNegativeTv;
  @BindView(R.id.tv_yes)
  public TextView mPositiveTv;
  @BindView(R.id.tv_tips)
  public TextView mTipsTv;
  @BindView(R.id.tv_title)
  public TextView mTitleTv;

  /**
   * Parsed from the arguments in setupViews. It is null until then, and also if parsing yields
   * null.
   */
  public AlertDialogBuilder builder;
  /**
   * Held only in memory, not in the arguments, and cleared on dismiss.
   */
  public AlertDialogListener listener;

  /**
   * The builder must be set before show, because setupViews reads it back from the arguments.
   */
  public static void show(FragmentManager fragmentManager, AlertDialogBuilder builder,
      AlertDialogListener listener) {
    AlertDialogFragment dialog = new AlertDialogFragment();
    dialog.setBuilder(builder);
    dialog.setListener(listener);
    dialog.show(fragmentManager);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_alert;
  }

  @Override
  public int getWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  public int getGravity() {
    return Gravity.BOTTOM;
  }

  @Override
  public int getAnimationStyle() {
    return R.style.CustomBottomDialogAnim;
  }

  @Override
  public boolean isCancelableOnTouchOutside() {
    // Returns false when no builder has been parsed yet, so touches outside do not close the
    // dialog.
    return  (builder != null && builder.cancelable);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Clearing the listener means no button callback can reach it after dismissal.
    if (this.listener != null) {
      this.listener = null;
    }
  }

  @OnClick
  public void onNegativeClick() {
    // The listener is optional. With none set, the button just dismisses.
    if (this.listener != null) {
      this.listener.onNegative();
    }
    dismiss();
  }

  @OnClick
  public void onPositiveClick() {
    if (this.listener != null) {
      this.listener.onPositive();
    }
    dismiss();
  }

  // The builder travels through the arguments as JSON
  public void setBuilder(AlertDialogBuilder builder) {
    // Replaces any existing arguments with a new bundle that holds only the builder JSON.
    Bundle args = new Bundle();
    args.putString("key_builder", JsonUtils.toJson(builder));
    setArguments(args);
  }

  public void setListener(AlertDialogListener listener) {
    this.listener = listener;
  }

  @Override
  public void setupViews(View view) {

    Bundle bundle = getArguments();
    // Needs setBuilder to have run first, since that call creates the arguments bundle read here.
    builder = JsonUtils.fromJson(bundle.getString("key_builder"), AlertDialogBuilder.class);

    if (builder != null) {
      // Empty or null texts are skipped, so the layout's default text stays.
      if (!TextUtils.isEmpty(builder.title)) {
        mTitleTv.setText(builder.title);
      }
      if (!TextUtils.isEmpty(builder.tips)) {
        mTipsTv.setText(builder.tips);
      }
      if (!TextUtils.isEmpty(builder.negativeText)) {
        mNegativeTv.setText(builder.negativeText);
      }
      if (!TextUtils.isEmpty(builder.positiveText)) {
        mPositiveTv.setText(builder.positiveText);
      }

      // Applies the builder's flag to whether the dialog can be cancelled at all, not only by
      // outside touches.
      setCancelable(builder.cancelable);
    }

  }

  public static class AlertDialogBuilder {

    public String title;
    public String tips;
    public String negativeText;
    public String positiveText;

    /**
     * Defaults to true. There is no setter, so callers assign the field directly.
     */
    public boolean cancelable = true;

    public AlertDialogBuilder setNegativeText(String negativeText) {
      this.negativeText = negativeText;
      return this;
    }

    public AlertDialogBuilder setPositiveText(String positiveText) {
      this.positiveText = positiveText;
      return this;
    }

    public AlertDialogBuilder setTips(String tips) {
      this.tips = tips;
      return this;
    }

    public AlertDialogBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

  }

  /**
   * Both callbacks do nothing by default, so callers override only the ones they need.
   */
  public static class AlertDialogListener {
    public void onNegative() {
    }

    public void onPositive() {
    }
  }
}
