/*
 * Tests the live wallpaper from two sides. One is the chooser MainActivity starts to offer
 * LiveWallpaperService. It must appear on the first start, not on a second one, and not while
 * WallpaperManagerShadow reports this service as the set wallpaper. The other is the engine the
 * service attaches for the system. Its drawing is compared with the renderer's bitmap, or with the
 * preview bitmap in preview mode. The test also counts the LIVE_WALL_PAPER broadcasts it sends:
 * one when shown, none for a preview. The renderer is a singleton whose bitmap setUp clears. The
 * shadow's wallpaper info is static, and tearDown clears it.
 */
package com.box.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Binder;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.WallpaperManagerShadow;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import app.util.SpUtils;
import core.lib.common.wallpaper.WallpaperRenderer;

/** The live wallpaper: the app's offer of it, and its engine as the system attaches and shows it. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    @Before
    public void setUp() {
        // Clears the renderer singleton's bitmap so that no bitmap from an earlier test is left in
        // it.
        WallpaperRenderer.getInstance().bitmap = null;
    }

    @After
    public void tearDown() {
        // Static on the shadow, so without this every later test would see this wallpaper as
        // already set.
        WallpaperManagerShadow.wallpaperInfo = null;
    }

    @Test
    public void theAppOffersItsWallpaperOnceAndNotWhenItIsSet() throws Exception {
        Intent chooser = offer(AppHost.startApp());
        ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), wallpaper.getClassName());
        // The second start's resetProcess clears only cached preferences, so what the first start
        // stored is still read.
        assertNull("offered again", offer(AppHost.startApp()));

        // Puts the status flag back to false, so the only thing left to stop the offer is the
        // wallpaper being set.
        SpUtils.putBoolean("wall_paper_status", false);
        // GET_META_DATA is needed because WallpaperInfo is built from the service's wallpaper
        // meta-data; the first declared wallpaper service is taken.
        List<ResolveInfo> services = AppHost.app().getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        WallpaperManagerShadow.wallpaperInfo = new WallpaperInfo(AppHost.app(), services.get(0));
        assertNull("offered while set", offer(AppHost.startApp()));
    }

    @Test
    public void whenShownTheWallpaperDrawsItsBitmapAndTellsTheApp() throws Exception {
        AppHost.startProviders();
        String drawn = show(false);

        assertEquals(describe(WallpaperRenderer.getInstance().getBitmap()), drawn);
        // Exactly one, so a second broadcast for one showing would fail too.
        assertEquals(1, broadcasts());
    }

    @Test
    public void itsPreviewDrawsOnAFreshRendererWithoutTellingTheApp() throws Exception {
        AppHost.startProviders();
        String drawn = show(true);

        assertNotNull("nothing to draw", WallpaperRenderer.getInstance().getPreviewBitmap());
        assertEquals(describe(WallpaperRenderer.getInstance().getPreviewBitmap()), drawn);
        assertEquals(0, broadcasts());
    }

    /** The chooser that MainActivity started, once the host answered its request, if any. */
    private static Intent offer(MainActivity main) {
        Intent found = null;
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so the loop drains all of them
        // and keeps the last chooser. The next call then sees only the next start's intents.
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            if (WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    private static long broadcasts() {
        // Counts every LIVE_WALL_PAPER broadcast the application sent so far in this test.
        return shadowOf(AppHost.app()).getBroadcastIntents().stream()
                .filter(i -> "com.box.heart.LIVE_WALL_PAPER".equals(i.getAction())).count();
    }

    /** A bitmap's size and fill, as a canvas that it is drawn on tells them. */
    private static String describe(Bitmap bitmap) {
        return shadowOf(bitmap).getDescription();
    }

    /**
     * The system's part: binds the service and attaches an engine to a surface, which shows it;
     * then what the engine drew on the surface's canvas.
     */
    private static String show(boolean preview) throws Exception {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        // onBind hands back the WallpaperService binder the system would use; Stub.asInterface
        // wraps it for direct calls.
        IWallpaperService binder = IWallpaperService.Stub.asInterface(
                service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        // A one-element array so the proxy's lambda can store the engine it is given.
        IWallpaperEngine[] attached = new IWallpaperEngine[1];
        ClassLoader loader = LiveWallpaperServiceTest.class.getClassLoader();
        IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(
                loader, new Class<?>[]{IWallpaperConnection.class}, (proxy, method, args) -> {
                    // attachEngine is the only call that matters; asBinder gets a fresh Binder and
                    // every other call returns null.
                    if (method.getName().equals("attachEngine")) {
                        attached[0] = (IWallpaperEngine) args[0];
                    }
                    return method.getName().equals("asBinder") ? new Binder() : null;
                });
        // Attaches as a system wallpaper window on the default display, with a requested size of
        // 64 × 64 and empty padding.
        binder.attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview,
                64, 64, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Lets the engine's creation, posted to the main looper, run so that attachEngine has been
        // called.
        AppHost.idle(100);

        // The engine wrapper keeps the Engine in its private mEngine field, which only reflection
        // reaches.
        Field field = attached[0].getClass().getDeclaredField("mEngine");
        field.setAccessible(true);
        Surface surface = ((WallpaperService.Engine) field.get(attached[0])).getSurfaceHolder().getSurface();
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
        // ShadowLegacyCanvas describes a canvas as text, in the same form as describe gives for a
        // bitmap, so the two compare as strings.
        return Shadow.<ShadowLegacyCanvas>extract(canvas).getDescription();
    }
}
