package com.box.wifihomelib.entity;

import android.content.pm.PackageInfo;

/**
 * One installed app in the speed-up and cooling lists, with its check state.
 */
public class AppBean {
    public PackageInfo packageInfo;
    public boolean isselected;

    public AppBean(PackageInfo packageInfo, boolean isselected) {
        this.packageInfo = packageInfo;
        this.isselected = isselected;
    }

    public void isselected(boolean isselected) {
        this.isselected = isselected;
    }
}
