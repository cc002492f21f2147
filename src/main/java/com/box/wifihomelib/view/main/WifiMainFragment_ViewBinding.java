/*
 * Binds WifiMainFragment's five view fields to the inflated layout and routes clicks on the
 * permissions icon to gotoPermissions; unbind clears both.
 */
package com.box.wifihomelib.view.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;

public class WifiMainFragment_ViewBinding implements Unbinder {
    public WifiMainFragment target;

    public View permissionsView;

    public WifiMainFragment_ViewBinding(final WifiMainFragment target, View source) {
        this.target = target;

        target.mExtraFunctionsFragment = Utils.findRequiredViewAsType(source, R.id.fragment_wifi_extra_functions, "field 'mExtraFunctionsFragment'", ViewGroup.class);
        target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);

        View view;
        // The icon is looked up once and then used both as the typed field and as the click
        // target; castView checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_permissions, "field 'mIvPermissions' and method 'gotoPermissions'");
        target.mIvPermissions = Utils.castView(view, R.id.iv_permissions, "field 'mIvPermissions'", ImageView.class);
        permissionsView = view;
        // The debouncing listener drops a click that comes before the previous one has reset, so
        // quick taps do not open the permissions screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoPermissions();
            }
        });

        target.mTvAppSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_app_subtitle, "field 'mTvAppSubtitle'", TextView.class);
        // Bound as a plain View with no type check, because updateTitleBg only sets its
        // background.
        target.layoutMainTopTitmeBg = Utils.findRequiredView(source, R.id.layout_main_top_titme_bg, "field 'layoutMainTopTitmeBg'");
    }

    @Override
    public void unbind() {
        WifiMainFragment target = this.target;
        // Binding can be released only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExtraFunctionsFragment = null;
        target.mTvAppName = null;
        target.mIvPermissions = null;
        target.mTvAppSubtitle = null;

        target.layoutMainTopTitmeBg = null;

        // Clearing the listener stops the icon from keeping a path back to the fragment after
        // unbind.
        permissionsView.setOnClickListener(null);
        permissionsView = null;
    }
}
