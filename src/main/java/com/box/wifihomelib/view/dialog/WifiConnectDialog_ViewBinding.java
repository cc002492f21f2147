/*
 * Binds the Wi-Fi connect dialog. It stores the password field, the eye icon and the network name
 * view in the dialog's fields. The eye icon and the two buttons get debounced listeners that all
 * forward the tapped view to the single onClick, which tells them apart by id. unbind clears the
 * fields and listeners, and throws on a second call.
 */
package com.box.wifihomelib.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;

public class WifiConnectDialog_ViewBinding implements Unbinder {
  public WifiConnectDialog target;

  /**
   * Only the eye icon is both a field and a click target. The two buttons are held only here, so
   * that unbind can detach their listeners.
   */
  public View pwOpenView;
  public View noView;
  public View yesView;

  public WifiConnectDialog_ViewBinding(final WifiConnectDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not an EditText.
    target.mEtWifiPw = Utils.findRequiredViewAsType(source, R.id.et_wifi_pw, "field 'mEtWifiPw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_wifi_pw_open, "field 'mIvWifiPwOpen' and method 'onClick'");
    target.mIvWifiPwOpen = Utils.castView(view, R.id.iv_wifi_pw_open, "field 'mIvWifiPwOpen'", ImageView.class);
    pwOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the view on lets onClick branch on its id.
        target.onClick(p0);
      }
    });
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    // The buttons are only clicked, not stored on the dialog, so the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_wifi_no, "method 'onClick'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wifi_yes, "method 'onClick'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WifiConnectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtWifiPw = null;
    target.mIvWifiPwOpen = null;
    target.mTvWifiName = null;

    // Detaching the three listeners drops their references to the dialog.
    pwOpenView.setOnClickListener(null);
    pwOpenView = null;
    noView.setOnClickListener(null);
    noView = null;
    yesView.setOnClickListener(null);
    yesView = null;
  }
}
