/*
 * Adapts a static view-model loader to RxJava: each subscription passes its own emitter straight
 * to AppListViewModel.loadInstalledApps, which decides what is emitted.
 */
package app.cleaner;

import android.content.pm.PackageInfo;

import app.clean.viewmodel.AppListViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * Emits the installed packages once, through AppListViewModel.loadInstalledApps.
 */
public final class InstalledAppsSource implements ObservableOnSubscribe<ArrayList<PackageInfo>> {
    /**
     * Holds no state, so this one shared instance can serve every subscription.
     */
    public static final InstalledAppsSource INSTANCE = new InstalledAppsSource();

    @Override
    public void subscribe(ObservableEmitter<ArrayList<PackageInfo>> emitter) throws Exception {
        AppListViewModel.loadInstalledApps(emitter);
    }
}
