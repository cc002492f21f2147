package com.box.wifihomelib.entity;

/**
 * One tile of the deep clean function grid: icon and title resources, the formatted size and the
 * file type it opens.
 */
public class DeepFuncBean {
    public int image;
    public int name;
    public String size;
    public int type;

    public DeepFuncBean(int image, int name, String size, int type) {
        this.image = image;
        this.name = name;
        this.size = size;
        this.type = type;
    }
}
