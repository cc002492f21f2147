package com.box.wifihomelib.entity;

/**
 * One sort tab of the large file page: its sort type (1 newest, 2 oldest, 3 largest, 4 smallest)
 * and its title.
 */
public class CleanTabGroup {
    public int position;
    public String tabname;

    public CleanTabGroup(int position, String tabname) {
        this.position = position;
        this.tabname = tabname;
    }

    public int position() {
        return position;
    }

    public String tabname() {
        return tabname;
    }
}
