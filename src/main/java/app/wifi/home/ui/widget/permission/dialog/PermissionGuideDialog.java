package app.wifi.home.ui.widget.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.box.wifihomelib.R;

/**
 * Asks to open a permission again after its settings page was left without it: the button
 * confirms, back or a tap beside it cancels.
 */
public class PermissionGuideDialog extends Dialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public PermissionGuideDialog(Activity activity, final Callback callback) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_guide);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnCancelListener(dialog -> callback.onCancel());
        findViewById(R.id.tv_action).setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
    }
}
