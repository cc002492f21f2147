package com.box.wifihomelib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The gauge of the speed test: a CircleProgressView behind the layout's own children. The ring
 * shows a speed in bytes per second on the stepped scale of SCALE.
 */
public class WifiSpeedLayout extends FrameLayout {

    /**
     * The speeds at the ring's equal divisions: 0, 128 KB/s, 512 KB/s, 1, 5, 10, 50 and 100 MB/s.
     */
    public static final long[] SCALE = {0, 128 * 1024, 512 * 1024, 1024 * 1024, 5 * 1024 * 1024,
            10 * 1024 * 1024, 50 * 1024 * 1024, 100 * 1024 * 1024};

    public final CircleProgressView progressView;

    public WifiSpeedLayout(Context context) {
        this(context, null);
    }

    public WifiSpeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new CircleProgressView(context);
        addView(progressView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Swings the ring through the speeds in turn, half a second each, then calls onComplete.
     */
    public void animateSpeeds(ArrayList<Long> speeds, CircleProgressView.OnProgressListener listener) {
        float[] values = new float[speeds.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = toProgress(speeds.get(i));
        }
        progressView.animateProgress(values, 500, listener);
    }

    /**
     * Stops any animation, without onComplete, and empties the ring.
     */
    public void reset() {
        progressView.cancel();
        progressView.setProgress(0);
    }

    public static float toProgress(long speed) {
        if (speed <= 0) {
            return 0;
        }
        int last = SCALE.length - 1;
        for (int i = 1; i <= last; i++) {
            if (speed < SCALE[i]) {
                return (i - 1 + (float) (speed - SCALE[i - 1]) / (SCALE[i] - SCALE[i - 1])) / last;
            }
        }
        return 1;
    }
}
