package app.wifi.connect;

/**
 * The Wi-Fi switch states, in the order of WifiManager.WIFI_STATE_* (0 to 4).
 */
public enum WifiState {
    DISABLING, DISABLED, ENABLING, ENABLED, UNKNOWN;

    public static WifiState of(int wifiManagerState) {
        WifiState[] states = values();
        return wifiManagerState >= 0 && wifiManagerState < states.length ? states[wifiManagerState] : UNKNOWN;
    }
}
