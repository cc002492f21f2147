package com.box.wifihomelib.entity;

/**
 * One feature row on the result page: title, description, button text, button colour ("#RRGGBB")
 * and icon.
 */
public class CommonCleanEntity {
    public String title;
    public String desc;
    public String btn;
    public String color;
    public int icon;

    public CommonCleanEntity(String title, String desc, String btn, String color, int icon) {
        this.title = title;
        this.desc = desc;
        this.btn = btn;
        this.color = color;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }
}
