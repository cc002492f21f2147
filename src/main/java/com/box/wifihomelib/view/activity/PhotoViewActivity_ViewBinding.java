package com.box.wifihomelib.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binds the header and photo view by id. unbind() may run once, clearing both fields, and a second call
 * throws IllegalStateException.
 */
public class PhotoViewActivity_ViewBinding implements Unbinder {
   public PhotoViewActivity target;

   public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
      this.target = target;

      target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
      target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
   }

   @Override
   public void unbind() {
      PhotoViewActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mHeaderView = null;
      target.mPhotoView = null;
   }
}
