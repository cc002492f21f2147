/*
 * A mapping step for an RxJava chain: each list of installed packages goes to the bound view
 * model's filterUserApps, and the list that method returns becomes the emitted value.
 */
package app.cleaner;

import android.content.pm.PackageInfo;

import app.clean.viewmodel.AppListViewModel;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user apps of the installed packages, as AppBean rows.
 */
public final class UserAppFilter implements Function<ArrayList<PackageInfo>, List> {
    public final AppListViewModel viewModel;

    public UserAppFilter(AppListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public List apply(ArrayList<PackageInfo> installed) throws Exception {
        return viewModel.filterUserApps(installed);
    }
}
