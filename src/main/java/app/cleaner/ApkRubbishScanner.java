/*
 * Finds .apk files listed in MediaStore's external files table and turns each archive the package
 * manager can parse into an AppRubbishInfo holding one TYPE_APK record. scan reads path and size
 * for every row, reports each parsed archive through onAppFound and adds it to a single group,
 * then reports the group through onGroupFound. After a null cursor or any Exception the group is
 * still reported, empty or partly filled, and any other Throwable is rethrown once the group has
 * been reported. A null callback is accepted.
 */
package app.cleaner;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.lib.wifi.cleaner.callback.ScanResultListener;
import app.util.AppContext;

import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.box.wifihomelib.entity.RubbishInfo;

import java.util.ArrayList;

public class ApkRubbishScanner {
    public void scan(ScanResultListener callback) {
        RubbishGroupData group = new RubbishGroupData("安装包文件", new ArrayList<>());
        Cursor cursor = null;
        try {
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // _data is the file path column and _size the byte size MediaStore recorded; _id is
            // requested but not read.
            String[] projection = {"_id", "_data", "_size"};
            // No selection is given, so every row of the external files table is read and the .apk
            // filter runs in Java.
            cursor = AppContext.getApplication().getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor == null) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onGroupFound(group);
                    return;
                }
                return;
            }
            int pathIndex = cursor.getColumnIndex("_data");
            int sizeIndex = cursor.getColumnIndex("_size");
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathIndex);
                long size = cursor.getLong(sizeIndex);
                // The suffix test is case-sensitive: a path ending in .APK is skipped.
                if (!TextUtils.isEmpty(path) && path.endsWith(".apk")) {
                    AppRubbishInfo apkInfo = null;
                    try {
                        apkInfo = buildApkInfo(path, size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Files that the package manager cannot parse, or whose label or icon fails
                    // to load, are left out of both the group and the callbacks.
                    if (apkInfo != null) {
                        group.addAppRubbishInfo(apkInfo);
                        if (null != callback) {
                            callback.onAppFound(apkInfo);
                        }
                    }
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (callback == null) {
                return;
            }
            callback.onGroupFound(group);
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onGroupFound(group);
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onGroupFound(group);
            }
            throw th;
        }
    }

    /**
     * Returns null when getPackageArchiveInfo cannot parse the archive; otherwise the app holds
     * one TYPE_APK record whose size is the MediaStore size, not a measured one.
     */
    public final AppRubbishInfo buildApkInfo(String path, long size) {
        RubbishInfo info = new RubbishInfo();
        info.fileSize = size;
        info.filePath = path;
        info.type = "TYPE_APK";
        PackageManager pm = AppContext.getApplication().getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        // Pointing both source directories at the archive lets loadLabel and loadIcon read
        // resources from a package that is not installed.
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        String packageName = packageInfo.packageName;
        // loadLabel returns a CharSequence; a label that is not a String throws ClassCastException
        // here, which scan catches, skipping the file.
        String appName = (String) appInfo.loadLabel(pm);
        info.appname = appName;
        info.packagename = packageName;
        AppRubbishInfo apkInfo = new AppRubbishInfo(packageName, appName, appInfo.loadIcon(pm));
        apkInfo.addRubbishInfo(info, size);
        return apkInfo;
    }
}
