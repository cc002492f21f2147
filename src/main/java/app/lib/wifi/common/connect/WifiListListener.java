package app.lib.wifi.common.connect;

import java.util.List;

import app.wifi.connect.WifiAccessPoint;

/**
 * Told on the main thread of the nearby networks after each scan.
 */
public interface WifiListListener {
    void onWifiListChanged(List<WifiAccessPoint> wifiList);
}
