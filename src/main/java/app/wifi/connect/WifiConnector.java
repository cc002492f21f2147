package app.wifi.connect;

import app.lib.wifi.common.connect.ConnectListener;
import app.lib.wifi.common.connect.NetworkStateListener;
import app.lib.wifi.common.connect.WifiListListener;
import app.lib.wifi.common.connect.WifiStateListener;

/**
 * What the view models ask of the Wi-Fi: its four listeners (told on the main thread), the
 * connected network, a scan (requestScan()), switching Wi-Fi on (switchWifiOn()), and saving,
 * joining and forgetting a network.
 */
public interface WifiConnector {
    void addConnectListener(ConnectListener listener);

    void addNetworkStateListener(NetworkStateListener listener);

    void addWifiListListener(WifiListListener listener);

    void addWifiStateListener(WifiStateListener listener);

    /**
     * The connected network, or null when there is none.
     */
    WifiAccessPoint getConnectedAp();

    /**
     * Starts a scan; the nearby networks reach the WifiListListeners.
     */
    void requestScan();

    /**
     * Switches Wi-Fi on.
     */
    void switchWifiOn();

    boolean isSaved(WifiAccessPoint accessPoint);

    /**
     * A null password joins an open or saved network.
     */
    boolean connectWithPassword(WifiAccessPoint accessPoint, String password);

    boolean forget(WifiAccessPoint accessPoint);

    /**
     * Stops listening to the system and drops the listeners.
     */
    void destroy();
}
