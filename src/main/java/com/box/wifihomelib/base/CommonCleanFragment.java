/*
 * Runs a timed clean screen that subclasses drive. onViewReady calls startCleanTask, loops the
 * clean animation and then waits for two events: the 2200 ms cleanDoneTask and a setCleanSize call
 * carrying the cleaned bytes. tryShowFinish continues only once both have happened, in either
 * order. It swaps to the finish animation and scales in the result texts. When that animation
 * ends, navigateToResult runs if the fragment still has an activity. The back key is consumed
 * while the view has focus, and a running total of cleaned bytes is stored under
 * key_all_clean_size through SpManager.
 */
package com.box.wifihomelib.base;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewCompat;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import app.base.BaseFragment;
import android.animation.AnimatorListenerAdapter;
import app.model.VersionEntity;
import app.file.SizeFormatter;
import app.util3.SpManager;
import com.airbnb.lottie.LottieAnimationView;

import com.box.wifihomelib.R;

import java.util.Random;

public abstract class CommonCleanFragment extends BaseFragment {
    /**
     * The two gates checked by tryShowFinish; startClean resets both.
     */
    public boolean cleanDone = false;
    public boolean sizeReceived = false;

    /**
     * Uses the main looper, so cleanDoneTask changes views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable cleanDoneTask = new CleanDoneRunnable();

    public long cleanSize;

    @BindView(R.id.lottie_clean)
    public LottieAnimationView mCleanAnimation;
    @BindView(R.id.lottie_finish)
    public LottieAnimationView mFinishAnimation;
    @BindView(R.id.tv_all_clean)
    public TextView mTvAllClean;
    @BindView(R.id.tv_all_clean_desc)
    public TextView mTvAllCleanDesc;
    @BindView(R.id.tv_rubbish_detail)
    public TextView mTvCleanDetail;
    @BindView(R.id.tv_rubbish)
    public TextView mTvRubbish;

    /**
     * 开始清理
     */
    public abstract void startCleanTask();

    /**
     * 跳转到结果页
     */
    public abstract void navigateToResult();

    /**
     * Writes the formatted size into mTvRubbish and the given text into mTvCleanDetail.
     * tryShowFinish later hides both.
     */
    public void showCleanResult(String lastResult, long size) {
        mTvRubbish.setText(SizeFormatter.format(size));
        mTvCleanDetail.setText(lastResult);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_clean;
    }

    public void tryShowFinish() {
        // Both gates call this method, so the finish starts at whichever of the timer and
        // setCleanSize comes later. Example: size at 1500 ms and timer at 2200 ms finish at 2200
        // ms; size at 3000 ms finishes at 3000 ms.
        if (!cleanDone || !sizeReceived) {
            return;
        }

        mTvAllCleanDesc.setVisibility(View.INVISIBLE);
        mTvAllClean.setVisibility(View.INVISIBLE);
        mCleanAnimation.setVisibility(View.INVISIBLE);
        mFinishAnimation.setVisibility(View.VISIBLE);

        mTvRubbish.setVisibility(View.INVISIBLE);
        mTvCleanDetail.setVisibility(View.INVISIBLE);
        // Rewinding to 0 makes a repeated finish play from its first frame.
        mFinishAnimation.setProgress(0f);
        mFinishAnimation.playAnimation();

        animateResult();
    }

    public void onFinishAnimationEnd() {
        if (getActivity() != null) {
            navigateToResult();
        }
    }

