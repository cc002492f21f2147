/*
 * Manages a floating guide view held in a WindowManager and fills the guide text views for a
 * numbered permission step. The user can drag the view, and it snaps to the left or right edge on
 * release. The caller must set mFloatView, mFloatViewContainer, mFloatViewParams and m_right
 * before touches arrive, because onTouch and updatePosition use them directly. onTouch records the
 * down point, moves the view once the pointer passes a fixed slop, and on release calls
 * updatePosition, which reads the rawX and mTouchX values onTouch leaves behind.
 * registerCloseReceiver pairs with unregisterCloseReceiver on the same context, and its receiver
 * removes the view through dismiss.
 */
package app.permission.guide;

import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import core.log.Logger;
import app.util3.AppContextHolder;
import app.device.RequestParams;
import app.core.home.util.MessageBuilder;

import com.box.wifihomelib.R;

public class PermissionGuideHelper implements View.OnTouchListener {

    /**
     * The view placed in mFloatViewContainer; every position update re-lays it out with
     * mFloatViewParams, and dismiss removes it.
     */
    public View mFloatView;
    public CloseDialogReceiver mReceiver;
    /**
     * Owner of mFloatView: updateViewLayout and removeView go through it, and any failure of those
     * calls, a null container included, is only printed inside the surrounding try blocks.
     */
    public WindowManager mFloatViewContainer;
    /**
     * Drags overwrite both x and y, and a release overwrites x again, so y keeps its last drag
     * value after the snap.
     */
    public WindowManager.LayoutParams mFloatViewParams;


    /**
     * True when the pointer is past the horizontal midpoint; it is recomputed on each drag step
     * and on release, where it picks the edge to snap to.
     */
    public boolean isRight;
    /**
     * Latest raw screen position of the pointer. updatePosition overwrites rawX with the snap
     * target, so after a release it no longer holds the finger position.
     */
    public float rawX;
    public float rawY;
    /**
     * Right-edge coordinate that serves as the snap target and, shifted right by one, as the
     * left/right threshold; this class never assigns it.
     */
    public int m_right;
    /**
     * Raw screen point of ACTION_DOWN; the slop test always measures from here, not from the
     * previous move event.
     */
    public float downX, downY;
    /**
     * Pointer offset inside the view at ACTION_DOWN; subtracting it from the raw position keeps
     * the grabbed point under the finger. It is zeroed after the release snap.
     */
    public float mTouchX;
    public float mTouchY;
    /**
     * Set once the slop is exceeded and cleared only on ACTION_DOWN, so it stays true through the
     * ACTION_UP of a drag.
     */
    public boolean mIsMove;
    /**
     * This class only cancels it, in dismiss, and never starts it.
     */
    public AnimatorSet mWhiteAnimatorSet = new AnimatorSet();




