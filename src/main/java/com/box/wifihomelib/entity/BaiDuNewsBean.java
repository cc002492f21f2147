package com.box.wifihomelib.entity;

import app.multiadapter.entity.NewsItem;

/**
 * One entry of the news feed; type 0 is shown in native_cpu_view, type 1 in native_ht_view.
 */
public class BaiDuNewsBean implements NewsItem {
    public int type;

    public int getType() {
        return type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
