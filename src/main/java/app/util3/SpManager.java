/*
 * Thin wrapper over a named SharedPreferences file. getNamed opens the file through the
 * application context and keeps it in a static cache of soft references keyed by name. When a
 * reference has been cleared, it reopens the file and caches it again. Each call returns a new
 * SpManager around the shared instance; reads pass straight through, and each write opens a fresh
 * editor.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import app.util.AppContext;

public class SpManager {
    public SharedPreferences prefs;

    public static Map<String, SoftReference<SharedPreferences>> prefsCache = new HashMap<String, SoftReference<SharedPreferences>>();

    public SpManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SpManager getDefault() {
        return getNamed("wifi_box_manager_spwangluoguanliV2");
    }

    public static SpManager getNamed(String name) {
        // Only this name gets the suffix, and the suffixed name is both the file name and the
        // cache key.
        if ("cleaner_cache".equals(name)) {
            name += "wangluoguanliV2";
        }

        SharedPreferences prefs = null;

        if (prefsCache.containsKey(name)) {
            // The entry may hold a cleared reference, leaving prefs null so the file is reopened
            // below.
            prefs = prefsCache.get(name).get();
        }

        if (prefs == null) {
            prefs = AppContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
            prefsCache.put(name, new SoftReference<SharedPreferences>(prefs));
        }

        return new SpManager(prefs);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates in-memory values at once and writes to disk asynchronously, with no
        // success result.
        edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public void saveLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public boolean commitLong(String key, long value) {
        // Unlike saveLong, commit writes synchronously on the calling thread and returns whether
        // it succeeded.
        return edit().putLong(key, value).commit();
    }

    public SharedPreferences.Editor edit() {
        return this.prefs.edit();
    }

    /**
     * Same lookup as getLong.
     */
    public long getLongOrDefault(String key, long defaultVal) {
        return this.prefs.getLong(key, defaultVal);
    }
}
