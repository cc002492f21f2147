/*
 * Process-wide singleton that swaps the rubbish-clean and rubbish-detail fragments into one
 * container of MainActivity. It holds the activity through a WeakReference. Each navigation method
 * returns silently when that reference is unset or its activity has been collected. The static
 * containerId must be set through setContainerId before any fragment is shown.
 */
package app.base;

import androidx.fragment.app.FragmentManager;

import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.fragment.AppRubbishDetailFragment;

import java.lang.ref.WeakReference;

public class AppRubbishNavigator {

    /**
     * INSTANCE is created on the first call to getInstance; JVM class initialization makes that
     * lazy and thread-safe.
     */
    public static class SingletonHolder {
        public static final AppRubbishNavigator INSTANCE = new AppRubbishNavigator();
    }

    public static AppRubbishNavigator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public WeakReference<MainActivity> activityRef;
    public static int containerId;

    public AppRubbishNavigator() {

    }

    public static void setContainerId(int id) {
        containerId = id;
    }

    public void goBack() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        activityRef.get().onBackPressed();
    }

    public void release() {
        // The reference is cleared only while its activity is still alive; otherwise activityRef
        // is left as it is.
        if (isActivityAlive()) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public boolean isActivityAlive() {
        return null != activityRef && null != activityRef.get();
    }

    public void showRubbishDetail() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        FragmentManager fragmentManager = activityRef.get().getSupportFragmentManager();
        // Both show methods replace the container content and push the change onto the back stack,
        // so goBack's back press returns to the previous fragment.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(containerId, new AppRubbishDetailFragment(), "rubbish_detail_fragment")
                .addToBackStack(null)
                .commit();
    }

    public void showRubbishFragment(boolean clean) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        FragmentManager fragmentManager = activityRef.get().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(containerId, AppRubbishCleanFragment.newInstance(clean), "app_rubbish_clean_fragment")
                .addToBackStack(null)
                .commit();
    }

    public void hideRubbishFragment() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        FragmentManager fragmentManager = activityRef.get().getSupportFragmentManager();
        // Looks up the tag used in showRubbishFragment. The fragment is removed only when it is
        // found and visible, and the removal is not put on the back stack.
        AppRubbishCleanFragment fragment = (AppRubbishCleanFragment) fragmentManager.findFragmentByTag("app_rubbish_clean_fragment");
        if (fragment != null && fragment.isVisible()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .remove(fragment)
                    .commit();
        }
    }
}
