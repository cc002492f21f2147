package app.lib.wifi.common.connect;

import android.net.NetworkInfo;

/**
 * Told on the main thread of each detailed state (scanning, connecting, connected...) of the Wi-Fi
 * link.
 */
public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkInfo.DetailedState state);
}
