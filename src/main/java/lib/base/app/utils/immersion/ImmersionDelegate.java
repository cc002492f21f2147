package lib.base.app.utils.immersion;

import android.app.Activity;
import android.content.res.Configuration;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Holds the ImmersionBar of one target (an activity or a fragment) for RequestManagerFragment and
 * applies it again when the activity is created or resumed, or its configuration changes.
 */
public class ImmersionDelegate {
    public ImmersionBar immersionBar;

    public ImmersionDelegate(Object target) {
        if (target instanceof Activity) {
            immersionBar = ImmersionBar.with((Activity) target);
        } else if (target instanceof androidx.fragment.app.Fragment) {
            immersionBar = ImmersionBar.with((androidx.fragment.app.Fragment) target);
        } else if (target instanceof android.app.Fragment) {
            immersionBar = ImmersionBar.with((android.app.Fragment) target);
        }
    }

    public ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    public void onActivityCreated(Configuration configuration) {
        onResume();
    }

    public void onConfigurationChanged(Configuration configuration) {
        onResume();
    }

    public void onResume() {
        if (immersionBar != null) {
            immersionBar.init();
        }
    }

    public void onDestroy() {
        immersionBar = null;
    }
}
