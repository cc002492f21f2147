package app.lib.wifi.common.connect;

/**
 * Told on the main thread whether the device is connected to a Wi-Fi network.
 */
public interface ConnectListener {
    void onConnectChanged(boolean isConnected);
}
