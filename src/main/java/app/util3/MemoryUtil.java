/*
 * Reads device memory figures, screen size and CPU temperature. Memory comes from ActivityManager,
 * with a /proc/meminfo fallback for old API levels. Temperature is read from a sysfs file through
 * readFirstLine, which bounds the read to one buffer and relaxes StrictMode disk-read checks only
 * for that read. Failures come back as 0 or null rather than as exceptions.
 */
package app.util3;

import core.log.Logger;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class MemoryUtil {

    public static long getAvailableMemory(Context context) {
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // Available memory in bytes as the system reports it.
        return mi.availMem;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Default display metrics in pixels; the height and width getters each repeat this lookup.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static long getTotalMemory(Context context) {
        if (Build.VERSION.SDK_INT >= 14) {
            ActivityManager am =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }
        long totalMem = 0;
        try {
            File file = new File("/proc/meminfo");
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            // Only the first line is needed: in /proc/meminfo that is the MemTotal line, in kB.
            String memInfo = br.readLine();
            br.close();
            StringBuffer sb = new StringBuffer();
            // All digits on the line are joined, e.g. "MemTotal:  1998064 kB" becomes 1998064.
            for (char c : memInfo.toCharArray()) {
                if ((c >= '0' && c <= '9')) {
                    sb.append(c);
                }
            }
            // The 1024L factor keeps the math in long and gives bytes: 1998064 * 1024 =
            // 2046017536. Digits beyond int range make parseInt throw, which ends in 0.
            return Integer.parseInt(sb.toString()) * 1024L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when reading or parsing failed.
        return totalMem;
    }

    public static float getCpuTemperature() {
        String cpuTempFile = "/sys/devices/virtual/thermal/thermal_zone0/temp";
        final char newLine = '\n';
        String firstLineContents = readFirstLine(cpuTempFile, newLine);
        float temp = 0f;
        if (firstLineContents != null) {
            try {
                // An unparsable line leaves temp at 0, which is still scaled and returned.
                temp = Long.parseLong(firstLineContents);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Only above API 23 is the raw reading divided by 1000, e.g. 45000 becomes 45.0; on
            // older levels the raw number is returned.
            if (android.os.Build.VERSION.SDK_INT > 23) {
                temp = temp / 1000f;
            }
        }
        Logger.log("CpuUtils", new Object[]{"getCpuTemperature", temp});
        return temp;
    }

    /**
     * 读取整个文件的第一行
     *
     * @param filePath 文件路径
     * @param stopChar 碰到此字符则终止读取
     * @return 读到的内容，读取失败时为 null
     */
    @SuppressLint("NewApi")
    public static String readFirstLine(String filePath, char stopChar) {
        byte[] buffer = new byte[4096];
        // Disk reads are allowed on this thread only around the read; the finally block restores
        // the earlier policy on every path.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        FileInputStream is = null;
        int read = 0;
        // read up to the buffer size
        try {
            is = new FileInputStream(filePath);
            // One read call fills at most 4096 bytes, so a longer first line, or one the stream
            // delivers in parts, comes back cut short.
            read = is.read(buffer);
            is.close();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }

        // search for the stop character
        if (read > 0) {
            int i;
            for (i = 0; i < read; i++) {
                if (buffer[i] == stopChar)
                    break;
            }
            // Everything before the first stop character, or the whole chunk if none was found,
            // decoded with the platform default charset.
            return new String(buffer, 0, i);
        }else {
            // An empty file makes read return -1, so it is reported as null like a failed read.
            return null;
        }
    }
}
