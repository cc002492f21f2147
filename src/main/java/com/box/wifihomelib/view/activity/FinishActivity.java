/*
 * Shows a completion screen, then closes itself. initView subscribes to the RxBus
 * "show_reward_video" channel, where every event finishes the activity. It then binds the views,
 * sets the title from the "page_from" extra and starts staggered entrance animations. A fallback
 * posted 1500 ms later finishes the screen unless rewardShown is true, and onResume finishes it
 * when the activity was paused and rewardShown is true. Every exit path goes through
 * finishIfNotFinishing. onDestroy cancels the animators it holds, releases RewardVideoManager and
 * removes the RxBus subscription.
 */
package com.box.wifihomelib.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.log.Logger;
import com.box.wifihomelib.utils.rxbus.RxBus;
import app.core.lib.util.bus.RewardVideoManager;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.old.BaseActivity;

import io.reactivex.Observable;

public class FinishActivity extends BaseActivity {
    public ImageView ivStarLeft;
    public ImageView ivStarRight;
    public ImageView ivCheckLeft;
    public ImageView ivCenterBadge;
    public ImageView ivCheckRight;
    public ImageView ivSparkLeft;
    public ImageView ivSparkRight;
    public TextView tvResultTitle;
    public String resultText;
    public String pageFrom;
    public String pageType;
    /**
     * Set in onPause. onResume reads it together with rewardShown.
     */
    public boolean paused;
    public boolean rewardShown;
    public Observable<Object> rewardVideoSubscription;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    /**
     * Each fadeInView call overwrites this field, so it holds the animator from the most recent
     * fade.
     */
    public ObjectAnimator fadeAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_style;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Kept in a field so onDestroy can remove it from RxBus under the same channel name.
        rewardVideoSubscription = RxBus.getInstance().observe("show_reward_video");
        // Events are delivered on the Android main thread, so finish() is called from the UI
        // thread.
        rewardVideoSubscription.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    finishIfNotFinishing();
                });

        // 初始化UI元素
        ivStarLeft = findViewById(R.id.mi);
        ivStarRight = findViewById(R.id.mm);
        ivCheckLeft = findViewById(R.id.mk);
        ivCenterBadge = findViewById(R.id.mh);
        ivCheckRight = findViewById(R.id.mj);
        ivSparkLeft = findViewById(R.id.mn);
        ivSparkRight = findViewById(R.id.ml);

        tvResultTitle = findViewById(R.id.kd);

        // The page text is set before the animations start. It also fills pageFrom and pageType,
        // which the log lines below read.
        applyPageText();
        playEntranceAnimations();

        Logger.log("XYZ", "sFrom:" + pageFrom);
        Logger.log("XYZ", "sType:" + pageType);

        "locked_full_video".equals(pageType);
        // 任务完成后自动退出逻辑（兜底用）
        ivCenterBadge.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRewardShown(FinishActivity.this)) {
                    finishIfIdle(FinishActivity.this);
                }
            }
        }, 1500);
    }

    public static boolean isRewardShown(FinishActivity activity) {
        return activity.rewardShown;
    }

    public static void finishIfIdle(FinishActivity activity) {
        activity.finishIfNotFinishing();
    }

    public final void applyPageText() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        pageFrom = intent.getStringExtra("page_from");
        pageType = intent.getStringExtra("page_type");
        // A null or empty "page_from" leaves the title as the layout set it.
        if (TextUtils.isEmpty(pageFrom)) {
            return;
        }
        // An unlisted pageFrom leaves resultText null, so the isEmpty check below skips setText.
        switch (pageFrom) {
            case "page_from_wechat_clean":
                resultText = "清理成功";
                break;
            case "page_from_video_clean":
                resultText = "清理成功";
                break;
            case "page_from_garbage_clean":
                resultText = "清理成功";
                break;
            case "page_from_picture_clean":
                resultText = "清理成功";
                break;
            case "page_from_virus_kill":
                resultText = "优化成功";
                break;
            case "page_from_network_speed":
                resultText = "提速成功";
                break;
            case "page_from_battery_cool":
                resultText = "降温成功";
                break;
            case "page_from_battery_charge":
                resultText = "快充成功";
                break;
            case "page_from_wifi_speed_up":
                resultText = "加速完成";
                break;
        }

        if (!TextUtils.isEmpty(resultText)) {
            tvResultTitle.setText(resultText);
        }
    }

    public final void finishIfNotFinishing() {
        // The 1500 ms fallback, RxBus events and onResume can all arrive here. The isFinishing
        // check lets only the first of them call finish().
        if (!isFinishing()) {
            finish();
        }
    }

    public final void playEntranceAnimations() {
        // The badge grows from 0.3 to full scale on both axes together over 1000 ms.
        scaleXAnimator = ObjectAnimator.ofFloat(ivCenterBadge, "scaleX", 0.3f, 1f);
        scaleYAnimator = ObjectAnimator.ofFloat(ivCenterBadge, "scaleY", 0.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(1000);
        animatorSet.start();

        // Each fade lasts 300 ms after its delay. ivCheckLeft starts at 1100 ms and is fully
        // visible at 1400 ms, and the sparks reach full alpha at 1500 ms, when the fallback finish
        // runs.
        fadeInView(ivStarLeft, 500);
        fadeInView(ivCenterBadge, 500);
        fadeInView(ivStarRight, 900);
        fadeInView(ivCheckRight, 1000);
        fadeInView(ivCheckLeft, 1100);
        fadeInView(ivSparkLeft, 1200);
        fadeInView(ivSparkRight, 1200);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        // Runs after the animators are cancelled and before the RxBus subscription is removed.
        RewardVideoManager.release();

        // 取消激励视频相关订阅
        if (rewardVideoSubscription != null) {
            RxBus.getInstance().remove("show_reward_video", rewardVideoSubscription);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes only on a resume that follows a pause and only once rewardShown is true.
        if (paused && rewardShown) {
            finishIfNotFinishing();
        }
    }

    public final void fadeInView(View view, int delayMillis) {
        // Each view fades from alpha 0 to 1 over 300 ms after its own start delay.
        fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeAnimator.setDuration(300);
        fadeAnimator.setStartDelay(delayMillis);
        fadeAnimator.start();
    }
}
