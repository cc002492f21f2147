package com.box.wifihomelib.wifimaster.free;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service (declared in the manifest); the auto-start guide asks the user
 * to switch it on. It reads no events.
 */
public class FreeService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
