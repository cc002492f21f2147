/*
 * Lists the permission checks that fail when the page opens, lets the user walk through the
 * matching system settings screens one by one, and switches the header to a success state once
 * every listed item passes. initView binds the views, builds the rows through loadPermissions and
 * wires the click handlers. Each onResume rechecks every row, then updates statuses, the denied
 * count, the button and the header, and stores an all-granted flag in SpUtils. openPermission
 * fills requestQueue with denied rows, and nextPermission takes the first one still denied and
 * passes its type to requestPermission. requestPermission raises pendingSettingsDialog, so the
 * next refresh that still finds a denied row shows a dialog whose confirm calls openPermission
 * again with currentPermission. Row status 1 means denied and 2 means granted.
 */
package com.box.wifihomelib.view.widget.permissionrepair;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppContextHolder;
import app.util.SpUtils;
import app.common.DateFormatter;
import app.util.ToastUtil;
import app.wifi.home.support.recycler.BaseListAdapter;
import app.wifi.home.util.stats.PermissionRepairStats;
import core.log.Logger;
import app.wifi.home.ui.widget.permission.PermissionChecker;
import app.wifi.home.ui.widget.permission.adapter.PermissionAdapter;
import app.wifi.home.ui.widget.permission.model.PermissionItem;
import app.wifi.home.ui.widget.permission.util.ViewUtil;
import app.wifi.home.ui.widget.permission.dialog.PermissionGuideDialog;
import app.wifi.home.ui.widget.permission.dialog.PermissionPopupDialog;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.old.BaseActivity;
import com.box.wifihomelib.view.widget.ShimmerLayout;
import com.box.wifihomelib.view.widget.permissionrepair.view.MobilePermissionRepairGuideActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class NewMobilePermissionRepairActivity extends BaseActivity {
    public Button enableButton;
    public ImageView successImage;
    public RecyclerView recyclerView;
    public FrameLayout warningContainer;
    public RelativeLayout backLayout;
    public RelativeLayout statusLayout;
    public TextView deniedCountView;
    public TextView titleView;
    public TextView hintView;
    public TextView summaryView;
    public RelativeLayout headerLayout;
    public LinearLayout rootLayout;
    public PermissionAdapter adapter;
    public List<PermissionItem> permissionList;
    /**
     * FIFO of denied rows waiting to be opened; openPermission clears and refills it, and
     * nextPermission takes from it.
     */
    public Queue<PermissionItem> requestQueue = new LinkedList<>();
    /**
     * The row most recently taken from the queue; the settings dialog's confirm passes it back to
     * openPermission.
     */
    public PermissionItem currentPermission;
    /**
     * Raised by requestPermission and cleared by the next updateHeader(false), so the settings
     * dialog appears at most once for each settings screen opened.
     */
    public boolean pendingSettingsDialog;
    /**
     * loadPermissions counts it up, and refreshPermissionState recomputes it from zero on each
     * resume.
     */
    public int deniedCount;


    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_repair;
    }

    @Override
    public void initView() {
        enableButton = findViewById(R.id.uh);
        successImage = findViewById(R.id.afl);
        recyclerView = findViewById(R.id.g9);
        warningContainer = findViewById(R.id.ui);
        backLayout = findViewById(R.id.gb);
        statusLayout = findViewById(R.id.uf);
        RelativeLayout ringOverlay = findViewById(R.id.ug);
        ShimmerLayout panelLayout = findViewById(R.id.fe);
        deniedCountView = findViewById(R.id.afh);
        titleView = findViewById(R.id.afi);
        hintView = findViewById(R.id.afj);
        summaryView = findViewById(R.id.afk);
        headerLayout = findViewById(R.id.afg);
        rootLayout = findViewById(R.id.e6);

        // Must run before bindListeners, which attaches the item listener to the adapter created
        // here.
        setupRecyclerView();
        bindListeners();

        if (ViewUtil.isFeatureEnabled("mobile_pop_normal_permission_guide_dialog")) {
            showGuideDialog();
        }
    }

    public final void setupRecyclerView() {
        // The list is filled before the adapter is built, so the adapter receives the populated
        // permissionList.
        loadPermissions();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PermissionAdapter(permissionList);
        recyclerView.setAdapter(adapter);
    }

    public final void loadPermissions() {
        (permissionList = new ArrayList<>()).clear();

        // Each failed check adds a row with status 1 and a type code from 1 to 4, which
        // isPermissionGranted and requestPermission branch on. The list is built only here, so a
        // permission already granted when the activity starts never gets a row, even if it is
        // revoked later.
        if (!PermissionChecker.hasBackgroundPopup(this)) {
            PermissionItem backgroundPopup = new PermissionItem();
            backgroundPopup.type = 1;
            backgroundPopup.title = "实时监控，优化后台进程";
            backgroundPopup.description = "需开启后台弹出权限";
            backgroundPopup.iconRes = R.drawable.ic_repair_background_popup;
            backgroundPopup.status = 1;
            permissionList.add(backgroundPopup);
            deniedCount++;
        }

        if (!PermissionChecker.hasFloatingWindow(this)) {
            PermissionItem floatingWindow = new PermissionItem();
            floatingWindow.type = 2;
            floatingWindow.title = "悬浮球点击受限";
            floatingWindow.description = "修复后才能点击且进行清理";
            floatingWindow.iconRes = R.drawable.ic_repair_floating_window;
            floatingWindow.status = 1;
            permissionList.add(floatingWindow);
            deniedCount++;
        }

        if (!PermissionChecker.hasUsageStats(this)) {
            PermissionItem usageStats = new PermissionItem();
            usageStats.type = 3;
            usageStats.title = "使用情况访问权限";
            usageStats.description = "允许访问使用记录";
            usageStats.iconRes = R.drawable.ic_repair_usage_stats;
            usageStats.status = 1;
            permissionList.add(usageStats);
            deniedCount++;
        }

        if (!PermissionChecker.hasNotification(this)) {
            Logger.log("DBG","Tracer:Class name = MobilePermissionRepairActivity ,methodname = generateData ,没有通知权限");
            PermissionItem notification = new PermissionItem();
            notification.type = 4;
            notification.title = "清理提醒失效";
            notification.description = "需要开启允许通知权限";
            notification.iconRes = R.drawable.ic_repair_notification;
            notification.status = 1;
            permissionList.add(notification);
            deniedCount++;
        }

        // Shows how many rows were added, for example "2" when two checks fail.
        deniedCountView.setText(deniedCount + "");
    }

    public final void bindListeners() {
        adapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseListAdapter adapter, View view, int position) {
                // The position indexes permissionList directly; rows with status 2 ignore clicks.
                PermissionItem item = NewMobilePermissionRepairActivity.this.permissionList.get(position);
                if (item.status == 1) {
                    openPermission(item);
                }
            }
        });

        warningContainer.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick(1000)) {
                showGuideDialog();
            }
        });

        enableButton.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick(1000)) {
                // A null item tells openPermission to queue every denied row in list order.
                openPermission(null);
            }
        });

        backLayout.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick(700)) {
                onBackPressed();
            }
        });
    }

    public final void showGuideDialog() {
        PermissionPopupDialog dialog = new PermissionPopupDialog(this, true);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including the first one.
        PermissionRepairStats.onEvent("close_guide", "");
        // Runs each time the page returns from a system settings screen, so grants made there
        // reach the list.
        refreshPermissionState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void refreshPermissionState() {
        deniedCount = 0;
        // With an empty list deniedCount stays 0 and the all-granted branch runs, so a page opened
        // with nothing missing shows the success header at once.
        if (permissionList != null && permissionList.size() > 0) {
            for (PermissionItem item : permissionList) {
                if (isPermissionGranted(item.type)) {
                    item.status = 2;
                } else {
                    item.status = 1;
                    deniedCount++;
                }
            }
        }

        adapter.refresh();
        deniedCountView.setText(deniedCount + "");

        // The enable button, the status row and the header all follow deniedCount, and the
        // preference flag records whether every listed row is granted.
        if (deniedCount > 0) {
            enableButton.setEnabled(true);
            statusLayout.setVisibility(View.VISIBLE);
            updateHeader(false);
            SpUtils.putBoolean("mobile_permission_guide_all_success", false);
        } else {
            enableButton.setEnabled(false);
            statusLayout.setVisibility(View.GONE);
            updateHeader(true);
            SpUtils.putBoolean("mobile_permission_guide_all_success", true);
        }
    }

    public final boolean isPermissionGranted(int type) {
        if (type == 1) {
            return PermissionChecker.hasBackgroundPopup(this);
        } else if (type == 2) {
            return PermissionChecker.hasFloatingWindow(this);
        } else if (type == 3) {
            return PermissionChecker.hasUsageStats(this);
        } else if (type == 4) {
            return PermissionChecker.hasNotification(this);
        } else if (type == 5) {
            return PermissionChecker.hasNotificationListener(this);
        }
        // Any type outside 1 to 5 reports not granted, so such a row would always count as denied.
        return false;
    }

    public final void requestPermission(int type) {
        Logger.log("NewMobilePermissionRepairActivity", "权限的对应ID" + type);
        // Set before the page is left, so that back in onResume a permission that is still denied
        // makes updateHeader show the settings dialog.
        pendingSettingsDialog = true;
        int requestId = PermissionChecker.newRequestId();
        Logger.log("NewMobilePermissionRepairActivity", "i2" + type);
        if (type == 1) {
            PermissionChecker.openBackgroundPopup(this, requestId);
        } else if (type == 2) {
            PermissionChecker.openFloatingWindow(this, requestId);
        } else if (type == 3) {
            PermissionChecker.openUsageStats(this, requestId);
        } else if (type == 4) {
            PermissionChecker.openNotification(this, requestId);
        } else if (type == 5) {
            PermissionChecker.openNotificationListener(this, requestId);
        }
        // The guide activity starts right after the settings request and receives the same type
        // and 0.
        MobilePermissionRepairGuideActivity.start(this, type, 0);
    }

    /**
     * The queue is emptied on every call. A null or already granted item queues every denied entry
     * in list order; the toast and finish follow only when none is left.
     */
    public void openPermission(PermissionItem item) {
        // Example: with four denied rows A, B, C, D, clicking C queues C, the forward pass from
        // C's index adds D, and the pass from 0 adds A and B, which gives C, D, A, B. Rows found
        // granted along the way are switched to status 2 instead of queued.
        requestQueue.clear();
        if (item == null || isPermissionGranted(item.type)) {
            Logger.log("NewMobilePermissionRepairActivity", "权限个数" + permissionList.size());
            for (PermissionItem permission : permissionList) {
                Logger.log("NewMobilePermissionRepairActivity", "权限类型" + permission.type);
                if (isPermissionGranted(permission.type)) {
                    permission.status = 2;
                } else if (!requestQueue.contains(permission)) {
                    Logger.log("NewMobilePermissionRepairActivity", "跳转页面" + permission.type);
                    requestQueue.offer(permission);
                }
            }
        } else if (!isPermissionGranted(item.type)) {
            Logger.log("NewMobilePermissionRepairActivity", "打开对应权限1");
            requestQueue.offer(item);
            int startIndex = permissionList.indexOf(item);
            // When the clicked row is the last one, the forward pass starts at 0, so clicking D
            // gives D, A, B, C and the wrapping pass adds nothing.
            if (startIndex == permissionList.size() - 1) {
                startIndex = 0;
            }
            for (int i = startIndex; i < permissionList.size(); i++) {
                PermissionItem permission = permissionList.get(i);
                if (isPermissionGranted(permission.type)) {
                    permission.status = 2;
                } else if (!requestQueue.contains(permission)) {
                    requestQueue.offer(permission);
                    Logger.log("NewMobilePermissionRepairActivity", "打开对应权限2");
                }
            }
            for (int i = 0; i < permissionList.size(); i++) {
                PermissionItem permission = permissionList.get(i);
                if (isPermissionGranted(permission.type)) {
                    permission.status = 2;
                } else if (!requestQueue.contains(permission)) {
                    requestQueue.offer(permission);
                    Logger.log("NewMobilePermissionRepairActivity", "打开对应权限3");
                }
            }
        }
        // Redraws the rows whose status was switched to 2 above.
        adapter.refresh();
        // No denied row is left, so the toast confirms success and the activity closes.
        if (requestQueue.size() == 0) {
            ToastUtil.show("您已经完全修复所有权限，请放心使用。", Toast.LENGTH_LONG);
            finish();
            return;
        }
        nextPermission();
    }

    public final boolean nextPermission() {
        // Skips rows granted since they were queued. It returns false and opens nothing when the
        // queue runs out; otherwise it opens one permission and leaves the rest queued.
        currentPermission = requestQueue.poll();
        while (currentPermission != null && isPermissionGranted(currentPermission.type)) {
            currentPermission = requestQueue.poll();
        }
        if (currentPermission == null) {
            return false;
        }
        requestPermission(currentPermission.type);
        return true;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateHeader(boolean allPermissionsGranted) {
        if (allPermissionsGranted) {
            successImage.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.INVISIBLE);
            if (headerLayout != null) {
                headerLayout.setBackground(getResources().getDrawable(R.drawable.bg_repair_header_done));
            }
            rootLayout.setBackground(getResources().getDrawable(R.drawable.bg_repair_header_done));
            summaryView.setText("非常棒，权限都已经开启成功了!");
            deniedCountView.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.INVISIBLE);
            // On API 26 and later, when DateFormatter.isToday is false for the stored
            // request_add_widget value, the widget guide is shown 800 ms later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !DateFormatter.isToday(SpUtils.getString("request_add_widget"))) {
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppContextHolder.showWidgetGuide(NewMobilePermissionRepairActivity.this, "widget_show_in_permiss_request");
                    }
                }, 800);
            }
            PermissionRepairStats.onEvent("permiss_has_opened_all", "");
        } else {
            if (headerLayout != null) {
                headerLayout.setBackground(getResources().getDrawable(R.drawable.bg_repair_header_pending));
            }
            rootLayout.setBackground(getResources().getDrawable(R.drawable.bg_repair_header_pending));
            successImage.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.VISIBLE);
            summaryView.setText("需开启相应权限，才能修复");
            deniedCountView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);

            // Cleared before the dialog shows, so later refreshes without a new settings request
            // do not show it again.
            if (pendingSettingsDialog) {
                pendingSettingsDialog = false;
                showSettingsDialog();
            }
        }
    }

    public final void showSettingsDialog() {
        // A failure while building or showing the dialog is printed and swallowed, and the page
        // stays as it was.
        try {
            PermissionGuideDialog dialog = new PermissionGuideDialog(this, new PermissionGuideDialog.Callback() {
                @Override
                public void onConfirm() {
                    // Restarts the queue from the row last opened; if that row is null or now
                    // granted, openPermission queues every denied row instead.
                    openPermission(currentPermission);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Uses the same root view as rootLayout for the immersion bar's title bar.
        immersionBar.titleBar(findViewById(R.id.e6));
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
    }

    @Override
    public void initPresenter() {

    }
}
