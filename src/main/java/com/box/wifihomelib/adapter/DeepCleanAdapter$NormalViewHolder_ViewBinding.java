/*
 * Wires a normal deep-clean row to its holder. The constructor stores the icon, size, subtitle and
 * title views on the holder and attaches a click listener on the row root that calls the holder's
 * onClick. unbind reverses both steps: it clears the view fields and detaches the listener, and it
 * may run only once.
 */
package com.box.wifihomelib.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.box.wifihomelib.R;

public class DeepCleanAdapter$NormalViewHolder_ViewBinding implements Unbinder {

  public DeepCleanAdapter.NormalViewHolder target;

  public View rootView;

  public DeepCleanAdapter$NormalViewHolder_ViewBinding(final DeepCleanAdapter.NormalViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The root view is kept in rootView so that unbind can later remove the listener set here.
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener forwards to the holder's onClick, which reports the row's category to the
        // view model.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeepCleanAdapter.NormalViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvSize = null;
    target.tvSubtitle = null;
    target.tvTitle = null;

    // Removing the listener releases the anonymous class that captured target, so the holder is no
    // longer reachable through the view.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
