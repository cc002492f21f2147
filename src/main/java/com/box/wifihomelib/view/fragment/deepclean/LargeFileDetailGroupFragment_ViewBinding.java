/*
 * Binds the fragment's mDetailRcv to the rcv_detail view in source and clears that field in
 * unbind; because target is nulled first, a second unbind call throws.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;

public class LargeFileDetailGroupFragment_ViewBinding implements Unbinder {
  public LargeFileDetailGroupFragment target;

  public LargeFileDetailGroupFragment_ViewBinding(LargeFileDetailGroupFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if rcv_detail is absent or is not a RecyclerView.
    target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LargeFileDetailGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRcv = null;
  }
}
