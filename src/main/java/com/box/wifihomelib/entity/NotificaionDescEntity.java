package com.box.wifihomelib.entity;

/**
 * One description of the feature notification: its text, button word, the feature type its tap
 * opens (notification_flag) and its icon.
 */
public class NotificaionDescEntity {
    public String title;
    public String desc;
    public String btnDesc;
    public int type;
    public int iconResource;

    public NotificaionDescEntity(String title, String desc, String btnDesc, int type, int iconResource) {
        this.title = title;
        this.desc = desc;
        this.btnDesc = btnDesc;
        this.type = type;
        this.iconResource = iconResource;
    }

    public String getDesc() {
        return desc;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public int getType() {
        return type;
    }

    public int getIconResource() {
        return iconResource;
    }
}
