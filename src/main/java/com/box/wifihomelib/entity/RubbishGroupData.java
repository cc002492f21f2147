package com.box.wifihomelib.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the junk scan (ad junk, app caches, residue, APK files) with the apps found in it.
 */
public class RubbishGroupData {
    public String rubbishname;
    public boolean ischecked;
    public List<AppRubbishInfo> appRubbishInfos;

    public RubbishGroupData(String rubbishname, List<AppRubbishInfo> appRubbishInfos) {
        this.rubbishname = rubbishname;
        this.appRubbishInfos = appRubbishInfos;
    }

    public String rubbishname() {
        return rubbishname;
    }

    public void addAppRubbishInfo(AppRubbishInfo appRubbishInfo) {
        appRubbishInfos.add(appRubbishInfo);
    }

    public List<AppRubbishInfo> getAppRubbishInfos() {
        return appRubbishInfos;
    }

    /**
     * The files of every app in the group, app after app.
     */
    public List<RubbishInfo> getRubbishInfos() {
        List<RubbishInfo> infos = new ArrayList<>();
        for (AppRubbishInfo appInfo : appRubbishInfos) {
            infos.addAll(appInfo.getRubbishInfos());
        }
        return infos;
    }

    public long getTotalPackageSize() {
        long size = 0;
        for (AppRubbishInfo appInfo : appRubbishInfos) {
            size += appInfo.packagesize();
        }
        return size;
    }

    /**
     * Counts only the apps that are checked.
     */
    public long getTotalCheckedPackageSize() {
        long size = 0;
        for (AppRubbishInfo appInfo : appRubbishInfos) {
            if (appInfo.ischecked()) {
                size += appInfo.packagesize();
            }
        }
        return size;
    }

    /**
     * The group and every app in it take the given state.
     */
    public void ischecked(boolean ischecked) {
        this.ischecked = ischecked;
        for (AppRubbishInfo appInfo : appRubbishInfos) {
            appInfo.ischecked(ischecked);
        }
    }
}
