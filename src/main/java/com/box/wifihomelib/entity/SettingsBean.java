/*
 * Holds two int values, icon and name, which the constructor sets once.
 */
package com.box.wifihomelib.entity;

public class SettingsBean {

    public int icon;
    public int name;

    public SettingsBean(int icon, int name) {
        this.icon = icon;
        this.name = name;

    }
}
