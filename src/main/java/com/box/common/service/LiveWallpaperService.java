/*
 * Provides a live wallpaper whose engine paints a single bitmap from WallpaperRenderer each time
 * it becomes visible. The real wallpaper initialises the renderer and, each time it shows,
 * broadcasts the LIVE_WALL_PAPER action. The picker preview paints the renderer's preview bitmap
 * and sends nothing.
 */
package com.box.common.service;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import core.lib.common.wallpaper.WallpaperRenderer;

public class LiveWallpaperService extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        // The system asks for one engine per wallpaper instance, so the preview and the set
        // wallpaper each get their own.
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Only the non-preview engine initialises the shared renderer, passing this service as
            // its context.
            if (!isPreview()) {
                WallpaperRenderer.getInstance().init(LiveWallpaperService.this);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Drawing happens only on becoming visible; going hidden draws nothing.
            if (visible) {
                SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();//获取画布
                    // Either bitmap is drawn unscaled at the top-left corner.
                    if (isPreview()) {
                        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
                        canvas.drawBitmap(WallpaperRenderer.getInstance().getPreviewBitmap(), 0, 0, pt);
                    } else {
                        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
                        canvas.drawBitmap(WallpaperRenderer.getInstance().getBitmap(), 0, 0, pt);
                        Intent intent = new Intent();
                        intent.setAction("com.box.heart.LIVE_WALL_PAPER");
                        getApplicationContext().sendBroadcast(intent);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The canvas is posted only if lockCanvas handed one back, and a failed post
                    // is dropped without a trace.
                    if (canvas != null) {
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }


    }
}
