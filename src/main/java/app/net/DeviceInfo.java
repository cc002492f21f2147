package app.net;

/**
 * The device and account values of this run; PrefsStore falls back to its stored copies while a
 * value is empty here.
 */
public class DeviceInfo {
    public static String androidId;
    public static String bootTime;
    public static String channel;
    public static String deviceId;
    public static String serial;
    public static String imei;
    public static String imsi;
    public static String installTime;
    public static String isRoot;
    public static String mac;
    public static String oaid;
    public static String osRom;
    public static String registerTime;
    public static String sim;
    public static String smId;
    public static String uuid;
    public static String updateTime;
    public static String userId;
    public static String vc;
    public static String vn;
}
