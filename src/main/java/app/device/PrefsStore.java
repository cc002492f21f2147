/*
 * Supplies device and app identifiers, preferring the in-memory copy in DeviceInfo and falling
 * back to a private SharedPreferences file. Most getters follow the same rule: a non-empty
 * DeviceInfo field wins, then the stored value, then a default that is usually empty. The
 * preferences are opened lazily from the application context on first use. saveImei and saveImsi
 * fill both layers at once, and buildToken concatenates register time and user id into a token.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.net.DeviceInfo;

import app.util.AppContext;

public class PrefsStore {

    /**
     * Cached by getPrefs and null until first use, so read it only through getPrefs.
     */
    public static SharedPreferences prefs;

    public static String getAndroidId() {
        if (!TextUtils.isEmpty(DeviceInfo.androidId)) {
            return DeviceInfo.androidId;
        }

        return getPrefs().getString("androidId", "");
    }

    public static String getBootTime() {
        if (!TextUtils.isEmpty(DeviceInfo.bootTime)) {
            return DeviceInfo.bootTime;
        }

        return getPrefs().getString("bootTime", "");
    }

    public static String getChannel() {
        if (!TextUtils.isEmpty(DeviceInfo.channel)) {
            return DeviceInfo.channel;
        }
        return getPrefs().getString("channel", "");
    }

    public static String getDeviceId() {
        String id = "";

        // When DeviceInfo.deviceId is empty, the try reads only the stored value. Unlike the other
        // getters, any exception while loading preferences gives an empty string instead of
        // propagating.
        if (!TextUtils.isEmpty(DeviceInfo.deviceId)) {
            return DeviceInfo.deviceId;
        }

        try {
            id = !TextUtils.isEmpty(DeviceInfo.deviceId) ? DeviceInfo.deviceId : getPrefs().getString("deviceId", "");
        } catch (Exception e) {
            id = "";
        }

        return id;
    }

    public static String getSerial() {
        if (!TextUtils.isEmpty(DeviceInfo.serial)) {
            return DeviceInfo.serial;
        }
        return getPrefs().getString("serial", "");
    }

    public static String getImei() {
        if (!TextUtils.isEmpty(DeviceInfo.imei)) {
            return DeviceInfo.imei;
        }

        return getPrefs().getString("imei", "");
    }

    public static String getImsi() {
        if (!TextUtils.isEmpty(DeviceInfo.imsi)) {
            return DeviceInfo.imsi;
        }

        return getPrefs().getString("imsi", "");
    }

    public static String getInstallTime() {
        if (!TextUtils.isEmpty(DeviceInfo.installTime)) {
            return DeviceInfo.installTime;
        }

        return getPrefs().getString("installTime", "");
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            // MODE_PRIVATE keeps the file readable only by this app. AppContext.getApplication()
            // must return a non-null application by the time of the first call, or this line
            // fails.
            prefs = AppContext.getApplication().getSharedPreferences("box_wifi_dbwangluoguanliV2", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static String getIsRoot() {
        if (!TextUtils.isEmpty(DeviceInfo.isRoot)) {
            return DeviceInfo.isRoot;
        }

        return getPrefs().getString("isRoot", "");
    }

    /**
     * Language and isWx are read only from preferences, with no DeviceInfo override.
     */
    public static String getLanguage() {
        return getPrefs().getString("language", "");
    }

    public static String getMac() {
        if (!TextUtils.isEmpty(DeviceInfo.mac)) {
            return DeviceInfo.mac;
        }

        return getPrefs().getString("mac", "");
    }

    public static String getOaid() {
        if (!TextUtils.isEmpty(DeviceInfo.oaid)) {
            return DeviceInfo.oaid;
        }

        return getPrefs().getString("oaid", "");
    }

    public static String getOsRom() {
        if (!TextUtils.isEmpty(DeviceInfo.osRom)) {
            return DeviceInfo.osRom;
        }

        return getPrefs().getString("osRom", "");
    }

    public static String getRegisterTime() {
        if (!TextUtils.isEmpty(DeviceInfo.registerTime)) {
            return DeviceInfo.registerTime;
        }

        return getPrefs().getString("registerTime", "");
    }

    public static String getSim() {
        if (!TextUtils.isEmpty(DeviceInfo.sim)) {
            return DeviceInfo.sim;
        }

        return getPrefs().getString("sim", "");
    }

    public static String getSmId() {
        if (!TextUtils.isEmpty(DeviceInfo.smId)) {
            return DeviceInfo.smId;
        }

        return getPrefs().getString("smId", "");
    }

    public static String getUuid() {
        if (!TextUtils.isEmpty(DeviceInfo.uuid)) {
            return DeviceInfo.uuid;
        }

        return getPrefs().getString("uuid", "");
    }

    public static String getUpdateTime() {
        if (!TextUtils.isEmpty(DeviceInfo.updateTime)) {
            return DeviceInfo.updateTime;
        }

        // When nothing is stored, the default comes from RequestParams and is computed again on
        // every call that misses; vc and vn do the same for version code and name.
        return getPrefs().getString("updateTime", String.valueOf(RequestParams.getLastUpdateTime()));
    }

    public static String getUserId() {
        if (!TextUtils.isEmpty(DeviceInfo.userId)) {
            return DeviceInfo.userId;
        }

        return getPrefs().getString("userId", "");
    }

    public static String getVc() {
        if (!TextUtils.isEmpty(DeviceInfo.vc)) {
            return DeviceInfo.vc;
        }

        return getPrefs().getString("vc", RequestParams.getVersionCodeText());
    }

    public static String getVn() {
        if (!TextUtils.isEmpty(DeviceInfo.vn)) {
            return DeviceInfo.vn;
        }

        return getPrefs().getString("vn", RequestParams.getVersionNameText());
    }

    public static boolean isWx() {
        return getPrefs().getBoolean("isWx", false);
    }

    public static String buildToken(long timestamp) {
        String token = "";

        try {
            // The order is register time, user id, a fixed text, then the timestamp. For example,
            // "R", "U" and 5 give "R" + "U" + fixed text + "5". Empty fields simply drop out, and
            // any exception leaves the token empty.
            token = PrefsStore.getRegisterTime() + PrefsStore.getUserId() + "wangluoguanliV2" + timestamp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return token;
    }

    public static void saveImei() {
        // Probing runs only when no IMEI is known in memory or storage, so ImeiCollector runs
        // again on later calls until a non-empty result has been saved. An empty result is stored
        // as empty.
        if (!TextUtils.isEmpty(getImei())) {
            return;
        }

        String imeiStr = ImeiCollector.getAllImei(AppContext.getApplication());
        DeviceInfo.imei = TextUtils.isEmpty(imeiStr) ? "" : imeiStr;

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("imei", DeviceInfo.imei);
        // commit writes synchronously and blocks until the preferences are on disk.
        editor.commit();
    }

    public static void saveImsi() {
        // Same pattern for the IMSI: it is fetched from RequestParams.getSubscriberId only when
        // none is known yet.
        if (TextUtils.isEmpty(getImsi())) {
            String imsi = RequestParams.getSubscriberId();
            DeviceInfo.imsi = TextUtils.isEmpty(imsi) ? "" : imsi;

            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString("imsi", DeviceInfo.imsi);
            editor.commit();
        }
    }
}
