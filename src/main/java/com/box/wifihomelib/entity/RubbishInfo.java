/*
 * Describes one junk file found for an app: its package, app name, absolute path, size in bytes,
 * rule type and rp. Gson maps the annotated fields from short JSON keys.
 */
package com.box.wifihomelib.entity;

import com.google.gson.annotations.SerializedName;

public class RubbishInfo {
    /**
     * id and fileSize carry no annotation, so Gson uses their field names as JSON keys.
     */
    public long id;
    @SerializedName("pn")
    public String packagename;//应用packagename
    @SerializedName("an")
    public String appname;		//应用名称
    @SerializedName("fp")
    public String filePath;	//文件绝地路径
    public long fileSize;	//文件大小，单位byte
    @SerializedName("gt")
    public String type;		//规则type
    @SerializedName("rp")
    public String rp;

    /**
     * id and fileSize are not copied, so a copy holds 0 for both.
     */
    public RubbishInfo copy() {
        RubbishInfo rubbishInfo = new RubbishInfo();
        rubbishInfo.appname = appname;
        rubbishInfo.packagename = packagename;
        rubbishInfo.type = type;
        rubbishInfo.filePath = filePath;
        rubbishInfo.rp = rp;
        return rubbishInfo;
    }
}
