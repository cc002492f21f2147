package com.box.wifihomelib.entity;

import java.util.List;

/**
 * A titled group of files: a date, a repeated file name or an app's packages. The list must be
 * mutable, since deleted files are removed from it.
 */
public class CleanGroupData {
    public String lastDate;
    public List<CleanFileInfo> cleanFileInfos;
    public boolean isopen;
    public boolean isselected;

    public CleanGroupData(String lastDate, List<CleanFileInfo> cleanFileInfos) {
        this.lastDate = lastDate;
        this.cleanFileInfos = cleanFileInfos;
    }

    /**
     * The group's title.
     */
    public String getLastDate() {
        return lastDate;
    }

    public List<CleanFileInfo> getCleanFileInfos() {
        return cleanFileInfos;
    }

    public boolean isopen() {
        return isopen;
    }

    public void isopen(boolean isopen) {
        this.isopen = isopen;
    }

    public boolean isselected() {
        return isselected;
    }

    public void isselected(boolean isselected) {
        this.isselected = isselected;
    }

    public long totalLength() {
        long size = 0;
        for (CleanFileInfo info : cleanFileInfos) {
            size += info.length();
        }
        return size;
    }

    /**
     * Counts only the selected files.
     */
    public long totalSelectLength() {
        long size = 0;
        for (CleanFileInfo info : cleanFileInfos) {
            if (info.isselected()) {
                size += info.length();
            }
        }
        return size;
    }
}
