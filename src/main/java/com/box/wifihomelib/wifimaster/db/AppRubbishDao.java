/*
 * Declares the reads, the bulk insert and the APK delete on rubbish rows, which AppRubbishDao_Impl
 * backs with SQL.
 */
package com.box.wifihomelib.wifimaster.db;

import com.box.wifihomelib.entity.RubbishInfo;

import java.util.List;

public interface AppRubbishDao {

    List<RubbishInfo> selectPkg(String pkg);

    List<RubbishInfo> selectType(String gt);

    void deleteApk();

    List<RubbishInfo> selectRubbish();

    void insert(List<RubbishInfo> infoList);
}
