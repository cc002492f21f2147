package app.lib.wifi.common.connect;

import app.wifi.connect.WifiState;

/**
 * Told on the main thread when Wi-Fi is switched on or off.
 */
public interface WifiStateListener {
    void onWifiStateChanged(WifiState state);
}
