package app.wifi.home.ui.widget.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.box.wifihomelib.R;

/**
 * Tells why the repair screen asks for its permissions; "Got it" closes it. With
 * cancelOnTouchOutside a tap beside it closes it too.
 */
public class PermissionPopupDialog extends Dialog {

    public PermissionPopupDialog(Activity activity, boolean cancelOnTouchOutside) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        findViewById(R.id.tv_action).setOnClickListener(v -> dismiss());
    }
}
