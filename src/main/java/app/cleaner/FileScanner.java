/*
 * Scans external storage for cleanup candidates and reports its capacity. findDuplicateGroups
 * walks the storage tree with scanDirectory, bucketing non-empty, non-ignored files by bare file
 * name. It keeps only names seen more than once, each list sorted newest first. findLargeFiles
 * instead asks the MediaStore for every external file's path and size and keeps existing files
 * above a megabyte threshold. getStorageStats reads block counts for the storage path into a
 * StorageStats holder.
 */
package app.cleaner;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;

import app.file.SizeFormatter;
import app.util.AppContext;

import com.box.wifihomelib.entity.CleanFileInfo;
import com.box.wifihomelib.entity.CleanGroupData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileScanner {

    public static List<CleanGroupData> findDuplicateGroups() {
        // Insertion order is kept, so groups come out in the order their names were first met
        // during the walk.
        LinkedHashMap<String, List<CleanFileInfo>> fileMap = new LinkedHashMap<>();
        File rootDir = SizeFormatter.getStorageDir();
        scanDirectory(rootDir, fileMap);
        ArrayList<CleanGroupData> groups = new ArrayList<>();
        for (String key : fileMap.keySet()) {
            List elements = fileMap.get(key);
            // Matching is by file name only, not content or size: two different files called a.txt
            // in separate folders form one group.
            if (elements.size() > 1) {
                Collections.sort(elements, FileScanner::compareByModified);
                groups.add(new CleanGroupData(key, elements));
            }
        }
        return groups;
    }

    /**
     * Sorts by lastmodify, newest first.
     */
    public static int compareByModified(CleanFileInfo a, CleanFileInfo b) {
        // Example: a.lastmodify 100 and b.lastmodify 200 give 1, so b sorts before a and the order
        // is descending; equal times give 0 and, since Collections.sort is stable, keep their
        // relative order.
        if (b.lastmodify() > a.lastmodify()) {
            return 1;
        }
        return b.lastmodify() < a.lastmodify() ? -1 : 0;
    }

    public static void scanDirectory(File dir, Map<String, List<CleanFileInfo>> fileMap) {
        if (dir != null && fileMap != null) {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                // listFiles returns null for unreadable directories or I/O errors; such folders
                // are skipped rather than ending the walk.
                if (children != null) {
                    for (File child : children) {
                        scanDirectory(child, fileMap);
                    }
                }
            } else if (!SizeFormatter.isIgnored(dir)) {
                // Empty files are never counted, so they never appear in a duplicate group.
                if (dir.length() > 0) {
                    String name = dir.getName();
                    List elements = fileMap.get(name);
                    if (elements == null) {
                        elements = new ArrayList();
                        fileMap.put(name, elements);
                    }
                    elements.add(new CleanFileInfo(dir));
                }
            }
        }
    }

    public static StorageStats getStorageStats() {
        StatFs stat = new StatFs(SizeFormatter.getStoragePath());
        long blockSize = stat.getBlockSizeLong();
        // Both products are in bytes and computed in long: 4096-byte blocks times 15,000,000
        // blocks gives 61,440,000,000 bytes total.
        long total = stat.getBlockCountLong() * blockSize;
        long available = stat.getAvailableBlocksLong() * blockSize;
        stat.getFreeBlocksLong();
        stat.getTotalBytes();
        stat.getAvailableBytes();
        return new StorageStats(total, available);
    }

    public static List<CleanFileInfo> findLargeFiles(int minSizeMb) {
        ArrayList<CleanFileInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            ContentResolver contentResolver = AppContext.getApplication().getContentResolver();
            // No selection is passed, so every file row of the external volume is read and
            // filtered here.
            cursor = contentResolver.query(uri, new String[]{"_id", "_data", "_size"}, null, null, null);
            // A null cursor gives null, not an empty list, so callers must tell the two apart.
            if (cursor == null) {
                if (cursor != null) {
                    try {
                        cursor.close();
                        return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            }
            int dataIndex = cursor.getColumnIndex("_data");
            int sizeIndex = cursor.getColumnIndex("_size");
            while (cursor.moveToNext()) {
                // A row without a path is skipped, so the files already found are kept.
                if (cursor.getString(dataIndex) == null) {
                    continue;
                }
                File file = new File(cursor.getString(dataIndex));
                long fileSizeBytes = cursor.getLong(sizeIndex);
                // Bytes become binary megabytes and the test is strict: with minSizeMb 10, a file
                // of exactly 10,485,760 bytes (10.0 MB) is left out, while a larger one is kept.
                float fileSizeMb = (float) (1.0 * fileSizeBytes / 1024.0 / 1024.0);
                // The existence check drops index rows whose file is already gone.
                if (fileSizeMb > minSizeMb && file.exists()) {
                    result.add(new CleanFileInfo(file));
                }
            }
            if (cursor == null) {
                return result;
            }
            try {
                cursor.close();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        }
    }

    public static class StorageStats {
        public long availableBytes;

        public long totalBytes;

        public StorageStats(long totalBytes, long availableBytes) {
            this.totalBytes = totalBytes;
            this.availableBytes = availableBytes;
        }

        /**
         * Fraction used, from 0 to 1: total 64,000,000,000 and available 16,000,000,000 give 0.75.
         * The division is in float, so a zero total yields NaN or Infinity rather than an
         * exception.
         */
        public float usedRatio() {
            return (float) (this.totalBytes - this.availableBytes) / this.totalBytes;
        }
    }
}
