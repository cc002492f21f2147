package app.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util.AppContext;

import core.log.Logger;
import app.util3.DeviationData;
import app.common.LocationHolder;
import app.util.SpUtils;
import app.common.location.LocationPermissionCheck;

import app.cleaner.accessibility.AccessibilityChecker;

import com.box.wifihomelib.R;
import com.box.wifihomelib.wifimaster.free.FreeService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取请求参数
 */
public class RequestParams {

    /**
     * The battery broadcast that isCharging read last; each call reads it anew.
     */
    public static Intent batteryIntent;


    /**
     * 获取加密后的请求参数
     */

    public static String getEncryptedParam(boolean isNeedFullParams) {
        return buildParam(null, isNeedFullParams);
    }

    /**
     * Returns a JSON object of the form {"param": <encrypted text>}. A null or empty customKey is
     * replaced by the full or base device parameters as JSON.
     */
    public static String buildParam(String customKey, boolean isNeedFullParams) {
        if (TextUtils.isEmpty(customKey)) {
            customKey = getJsonParams(isNeedFullParams);
        }

        Logger.info("DevLog", "getParam:" + customKey);
        String encrypt = CryptoUtil.encrypt(customKey, "YOUR_PARAM_KEY16");
        JSONObject data = new JSONObject();

        try {
            data.put("param", encrypt);
            Logger.info("DevLog", "getParam data:" + data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data.toString();
    }

    public static String getJsonParams(boolean isNeedFullParams) {
        HashMap<String, Object> requestParams = buildParams(isNeedFullParams);

        JSONObject json = new JSONObject(requestParams);
        Logger.info("DevLog", "JSON:" + json.toString());
        return json.toString();
    }

    public static String getPackageName() {
        return AppContext.getApplication().getPackageName();
    }

    public static String getVersionCodeText() {
        int vc = getVersionCode(getPackageName(), AppContext.getApplication());
        return String.valueOf(vc);
    }

    public static String getVersionNameText() {
        return getVersionName(getPackageName(), AppContext.getApplication());
    }

    /**
     * 判断手机是否开启USB调试
     */
    public static boolean isAdbEnabled() {
        try {
            // A missing setting reads as 0, and any lookup failure also yields false.
            int i = Settings.Secure.getInt(AppContext.getApplication().getContentResolver(),
                    Settings.Global.ADB_ENABLED, 0);
            if (i > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenHeight() {
        return AppContext.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    @SuppressLint({"MissingPermission"})
    public static String getSubscriberId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getApplication().getSystemService(Context.
                    TELEPHONY_SERVICE);
            // Without the phone permission this throws, and the catch turns it into "". The result
            // is never null.
            String subscriberId = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(subscriberId)) {
                subscriberId = "";
            }
            return subscriberId;
        } catch (Exception e) {
        }
        return "";
    }


    public static String getClientIp() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getApplication().getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Mobile data takes priority over Wi-Fi. If either NetworkInfo is null, the exception
            // is caught and "" is returned, as it is when neither network is connected.
            if (mobNetInfo.isConnected()) {
                // This can be null when no non-loopback IPv4 address is found.
                String localIp = getLocalIpAddress();
                Logger.info("DevLog", "本地ip-----" + localIp);
                return localIp;
            } else if (wifiNetInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) AppContext.getApplication().getApplicationContext().getSystemService(Context
                        .WIFI_SERVICE);
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                // WifiManager reports the address as an int with the first octet in the low byte,
                // hence the little-endian conversion.
                return intToIp(connectionInfo.getIpAddress());
            }
        } catch (Exception e) {
        }
        return "";
    }


    public static long getLastUpdateTime() {
        long last_update_time = 0;
        try {
            // Stays 0 if this package cannot be found.
            last_update_time = AppContext.getApplication().getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return last_update_time;
    }


    /**
     * 当前动态壁纸是否为本应用
     */
    public static boolean isLiveWallpaper() {
        WallpaperManager wm = WallpaperManager.getInstance(AppContext.getApplication());
        // This is null while a static wallpaper is set, which yields false.
        WallpaperInfo wallpaperInfo = wm.getWallpaperInfo();
        return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(getPackageName());
    }


    /**
     * 将得到的int类型的IP转换为String类型
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * Returns the first non-loopback address that passes isIpAddress, in interface enumeration
     * order. IPv6 addresses are skipped by that check. Returns null when nothing matches or the
     * interfaces cannot be listed.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipaddress = inetAddress.getHostAddress();
                        if (isIpAddress(ipaddress)) {
                            return ipaddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.info("DevLog", "localip", ex.toString());
        }
        return null;
    }

    /**
     * 是否为ip
     */
    public static boolean isIpAddress(String input) {
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\" +
                ".(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern urlPattern = Pattern.compile(regex);
        Matcher matcher = urlPattern.matcher(input);
        return matcher.matches();
    }


    public static String getOsVersion() {
        // No separator is added, so Android 10 yields "Android10".
        return "Android" + Build.VERSION.RELEASE;
    }

    public static String getScreenDensity() {
        WindowManager wm = (WindowManager) AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // This is the float density as text, e.g. "3.0".
        return String.valueOf(metrics.density);
    }


    /**
     * 获取SIM卡状态
     */
    @SuppressLint("WrongConstant")
    public static String getSimStatus() {
        String result = "-1";
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getApplication().getSystemService(Context.
                TELEPHONY_SERVICE);  //取得相关系统服务
        int simState;

        // From API 26, slot 0 is asked first, and slot 1 only when slot 0 has no card.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            simState = telephonyManager.getSimState(0);
            if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                simState = telephonyManager.getSimState(1);
            }
        } else {
            simState = telephonyManager.getSimState();
        }

