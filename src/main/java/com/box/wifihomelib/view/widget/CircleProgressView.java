/*
 * Draws two arcs on the same bounds: a faint full track and a progress arc whose sweep is progress
 * times the track's 270 degrees. setProgress stores a value and redraws. animateProgress feeds
 * setProgress from a ValueAnimator. cancel detaches every listener before stopping the animator,
 * so a stopped run reports neither frames nor completion.
 */
package com.box.wifihomelib.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring open at the bottom that fills clockwise with its progress (0 to 1). It can animate
 * through a series of progress values, telling an OnProgressListener on each frame and at the end.
 */
public class CircleProgressView extends View {

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float progress;
    public ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels, shared by both paints so the progress arc lies exactly over
        // the track.
        float strokeWidth = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        // White with alpha 0x40, about a quarter opaque.
        trackPaint.setColor(0x40FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2BA84A);
    }

    public void setProgress(float progress) {
        // The value is not clamped; onDraw multiplies it straight into the sweep angle.
        this.progress = progress;
        invalidate();
    }

    /**
     * Moves through the values in turn, stepMillis for each. A later call or cancel() stops it
     * without onComplete.
     */
    public void animateProgress(float[] values, long stepMillis, final OnProgressListener listener) {
        cancel();
        animator = ValueAnimator.ofFloat(values);
        // Duration is stepMillis per value, but n values make only n - 1 segments: four values at
        // 500 ms give 2000 ms, so each of the three moves lasts about 667 ms.
        animator.setDuration(stepMillis * values.length);
        animator.addUpdateListener(animation -> {
            // The listener is handed the field after setProgress has stored it, so it sees exactly
            // what is drawn.
            setProgress((float) animation.getAnimatedValue());
            if (listener != null) {
                listener.onProgress(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the ring's outer
        // edge inside the view instead of clipped.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Angles run clockwise from three o'clock, so starting at 135 and sweeping 270 centres the
        // 90-degree gap at the bottom; progress 0.5 ends the arc at 270, straight up.
        canvas.drawArc(bounds, 135, 270, false, trackPaint);
        canvas.drawArc(bounds, 135, 270 * progress, false, progressPaint);
    }

    public interface OnProgressListener {
        void onProgress(float progress);

        void onComplete();
    }
}
