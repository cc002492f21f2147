/*
 * Shows three pulsing dots as a refresh loading indicator, and starts them at staggered times so
 * the pulse moves from the first dot to the third. onLoading makes the dot row visible and calls
 * startDotAnimations, which posts three delayed runnables. Each runnable sends a message whose
 * what value, 1 to 3, tells animHandler which dot to animate. onReset shows the dot row and clears
 * all three animations. The constructor stores the context, reads the LockLoadingView styled
 * attributes and then inflates lock_loading_view; the pull, release, stop and complete callbacks
 * have empty bodies.
 */
package com.box.wifihomelib.view.widget.irecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lib.main.util.ScreenUtil;
import app.wifi.home.ui.widget.refresh.LoadingView;

import com.box.wifihomelib.R;

public class LockLoadingView extends RelativeLayout implements LoadingView {
    public LinearLayout dotsContainer;
    public TextView tipsView;
    /**
     * These defaults stay in place when the XML leaves the matching attribute unset;
     * readAttributes reads all three.
     */
    public int dotColor = Color.parseColor("#CC0000");
    public float dotRadius = ScreenUtil.dp2px(3.0f);


    public int flareAlpha = 0xFF;
    public Context context;

    public View firstDot, secondDot, thirdDot;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * dot animations start on that thread.
     */
    public Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A new set is built for every message, so each dot runs its own set with its own
            // start time instead of sharing one instance.
            AnimationSet animSet = new AnimationSet(true);
            animSet.setFillAfter(true);
            animSet.setDuration(600);
            animSet.setRepeatCount(AnimationSet.INFINITE);
            // Each leg lasts 600 ms in REVERSE mode, so one full fade-out-and-back cycle takes
            // 1200 ms.
            animSet.setRepeatMode(AnimationSet.REVERSE);
            // 灯光闪烁效果
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(600);
            aa.setRepeatCount(Animation.INFINITE);
            aa.setRepeatMode(Animation.REVERSE);
            aa.setFillAfter(true);
            // 大小伸缩
            ScaleAnimation sa = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.6f);
            sa.setDuration(600);
            sa.setRepeatCount(Animation.INFINITE);
            sa.setRepeatMode(Animation.REVERSE);
            sa.setFillAfter(true);

            animSet.addAnimation(aa);
            animSet.addAnimation(sa);

            // A what value other than 1, 2 or 3 builds the set but starts nothing.
            switch (msg.what) {
                case 1:
                    firstDot.startAnimation(animSet);
                    break;
                case 2:
                    secondDot.startAnimation(animSet);
                    break;
                case 3:
                    thirdDot.startAnimation(animSet);
                    break;
            }
        }
    };

    public LockLoadingView(final Context context) {
        this(context, null);
    }

    public LockLoadingView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockLoadingView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is stored first because readAttributes and initViews both read this field.
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    public final void readAttributes(AttributeSet attrs) {
        // From the one- and two-argument constructors attrs may be null; each getter below returns
        // the current field value when its attribute has no value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LockLoadingView);
        dotColor = typedArray.getColor(R.styleable.LockLoadingView_lock_dot_color,
                dotColor);
        dotRadius = typedArray.getDimension(R.styleable.LockLoadingView_lock_dot_radius,
                dotRadius);
        flareAlpha = typedArray.getInteger(R.styleable.LockLoadingView_lock_flare_alpha,
                flareAlpha);
        // The TypedArray must not be read after it is recycled.
        typedArray.recycle();
    }


    public final void initViews() {
        // Inflating with this as root attaches the layout's children here, and the findViewById
        // calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.lock_loading_view, this);
        dotsContainer = findViewById(R.id.ll_dots_container);
        firstDot = findViewById(R.id.first_dot);

        secondDot = findViewById(R.id.second_dot);

        thirdDot = findViewById(R.id.third_dot);

        tipsView = findViewById(R.id.tips_tv_recycler);
    }

    @Override
    public void onPull(boolean active, boolean ready, int offset) {

    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onReset(boolean hasHeader, int headerHeight, int footerHeight) {
        showDots(true);
        // clearAnimation drops the fill-after state, so each dot draws without the fade or scale
        // again.
        clearDotAnimations();
    }

    @Override
    public void onLoading() {
        showDots(true);
        startDotAnimations();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onComplete() {

    }

    /**
     * 切换显示的View
     *
     * @param isDotShow 是否动画的点显示，否则是文字View显示
     */
    public void showDots(boolean isDotShow) {
        if (isDotShow) {
            dotsContainer.setVisibility(VISIBLE);
            tipsView.setVisibility(GONE);
        } else {
            dotsContainer.setVisibility(GONE);
            tipsView.setVisibility(VISIBLE);
        }
    }


    public void startDotAnimations() {
        // Delays of 0, 200 and 400 ms offset each dot by a third of one 600 ms leg. postDelayed on
        // a view that is not yet attached holds the runnable until the view attaches.
        firstDot.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                animHandler.sendMessage(msg);
            }
        }, 0);

        secondDot.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 2;
                animHandler.sendMessage(msg);
            }
        }, 200);

        thirdDot.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 3;
                animHandler.sendMessage(msg);
            }
        }, 400);
    }

    public final void clearDotAnimations() {
        firstDot.clearAnimation();
        secondDot.clearAnimation();
        thirdDot.clearAnimation();
    }

}
