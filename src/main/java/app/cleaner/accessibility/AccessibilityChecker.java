/*
 * Decides whether a given accessibility service is on by reading two secure settings. The global
 * accessibility switch must read 1, and then the service's component must appear in the
 * colon-separated list of enabled services.
 */
package app.cleaner.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.box.wifihomelib.wifimaster.free.FreeService;

/**
 * Whether an accessibility service of this app is switched on in the system settings.
 */
public class AccessibilityChecker {

    /**
     * True when the app's own accessibility service, FreeService, is on.
     */
    public static boolean isEnabled(Context context) {
        return isServiceEnabled(FreeService.class, context);
    }

    public static boolean isServiceEnabled(Class<?> serviceClass, Context context) {
        // A missing setting reads as the default 0, so a device without the value counts as off.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName component = new ComponentName(context, serviceClass);
        // Entries are flattened component names. Unflattening them and comparing ComponentName
        // objects matches both the short ".Class" form and the fully qualified form, which a plain
        // string compare would not. An entry that cannot be parsed gives null and never matches.
        for (String name : enabled.split(":")) {
            ComponentName enabledComponent = ComponentName.unflattenFromString(name);
            if (component.equals(enabledComponent)) {
                return true;
            }
        }
        return false;
    }
}
