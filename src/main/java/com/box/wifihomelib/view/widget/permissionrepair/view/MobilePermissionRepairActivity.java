/*
 * Lists the permissions the app still lacks, lets the user repair one or all of them by visiting
 * system settings pages in turn, and checks them again whenever the screen resumes.
 * loadPermissionItems builds the item list once, and isPermissionGranted maps each item type to
 * the same check used to build it. On every onResume, refreshPermissionState sets each item's
 * status (1 pending, 2 granted), recounts problemCount and redraws the header. startRepair fills
 * repairQueue, and pollNextPending opens the settings page for the next item still missing and
 * sets pendingCheck, which the next onResume consumes to decide whether to move on or offer a
 * retry.
 */
package com.box.wifihomelib.view.widget.permissionrepair.view;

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

import core.log.Logger;
import app.common.core.util.RomUtil;
import app.util3.AppContextHolder;
import app.common.DateFormatter;
import app.device.RequestParams;
import app.util.SpUtils;
import app.util.ToastUtil;
import app.wifi.home.util.stats.PermissionRepairStats;
import app.wifi.home.support.recycler.BaseListAdapter;
import app.common.wifi.ui.widget.permission.PermissionUtil;
import app.wifi.home.ui.widget.permission.adapter.PermissionAdapter;
import app.common.wifi.ui.widget.permission.model.RepairItem;
import app.common.wifi.ui.widget.permission.checker.ActionGate;
import app.common.wifi.ui.widget.permission.checker.FloatWindowChecker;
import app.common.wifi.ui.widget.permission.checker.PermissionStatusChecker;
import app.wifi.home.ui.widget.permission.dialog.PermissionPopupDialog;
import app.permission.guide.PermissionGuideHelper;
import app.wifi.home.ui.widget.permission.dialog.PermissionGuideDialog;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.old.BaseActivity;
import com.box.wifihomelib.view.widget.ShimmerLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MobilePermissionRepairActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public PermissionAdapter adapter;
    public RelativeLayout headerLayout;
    public RelativeLayout backLayout;
    public RelativeLayout fixAllLayout;
    public TextView countText;
    public TextView titleText;
    public TextView hintText;
    public TextView failHint;
    public LinearLayout rootLayout;
    public Button fixButton;
    public ImageView statusIcon;

    /**
     * Backing list shared with the adapter; items are only added, in loadPermissionItems, so a
     * repair shows as a status change on an item rather than its removal.
     */
    public List<RepairItem> permissionItems;
    /**
     * Items left to visit in the current repair run; startRepair clears and refills it, and
     * pollNextPending drains it.
     */
    public Queue<RepairItem> repairQueue = new LinkedList<>();
    /**
     * Item whose settings page was opened last; pollNextPending sets it to null once the queue is
     * exhausted.
     */
    public RepairItem currentItem;
    /**
     * Set by launchRepairGuide before leaving for settings and cleared by whichever of onResume or
     * updateStatusUi reads it first, so the follow-up check runs at most once per trip.
     */
    public boolean pendingCheck;
    /**
     * Count of items still not granted; refreshPermissionState resets it to zero and recounts,
     * while loadPermissionItems only adds to it.
     */
    public int problemCount;
    public PermissionGuideHelper permissionMonitor;
    public FrameLayout warningContainer;

    /**
     * On ROMs flagged by RomUtil.isSpecialRom, only a checker result of 0 counts as granted;
     * elsewhere, either the float window checker or overlay permission is enough.
     */
    public static boolean isSpecialPermissionGranted() {
        if (RomUtil.isSpecialRom()) {
            return PermissionStatusChecker.check(AppContextHolder.getAppContext()) == 0;
        }
        return FloatWindowChecker.getInstance().isEnabled()
                || AppContextHolder.isOverlayPermitted(AppContextHolder.getAppContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_repair;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The root layout is given to immersionBar as the title bar so its content sits below the
        // status bar.
        immersionBar.titleBar(findViewById(R.id.e6));
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
    }

    @Override
    public void initView() {
        fixButton = findViewById(R.id.uh);
        statusIcon = findViewById(R.id.afl);
        recyclerView = findViewById(R.id.g9);
        warningContainer = findViewById(R.id.ui);
        backLayout = findViewById(R.id.gb);
        fixAllLayout = findViewById(R.id.uf);
        RelativeLayout fixAllContainer = findViewById(R.id.ug);
        ShimmerLayout shimmerLayout = findViewById(R.id.fe);
        countText = findViewById(R.id.afh);
        hintText = findViewById(R.id.afi);
        failHint = findViewById(R.id.afj);
        titleText = findViewById(R.id.afk);
        headerLayout = findViewById(R.id.afg);
        rootLayout = findViewById(R.id.e6);
        // Order matters: loadPermissionItems, reached from setupRecycler, writes to countText, and
        // setClickListeners needs the adapter that setupRecycler creates, so both run after every
        // view is found.
        setupRecycler();
        setClickListeners();
    }

    public final void setClickListeners() {
        adapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseListAdapter adapter, View itemView, int position) {
                // The position indexes permissionItems directly, since the adapter was built over
                // that same list.
                RepairItem item = permissionItems.get(position);
                // Only a pending item starts a repair; tapping a granted one (status 2) does
                // nothing.
                if (item.status == 1) {
                    startRepair(item);
                }
            }
        });
        warningContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while ActionGate.isRecentClick reports true for the 1000 ms
                // window.
                if (!ActionGate.isRecentClick(1000L)) {
                    Logger.log("DEV", "Devon:Class name = MobilePermissionRepairActivity ,methodname = onClick ,右侧警告");
                    PermissionPopupDialog dialog = new PermissionPopupDialog(MobilePermissionRepairActivity.this, false);
                    dialog.show();
                }
            }
        });
        fixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActionGate.isRecentClick(1000L)) {
                    Logger.log("DEV", "Devon:Class name = MobilePermissionRepairActivity ,methodname = onClick ,一键修复");
                    // Passing null asks startRepair to queue every item that is still not granted.
                    startRepair(null);
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button uses a shorter 700 ms window than the other buttons.
                if (!ActionGate.isRecentClick(700L)) {
                    onBackPressed();
                }
            }
        });
    }

    public final void setupRecycler() {
        permissionItems = new ArrayList<>();
        permissionItems.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on the same list, so status changes made elsewhere appear after
        // adapter.refresh().
        adapter = new PermissionAdapter(permissionItems);
        recyclerView.setAdapter(adapter);
        // The intro popup is shown only when ActionGate.shouldShowGuide returns true for this key.
        if (ActionGate.shouldShowGuide("mobile_pop_normal_permission_guide_dialog")) {
            PermissionPopupDialog dialog = new PermissionPopupDialog(this, true);
            dialog.show();
        }
        // Items added here are drawn once onResume runs refreshPermissionState, which calls
        // adapter.refresh().
        loadPermissionItems();
        permissionMonitor = new PermissionGuideHelper();
        // The receiver registered here is unregistered in onDestroy.
        permissionMonitor.registerCloseReceiver(this);
        System.currentTimeMillis();
    }

    // Adds an entry for every permission that is not granted yet; status 1 means it still needs repair
    public final void loadPermissionItems() {
        if (!PermissionUtil.isFloatPermissionGranted(this)) {
            RepairItem item = new RepairItem();
            item.type = 1;
            item.title = "实时监控，优化后台进程";
            item.description = "需开启后台弹出权限";
            item.iconRes = R.drawable.ic_repair_background_popup;
            item.status = 1;
            permissionItems.add(item);
            problemCount++;
        }
        // The floating-ball entry is never added on the xiaomi brand, so there it is never
        // counted, shown or repaired.
        if (!"xiaomi".equals(RequestParams.getBrand().toLowerCase())
                && !PermissionUtil.isFloatBallAllowed(this)) {
            RepairItem item = new RepairItem();
            item.type = 2;
            item.title = "悬浮球点击受限";
            item.description = "修复后才能点击且进行清理";
            item.iconRes = R.drawable.ic_repair_floating_window;
            item.status = 1;
            permissionItems.add(item);
            problemCount++;
        }
        if (!AppContextHolder.isOverlayPermitted(this)) {
            RepairItem item = new RepairItem();
            item.type = 3;
            item.title = "悬浮球只在桌面显示";
            item.description = "悬浮窗提醒只在桌面上显示";
            item.iconRes = R.drawable.ic_repair_usage_stats;
            item.status = 1;
            permissionItems.add(item);
            problemCount++;
        }
        if (!PermissionUtil.isNotificationGranted(this)) {
            Logger.log("DEV", "Devon:Class name = MobilePermissionRepairActivity ,methodname = generateData ,没有通知权限");
            RepairItem item = new RepairItem();
            item.type = 4;
            item.title = "清理提醒失效";
            item.description = "修复后才能收到通知栏提醒";
            item.iconRes = R.drawable.ic_repair_notification;
            item.status = 1;
            permissionItems.add(item);
            problemCount++;
        }
        // For example, with only float and notification permission missing, problemCount becomes 2
        // and the counter shows "2".
        countText.setText(problemCount + "");
    }

    /**
     * Confirming starts a new full repair run, and cancelling does nothing; any exception raised
     * while building or showing the dialog is printed and swallowed.
     */
    public final void showRetryDialog() {
        try {
            PermissionGuideDialog dialog = new PermissionGuideDialog(this, new PermissionGuideDialog.Callback() {
                @Override
                public void onConfirm() {
                    startRepair(null);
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
    public void onResume() {
        super.onResume();
        if (permissionMonitor != null) {
            permissionMonitor.dismiss();
        }
        PermissionRepairStats.reportEvent("close_guide", "");
        // This runs before the pendingCheck test so that statuses and problemCount already reflect
        // what the user changed in settings.
        refreshPermissionState();
        if (pendingCheck) {
            pendingCheck = false;
            // The wait before checking again comes from PermissionUtil.getRetryDelay, based on
            // whether overlay permission is held.
            long delay = PermissionUtil.getRetryDelay(AppContextHolder.isOverlayPermitted(this));
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // The item just visited is now granted: if nothing is missing, finish;
                        // otherwise open the next missing item, and if the queue holds none, offer
                        // the retry dialog.
                        if (currentItem != null && isPermissionGranted(currentItem.type)) {
                            Logger.log("DEV", "Status_permissionId======" + currentItem.type);
                            if (problemCount == 0) {
                                onNoRepairNeeded();
                                return;
                            } else if (!pollNextPending()) {
                                if (problemCount == 0) {
                                    onNoRepairNeeded();
                                    return;
                                } else {
                                    showRetryDialog();
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                        // The item visited is still missing, or there is no current item: with an
                        // empty queue, offer a retry; otherwise try the next queued item.
                        if (repairQueue.size() == 0) {
                            showRetryDialog();
                            return;
                        } else if (!pollNextPending() && problemCount == 0) {
                            onNoRepairNeeded();
                            return;
                        } else {
                            return;
                        }
                    }
                }
            }, delay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (permissionMonitor != null) {
            permissionMonitor.dismiss();
            permissionMonitor.unregisterCloseReceiver(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
        }
    }

    public final void onNoRepairNeeded() {
    }

    public final void refreshPermissionState() {
        problemCount = 0;
        // Each item is re-checked by type, so a permission revoked outside the app turns its item
        // back to pending.
        for (RepairItem item : permissionItems) {
            Logger.log("MobilePermissionRepairA", "ID_FLOAT-----Status_permissionId----------" + isPermissionGranted(item.type));
            if (isPermissionGranted(item.type)) {
                // Preferences are written only when an item changes to granted, not on every
                // resume; type 1 sets one key, type 3 sets two, and types 2 and 4 write none.
                if (item.status != 2) {
                    int type = item.type;
                    if (type == 1) {
                        SpUtils.putBoolean("setting_float_key", true);
                    } else if (type != 2 && type == 3) {
                        SpUtils.putBoolean("strong_speed_key", true);
                        SpUtils.putBoolean("is_authorization_success", true);
                    }
                }
                item.status = 2;
            } else {
                item.status = 1;
                problemCount++;
            }
        }
        adapter.refresh();
        countText.setText(problemCount + "");
        // The all-success flag is stored either way, so it always matches the latest count.
        if (problemCount > 0) {
            fixButton.setEnabled(true);
            fixAllLayout.setVisibility(View.VISIBLE);
            updateStatusUi(false);
            SpUtils.putBoolean("mobile_permission_guide_all_success", false);
        } else {
            fixButton.setEnabled(false);
            fixAllLayout.setVisibility(View.GONE);
            updateStatusUi(true);
            SpUtils.putBoolean("mobile_permission_guide_all_success", true);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateStatusUi(boolean allGranted) {
        if (allGranted) {
            // View.INVISIBLE keeps the layout space.
            statusIcon.setVisibility(View.VISIBLE);
            failHint.setVisibility(View.INVISIBLE);
            if (headerLayout != null) {
                headerLayout.setBackground(getResources().getDrawable(R.drawable.bg_repair_header_done));
            }
            rootLayout.setBackground(getResources().getDrawable(R.drawable.bg_repair_header_done));
            titleText.setText("非常棒，权限都已经开启成功了!");
            countText.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
            // On API 26 and up, the widget prompt is shown 800 ms later unless
            // DateFormatter.isToday accepts the stored request_add_widget value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !DateFormatter.isToday(SpUtils.getString("request_add_widget"))) {
                hintText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppContextHolder.showWidgetGuide(MobilePermissionRepairActivity.this, "widget_show_in_permiss_request");
                    }
                }, 800L);
            }
            // The granted branch returns here, so the pending-state lines below run only when
            // something is missing.
            PermissionRepairStats.reportEvent("permiss_has_opened_all", "");
            return;
        }
        if (headerLayout != null) {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.bg_repair_header_pending));
        }
        rootLayout.setBackground(getResources().getDrawable(R.drawable.bg_repair_header_pending));
        statusIcon.setVisibility(View.INVISIBLE);
        failHint.setVisibility(View.VISIBLE);
        titleText.setText("需开启相应权限，才能修复");
        countText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        // onResume calls refreshPermissionState before it tests pendingCheck, so while any item is
        // missing the flag is cleared here and the retry dialog shows at once; the delayed check
        // in onResume therefore runs only when every item is granted.
        if (pendingCheck) {
            pendingCheck = false;
            showRetryDialog();
        }
    }

    public void startRepair(RepairItem item) {
        // Each run starts from an empty queue, so a new run replaces any earlier one.
        repairQueue.clear();
        // A null item queues every missing item in list order and marks the granted ones as status
        // 2.
        if (item == null) {
            Logger.log("MobilePermissionRepairA", "权限个数" + permissionItems.size());
            for (RepairItem permissionItem : permissionItems) {
                Logger.log("MobilePermissionRepairA", "权限类型" + permissionItem.type);
                if (isPermissionGranted(permissionItem.type)) {
                    permissionItem.status = 2;
                } else if (!repairQueue.contains(permissionItem)) {
                    Logger.log("MobilePermissionRepairA", "跳转页面" + permissionItem.type);
                    repairQueue.offer(permissionItem);
                }
            }
        } else if (!isPermissionGranted(item.type)) {
            // The chosen item goes first, then the remaining ungranted items
            repairQueue.offer(item);
            // If the chosen item is last, the scan starts again from index 0. With four items,
            // tapping index 1 queues indexes 1, 2, 3 and then 0; tapping index 3 queues 3, then 0,
            // 1 and 2. The contains checks stop any item from being queued twice.
            int index = permissionItems.indexOf(item);
            if (index == permissionItems.size() - 1) {
                index = 0;
            }
            for (int i = index; i < permissionItems.size(); i++) {
                RepairItem permissionItem = permissionItems.get(i);
                if (isPermissionGranted(permissionItem.type)) {
                    permissionItem.status = 2;
                } else if (!repairQueue.contains(permissionItem)) {
                    repairQueue.offer(permissionItem);
                }
            }
            for (int i = 0; i < permissionItems.size(); i++) {
                RepairItem permissionItem = permissionItems.get(i);
                if (isPermissionGranted(permissionItem.type)) {
                    permissionItem.status = 2;
                } else if (!repairQueue.contains(permissionItem)) {
                    repairQueue.offer(permissionItem);
                }
            }
        }
        // Redraws the list after granted items were marked as status 2 above.
        adapter.refresh();
        // The queue is empty when nothing is missing, or when the tapped item is already granted;
        // a toast is shown and the screen closes.
        if (repairQueue.size() == 0) {
            ToastUtil.show("您已经完全修复所有权限，请放心使用。", Toast.LENGTH_LONG);
            finish();
        } else if (!pollNextPending()) {
            onNoRepairNeeded();
        }
    }

    public final boolean pollNextPending() {
        // Queued items that have been granted in the meantime are skipped; it returns true after
        // opening settings for the first one still missing, and false when the queue runs out.
        currentItem = repairQueue.poll();
        while (currentItem != null && isPermissionGranted(currentItem.type)) {
            currentItem = repairQueue.poll();
        }
        if (currentItem == null) {
            return false;
        }
        launchRepairGuide(currentItem.type);
        return true;
    }

    /**
     * Types 1 to 4 match the entries built in loadPermissionItems, each checked as it is listed.
     * Any other type counts as not granted, so it would always be queued.
     */
    public final boolean isPermissionGranted(int type) {
        if (type == 1) {
            return PermissionUtil.isFloatPermissionGranted(this);
        } else if (type == 2) {
            return PermissionUtil.isFloatBallAllowed(this);
        } else if (type == 3) {
            return AppContextHolder.isOverlayPermitted(this);
        } else if (type == 4) {
            return PermissionUtil.isNotificationGranted(this);
        } else {
            return false;
        }
    }

    public final void launchRepairGuide(int type) {
        // This is set before leaving the screen so that the next onResume knows a settings page
        // was visited.
        pendingCheck = true;
        int requestCode = PermissionUtil.getRequestCode();
        Logger.log("MobilePermissionRepairA", "i2" + type);
        if (type == 1) {
            PermissionUtil.openFloatPermissionSettings(this, requestCode);
        } else if (type == 2) {
            // On the vivo brand, the floating-ball item opens a vendor-specific page instead of
            // the float permission screen.
            if ("vivo".equals(RequestParams.getBrand().toLowerCase())) {
                PermissionUtil.openVivoPermissionSettings(this);
            } else {
                PermissionUtil.openFloatPermissionSettings(this, requestCode);
            }
        } else if (type == 3) {
            PermissionUtil.openDesktopFloatSettings(this, requestCode);
        } else if (type == 4) {
            PermissionUtil.openNotificationSettings(this, requestCode);
        } else if (type == 5) {
            PermissionUtil.openFloatPermissionSettings(this, requestCode);
        }
        // The guide screen is started after the settings call for every type, including types that
        // match no branch above.
        MobilePermissionRepairGuideActivity.start(this, type, 0);
        Logger.log("DEV", "Displayed", "setIsForbidSplash(true)-----");
    }
}