    public final void animateResult() {
        // Both texts start at scale 0 and grow to full size over 300 ms while their text is filled
        // in below.
        mTvAllClean.setScaleX(0.0f);
        mTvAllClean.setScaleY(0.0f);
        mTvAllCleanDesc.setScaleX(0.0f);
        mTvAllCleanDesc.setScaleY(0.0f);
        ViewPropertyAnimatorCompat allCleanAnim = ViewCompat.animate(mTvAllClean);
        allCleanAnim.scaleX(1.0f);
        allCleanAnim.scaleY(1.0f);
        allCleanAnim.setDuration(300L);
        allCleanAnim.setInterpolator(new AccelerateInterpolator());
        allCleanAnim.start();

        ViewPropertyAnimatorCompat allCleanDescAnim = ViewCompat.animate(mTvAllCleanDesc);
        allCleanDescAnim.scaleX(1.0f);
        allCleanDescAnim.scaleY(1.0f);
        allCleanDescAnim.setDuration(300L);
        allCleanDescAnim.setInterpolator(new AccelerateInterpolator());
        allCleanDescAnim.start();

        String cleaned = SizeFormatter.format(cleanSize);
        mTvAllClean.setText(Html.fromHtml(getString(R.string.clean_common_all_clean, cleaned)));

        // The stored total, or 0 if none is stored. The sum with cleanSize is shown and saved
        // back, so each finish adds to it. Example: 500 MB stored plus 120 MB from this clean
        // shows and saves 620 MB.
        long totalSize = SpManager.getNamed("cleaner_cache")
                .getLong("key_all_clean_size", 0L);
        String totalSizeStr = SizeFormatter.format(cleanSize + totalSize);
        // 显示总使用百分比(50-79%的随机数)
        mTvAllCleanDesc.setText(getString(R.string.clean_common_all_clean_desc, new Random().nextInt(30) + 50 + "%", totalSizeStr));
        SpManager.getNamed("cleaner_cache")
                .saveLong("key_all_clean_size", cleanSize + totalSize);

        // Both texts were made invisible in tryShowFinish. The first appears only if this clean
        // freed bytes, the second only if the running total is above 0.
        if (cleanSize > 0) {
            mTvAllClean.setVisibility(View.VISIBLE);
        }
        if (totalSize + cleanSize > 0) {
            mTvAllCleanDesc.setVisibility(View.VISIBLE);
        }
    }

    public final void startClean() {
        // The gates are reset after startCleanTask returns, so a subclass must deliver
        // setCleanSize later, not from inside startCleanTask, or sizeReceived is cleared again.
        startCleanTask(); // 开始清理任务

        cleanDone = false;
        sizeReceived = false; // 尚未拿到清理的size
        // Keeps the clean animation on screen for at least 2200 ms before the finish can start.
        handler.postDelayed(cleanDoneTask, 2200);

        resetCleanAnimation();
    }

    public final void resetCleanAnimation() {
        mCleanAnimation.setVisibility(View.VISIBLE);
        mFinishAnimation.setVisibility(View.INVISIBLE);
        mCleanAnimation.setProgress(0.0f);
        mCleanAnimation.playAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a new VersionEntity on the default EventBus each time the fragment is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().post(new VersionEntity());
    }

    @Override
    public void onDestroyView() {
        // Pausing the finish animation and removing the pending timer keep their callbacks away
        // from views that are about to be unbound.
        if (mFinishAnimation != null) {
            mFinishAnimation.pauseAnimation();
        }
        handler.removeCallbacks(cleanDoneTask);
        super.onDestroyView();
    }

    public void setCleanSize(long cleanSize) {
        this.cleanSize = cleanSize;
        sizeReceived = true; // 已获得清理size
        tryShowFinish(); //清理完成
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);

        // A repeat count of 100 keeps the clean animation looping until tryShowFinish hides it.
        mCleanAnimation.setRepeatCount(100);
        mFinishAnimation.addAnimatorListener(new FinishAnimatorListener());

        startClean();

        // 获取焦点并拦截返回键
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener());
    }

    public class FinishAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Checked first, so nothing happens once the fragment's view is no longer available.
            if (isViewAvailable()) {
                onFinishAnimationEnd();
                mFinishAnimation.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class BackKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning true for back key-down consumes it, so back does nothing on this screen.
            // Back key-up and all other keys pass through.
            return (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    public class CleanDoneRunnable implements Runnable {
        @Override
        public void run() {
            // The timer gate; tryShowFinish still waits for setCleanSize if it has not arrived.
            cleanDone = true;
            tryShowFinish();
        }
    }
}
