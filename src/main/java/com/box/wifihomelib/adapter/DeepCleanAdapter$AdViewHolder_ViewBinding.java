/*
 * Looks up the ad row's container view by id in the inflated row and stores it on the holder;
 * unbind drops that reference again.
 */
package com.box.wifihomelib.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.box.wifihomelib.R;

public class DeepCleanAdapter$AdViewHolder_ViewBinding implements Unbinder {

  public DeepCleanAdapter.AdViewHolder target;


  public DeepCleanAdapter$AdViewHolder_ViewBinding(DeepCleanAdapter.AdViewHolder target, View source) {
    this.target = target;

    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DeepCleanAdapter.AdViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
  }
}
