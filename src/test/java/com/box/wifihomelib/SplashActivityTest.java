/*
 * Tests the app's first screen: the location and phone-state request it makes, where it goes when
 * the answer is a denial or a grant, and how a grant stored on the first start lets a later start
 * go straight on. Each test begins with a fresh process from the rule and with the providers
 * started before the splash is built.
 */
package com.box.wifihomelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.util.AppContext;
import app.util.SpUtils;

/** The app's start: LauncherApplication, then SplashActivity's location request and its way on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final TestRule freshProcess = HomeHost.freshProcessRule();

    @Test
    public void firstStartAsksForLocationAndGoesOnWhenDenied() {
        // Providers are started by hand here, since the app is not launched through the host.
        AppHost.startProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Request code 111 covers fine location, coarse location and phone state together.
        assertEquals(111, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // Even when all three are denied, the splash still moves on to MainActivity after the
        // wait, but stores no approval.
        splash.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{denied, denied, denied});
        AppHost.idle(500);
        HomeHost.assertStarted(splash, MainActivity.class);
        assertFalse(SpUtils.getBoolean("isApproved", false));
    }

    /** The system's dialog pauses the splash; its answer and the whole progress come while paused. */
    @Test
    public void aJumpDueWhilePausedIsMadeOnResume() {
        AppHost.startProviders();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.pause().get();
        AppHost.grantPermissions();
        // The grant arrives while the splash is paused.
        splash.onRequestPermissionsResult(111, AppHost.PERMISSIONS, AppHost.granted(AppHost.PERMISSIONS.length));
        // Five seconds of progress pass while paused, and no jump is made during that time.
        AppHost.idle(5000);
        assertNull(HomeHost.find(splash, MainActivity.class));

        // Only the resume makes the jump that was already due.
        controller.resume();
        AppHost.idle(500);
        HomeHost.assertStarted(splash, MainActivity.class);
    }

    @Test
    public void grantedStartStoresApprovalAndALaterStartGoesStraightOn() {
        AppHost.startApp();
        // The host's application is the one the app keeps as its global context.
        assertSame(AppHost.app(), AppContext.getApplication());
        assertTrue(SpUtils.getBoolean("isApproved", false));

        // A second splash starts MainActivity at once, with no permission request to answer.
        Activity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        HomeHost.assertStarted(later, MainActivity.class);
    }
}
