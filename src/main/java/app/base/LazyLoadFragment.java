package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Lazy fragment: setUpData runs once, the first time the view exists while the page is shown (at
 * once if lazy loading is off). A page counts as shown from the pager's user-visible hint and from
 * hide / show; onVisible and onInvisible report each change once the view exists.
 */
public abstract class LazyLoadFragment extends LazyFragment {

    public boolean dataSetUp;

    public abstract void setUpData();

    public void enableLazyLoad() {
        lazyLoadEnabled = true;
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true;
        isVisibleToUser = getUserVisibleHint() && !isHidden();
        if (isVisibleToUser || !lazyLoadEnabled) {
            setUpDataOnce();
        }
        if (isVisibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewPrepared = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden && getUserVisibleHint());
    }

    public void onVisibilityChanged(boolean visible) {
        isVisibleToUser = visible;
        if (!isViewPrepared) {
            return;
        }
        if (visible) {
            setUpDataOnce();
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void setUpDataOnce() {
        if (!dataSetUp) {
            dataSetUp = true;
            setUpData();
        }
    }
}
