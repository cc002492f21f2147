package app.file;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of files and folders on the shared storage, and their removal.
 */
public class SizeFormatter {

    /**
     * Bytes as text with the largest fitting unit, e.g. 1536 gives "1.50KB".
     */
    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * A folder counts with everything under it; a missing file counts 0.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    /**
     * Deletes a file or a folder with its content; false when nothing was there or it stayed.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static File getStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getStoragePath() {
        return getStorageDir().getAbsolutePath();
    }

    public static String getAppCachePath(String packageName) {
        return getStoragePath() + "/Android/data/" + packageName + "/cache";
    }

    /**
     * Hidden files (a name that starts with a dot) stay out of the file scans.
     */
    public static boolean isIgnored(File file) {
        return file.getName().startsWith(".");
    }
}
