package com.box.wifihomelib.entity;

import java.io.File;

/**
 * One file found by a deep clean scan, with its selection and its delete mark.
 */
public class CleanFileInfo {
    public String filepath;
    public String filename;
    public long length;
    public long lastmodify;
    public boolean isselected;
    public boolean needdelete;

    /**
     * Path, name, size and date are read from the file once, here.
     */
    public CleanFileInfo(File file) {
        this.filepath = file.getAbsolutePath();
        this.filename = file.getName();
        this.length = file.length();
        this.lastmodify = file.lastModified();
    }

    public String filepath() {
        return filepath;
    }

    public String filename() {
        return filename;
    }

    public long length() {
        return length;
    }

    public long lastmodify() {
        return lastmodify;
    }

    public boolean isselected() {
        return isselected;
    }

    public void isselected(boolean isselected) {
        this.isselected = isselected;
    }

    public boolean needdelete() {
        return needdelete;
    }

    public void needdelete(boolean needdelete) {
        this.needdelete = needdelete;
    }
}
