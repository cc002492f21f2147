package com.box.wifihomelib;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription,
 * which the SDK 35 jar lacks, so loading it fails. This one (registered in robolectric.properties)
 * answers the one call the app makes: the live wallpaper that is set, none unless a test sets it.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    public static WallpaperInfo wallpaperInfo;

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return wallpaperInfo;
    }

    @Resetter
    public static void reset() {
        wallpaperInfo = null;
    }
}
