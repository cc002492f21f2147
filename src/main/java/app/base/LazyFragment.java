/*
 * Fragment base that inflates its layout once and reuses that root view when the view is created
 * again. initData and initView still run on each creation. The immersion status bar is set up only
 * once the fragment is both marked visible by setUserVisibleHint and has a prepared view, by
 * whichever of the two happens second.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import com.gyf.immersionbar.ImmersionBar;

public abstract class LazyFragment extends Fragment {
    public View rootView;

    /**
     * Stays null until initImmersionBar runs.
     */
    public ImmersionBar immersionBar;

    public boolean isViewPrepared = false; // 标识已经初始化完成
    public boolean isVisibleToUser = false; // 是否显示给用户
    public boolean lazyLoadEnabled = true; // 是否开启懒加载模式

    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(false);
        immersionBar.init();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Set on the first creation and never reset, since onDestroyView leaves it untouched.
        isViewPrepared = true;

        // The view-prepared check here is always true after the line above; visibility and the
        // lazy flag decide.
        if (isVisibleToUser && isViewPrepared && lazyLoadEnabled) {
            initImmersionBar();
        }
        initData();
        initView(rootView);
        return rootView;
    }

    /**
     * 设置布局ID
     *
     */
    public abstract int getLayoutId();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 初始化数据
     */
    public abstract void initData();

    public abstract void initView(View view);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint after super has stored it. Becoming hidden only clears the flag and
        // leaves the status bar settings in place.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            if (isViewPrepared && lazyLoadEnabled) {
                initImmersionBar();
            }
            return;
        }
        this.isVisibleToUser = false;
    }

}
