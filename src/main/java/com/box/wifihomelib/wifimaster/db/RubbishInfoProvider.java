/*
 * Reads and writes rubbish rows through the singleton AppRubbishDataBase, converting between the
 * plain values callers use and the encoded form kept in the table. saveRubbishes encodes names
 * with StringCodec and paths with PathCodec, then inserts. Each load method fetches rows by type
 * or package and decodes them in place. The ad and all-rubbish loads keep only packages in the
 * caller's list, while loadResidueRubbish keeps only packages absent from it.
 */
package com.box.wifihomelib.wifimaster.db;

import android.text.TextUtils;

import app.core.common.cleaner.path.codec.PathCodec;
import app.core.common.crypto.AesCipher;
import app.util3.StringCodec;

import com.box.wifihomelib.entity.RubbishInfo;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishInfoProvider {
    /**
     * The key the stored paths are encrypted under (PathCodec encodes with it too).
     */
    public static final String KEY = StringCodec.encodeToString("com.all.cleaner".getBytes());

    public static void deleteApkRubbishes() {
        AppRubbishDataBase.getAppRubbishDataBase().getAppRubbishDao().deleteApk();
    }

    public static void saveRubbishes(List<RubbishInfo> list) {
        List<RubbishInfo> infos = new ArrayList<>();
        // The objects passed in are modified and inserted directly, so the caller's list entries
        // end up holding encoded values.
        for (RubbishInfo info : list) {
            // Every saved row is typed TYPE_VIDEO whatever it held, so these rows come back
            // through loadVideoRubbish, not through selectRubbish.
            info.type = "TYPE_VIDEO";
            info.filePath = PathCodec.encode(info.filePath);
            // appname and packagename must be non-null or getBytes throws. rp is encoded only when
            // non-empty, matching the check in decode.
            info.appname = StringCodec.encodeToString(info.appname.getBytes());
            info.packagename = StringCodec.encodeToString(info.packagename.getBytes());
            if (!TextUtils.isEmpty(info.rp)) {
                info.rp = StringCodec.encodeToString(info.rp.getBytes());
            }
            infos.add(info);
        }
        AppRubbishDataBase.getAppRubbishDataBase().getAppRubbishDao().insert(infos);
    }

    public static List<RubbishInfo> loadAdRubbishes(List<String> pkgs) {
        List<RubbishInfo> infos = new ArrayList<>();
        for (RubbishInfo info : AppRubbishDataBase.getAppRubbishDataBase().getAppRubbishDao().selectType("TYPE_AD")) {
            decode(info);
            // The comparison happens after decode, so pkgs must hold plain package names.
            if (pkgs.contains(info.packagename)) {
                infos.add(info);
            }
        }
        return infos;
    }

    public static List<RubbishInfo> loadAllRubbishes(List<String> pkgs) {
        List<RubbishInfo> infos = new ArrayList<>();
        for (RubbishInfo info : AppRubbishDataBase.getAppRubbishDataBase().getAppRubbishDao().selectRubbish()) {
            decode(info);
            if (pkgs.contains(info.packagename)) {
                infos.add(info);
            }
        }
        return infos;
    }

    public static List<RubbishInfo> loadPkgRubbish(String pkg) {
        List<RubbishInfo> infos = new ArrayList<>();
        for (RubbishInfo info : AppRubbishDataBase.getAppRubbishDataBase().getAppRubbishDao().selectPkg(pkg)) {
            decode(info);
            infos.add(info);
        }
        return infos;
    }

    public static List<RubbishInfo> loadResidueRubbish(List<String> pkgs) {
        List<RubbishInfo> infos = new ArrayList<>();
        for (RubbishInfo info : AppRubbishDataBase.getAppRubbishDataBase().getAppRubbishDao().selectType("TYPE_RESIDUE")) {
            decode(info);
            // Inverted filter: residue rows are kept only for packages absent from pkgs, so an
            // empty pkgs keeps all of them.
            if (!pkgs.contains(info.packagename)) {
                infos.add(info);
            }
        }
        return infos;
    }

    public static List<RubbishInfo> loadVideoRubbish() {
        List<RubbishInfo> infos = new ArrayList<>();
        for (RubbishInfo info : AppRubbishDataBase.getAppRubbishDataBase().getAppRubbishDao().selectType("TYPE_VIDEO")) {
            decode(info);
            infos.add(info);
        }
        return infos;
    }

    // Turns the stored, encoded fields of a row back into plain values.
    public static void decode(RubbishInfo info) {
        info.packagename = StringCodec.decodeToString(info.packagename);
        if (!TextUtils.isEmpty(info.rp)) {
            info.rp = StringCodec.decodeToString(info.rp);
        }
        info.appname = StringCodec.decodeToString(info.appname);
        try {
            // On a decryption failure the stack trace is printed and filePath keeps its stored
            // value, so the row is still returned.
            info.filePath = AesCipher.decrypt(KEY, info.filePath);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }
}
