/*
 * Each call fetches SpManager.getDefault() again and forwards key and value unchanged, so no state
 * is kept here.
 */
package app.util;

import app.util3.SpManager;

/**
 * Static access to the app's default preferences (SpManager.getDefault()).
 */
public class SpUtils {

    public static boolean getBoolean(String key, boolean defValue) {
        return SpManager.getDefault().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SpManager.getDefault().putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return SpManager.getDefault().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        SpManager.getDefault().putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return SpManager.getDefault().getLong(key, defValue);
    }

    /**
     * Writes through SpManager's saveLong; getLong reads the same key back.
     */
    public static void putLong(String key, long value) {
        SpManager.getDefault().saveLong(key, value);
    }

    /**
     * The one-argument form leaves the missing-key default to SpManager, while get supplies its
     * own.
     */
    public static String getString(String key) {
        return SpManager.getDefault().getString(key);
    }

    public static String get(String key, String defValue) {
        return SpManager.getDefault().getString(key, defValue);
    }

    /**
     * get and put are the String pair; their names carry no type.
     */
    public static void put(String key, String value) {
        SpManager.getDefault().putString(key, value);
    }
}