        // Only READY gives "true", and ABSENT or UNKNOWN give "false". Every other state, such as
        // a locked SIM, keeps "-1".
        switch (simState) {
            case (TelephonyManager
                    .SIM_STATE_ABSENT):
                //无卡
                result = "false";
                break;
            case (TelephonyManager
                    .SIM_STATE_UNKNOWN):
                //未知状态
                result = "false";
                break;
            case (TelephonyManager.SIM_STATE_READY):
                //有卡:
                result = "true";
                break;
            default:
                break;
        }

        Logger.info("DevLog", "getSimStatus：" + result);
        return result;
    }

    /**
     * 通过app获取meta中配置的渠道号
     */
    public static String getChannel() {
        // Returns null only when there is no application. A failed lookup returns "". A missing
        // meta-data key returns whatever getString gives for it.
        Context context = AppContext.getApplication();
        if (context == null || android.text.TextUtils.isEmpty("UMENG_CHANNEL_DESC")) {
            return null;
        }
        String defaultChannel = "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    defaultChannel = appInfo.metaData.getString(
                            "UMENG_CHANNEL_DESC");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultChannel;
    }

    public static String getBrand() {
        return Build.BRAND;
    }


    public static String getModel() {
        return Build.MODEL;
    }


    public static int getScreenWidth() {
        return AppContext.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isCharging() {
        try {
            // ACTION_BATTERY_CHANGED is sticky, so a null receiver just returns the last broadcast
            // without registering anything.
            batteryIntent = AppContext.getApplication().registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            // EXTRA_PLUGGED is 0 on battery. A missing extra reads as -1, which also counts as
            // charging.
            boolean ret = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                    != 0;
            Logger.debug("DevLog", "isCharging = " + ret);
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWifiProxy() {
        Application application = AppContext.getApplication();

        try {
            String proxyAddress;
            int proxyPort;
            // 4.0以下用Proxy驱动
            boolean isICSOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
            if (isICSOrLater) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A non-numeric port throws NumberFormatException, which is caught and reported as
                // no proxy.
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = Proxy.getHost(application);
                proxyPort = Proxy.getPort(application);
            }
            // A proxy counts only when both a host and a port are present.
            return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAppName() {
        try {
            Context context = AppContext.getApplication();
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).
                    applicationInfo.labelRes;
            // A labelRes of 0 or a failed lookup throws here, and that falls through to the
            // app_name resource.
            return context.getResources().getString(labelRes);
        } catch (Throwable e) {
            Logger.info("PhoneUtils", "getAppName >> e:" + e.toString());
        }

        return AppContext.getApplication().getString(R.string.app_name);
    }


    /**
     * 构造完整参数（根据需求）
     */
    public static HashMap<String, Object> buildFullParams() {
        // This must stay a plain map of JSON-compatible values, because getJsonParams serialises
        // it directly with JSONObject.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkg", getPackageName());
        params.put("appCode", "wangluoguanliV2");
        params.put("registerTime", PrefsStore.getRegisterTime());
        params.put("userId", PrefsStore.getUserId());
        params.put("smId", PrefsStore.getSmId());
        params.put("channel", PrefsStore.getChannel());
        params.put("vc", PrefsStore.getVc());
        params.put("vn", PrefsStore.getVn());
        params.put("clientIp", getClientIp());
        params.put("language", PrefsStore.getLanguage());
        params.put("model", getModel());
        params.put("brand", getBrand());
        params.put("deviceId", PrefsStore.getDeviceId());
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("uuid", PrefsStore.getUuid());
        params.put("mac", PrefsStore.getMac());
        params.put("imsi", PrefsStore.getImsi());
        params.put("imei", PrefsStore.getImei());
        params.put("sim", PrefsStore.getSim());
        params.put("simStatus", getSimStatus());
        params.put("androidId", PrefsStore.getAndroidId());
        params.put("isRoot", PrefsStore.getIsRoot());
        params.put("deVersion", getOsVersion());
        params.put("serial", PrefsStore.getSerial());
        params.put("network", getNetworkType(AppContext.getApplication()));
        params.put("bootTime", PrefsStore.getBootTime());
        params.put("installTime", PrefsStore.getInstallTime());
        params.put("updateTime", PrefsStore.getUpdateTime());
        params.put("oaid", PrefsStore.getOaid());

        params.put("deOs", "Android");
        params.put("deWidth", getScreenWidth());
        params.put("deHeight", getScreenHeight());
        params.put("appName", getAppName());
        params.put("deDensity", getScreenDensity());
        params.put("osRom", PrefsStore.getOsRom());
        params.put("backstage", SpUtils.getBoolean("canBackgroundStart", false));
        params.put("liveWall", isLiveWallpaper());
        params.put("wifiProxy", isWifiProxy());
        params.put("enableAdb", isAdbEnabled());
        params.put("isCharging", isCharging());
        params.put("longitude", LocationHolder.getInstance().getLongitude());
        params.put("latitude", LocationHolder.getInstance().getLatitude());
        params.put("deviationX", String.valueOf(DeviationData.gyroX));
        params.put("deviationY", String.valueOf(DeviationData.gyroY));
        params.put("deviationZ", String.valueOf(DeviationData.gyroZ));
        params.put("isWx", PrefsStore.isWx());
        params.put("isLocation", LocationPermissionCheck.isLocationEnabled());

        params.put("isAccessibility", AccessibilityChecker.isServiceEnabled(FreeService.class, AppContext.getApplication()));

        // One timestamp feeds both requestTime and secret so the two stay consistent. Reading the
        // clock twice could make them differ.
        long currentTimeMillis = System.currentTimeMillis();
        params.put("requestTime", currentTimeMillis);
        params.put("lv", "V3");
        params.put("secret", PrefsStore.buildToken(currentTimeMillis));
        return params;
    }


    /**
     * 构造基本参数（根据需求）
     */
    public static HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "wangluoguanliV2");
        params.put("userId", PrefsStore.getUserId());
        params.put("registerTime", PrefsStore.getRegisterTime());
        params.put("channel", PrefsStore.getChannel());
        params.put("vc", PrefsStore.getVc());
        params.put("vn", PrefsStore.getVn());
        params.put("model", getModel());
        params.put("brand", getBrand());
        params.put("androidId", PrefsStore.getAndroidId());
        params.put("deVersion", getOsVersion());
        // The same single timestamp is shared by secret and requestTime, as in buildFullParams.
        long currentTimeMillis = System.currentTimeMillis();
        params.put("secret", PrefsStore.buildToken(currentTimeMillis));
        params.put("requestTime", currentTimeMillis);
        params.put("oaid", PrefsStore.getOaid());
        params.put("lv", "V3");
        return params;
    }

    public static HashMap<String, Object> buildParams(boolean isNeedFullParams) {
        // Without a user id the base set is not used, and the full set is sent even when the
        // caller asked for the base one.
        if (!isNeedFullParams && TextUtils.isEmpty(PrefsStore.getUserId())) {
            isNeedFullParams = true;
        }

        HashMap<String, Object> requestParams = new HashMap<>();
        if (isNeedFullParams) {
            requestParams = buildFullParams();
        } else {
            requestParams = buildBaseParams();
        }

        return requestParams;
    }

    /**
     * 获取版本号(内部识别号)
     *
     * @return 指定包名应用的版本号
     */
    public static int getVersionCode(String pkgName, Context context) {
        // Returns -1 for a blank name, an unknown package or a null PackageInfo.
        if (isBlank(pkgName)) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (null == info) {
                return -1;
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 判断字符串是否为null或全为空格
     *
     * @param string 待校验字符串
     * @return true: null或全空格; false: 不为null且不全空格
     */
    public static boolean isBlank(String string) {
        // Empty strings count as blank. Tabs and newlines count as whitespace too, via
        // Character.isWhitespace.
        if (string == null) return true;
        for (int i = 0, len = string.length(); i < len; ++i) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取版本名
     *
     * @return 指定包名应用的版本名
     */
    public static String getVersionName(String pkgName, Context context) {
        // Returns "" for a blank name, an unknown package or a null PackageInfo.
        if (isBlank(pkgName)) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (null == info) {
                return "";
            }
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前网络类型，无网络的时候，默认返回“no_network”
     *
     * @param context 应用上下文
     * @return 当前网络类型 wifi\2G\3G\4G\5G\no_network
     */
    public static String getNetworkType(Context context) {
        // Android 11 及以上直接返回 no_network
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 on, this returns "no_network" whatever the real connection is.
            return "no_network";
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "no_network";
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network, or one that is not available, short-circuits before the Wi-Fi
        // and mobile checks.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return "no_network";
        }
        NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netWorkInfo != null) {
            NetworkInfo.State state = netWorkInfo.getState();
            if (state != null) {
                // A Wi-Fi link that is still connecting is already reported as "wifi", ahead of
                // any mobile type.
                boolean isWifi = (state == NetworkInfo.State.CONNECTED || state ==
                        NetworkInfo.State.CONNECTING);
                if (isWifi) { //如果有以上状态中的任意一种，就是wifi
                    return "wifi";
                }
            }
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "no_network";
        }
        int networkType = manager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // LTE_CA has no public constant, so 19 stays a plain number. Any mobile type not
            // listed, including unknown, falls to "no_network".
            case 19: // LTE_CA
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR: // 5G
                return "5G";
            default:
                return "no_network";
        }
    }

}
