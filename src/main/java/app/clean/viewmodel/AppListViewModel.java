/*
 * Loads the installed packages, keeps only the non-system ones other than this app, and publishes
 * them as AppBean items through LiveData. loadUserApps builds an Observable from
 * InstalledAppsSource, maps its emission through UserAppFilter, which is given this view model,
 * and moves work onto schedulers with SchedulerTransformer. LiveDataConsumer receives the result
 * with appListLiveData, and ErrorHandler receives any error. loadInstalledApps and filterUserApps
 * each log how many milliseconds their step took.
 */
package app.clean.viewmodel;

import androidx.lifecycle.MutableLiveData;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.AndroidViewModel;

import app.cleaner.ErrorHandler;
import app.cleaner.InstalledAppsSource;
import app.cleaner.LiveDataConsumer;
import app.cleaner.UserAppFilter;
import core.log.Logger;
import app.util3.SchedulerTransformer;
import app.util.AppContext;

import com.box.wifihomelib.entity.AppBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class AppListViewModel extends AndroidViewModel {

    public final MutableLiveData<List<AppBean>> appListLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> countLiveData = new MutableLiveData<>();

    public AppListViewModel(Application application) {
        super(application);
    }

    /**
     * Asks PackageManager for every installed package with flags 0, so no extra package data is
     * requested. It emits the copied list exactly once, then completes.
     */
    public static void loadInstalledApps(ObservableEmitter<? super ArrayList<PackageInfo>> emitter) throws Exception {
        PackageManager pm = AppContext.getApplication().getPackageManager();
        long start = System.currentTimeMillis();
        ArrayList<PackageInfo> installedPackages =new ArrayList<>(pm.getInstalledPackages(0));
        Logger.log(AppListViewModel.class.getSimpleName(),
                new Object[]{"getInstalledPackages took time = " + (System.currentTimeMillis() - start)});
        emitter.onNext(installedPackages);
        emitter.onComplete();
    }

    /**
     * Keeps input order and wraps each kept package as new AppBean(pkgInfo, true). Example: [a
     * system launcher, a user game, this app] gives one AppBean, for the game. An empty input
     * gives an empty list, and an element that is not a PackageInfo throws ClassCastException in
     * the loop.
     */
    public List filterUserApps(List installedPkgList) throws Exception {
        List result = new ArrayList<>();

        String pkgName;

        long start = System.currentTimeMillis();
        for (PackageInfo pkgInfo : (List<PackageInfo>) installedPkgList) {
            pkgName = pkgInfo.packageName;

            //非系统应用
            if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            //过滤自己的应用
            if (pkgName.equals(getApplication().getPackageName())) {
                continue;
            }
            result.add(new AppBean(pkgInfo, true));
        }
        Logger.log(AppListViewModel.class.getSimpleName(),
                new Object[]{"filterNotSystemApps took time = " + (System.currentTimeMillis() - start)});
        return result;
    }

    /**
     * The Disposable returned by subscribe is not kept, which is why the CheckResult lint warning
     * is suppressed; nothing here cancels the chain.
     */
    @SuppressLint("CheckResult")
    public void loadUserApps() {
        Observable.create(InstalledAppsSource.INSTANCE)
                .map(new UserAppFilter(this))
                .compose(new SchedulerTransformer<>())
                .subscribe(new LiveDataConsumer(appListLiveData), ErrorHandler.INSTANCE);
    }
}
