/*
 * Shows a full-width dialog in the centre of the screen that asks the user to open a permission.
 * Tapping the action marks the permission as opened, records a stat and opens the system settings
 * page for the code from PermissionHelper. It then starts a repair guide screen and dismisses. On
 * any dismissal the dialog logs the flag and saves a preference that it was shown. If the action
 * was not tapped, it also posts a showWidgetGuide event and records an abandon stat.
 */
package com.box.wifihomelib.view.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseDialogFragment;
import app.stat.LegacyStat;
import app.ui.permission.helper.PermissionHelper;

import butterknife.OnClick;

import core.log.Logger;
import app.util.SpUtils;
import com.box.wifihomelib.utils.rxbus.RxBus;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.permissionrepair.view.MobilePermissionRepairGuideActivity;

public class PermissionDialog extends BaseDialogFragment {
    /**
     * Set only by the action button. onDismiss reads it to tell acceptance apart from any other
     * dismissal.
     */
    public boolean permissionOpened = false;

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        LegacyStat.setChannel("permission_detain_show").reportOldStats();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission_guide;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @OnClick
    public void onActionClick() {
        // Set before dismiss, so the onDismiss that follows sees it as true.
        permissionOpened = true;
        LegacyStat.setChannel("click_permission_detain_open").reportOldStats();
        int permissionCode = PermissionHelper.getPermissionCode();

        // The settings page and the guide screen are both started from the dialog's context before
        // it closes.
        PermissionHelper.openPermissionSetting(getContext(), permissionCode);
        MobilePermissionRepairGuideActivity.start(getContext(), 2, 0);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.debug("DEV", "ispermisionopen:" + permissionOpened);
        // Written on every dismissal, whether or not the action was tapped.
        SpUtils.putBoolean("permission_detain_show", true);
        // The user left without opening the permission settings
        if (!permissionOpened) {
            RxBus.getInstance().post("showWidgetGuide", true);
            LegacyStat.setChannel("click_permission_detain_abandon").reportOldStats();
        }
    }
}
