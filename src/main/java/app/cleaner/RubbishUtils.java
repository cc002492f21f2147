/*
 * Helpers shared by the rubbish scanners for grouping records by package and building absolute
 * paths.
 */
package app.cleaner;

import app.file.SizeFormatter;

import com.box.wifihomelib.entity.RubbishInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RubbishUtils {
    public static Map<String, List<RubbishInfo>> groupByPackage(List<RubbishInfo> rubbishList) {
        HashMap<String, List<RubbishInfo>> grouped = new HashMap();
        for (RubbishInfo info : rubbishList) {
            // Records keep their input order within each package's list; a null package name
            // becomes its own key, since HashMap allows it.
            List group = grouped.get(info.packagename);
            if (group == null) {
                group = new ArrayList();
                grouped.put(info.packagename, group);
            }
            group.add(info);
        }
        return grouped;
    }

    /**
     * No separator is inserted, so relativePath is appended exactly as given.
     */
    public static String resolveRubbishPath(String relativePath) {
        // Example: storage path /sdcard with /tmp/a.log gives /sdcard/tmp/a.log.
        return SizeFormatter.getStoragePath() + relativePath;
    }
}
