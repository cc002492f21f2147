/*
 * Base fragment that runs loadData once per view lifetime. onResume calls it only while
 * isDataLoaded is false and then sets the flag, and onDestroyView clears the flag so a recreated
 * view loads again. addDisposable hands disposables to the hosting BaseActivity and drops them
 * when the host is another activity type or the fragment is detached.
 */
package app.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.box.wifihomelib.base.BaseActivity;

import core.log.Logger;

import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
    public boolean isDataLoaded;

    public BaseFragment() {
        getClass().getSimpleName();
    }

    public void addDisposable(Disposable disposable) {
        Logger.debug("LJQ", new Object[]{getClass().getSimpleName() + ":addDisposable"});
        if(getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.addDisposable(disposable);
        }
    }

    public abstract int getLayoutId();

    public void onViewReady(View contentView) {

    }

    public void loadData() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDataLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isDataLoaded) {
            loadData();
            isDataLoaded = true;
        }
        Logger.info("LJQ", new Object[]{"showClass---->" + getClass().getSimpleName()});
    }
}
