/*
 * Each setter stores one value and calls invalidate. onDraw then rebuilds a single closed path
 * from the current values: it starts at the bottom-left corner, traces the sine surface left to
 * right and closes along the bottom.
 */
package com.box.wifihomelib.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filling the view up to waterLevelRatio (0 to 1), its surface a sine wave moved sideways
 * by waveShiftRatio (0 to 1 is one wave length). Nothing is drawn until setShowWave(true).
 */
public class WaveView extends View {

    public float waterLevelRatio = 0.5f;
    public float waveShiftRatio = 0f;
    public boolean showWave;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(110, 255, 255, 255));
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // An unsized view returns here, which also keeps width out of the division below.
        if (!showWave || width == 0 || height == 0) {
            return;
        }
        // The y axis points down: a ratio of 0.5 on a 200 px view puts the surface at y 100, and a
        // ratio of 1 puts it at the top.
        float surface = height * (1f - waterLevelRatio);
        // The wave rises and falls by 5% of the height, 10 px on a 200 px view.
        float amplitude = height * 0.05f;
        path.reset();
        path.moveTo(0, height);
        // The surface is sampled every 4 px and joined with straight segments.
        for (int x = 0; x <= width; x += 4) {
            // x / width spans one full sine period across the view, so a shift of 0.25 moves the
            // wave a quarter width, and shift 1 draws the same as shift 0.
            double angle = 2 * Math.PI * ((double) x / width + waveShiftRatio);
            path.lineTo(x, surface + (float) (amplitude * Math.sin(angle)));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
