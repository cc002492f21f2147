/*
 * Drives a two-step setup guide, accessibility first and auto-start second, ending in one
 * onGuideFinished call. startAccessibilityCheck either shows the accessibility guide or falls
 * through to startAutoStartCheck. That step either shows its guide and waits for an EventBus
 * message or finishes at once. The instance registers itself on EventBus when built, so unregister
 * must be called when it is no longer used.
 */
package app.cleaner;

import android.content.Context;

import app.cleaner.accessibility.AccessibilityChecker;

import app.common.EventBusUtils;
import app.common.EventMessage;
import app.util3.SpManager;
import app.util.SpUtils;
import app.util.AppContext;

import org.greenrobot.eventbus.Subscribe;

public class AutoStartGuide {

    public GuideCallback callback;
    public boolean awaitingAutoStart;
    public boolean skipGuide;
    /**
     * Set once the accessibility guide is shown, so the same instance never shows it twice.
     */
    public boolean accStarted = false;

    public interface GuideCallback {
        void showAccessibilityGuide(MainThreadHandler handler);
        void showAutoStartGuide();
        void onGuideFinished();
    }

    public boolean guideFinished = false;

    public AutoStartGuide(GuideCallback callback, boolean skipGuide) {
        this.awaitingAutoStart = false;
        this.callback = callback;
        this.skipGuide = skipGuide;
        EventBusUtils.register(this);
    }

    public final boolean needsAccessibility() {
        boolean notEnabled = !AccessibilityChecker.isEnabled(AppContext.getApplication());
        // True only when the service is off, the guide is not skipped and it has not been shown
        // yet.
        return notEnabled && !skipGuide && !accStarted;
    }

    public final boolean needsAutoStart() {
        SpManager sp = SpManager.getNamed("cleaner_cache");
        // A missing key reads as false, so the auto-start guide is needed until that flag is
        // stored.
        return !sp.getBoolean("sp_key_has_auto_start_acc", false);
    }

    /** 旧版壁纸引导完成标记迁移 */
    public static void migrateWallpaperStatus() {
        boolean newStatus         = SpUtils.getBoolean("form_wall_paper_status", false);
        boolean wallPaperStatus   = SpUtils.getBoolean("wall_paper_status", false);
        boolean permissionsStatus = SpUtils.getBoolean("main_premissions_status", false);

        // Only ever sets the new flag, never clears it: wall_paper_status true with
        // form_wall_paper_status false stores true, while both old flags false changes nothing.
        if ((wallPaperStatus || permissionsStatus) && !newStatus) {
            SpUtils.putBoolean("form_wall_paper_status", true);
        }
    }

    public void startAccessibilityCheck() {
        if (needsAccessibility()) {
            accStarted = true;
            callback.showAccessibilityGuide(new AccessibilityGuideView(AppContext.getApplication()));
        } else {
            startAutoStartCheck();
        }
    }

    public void startAutoStartCheck() {
        if (needsAutoStart()) {
            awaitingAutoStart = true;
            callback.showAutoStartGuide();
        } else {
            finishGuide();
        }
    }

    public void finishGuide() {
        // The guard makes finishing idempotent, so the event path and the direct path cannot both
        // report.
        if (!guideFinished) {
            guideFinished = true;
            callback.onGuideFinished();
        }
    }

    public void unregister() {
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onAccFinished(EventMessage event) {
        // Messages with other codes, or arriving while no auto-start guide is pending, are
        // ignored.
        if (event.getCode() == 266 && awaitingAutoStart) {
            awaitingAutoStart = false;
            finishGuide();
        }
    }

    public class AccessibilityGuideView extends MainThreadHandler {
        public AccessibilityGuideView(Context context) {
            super(context);
        }
    }
}