    /**
     * Cancels the animator set, then removes the floating view. Any exception, such as removing a
     * view that is no longer attached, is printed and swallowed, so a repeated call raises
     * nothing.
     */
    public void dismiss() {
        try {
            if (mWhiteAnimatorSet != null) {
                mWhiteAnimatorSet.cancel();
            }
            Logger.debug("RBK", new Object[]{"Marlow:Class name = " + "MobilePermissionRepairGuideHelper" + " ,methodname = " + "dismiss" + " ,"});
            mFloatViewContainer.removeView(mFloatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a fresh receiver on each call and stores it in mReceiver for
     * unregisterCloseReceiver; if registration fails, the error is printed and mReceiver still
     * holds the unregistered instance.
     */
    public void registerCloseReceiver(Context context) {
        mReceiver = new CloseDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            context.registerReceiver(mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters whatever mReceiver holds; if it was never registered on this context the
     * platform throws, and the exception is printed and swallowed.
     */
    public void unregisterCloseReceiver(Context context) {
        try {
            context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so onReceive can call the enclosing helper's dismiss; the system
     * sends this action when, for example, the Home or recent-apps key closes dialogs.
     */
    public class CloseDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getAction();
            // The constant is compared first, so a null action falls through without an exception.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(reason)) {
                dismiss();
            }
        }
    }


    /**
     * Returns mIsMove. Events of a gesture that never passes the slop are left unconsumed, so the
     * view's own click handling still sees them. Every event after the slop, ACTION_UP included,
     * is consumed. Other actions such as ACTION_CANCEL only refresh rawX and rawY.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.debug("RBK", new Object[]{"Marlow:Class name = " + "MobilePermissionRepairGuideHelper" + " ,methodname = " + "onTouch" + " ,"});
        // Read before the switch so that updatePosition, called on ACTION_UP, sees the release
        // position.
        rawX = event.getRawX();
        rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = rawX;
                downY = rawY;
                mTouchX = event.getX();
                mTouchY = event.getY();
                mIsMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A fixed 25 raw pixels, not scaled by density. Example: with the down point at
                // rawX 100, a move to 120 (distance 20) does nothing, while a move to 130
                // (distance 30) starts the drag.
                float touchSlop = 25;
                if (Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - downY) > touchSlop) {
                    //拖动
                    mFloatViewParams.x = (int) (rawX - mTouchX);
                    // Same offset rule on both axes. Example: grabbed 40 px into the view at rawX
                    // 500, params.x becomes 460, so the same point of the view stays under the
                    // finger.
                    mFloatViewParams.y = (int) (rawY - mTouchY);

                    Logger.debug("RBK", new Object[]{"Marlow:Class name = " + "MobilePermissionRepairGuideHelper" + " ,methodname = " + "onTouch" + " ,"});
                    Logger.debug("RBK", new Object[]{"Marlow:Class name = " + "MobilePermissionRepairGuideHelper" + " ,methodname = " + "onTouch" + " ," + "---- 402 -- y =" + rawY});
                    Logger.debug("RBK", new Object[]{"Marlow:Class name = " + "MobilePermissionRepairGuideHelper" + " ,methodname = " + "onTouch" + " ," + "----402 -- mTouchY =" + mTouchY});
                    Logger.debug("RBK", new Object[]{"Marlow:Class name = " + "MobilePermissionRepairGuideHelper" + " ,methodname = " + "onTouch" + " ," + "---- 403 -- mFloatViewParams.y = " + mFloatViewParams.y});
                    try {
                        mFloatViewContainer.updateViewLayout(mFloatView, mFloatViewParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set after the layout update, so even a failed update counts as a drag and
                    // ACTION_UP is consumed.
                    mIsMove = true;
                    // Shift binds tighter than >, so this is rawX > m_right / 2. Example: with
                    // m_right 1080 the threshold is 540.
                    isRight = rawX > m_right >> 1;
                }
                break;
            // updatePosition must run before mTouchX is zeroed because it subtracts mTouchX; a tap
            // with no drag also snaps the view to an edge.
            case MotionEvent.ACTION_UP:
                //靠边
                updatePosition();
                mTouchY = 0;
                mTouchX = 0;
                break;
        }
        return mIsMove;
    }

    /**
     * Snaps horizontally only. Example with m_right 1080 and mTouchX 40: a release at rawX 700
     * gives isRight true, rawX 1080 and params.x 1040, while a release at 300 gives rawX 0 and
     * params.x -40.
     */
    public final void updatePosition() {
        isRight = rawX > m_right >> 1;
        rawX = isRight ? m_right : 0;
        mFloatViewParams.x = (int) (rawX - mTouchX);
        try {
            mFloatViewContainer.updateViewLayout(mFloatView, mFloatViewParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null-safe; GONE also frees the layout space, and nothing in this class makes the view
     * visible again.
     */
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


    // Fills the guide texts for the given permission step, worded per phone brand
    public static void bindGuideText(Context context, int step, TextView tv_guide_title, TextView tv_guide_1, TextView tv_guide_2, View tv_guide_3, int conditionType) {
        // conditionType 1 selects the first color resource and drops the numbered prefixes; any
        // other value uses the second color and prefixes the two step lines with 1、 and 2、.
        int color = conditionType == 1 ? R.color.color_2561F3 : R.color.color_ffffff;
        String order1 = conditionType != 1 ? "1、" : "";
        String order2 = conditionType != 1 ? "2、" : "";
        // The app name comes from the application context's resources, while the colors come from
        // the passed context.
        String appNameLabel = "[" + AppContextHolder.getAppContext().getResources().getString(R.string.app_name) + "]";
        // Each brand test lowercases this value, so a null brand throws on the first comparison in
        // steps 1, 3 and 4; steps 2 and 5 never read it.
        String brand = RequestParams.getBrand();

        // Step 1 sets a title with a highlighted percentage, then brand-specific lines. Some
        // branches set only tv_guide_1 and hide tv_guide_3, which leaves tv_guide_2 with its
        // current text.
        if (step == 1) {
            // Builders append pieces in order and call setForegroundColor right after the segment
            // that should stand out, before any trailing text.
            MessageBuilder builder = new MessageBuilder();
            builder.append("修复后可提升");
            builder.append("300%");
            builder.setForegroundColor(context.getResources().getColor(color));
            builder.append("清理效果");
            tv_guide_title.setText(builder.build());

            if ("vivo".equals(brand.toLowerCase())) {
                hideView(tv_guide_3);
                MessageBuilder builder1 = new MessageBuilder();
                builder1.append(order1 + "找到");
                builder1.append("[后台弹出界面]");
                builder1.setForegroundColor(context.getResources().getColor(color));
                builder1.append("点击开启");
                tv_guide_1.setText(builder1.build());

            } else if ("oppo".equals(brand.toLowerCase())) {
                MessageBuilder builder1 = new MessageBuilder();
                builder1.append(order1 + "找到");
                builder1.append("[后台弹出界面]");
                builder1.setForegroundColor(context.getResources().getColor(color));
                builder1.append("点击开启");
                tv_guide_1.setText(builder1.build());

                tv_guide_2.setText("点击开启");

            } else if ("xiaomi".equals(brand.toLowerCase())) {
                MessageBuilder builder1 = new MessageBuilder();
                builder1.append(order1 + "下滑找到");
                builder1.append("[后台弹出界面]");
                builder1.setForegroundColor(context.getResources().getColor(color));
                tv_guide_1.setText(builder1.build());

                tv_guide_2.setText(order2 + "点击，并允许");
            } else if ("huawei".equals(brand.toLowerCase())) {
                hideView(tv_guide_3);
                MessageBuilder builder1 = new MessageBuilder();
                builder1.append(order1 + "点击");
                builder1.append("[在其他应用上显示]");
                builder1.setForegroundColor(context.getResources().getColor(color));
                builder1.append("开启");
                tv_guide_1.setText(builder1.build());

            } else if ("meizu".equals(brand.toLowerCase())) {
                MessageBuilder builder1 = new MessageBuilder();
                builder1.append(order1 + "找到");
                builder1.append(appNameLabel);
                builder1.setForegroundColor(context.getResources().getColor(color));
                tv_guide_1.setText(builder1.build());

                MessageBuilder builder2 = new MessageBuilder();
                builder2.append(order2 + "点击开启");
                builder2.append("[后台弹出界面]");
                builder2.setForegroundColor(context.getResources().getColor(color));
                tv_guide_2.setText(builder2.build());

            } else {
                // Unmatched brands get the same wording as the fourth named branch.
                hideView(tv_guide_3);
                MessageBuilder builder1 = new MessageBuilder();
                builder1.append(order1 + "点击");
                builder1.append("[在其他应用上显示]");
                builder1.setForegroundColor(context.getResources().getColor(color));
                builder1.append("开启");
                tv_guide_1.setText(builder1.build());
            }

        } else if (step == 2) {

            // Steps 2 and 5 use one wording for every brand.
            tv_guide_title.setText("修复后才能点击悬浮球进行清理");
            MessageBuilder builder = new MessageBuilder();
            builder.append(order1 + "下滑找到");
            builder.append("[在其他应用上层显示]");
            builder.setForegroundColor(context.getResources().getColor(color));
            builder.append("开启");
            tv_guide_1.setText(builder.build());

            tv_guide_2.setText(order2 + "点击，并允许");

        } else if (step == 3) {
            // The first branch and the default branch produce identical text; the combined branch
            // sets tv_guide_2 as plain text with no highlight.
            tv_guide_title.setText("悬浮窗提醒只在桌面上显示");
            if ("vivo".equals(brand.toLowerCase())) {
                MessageBuilder builder = new MessageBuilder();
                builder.append(order1 + "找到");
                builder.append(appNameLabel);
                builder.setForegroundColor(context.getResources().getColor(color));
                builder.append("点击进入");
                tv_guide_1.setText(builder.build());

                MessageBuilder builder1 = new MessageBuilder();
                builder1.append(order2 + "点击");
                builder1.append("[允许访问使用记录]");
                builder1.setForegroundColor(context.getResources().getColor(color));
                builder1.append("开启");
                tv_guide_2.setText(builder1.build());

            } else if ("oppo".equals(brand.toLowerCase()) || "meizu".equals(brand.toLowerCase())) {
                MessageBuilder builder = new MessageBuilder();
                builder.append(order1 + "找到");
                builder.append(appNameLabel);
                builder.setForegroundColor(context.getResources().getColor(color));
                tv_guide_1.setText(builder.build());

                tv_guide_2.setText(order2 + "点击开启，并允许");
            } else {
                MessageBuilder builder = new MessageBuilder();
                builder.append(order1 + "找到");
                builder.append(appNameLabel);
                builder.setForegroundColor(context.getResources().getColor(color));
                builder.append("点击进入");
                tv_guide_1.setText(builder.build());

                MessageBuilder builder1 = new MessageBuilder();
                builder1.append(order2 + "点击");
                builder1.append("[允许访问使用记录]");
                builder1.setForegroundColor(context.getResources().getColor(color));
                builder1.append("开启");
                tv_guide_2.setText(builder1.build());
            }

        } else if (step == 4) {
            // Only the fourth named branch hides tv_guide_3 and leaves tv_guide_2 unset; it
            // rebuilds the app name label inline, with the same value as appNameLabel.
            tv_guide_title.setText("修复后才能接收到清理提醒");
            if ("vivo".equals(brand.toLowerCase())) {
                MessageBuilder builder = new MessageBuilder();
                builder.append(order1 + "找到");
                builder.append(appNameLabel);
                builder.setForegroundColor(context.getResources().getColor(color));
                tv_guide_1.setText(builder.build());

                tv_guide_2.setText(order2 + "点击并允许");
            } else if ("oppo".equals(brand.toLowerCase())) {
                MessageBuilder builder = new MessageBuilder();
                builder.append(order1 + "找到");
                builder.append("[通知管理]");
                builder.setForegroundColor(context.getResources().getColor(color));
                tv_guide_1.setText(builder.build());

                MessageBuilder builder1 = new MessageBuilder();
                builder1.append(order2 + "点击");
                builder1.append("[允许]");
                builder1.setForegroundColor(context.getResources().getColor(color));
                tv_guide_2.setText(builder1.build());
            } else if ("xiaomi".equals(brand.toLowerCase())) {
                MessageBuilder builder = new MessageBuilder();
                builder.append(order1 + "找到");
                builder.append(appNameLabel);
                builder.setForegroundColor(context.getResources().getColor(color));
                tv_guide_1.setText(builder.build());

                tv_guide_2.setText(order2 + "点击并允许");
            } else if ("huawei".equals(brand.toLowerCase())) {
                hideView(tv_guide_3);
                MessageBuilder builder = new MessageBuilder();
                builder.append(order1 + "找到");
                builder.append("[" + AppContextHolder.getAppContext().getResources().getString(R.string.app_name) + "]");
                builder.setForegroundColor(context.getResources().getColor(color));
                builder.append("点击开启");
                tv_guide_1.setText(builder.build());
            } else if ("meizu".equals(brand.toLowerCase())) {
                MessageBuilder builder = new MessageBuilder();
                builder.append(order1 + "找到");
                builder.append(appNameLabel);
                builder.setForegroundColor(context.getResources().getColor(color));
                tv_guide_1.setText(builder.build());

                tv_guide_2.setText(order2 + "点击允许");
            } else {
                MessageBuilder builder = new MessageBuilder();
                builder.append(order1 + "找到");
                builder.append(appNameLabel);
                builder.setForegroundColor(context.getResources().getColor(color));
                tv_guide_1.setText(builder.build());

                tv_guide_2.setText(order2 + "点击允许");
            }
        } else if (step == 5) {
            // A step value outside 1 to 5 matches no branch and leaves every view unchanged.
            tv_guide_title.setText("通知使用权");
            MessageBuilder builder1 = new MessageBuilder();
            builder1.append(order1 + "下滑找到");
            builder1.append(appNameLabel);
            builder1.setForegroundColor(context.getResources().getColor(color));
            builder1.append("开启");
            tv_guide_1.setText(builder1.build());

            tv_guide_2.setText(order2 + "开启 点击并允许");
        }
    }


}
