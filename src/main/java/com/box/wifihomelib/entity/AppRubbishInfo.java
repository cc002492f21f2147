/*
 * Groups the junk-file entries found for one package, together with its display name, icon,
 * checked flag and a running size total. addRubbishInfo accepts an entry only when its package
 * matches and the given size is positive, and adds that size to packagesize. Methods named like
 * the fields act as getters and setters.
 */
package com.box.wifihomelib.entity;

import android.graphics.drawable.Drawable;

import app.util.AppContext;
import app.file.FileOpener;

import java.util.ArrayList;
import java.util.List;

public class AppRubbishInfo {
    public String packagename;
    public String appname;
    public Drawable appicon;
    public long packagesize ;
    public boolean ischecked;
    public List<RubbishInfo> rubbishInfos = new ArrayList<>();

    public AppRubbishInfo(String packagename, String appname) {
        this.packagename = packagename;
        this.appname = appname;
        // This constructor loads the icon from the application context. The other constructor
        // takes the caller's icon.
        appicon = FileOpener.getAppIcon(AppContext.getApplication(), packagename);
    }

    public AppRubbishInfo(String packagename, String appname, Drawable appicon) {
        this.packagename = packagename;
        this.appname = appname;
        this.appicon = appicon;
    }

    public Drawable appicon() {
        return appicon;
    }

    public String packagename() {
        return packagename;
    }

    public String appname() {
        return appname;
    }

    public void appname(String appname) {
        this.appname = appname;
    }

    /**
     * The size comes from the argument, not from rubbishInfo.fileSize. Example: with packagesize
     * 100, adding a same-package entry of size 50 gives 150 and returns true. A size of 0, or a
     * different package, returns false and leaves everything unchanged.
     */
    public boolean addRubbishInfo(RubbishInfo rubbishInfo, long size) {
        if (packagename.equals(rubbishInfo.packagename) && size > 0) {
            packagesize += size;
            rubbishInfos.add(rubbishInfo);
            return true;
        }
        return false;
    }

    public long packagesize() {
        return packagesize;
    }

    public List<RubbishInfo> getRubbishInfos() {
        return rubbishInfos;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void ischecked(boolean ischeck) {
        ischecked = ischeck;
    }
}
