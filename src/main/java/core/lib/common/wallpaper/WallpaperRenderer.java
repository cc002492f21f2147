package core.lib.common.wallpaper;

import android.content.Context;
import android.content.res.Resources;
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
        fill(context.getResources().getDisplayMetrics());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The same fill, made at the screen's size when the preview comes before any init. */
    public synchronized Bitmap getPreviewBitmap() {
        return fill(Resources.getSystem().getDisplayMetrics());
    }

    private Bitmap fill(DisplayMetrics metrics) {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF4699FF);
        }
        return bitmap;
    }
}
