package core.lib.common.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Makes the bitmap LiveWallpaperService draws: one plain screen-sized fill, shared by the
 * wallpaper and its preview.
 */
public class WallpaperRenderer {

    private static final WallpaperRenderer INSTANCE = new WallpaperRenderer();

    public Bitmap bitmap;

    public static WallpaperRenderer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (bitmap == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF4699FF);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getPreviewBitmap() {
        return bitmap;
    }
}
