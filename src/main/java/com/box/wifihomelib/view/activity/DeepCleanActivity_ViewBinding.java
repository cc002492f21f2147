package com.box.wifihomelib.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.box.wifihomelib.R;

/**
 * Binds im_close. unbind() nulls it and throws if called twice, hence the activity's null checks on
 * im_close.
 */
public class DeepCleanActivity_ViewBinding implements Unbinder {
   public DeepCleanActivity target;

   public DeepCleanActivity_ViewBinding(DeepCleanActivity target, View source) {
      this.target = target;

      target.im_close = Utils.findRequiredViewAsType(source, R.id.im_close, "field 'im_close'", ImageView.class);
   }

   @Override
   public void unbind() {
      DeepCleanActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.im_close = null;
   }
}
