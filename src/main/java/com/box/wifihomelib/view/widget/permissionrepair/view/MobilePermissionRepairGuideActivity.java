package com.box.wifihomelib.view.widget.permissionrepair.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.permission.guide.PermissionGuideHelper;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.old.BaseActivity;

/**
 * Opened over a permission's settings page: the steps that turn that permission on there, from
 * PermissionGuideHelper.bindGuideText. "Got it" closes it and leaves the settings page in view.
 */
public class MobilePermissionRepairGuideActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_STYLE = "style";

    /**
     * style 1 marks the key words in blue without numbers; any other value numbers the steps.
     */
    public static void start(Context context, int type, int style) {
        Intent intent = new Intent(context, MobilePermissionRepairGuideActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_STYLE, style);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_repair_guide;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        PermissionGuideHelper.bindGuideText(this, getIntent().getIntExtra(EXTRA_TYPE, 0),
                findViewById(R.id.tv_guide_title), findViewById(R.id.tv_guide_1),
                findViewById(R.id.tv_guide_2), findViewById(R.id.tv_guide_3),
                getIntent().getIntExtra(EXTRA_STYLE, 0));
        findViewById(R.id.tv_action).setOnClickListener(v -> finish());
    }
}
