package com.box.wifihomelib.base.old;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The older screens' base: once the layout is bound it runs initPresenter, initImmersionBar and
 * initView in that order. A subclass that styles the bar itself overrides initImmersionBar, calls
 * super and then sets up immersionBar.
 */
public abstract class BaseActivity extends com.box.wifihomelib.base.BaseActivity {
    public ImmersionBar immersionBar;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initPresenter();
        initImmersionBar();
        initView();
    }

    public abstract void initPresenter();

    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    public abstract void initView();
}
