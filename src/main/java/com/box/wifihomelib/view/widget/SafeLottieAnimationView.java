/*
 * Wraps LottieAnimationView's onDraw in a try/catch, so an exception thrown while drawing a frame
 * is printed and the rest of that frame is skipped instead of leaving the draw pass.
 */
package com.box.wifihomelib.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A LottieAnimationView whose drawing failures are logged instead of crashing the page.
 */
public class SafeLottieAnimationView extends LottieAnimationView {

    public SafeLottieAnimationView(Context context) {
        super(context);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // Only Exception is caught; an Error such as OutOfMemoryError still propagates.
            e.printStackTrace();
        }
    }
}
